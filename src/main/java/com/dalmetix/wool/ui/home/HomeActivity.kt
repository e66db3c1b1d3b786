/*
 * Acts as the gate to the home screen: it restores the saved login from preferences and builds the
 * UI only when that login can be decoded, decrypted and parsed. If any step fails, it sends the
 * user back to login. On success it places a HomeFragment in the container and pairs it with a
 * HomePresenter that receives the parsed WechatInfo.
 */
package com.dalmetix.wool.ui.home

import android.os.Bundle
import android.text.TextUtils

import appone.yiimuu.sign.SignTool

import com.alibaba.android.arouter.facade.annotation.Route
import com.common.prefs.SpUtils
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.model.WechatInfo
import com.dalmetix.wool.util.ActivityUtils
import com.dalmetix.wool.util.Base64Util
import com.dalmetix.wool.util.GsonHelper

@Route(path = "/wool_page/home")
class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key and a blank value both load as empty and take the same path.
        val loginEnc = SpUtils[this].load("sp:login_info", "")
        if (TextUtils.isEmpty(loginEnc)) {
            backToLogin()
            return
        }
        // Stored login info is Base64-encoded and encrypted
        val decode = Base64Util.decode(loginEnc)
        val loginDec = SignTool.decryptHttpParams(this, decode)
        var bean: WechatInfo? = null
        // Each failure path returns right after backToLogin and before setContentView, so no home
        // UI is built.
        if (loginDec == null || loginDec.isEmpty()) {
            backToLogin()
            return
        } else {
            val loginInfo = String(loginDec)
            if (!TextUtils.isEmpty(loginInfo)) {
                try {
                    bean = GsonHelper.gson.fromJson(loginInfo, WechatInfo::class.java)
                } catch (e: Exception) {
                }
            }
        }
        if (bean == null) {
            backToLogin()
            return
        }
        setContentView(R.layout.activity_fragment)
        // After recreation the fragment manager may already hold the fragment, so that instance is
        // reused instead of a new one.
        var homeFragment = supportFragmentManager.findFragmentById(R.id.container) as HomeFragment?
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance()
        }
        ActivityUtils.addFragmentToActivity(
                supportFragmentManager, homeFragment, R.id.container)

        HomePresenter(homeFragment, bean)
    }

}
