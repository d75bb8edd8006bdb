/*
 * Wraps the app's private "siga" SharedPreferences file in read and write overloads for String,
 * Boolean, Int and Long, where each write commits at once. The usercode property builds on these:
 * it reads the stored code, falls back to a legacy key, and otherwise generates one, so later
 * reads return the same value.
 */
package com.meldetro.siga.utils

import android.content.Context
import android.content.SharedPreferences

import java.util.Random

class PrefsHelper(context: Context) {

    private var prefs: SharedPreferences =
        context.getSharedPreferences(
            "siga",
            Context.MODE_PRIVATE
        )

    // Falls back to the legacy device id, then to a random hash, and stores the result
    val usercode: String
        get(){
            var u = read("usercode", "")
            // When the legacy key is also missing, an empty string is written here and the next
            // check replaces it.
            if(u == ""){
                u = read("DeviceID", "")
                write("usercode",u)
            }
            if(u == ""){
                val r = Random()
                // Seeds md5 with a random 64-bit number's decimal text.
                u = md5(r.nextLong().toString())
                write("usercode",u)
            }
            return u
        }

    fun read(key: String, value: String): String {
        // Android returns the default only when the key is absent; a key stored with another type
        // makes getString throw.
        return prefs.getString(key, value)!!
    }

    fun write(key: String, value: String) {
        val prefsEditor = prefs.edit()
        with(prefsEditor) {
            putString(key, value)
            // commit blocks the calling thread until the value is stored.
            commit()
        }
    }

    fun read(key: String, value: Boolean): Boolean {
        return prefs.getBoolean(key, value)
    }

    fun read(key: String, value: Int): Int {
        return prefs.getInt(key, value)
    }

    fun read(key: String, value: Long): Long {
        return prefs.getLong(key, value)
    }

    fun write(key: String, value: Boolean) {
        val prefsEditor = prefs.edit()
        with(prefsEditor) {
            putBoolean(key, value)
            commit()
        }
    }

    fun write(key: String, value: Int) {
        val prefsEditor = prefs.edit()
        with(prefsEditor) {
            putInt(key, value)
            commit()
        }
    }

    fun write(key: String, value: Long) {
        val prefsEditor = prefs.edit()
        with(prefsEditor) {
            putLong(key, value)
            commit()
        }
    }

}
