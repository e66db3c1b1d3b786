/*
 * Converts between hex strings and byte arrays, two characters per byte.
 */
package com.dalmetix.wool.util

import java.io.IOException

/**
 * An odd final character is dropped, so "0aF" gives one byte. "ff" parses to 255 and becomes -1 as
 * a Byte. Non-hex characters throw.
 */
inline fun String.hexStringToByteArray(): ByteArray =
        ByteArray(this.length / 2) { this.substring(2 * it, 2 * it + 2).toInt(16).toByte() }

/**
 * Masking with 0xFF maps negative bytes to 0..255, and padding keeps two characters per byte, so
 * -1 becomes "ff".
 */
@Throws(IOException::class)
fun ByteArray.toHex(): String =
        joinToString(separator = "") { eachByte -> (eachByte.toInt() and 0xFF).toString(16).padStart(2, '0') }
