/*
 * An Exception subtype whose only added method logs a fixed null-pointer message under the
 * myexception tag; that method throws nothing.
 */
package com.dream.cy.exception

import android.util.Log

class MyException : Exception() {

    fun myNullPointerException() {
        Log.e("myexception", "-----》空指针异常")
    }
}
