/*
 * Reads device and package details and checks app-op permissions for the running application. The
 * notification and floating-window checks both go through isAllowed, which calls checkOpNoThrow on
 * the AppOpsManager by reflection and reports true only for MODE_ALLOWED. Version name, version
 * code and channel come from the PackageManager and fall back to an empty string or -1 when lookup
 * fails. install sends a view intent for an APK file, choosing a content URI or a file URI by API
 * level.
 */
package com.dalmetix.wool.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import android.text.TextUtils
import java.io.File

object AppUtil {



    /**
     * Op codes are passed unchanged as the first argument of checkOpNoThrow through isAllowed.
     */
    val OP_SYSTEM_ALERT_WINDOW = 24
    val OP_POST_NOTIFICATION = 11 //通知权限appOps

    fun allowNotification(context: Context): Boolean {
        return isAllowed(context, OP_POST_NOTIFICATION)
    }

    fun allowFloatWindow(context: Context): Boolean {
        return isAllowed(context, OP_SYSTEM_ALERT_WINDOW)
    }

    private fun isAllowed(context: Context, op: Int): Boolean {
        // Before KitKat no app-ops check is made, so every op counts as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true
        }
        val packageName = context.applicationContext.packageName
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            // The lookup uses the signature (int, int, String); a failure in lookup or invoke is
            // caught below and ends in false.
            val m = manager.javaClass.getDeclaredMethod(
                "checkOpNoThrow",
                Integer.TYPE,
                Integer.TYPE,
                String::class.java
            )
            val result =
                m.invoke(manager, op, Binder.getCallingUid(), packageName)
            // A result that is not an Int falls through to the final false.
            if (result is Int) {
                return result == AppOpsManager.MODE_ALLOWED
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Builds a lowercase id from model and product, e.g. model " AB 12 " and product "xy" give "AB
     * 12", then "ab 12(xy)", then "ab12(xy)".
     */
    fun getPhoneModel(): String {
        var phoneInfo = ""
        // With an empty model the id starts with the parenthesised product alone.
        if (!TextUtils.isEmpty(Build.MODEL)) {
            phoneInfo = Build.MODEL.trim { it <= ' ' }
        }
        phoneInfo += "(" + Build.PRODUCT + ")"
        phoneInfo = phoneInfo.toLowerCase()
        // The cut to 30 characters happens before spaces are removed, so the result can be shorter
        // than 30.
        if (phoneInfo.length >= 30) {
            phoneInfo = phoneInfo.substring(0, 30)
        }
        phoneInfo = phoneInfo.replace(" ", "")
        phoneInfo = phoneInfo.replace("\u3000\u3000", "")
        return phoneInfo
    }

    fun getVersionName(context: Context): String {
        var versionName = ""
        try {

            val pm = context.packageManager
            if (pm != null) {
                val packageInfo: PackageInfo? =
                    pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                if (packageInfo != null) {
                    versionName = packageInfo.versionName

                }
            }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    fun getVersionCode(context: Context): Int {
        try {
            val pm = context.packageManager
            if (pm != null) {
                // From Pie the signing-certificates flag is requested instead of the signatures
                // flag; either way only versionCode is read.
                val packageInfo: PackageInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    pm.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES)

                } else {
                    pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)

                }
                if (packageInfo != null) {
                    return packageInfo.versionCode
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return -1
    }

    fun getChannel(context: Context): String {

        return try {
            val info: ApplicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // getString returns the empty default when the channel key is absent from the
            // application meta-data.
            info.metaData.getString("UMENG_CHANNEL", "")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 安装apk
     * @param context
     * @param fileName apk文件名
     * @param parentFile 下载到本地的路径
     */
    fun install(context: Context?, fileName: String, parentFile: File = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DOWNLOADS)) {


        // Nothing happens without a context or with an empty file name.
        if (TextUtils.isEmpty(fileName) || context == null) {

            return
        }
        val intent = Intent(Intent.ACTION_VIEW)



        // NEW_TASK lets the intent be started from a context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val file = File(parentFile, fileName)

        // From Nougat a content URI is built from FileProvider with authority packageName +
        // ".fileProvider" and read access is granted; if getUriForFile throws, install returns
        // without starting anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                val uri = FileProvider.getUriForFile(context.applicationContext,
                    context.packageName + ".fileProvider", file)
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        // Starts whichever activity handles the package-archive type for the built URI.
        context.startActivity(intent)
    }

}
