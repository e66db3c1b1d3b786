package com.common.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one SharedPreferences store: SpUtils[context].load(key, default) / save(key, value).
 */
class SpUtils private constructor(context: Context) {

    private val sp: SharedPreferences = context.applicationContext.getSharedPreferences("wool_prefs", Context.MODE_PRIVATE)

    companion object {
        operator fun get(context: Context) = SpUtils(context)
    }

    fun load(key: String, default: String): String = sp.getString(key, default) ?: default

    fun load(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    /**
     * A copy, so the caller may change it and save it back.
     */
    fun load(key: String, default: Set<String>): MutableSet<String> = HashSet(sp.getStringSet(key, default) ?: default)

    /**
     * Booleans and string sets keep their type; anything else is stored as its text, null removes the key.
     */
    fun save(key: String, value: Any?) {
        val editor = sp.edit()
        @Suppress("UNCHECKED_CAST")
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
