// Stand-in for the video player library's Utils: hideViewIfNeed hides a view that is shown.
package cn.calvafen.player.util;

import android.view.View;

public final class Utils {
    public static void hideViewIfNeed(View view) {
        if (view != null && view.getVisibility() != View.GONE) view.setVisibility(View.GONE);
    }
}
