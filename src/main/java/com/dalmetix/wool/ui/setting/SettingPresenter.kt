/*
 * Drives the settings screen for a SettingContract.View: it reads the version name and cache size
 * off the main thread, asks the server whether an update exists, calls GlideUtil.clearMemory and
 * opens the help page. Building the presenter hands it to the view, and each callback that touches
 * the view first checks that the view is non-null and active.
 */
package com.dalmetix.wool.ui.setting

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.dalmetix.wool.WoolApp
import com.dalmetix.wool.model.Setting
import com.dalmetix.wool.util.GsonHelper

/**
 * 设置
 */
class SettingPresenter(private val view: SettingContract.View? = null) : SettingContract.Presenter {
    init {
        view?.setPresenter(this)
    }

    override fun start() {
    }

    override fun loadSettingInfo(context: Context) {
        // Both values are read on the disk executor, and each result is posted to the main thread
        // separately, so the version can appear before the cache size is computed.
        WoolApp.appExecutors().diskIO().execute {
            val version = com.dalmetix.wool.util.AppUtil.getVersionName(context)
            WoolApp.appExecutors().mainThread().execute {
                if (null != view && view.isActive()) {
                    view.showVersion(version)
                }
            }
            val memorySize = com.dalmetix.wool.util.GlideUtil.getMemorySize(context)
            WoolApp.appExecutors().mainThread().execute {
                if (null != view && view.isActive()) {
                    view.showCacheSize(com.dalmetix.wool.util.ConvertUtil.getNetFileSizeDescription(memorySize))
                }
            }
        }
    }

    override fun checkVersion(context: Context) {
        com.dalmetix.wool.http.HttpManager.instance.fetchAppCheck(context, object : com.dalmetix.wool.http.Repertory.RepertoryCallBack {
            override fun onSuccess(result: String?) {
                if (null != view) {
                    if (view.isActive()) {
                        var setting: Setting? = null
                        // A null or empty body, or one Gson cannot parse, leaves setting null and
                        // falls through to showLatestVersion.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                setting = GsonHelper.gson.fromJson(result, Setting::class.java)
                            } catch (e: Exception) {
                            }

                        }
                        // Only update == 1 offers an update, and force == 1 makes it mandatory:
                        // update=1, force=0 shows an optional update, while update=0 shows the
                        // latest-version message whatever force is.
                        if (setting != null && setting.update == 1) {
                            view.showUpdate(setting, setting.force == 1)
                        } else {
                            view.showLatestVersion()
                        }
                    }
                }
            }

            override fun onFailed(code: Int, message: String?) {
                if (null != view && view.isActive()) {
                    // The server's message is shown as a short toast.
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun clearCache(context: Context) {
        com.dalmetix.wool.util.GlideUtil.clearMemory(context)
    }

    override fun toHelp() {
        if (null != view && view.isActive()) {
            ARouter.getInstance().build("/wool_page/setting/help").navigation()
        }
    }

    override fun destroy() {
    }

}
