/*
 * Opens the wool balance screen: the balance arrives as a route argument, 0 when absent, and goes
 * with the reused or new MineFragment to a fresh MinePresenter, which shows it when started.
 */
package com.dalmetix.wool.ui.mine

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.util.ActivityUtils

/**
 * 我的羊毛 Activity
 */
@Route(path = "/wool_page/mine/wool")
class MineActivity : BaseActivity() {

    /**
     * 羊毛的数量
     */
    @JvmField
    @Autowired
    var balance = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
                as MineFragment? ?: MineFragment.newInstance()
        ActivityUtils.addFragmentToActivity(
                supportFragmentManager, fragment, R.id.container)
        // No records are fetched here; the presenter only receives the fragment and the balance.
        MinePresenter(fragment, balance)
    }
}
