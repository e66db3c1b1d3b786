// Stand-in for the AndPermission runtime-permission library (not the app's own code).
// It only checks which permissions are already granted and reports the result;
// it never shows a request dialog.
package com.yanzhenjie.permission

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

object AndPermission {
    @JvmStatic
    fun with(fragment: Fragment): Options = Options(fragment)
}

class Options internal constructor(private val fragment: Fragment) {
    fun runtime(): RuntimeOption = RuntimeOption(fragment)
}

class RuntimeOption internal constructor(private val fragment: Fragment) {
    fun permission(vararg permissions: String): PermissionRequest =
        PermissionRequest(fragment, permissions.toList())
}

class PermissionRequest internal constructor(
    private val fragment: Fragment,
    private val permissions: List<String>
) {
    private var granted: Action<List<String>>? = null
    private var denied: Action<List<String>>? = null

    fun onGranted(action: Action<List<String>>): PermissionRequest {
        granted = action
        return this
    }

    fun onDenied(action: Action<List<String>>): PermissionRequest {
        denied = action
        return this
    }

    /** Checks the permissions now and reports on the main looper. */
    fun start() {
        val context = fragment.context
        val deniedList = permissions.filter { permission ->
            context == null ||
                ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
        }
        val onGranted = granted
        val onDenied = denied
        Handler(Looper.getMainLooper()).post {
            if (deniedList.isEmpty()) {
                onGranted?.onAction(permissions)
            } else {
                onDenied?.onAction(deniedList)
            }
        }
    }
}
