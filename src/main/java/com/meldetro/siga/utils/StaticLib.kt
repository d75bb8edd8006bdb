package com.meldetro.siga.utils

import java.security.MessageDigest

object StaticLib {
    /**
     * Whole hours from the given time in milliseconds until now; a time never stored (0) is very
     * old.
     */
    fun ageHours(time: Long): Long {
        return (System.currentTimeMillis() - time) / (60 * 60 * 1000)
    }
}

/**
 * Lowercase hex MD5 of the text.
 */
fun md5(text: String): String {
    return MessageDigest.getInstance("MD5").digest(text.toByteArray())
        .joinToString("") { "%02x".format(it) }
}
