package com.dream.cy.utils

import android.util.Log
import com.google.gson.Gson

/**
 * Debug log of any object: strings go out as they are, other objects as their Gson JSON (or
 * toString() when Gson cannot write them). D logs at debug level, E at error level.
 */
object LOG {
    private const val TAG = "LOG"
    private val gson = Gson()

    fun D(msg: Any?) = D(TAG, msg)

    fun D(tag: String, msg: Any?) {
        Log.d(tag, text(msg))
    }

    fun E(msg: Any?) = E(TAG, msg)

    fun E(tag: String, msg: Any?) {
        Log.e(tag, text(msg))
    }

    private fun text(msg: Any?): String =
        if (msg is String) msg else runCatching { gson.toJson(msg) }.getOrElse { msg.toString() }
}
