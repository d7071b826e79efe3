// Stand-in for Umeng U-Share's com.umeng.socialize.bean.SHARE_MEDIA: the share platforms, with the label the board shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("\u5fae\u4fe1"), WEIXIN_CIRCLE("\u670b\u53cb\u5708"), QQ("QQ"), QZONE("QQ\u7a7a\u95f4");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
