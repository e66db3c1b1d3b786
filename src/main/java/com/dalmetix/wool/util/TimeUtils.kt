/*
 * Formats epoch milliseconds in the device's default time zone, creating a new formatter on each
 * call.
 */
package com.dalmetix.wool.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    /**
     * 毫秒时间戳转成 yyyy-MM-dd HH:mm
     */
    fun format(ts: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(ts))
}
