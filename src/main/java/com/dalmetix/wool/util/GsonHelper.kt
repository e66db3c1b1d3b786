/*
 * Shares one Gson instance for converting to and from JSON; fromJson turns any parse failure into
 * null, and toJson(null) gives "null".
 */
package com.dalmetix.wool.util

import com.google.gson.Gson
import java.lang.reflect.Type

object GsonHelper {

    val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)

    /**
     * Empty or unparseable json gives null.
     */
    fun <T> fromJson(json: String?, type: Type): T? = try {
        gson.fromJson<T>(json, type)
    } catch (e: Exception) {
        null
    }
}
