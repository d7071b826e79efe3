package com.valtevio.utilslib.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * One SharedPreferences file for the whole app, opened by init. Values keep their type: get (also
 * written SPUtil[key, default]) reads with the type of its default (String, Int, Boolean, Float,
 * Long) and returns the default while the key is absent; put writes by the value's type, other
 * values as their toString(), and a null value removes the key.
 */
object SPUtil {
    private lateinit var sp: SharedPreferences

    fun init(context: Context, name: String, mode: Int) {
        sp = context.getSharedPreferences(name, mode)
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, def: T): T {
        return when (def) {
            is Int -> sp.getInt(key, def)
            is Boolean -> sp.getBoolean(key, def)
            is Float -> sp.getFloat(key, def)
            is Long -> sp.getLong(key, def)
            else -> sp.getString(key, def?.toString())
        } as T
    }

    fun <T> put(key: String, value: T) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    fun clear() {
        sp.edit().clear().apply()
    }
}
