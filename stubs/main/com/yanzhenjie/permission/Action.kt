// Stand-in for the AndPermission library (not the app's own code):
// the callback handed the granted or denied permissions.
package com.yanzhenjie.permission

fun interface Action<T> {
    fun onAction(data: T)
}
