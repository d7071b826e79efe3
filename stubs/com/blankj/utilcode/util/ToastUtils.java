// Stand-in for AndroidUtilCode's ToastUtils: static colours (setBgColor, setMsgColor) and
// showShort, which shows a short android Toast in those colours on the main looper.
package com.blankj.utilcode.util;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static Integer bgColor, msgColor;

    public static void setBgColor(int color) { bgColor = color; }

    public static void setMsgColor(int color) { msgColor = color; }

    public static void showShort(final CharSequence text) {
        final CharSequence msg = text == null ? "null" : text;
        if (Looper.myLooper() == Looper.getMainLooper()) show(msg);
        else new Handler(Looper.getMainLooper()).post(() -> show(msg));
    }

    private static void show(CharSequence msg) {
        Toast toast = Toast.makeText(Utils.app, msg, Toast.LENGTH_SHORT);
        if (bgColor != null || msgColor != null) {
            TextView tv = new TextView(Utils.app);
            tv.setText(msg);
            float dp = Utils.app.getResources().getDisplayMetrics().density;
            tv.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (msgColor != null) tv.setTextColor(msgColor);
            if (bgColor != null) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(bgColor);
                bg.setCornerRadius(20 * dp);
                tv.setBackground(bg);
            }
            toast.setView(tv);
        }
        toast.show();
    }
}
