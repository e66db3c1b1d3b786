/*
 * Dismisses a dialog only if it is showing. If its context wraps an activity, that activity must
 * also still be active. The Dialog and AppCompatDialog versions share this logic, and any
 * exception is printed rather than thrown.
 */
package com.dalmetix.wool.extension

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.support.v7.app.AppCompatDialog

/**
 * 有效的dismiss
 *
 */
fun Dialog?.validDismiss() {
    try {
        if (this != null && this.isShowing) {
            // A dialog context that is not a ContextWrapper makes this cast throw, and the catch
            // below absorbs it.
            val context = this.context as ContextWrapper
            val realContext = context.baseContext
            if (realContext is Activity) {
                if (realContext.actived()) {
                    this.dismiss()
                }
            } else {
                this.dismiss()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun AppCompatDialog?.validDismiss() {
    try {
        if (this != null && this.isShowing) {
            val context = this.context as ContextWrapper
            val realContext = context.baseContext
            if (realContext is Activity) {
                if (realContext.actived()) {
                    this.dismiss()
                }
            } else {
                this.dismiss()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
