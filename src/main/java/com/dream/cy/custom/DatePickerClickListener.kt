/*
 * Opens a holo-light date picker preset to the given year, month and day, and writes the chosen
 * date into tvDCDate.
 */
package com.dream.cy.custom

import android.app.Activity
import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.TextView

class DatePickerClickListener(
        private var activity: Activity, private var tvDCDate: TextView,
        private var year: Int,
        private var month: Int,
        private var day: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The picker month is zero-based and is shifted by one with no padding, so year Y, month
        // 2, day 5 shows as Y-3-5. The preset stays at the constructor values on every click.
        DatePickerDialog(activity, DatePickerDialog.THEME_HOLO_LIGHT,
                DatePickerDialog.OnDateSetListener { view: DatePicker?, year, month, dayOfMonth ->
                    tvDCDate.text = "$year-${month + 1}-$dayOfMonth"
                }, year, month, day).show()
    }

}
