package com.dalmetix.wool.ext

import android.support.v4.app.Fragment
import com.dalmetix.wool.extension.actived
import com.dalmetix.wool.extension.toast

/**
 * fragment是否处于激活状态
 */
fun isFragmentActive(fragment: Fragment?): Boolean = fragment.actived()

/**
 * 使用应用的Context打印Toast
 */
fun showToast(msg: String?) = msg.toast()
