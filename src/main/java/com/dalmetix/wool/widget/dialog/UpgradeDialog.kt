/*
 * Shows a Setting's version and description and offers the download it points to. setSetting and
 * setOnCancelListener must be called before the view is created. force == 1 hides the cancel
 * button and makes the dialog not cancelable. Pressing update disables the button and copies the
 * url's content to wool.apk in the public Downloads folder on the disk-IO executor. Back on the
 * main thread, it passes the file name to AppUtil.install, or shows a failure toast, and
 * re-enables the button either way.
 */
package com.dalmetix.wool.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmetix.wool.R
import com.dalmetix.wool.WoolApp
import com.dalmetix.wool.ext.showToast
import com.dalmetix.wool.model.Setting
import com.dalmetix.wool.util.AppUtil
import kotlinx.android.synthetic.main.dialog_upgrade.*
import java.io.File
import java.net.URL

/**
 * 升级提示: the update the Setting describes; a forced update has no way out. Update downloads the
 * package into Downloads and hands it to the installer.
 */
class UpgradeDialog : DialogFragment() {

    private var setting: Setting? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null

    fun setSetting(setting: Setting) {
        this.setting = setting
    }

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener) {
        cancelListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_upgrade, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any force value other than 1, or a missing Setting, gives a cancelable dialog.
        val force = setting?.force == 1
        isCancelable = !force
        // Without a version, the title ends in an empty string.
        upgrade_title.text = "发现新版本 ${setting?.version ?: ""}"
        upgrade_desc.text = setting?.desc
        btn_cancel.visibility = if (force) View.GONE else View.VISIBLE
        // cancel() goes through onCancel, which passes the event on to the listener from
        // setOnCancelListener.
        btn_cancel.setOnClickListener { dialog?.cancel() }
        btn_upgrade.setOnClickListener { download() }
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        cancelListener?.onCancel(dialog)
    }

    private fun download() {
        // Without a url or an attached activity, the press does nothing and the button stays
        // enabled.
        val url = setting?.url ?: return
        // The application context is kept so that install can run after the dialog is gone.
        val context = activity?.applicationContext ?: return
        btn_upgrade.isEnabled = false
        btn_upgrade.text = "下载中…"
        val fileName = "wool.apk"
        WoolApp.appExecutors().diskIO().execute {
            val done = try {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                dir.mkdirs()
                // Each download overwrites any earlier wool.apk, and use closes both streams even
                // when the copy fails.
                URL(url).openStream().use { input -> File(dir, fileName).outputStream().use { input.copyTo(it) } }
                true
            } catch (e: Exception) {
                // Any failure, from opening the URL to writing the file, ends up as a failure
                // toast.
                false
            }
            WoolApp.appExecutors().mainThread().execute {
                // Only the file name is passed to install, not the folder.
                if (done) AppUtil.install(context, fileName) else showToast("下载失败")
                btn_upgrade?.isEnabled = true
                btn_upgrade?.text = "立即更新"
            }
        }
    }
}
