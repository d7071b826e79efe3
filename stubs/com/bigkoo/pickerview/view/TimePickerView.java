// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView: a dialog with a wheel (NumberPicker)
// for each shown field of year, month, day, hour, minute and second, starting at now; hidden fields keep now's
// value. The confirm button hands the chosen Date and the view given to show() to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    public void show(final View v) {
        Calendar now = Calendar.getInstance();
        LinearLayout row = new LinearLayout(context);
        final NumberPicker[] wheels = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setMinValue(MIN[i]);
            wheels[i].setMaxValue(MAX[i]);
            wheels[i].setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheels[i].setVisibility(i < type.length && type[i] ? View.VISIBLE : View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        NumberPicker.OnValueChangeListener monthLength = (picker, oldVal, newVal) -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
            wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        wheels[0].setOnValueChangedListener(monthLength);
        wheels[1].setOnValueChangedListener(monthLength);
        monthLength.onValueChange(wheels[1], 0, 0);
        // The wheels sit in a plain AlertDialog, whereas the library draws its own WheelView panel
        // instead of NumberPickers.
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("\u53d6\u6d88", null)
                .setPositiveButton("\u786e\u5b9a", (dialog, which) -> {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                            wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
                    if (listener != null) listener.onTimeSelect(c.getTime(), v);
                })
                .show();
    }
}
