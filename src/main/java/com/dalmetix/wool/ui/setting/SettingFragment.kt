/*
 * The settings screen: each row forwards to the presenter, and the show methods display what it
 * returns. An update check ends either in the upgrade dialog or in the "latest version" toast.
 * Settings are loaded once when the view is created and again after each cache clear. The loading
 * callbacks do nothing here.
 */
package com.dalmetix.wool.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.ext.showToast
import com.dalmetix.wool.model.Setting
import com.dalmetix.wool.widget.dialog.UpgradeDialog
import kotlinx.android.synthetic.main.fragment_setting.*

/**
 * 设置: version, cache size, update check, clearing the cache and help.
 */
class SettingFragment : BaseFragment(), SettingContract.View {

    private var presenter: SettingContract.Presenter? = null

    companion object {
        fun newInstance() = SettingFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle("设置")
        row_check_update.setOnClickListener { presenter?.checkVersion(activity!!) }
        row_clear_cache.setOnClickListener {
            presenter?.clearCache(activity!!)
            // Loading again after clearing refreshes the shown cache size. The toast does not wait
            // for any answer from the presenter.
            presenter?.loadSettingInfo(activity!!)
            showToast("缓存已清除")
        }
        row_help.setOnClickListener { presenter?.toHelp() }
        presenter?.loadSettingInfo(activity!!)
    }

    override fun showVersion(version: String) {
        version_text.text = version
    }

    override fun showCacheSize(size: String) {
        cache_size_text.text = size
    }

    override fun showUpdate(setting: Setting, force: Boolean) {
        (childFragmentManager.findFragmentByTag("upgrade_dialog") as UpgradeDialog?)?.dismissAllowingStateLoss()
        UpgradeDialog().apply { setSetting(setting) }.show(childFragmentManager, "upgrade_dialog")
    }

    override fun showLatestVersion() {
        showToast("已是最新版本")
    }

    override fun setPresenter(presenter: SettingContract.Presenter) {
        this.presenter = presenter
    }

    override fun isActive(): Boolean = isFragmentActive(this)

    override fun loadingComplete(success: Boolean) {
    }

    override fun showLoadingView() {
    }
}
