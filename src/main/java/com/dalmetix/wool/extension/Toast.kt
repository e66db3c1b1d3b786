package com.dalmetix.wool.extension

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.dalmetix.wool.WoolApp

/**
 * 打印Toast
 * @receiver 需要展示的话
 * @param context 为空时使用应用的Context
 * @param duration 展示的时间 有{Toast.LENGTH_LONG}和{Toast.LENGTH_SHORT}两种
 */
fun String?.toast(context: Context? = null, duration: Int = Toast.LENGTH_SHORT) {
    // Null or empty text shows nothing. A null context falls back to the app instance.
    if (!TextUtils.isEmpty(this)) Toast.makeText(
        context ?: WoolApp.instance(),
        this,
        duration
    ).show()
}
