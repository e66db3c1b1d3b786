/*
 * Hosts LoginFragment in the shared fragment layout and binds it to a new LoginPresenter with an
 * agreement value. The companion key names the preference holding the encrypted login record that
 * InviteActivity reads back.
 */
package com.dalmetix.wool.ui.login

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.common.prefs.SpUtils
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.util.ActivityUtils

/**
 * 登录界面
 */
@Route(path = "/wool_page/login")
class LoginActivity : BaseActivity() {

    companion object {
        /**
         * SP Key 登录信息
         */
        const val SP_LOGIN_INFO = "sp:login_info"
    }

    /**
     * 路由传入的协议参数
     */
    @JvmField
    @Autowired
    var agreement: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // An existing fragment in the container is reused, so recreation does not stack a second
        // one. The stored agreement is read only when the routed field is null; an empty string is
        // passed on as it is.
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
                as LoginFragment? ?: LoginFragment.newInstance()
        ActivityUtils.addFragmentToActivity(
                supportFragmentManager, fragment, R.id.container)
        // Without one from the route, the agreement that the last app check stored.
        LoginPresenter(fragment, agreement ?: SpUtils[this].load("agreement", ""))
    }
}
