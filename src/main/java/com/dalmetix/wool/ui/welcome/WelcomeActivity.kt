/*
 * Hosts a WelcomeFragment in the container and hands it to a new WelcomePresenter. After
 * recreation it reuses the fragment the fragment manager already holds instead of creating
 * another.
 */
package com.dalmetix.wool.ui.welcome

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.util.ActivityUtils

@Route(path = "/wool_page/welcome")
class WelcomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        var fragment = supportFragmentManager.findFragmentById(R.id.container) as WelcomeFragment?
        if (fragment == null) {
            fragment = WelcomeFragment.newInstance()
        }

        ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.container)
        WelcomePresenter(fragment)
    }
}
