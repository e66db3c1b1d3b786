/*
 * Hosts the help screen the same way the settings screen is hosted: it reuses or creates the
 * HelpFragment in the container, attaches it, then wires a HelpPresenter to it.
 */
package com.dalmetix.wool.ui.setting.help

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity

@Route(path = "/wool_page/setting/help")
class HelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        val fragment = supportFragmentManager.findFragmentById(R.id.container) as HelpFragment? ?: HelpFragment.newInstance()
        com.dalmetix.wool.util.ActivityUtils.addFragmentToActivity(
                supportFragmentManager, fragment, R.id.container)

        // The presenter registers itself with the fragment when it is constructed.
        HelpPresenter(fragment )
    }


}
