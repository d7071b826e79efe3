// Stand-in for Umeng U-Share's com.umeng.socialize.utils.ShareBoardlistener: called when a share-board entry is tapped.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
