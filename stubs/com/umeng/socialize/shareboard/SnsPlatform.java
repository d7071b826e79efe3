// Stand-in for Umeng U-Share's com.umeng.socialize.shareboard.SnsPlatform: the board entry that was tapped.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final SHARE_MEDIA mPlatform;
    public final String mShowWord;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        mShowWord = platform.getLabel();
    }
}
