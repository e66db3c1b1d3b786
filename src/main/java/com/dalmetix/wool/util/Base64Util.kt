/*
 * Wraps Android Base64 with NO_WRAP, so encoded text has no line breaks and decoded text must have
 * none; decoding errors become null.
 */
package com.dalmetix.wool.util

import android.util.Base64

object Base64Util {

    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /**
     * Null or malformed text gives null.
     */
    fun decode(text: String?): ByteArray? = try {
        Base64.decode(text, Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }
}
