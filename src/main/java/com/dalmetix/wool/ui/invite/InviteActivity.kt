/*
 * Gate for the invite screen: it reads the stored login record, Base64-decodes and decrypts it,
 * parses the JSON into WechatInfo, and only then shows InviteFragment and binds a new
 * InvitePresenter to it with that info. A missing, undecryptable or unparsable record calls
 * backToLogin and leaves onCreate before any layout is set.
 */
package com.dalmetix.wool.ui.invite

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.common.prefs.SpUtils
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.model.WechatInfo
import com.dalmetix.wool.ui.login.LoginActivity
import com.dalmetix.wool.util.ActivityUtils
import com.dalmetix.wool.util.Base64Util
import com.dalmetix.wool.util.GsonHelper
import appone.yiimuu.sign.SignTool

@Route(path = "/wool_page/invite")
class InviteActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val loginEncrypted = SpUtils[this].load(LoginActivity.SP_LOGIN_INFO, "")
        if (TextUtils.isEmpty(loginEncrypted)) {
            backToLogin()
            return
        }
        // 登录信息先做 Base64 解码，再解密
        val decrypted = SignTool.decryptHttpParams(this, Base64Util.decode(loginEncrypted))
        if (decrypted == null || decrypted.isEmpty()) {
            backToLogin()
            return
        }
        // The bytes become text in the platform default charset.
        val loginJson = String(decrypted)
        // Gson errors are swallowed, so a corrupt record leads to the same login redirect as a
        // missing one.
        val parsed: WechatInfo? = if (TextUtils.isEmpty(loginJson)) null else try {
            GsonHelper.gson.fromJson(loginJson, WechatInfo::class.java)
        } catch (e: Exception) {
            null
        }
        val info = parsed ?: run {
            backToLogin()
            return
        }
        setContentView(R.layout.activity_fragment)
        // A fragment already in the container, as after recreation, is reused rather than added
        // twice, while the presenter is created anew each time.
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
                as InviteFragment? ?: InviteFragment.newInstance()
        ActivityUtils.addFragmentToActivity(
                supportFragmentManager, fragment, R.id.container)
        InvitePresenter(fragment, info)
    }
}
