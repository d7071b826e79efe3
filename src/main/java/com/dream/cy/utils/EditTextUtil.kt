package com.dream.cy.utils

import android.widget.EditText

object EditTextUtil {

    /**
     * Keeps an amount field to at most two decimals and maxLength characters: "." alone becomes
     * "0.", "1.234" becomes "1.23". The text is only set again when it changed, so a caller in
     * onTextChanged is not re-entered endlessly.
     */
    fun keepTwoDecimals(editText: EditText, maxLength: Int) {
        var s = editText.text.toString()
        if (s.startsWith(".")) s = "0$s"
        val dot = s.indexOf('.')
        if (dot >= 0 && s.length - dot > 3) s = s.substring(0, dot + 3)
        if (s.length > maxLength) s = s.substring(0, maxLength)
        if (s != editText.text.toString()) {
            editText.setText(s)
            editText.setSelection(s.length)
        }
    }
}
