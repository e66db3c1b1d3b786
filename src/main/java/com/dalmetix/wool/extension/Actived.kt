/*
 * Null-safe checks that an activity, or a fragment's host activity, is still usable before UI work
 * is done on it.
 */
package com.dalmetix.wool.extension

import android.app.Activity
import android.os.Build
import android.support.v4.app.Fragment

fun Activity?.actived(): Boolean {
    if (this == null) return false
    // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        !this.isFinishing && !this.isDestroyed
    } else !this.isFinishing
}

fun Fragment?.actived(): Boolean {
    if (this == null) return false
    this.activity ?: return false
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        !this.activity!!.isFinishing && !this.activity!!.isDestroyed && this.isAdded
    } else !this.activity!!.isFinishing && this.isAdded
}
