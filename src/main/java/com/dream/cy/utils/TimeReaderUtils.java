/*
 * Counts down from a given number of milliseconds, ticking every second and passing days, hours,
 * minutes and seconds as two-digit strings to a callback. Each timer registers itself in a static
 * map under the Activity given at construction, so resetAll can cancel all of that Activity's
 * timers and stop their timeFinish. Use start(callBack) to receive ticks.
 */
package com.dream.cy.utils;

import android.app.Activity;
import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.List;
import java.util.Map;

public class TimeReaderUtils<T extends Activity> extends CountDownTimer {
    private CountDownCallBack callBack;

    /**
     * Shared by all instances; each list keeps every timer made for its Activity until resetAll
     * removes it or the Activity is no longer reachable.
     */
    private static Map<Activity, List<TimeReaderUtils>> mMap = new WeakHashMap<>();
    private boolean isActionEnd = true; // 销毁activity 设置为false

    /**
     * @param timeUnit 单位毫秒 倒计时
     */
    public TimeReaderUtils(T t, long timeUnit) {
        super(timeUnit, 1000);
        if (mMap.get(t) == null) {
            List<TimeReaderUtils> readerList = new ArrayList<>();
            readerList.add(this);
            mMap.put(t, readerList);
        } else {
            List<TimeReaderUtils> readerList = mMap.get(t);
            readerList.add(this);
            mMap.put(t, readerList);
        }
    }

    public void start(CountDownCallBack callBack) {
        this.callBack = callBack;
        this.start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (null == callBack)
            return;
        // formatTime always yields dd:hh:mm:ss, so the split gives four parts.
        String[] time = formatTime(millisUntilFinished).split(":");
        callBack.timeBack(time[0], time[1], time[2], time[3]);
    }

    @Override
    public void onFinish() {
        if (null == callBack)
            return;
        // Only resetAll clears this flag, so timers it cancels never report timeFinish.
        if (isActionEnd)
            callBack.timeFinish();
    }

    public static <T extends Activity> void resetAll(T activity) {
        for (Activity key : mMap.keySet()) {
            if (key == activity) {// 与传入Activity对象一致
                List<TimeReaderUtils> timeReaderUtilsList = mMap.get(key);
                for (TimeReaderUtils timeReaderUtils : timeReaderUtilsList) {
                    timeReaderUtils.isActionEnd = false;
                    timeReaderUtils.cancel();
                }
            }
        }
        mMap.remove(activity);
    }


    public String formatTime(long millis) {
        long second = (millis / 1000) % 60;
        long minute = (millis / 1000) / 60;
        // For 90061000 ms: second is 1, minute 1501, hour 25%24=1, day 1, and minute then becomes
        // 1501-1440-60=1.
        int hour = (int) minute / 60 % 24;
        int day = (int) (minute / 60 / 24);
        minute = minute - (day * 24 * 60) - (hour * 60);
        String strtime;
        strtime = (day < 10 ? ("0" + day) : ("" + day)) + ":";
        strtime = strtime + (hour < 10 ? ("0" + hour) : ("" + hour)) + ":";
        strtime = strtime + (minute < 10 ? ("0" + minute) : ("" + minute)) + ":";
        strtime = strtime + (second < 10 ? ("0" + second) : ("" + second));
        return strtime;
    }


    public interface CountDownCallBack {
        void timeBack(String d, String h, String m, String s);

        void timeFinish();
    }
}
