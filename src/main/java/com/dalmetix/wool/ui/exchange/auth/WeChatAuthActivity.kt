/*
 * Hosts the auth screen in a single container layout. It reuses the fragment already in
 * R.id.container, or creates a new one, and attaches it through ActivityUtils. It then builds the
 * presenter from the routed nick and reallyName.
 */
package com.dalmetix.wool.ui.exchange.auth

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.util.ActivityUtils

@Route(path = "/wool_page/mine/convert/auth")
class WeChatAuthActivity : BaseActivity() {

    /**
     * Route extras fill this field when ARouter injection runs; without them nick stays empty and
     * reallyName stays null.
     */
    @JvmField @Autowired
    var nick = ""

    @JvmField @Autowired
    var reallyName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as WeChatAuthFragment?
                ?: WeChatAuthFragment.newInstance()
        ActivityUtils.addFragmentToActivity(
                supportFragmentManager, fragment, R.id.container
        )
        // The presenter is not stored here; its init registers it with the fragment through
        // setPresenter, so the fragment holds the only reference.
        WeChatAuthPresenter(fragment, nick, reallyName)
    }
}
