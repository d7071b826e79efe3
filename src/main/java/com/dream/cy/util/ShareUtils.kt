/*
 * Thin wrappers over SharedPreferences. Each call opens the preference file called name in private
 * mode and reads or writes one key, so a read gets back a saved value only when it uses the same
 * name and key. Writes use apply, which updates the in-memory copy at once and saves to disk in
 * the background.
 */
package com.dream.cy.util

import android.content.Context

import java.util.HashSet

object ShareUtils {
    fun saveHashSet(context: Context, name: String, key: String, value: HashSet<String>) {
        val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        sp.edit().putStringSet(key, value).apply()
    }

    fun getHashSet(context: Context, name: String, key: String, defvalue: HashSet<String>): Set<String> {
        val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        // Callers must not change the returned set; a changed set goes back in through
        // saveHashSet.
        return sp.getStringSet(key, defvalue)
    }

    fun saveBoolean(context: Context, name: String, key: String, value: Boolean) {
        val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        sp.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(context: Context, name: String, key: String, defvalue: Boolean): Boolean {
        val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        return sp.getBoolean(key, defvalue)
    }

    fun saveStr(context: Context, name: String, key: String, value: String) {
        val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        sp.edit().putString(key, value).apply()
    }

    fun getStr(context: Context, name: String, key: String, defvalue: String): String {
        val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        return sp.getString(key, defvalue)
    }

    fun clear(context: Context, name: String) {
        val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        // Removes every key in that one named file and leaves other preference files untouched.
        sp.edit().clear().apply()
    }
}
