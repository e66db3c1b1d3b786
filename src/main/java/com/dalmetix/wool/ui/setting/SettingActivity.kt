/*
 * Hosts the settings screen: reuses the fragment already in the container or creates one, attaches
 * it, then builds a SettingPresenter for it.
 */
package com.dalmetix.wool.ui.setting

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity

@Route(path = "/wool_page/setting")
class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        val fragment = supportFragmentManager.findFragmentById(R.id.container) as SettingFragment? ?: SettingFragment.newInstance()
        com.dalmetix.wool.util.ActivityUtils.addFragmentToActivity(
                supportFragmentManager, fragment, R.id.container)

        // The result needs no field, because the presenter's constructor hands itself to the
        // fragment through setPresenter.
        SettingPresenter(fragment)
    }


}
