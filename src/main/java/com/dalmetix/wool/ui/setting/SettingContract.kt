/*
 * Pairs the settings screen with its presenter. The presenter loads the version and cache size,
 * checks for updates, clears the cache and opens help, and it answers through the view's show
 * methods.
 */
package com.dalmetix.wool.ui.setting

import android.content.Context
import com.dalmetix.wool.model.Setting
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView

/**
 * 设置
 */
interface SettingContract {

    interface View : BaseView<Presenter> {

        fun showVersion(version: String)

        fun showCacheSize(size: String)

        fun showUpdate(setting: Setting, force: Boolean)

        fun showLatestVersion()
    }

    interface Presenter : BasePresenter {

        fun loadSettingInfo(context: Context)

        fun checkVersion(context: Context)

        fun clearCache(context: Context)

        fun toHelp()
    }
}
