/*
 * Base activity for routed screens. When created, each instance has ARouter inject its routed
 * fields. It can send the user to the login route and closes itself only once that page has been
 * reached.
 */
package com.dalmetix.wool.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

/**
 * BaseActivity
 * Activity基类
 */
open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //ARouter参数注入
        ARouter.getInstance().inject(this)
    }

    /**
     * 跳转登录页面，到达后关闭当前页面
     */
    fun backToLogin() {
        ARouter.getInstance().build("/wool_page/login")
            .navigation(this, object : NavigationCallback {
                override fun onLost(postcard: Postcard?) {
                }

                override fun onFound(postcard: Postcard?) {
                }

                override fun onArrival(postcard: Postcard?) {
                    // finish runs only on arrival, so a lost or interrupted navigation leaves the
                    // current page open.
                    finish()
                }

                override fun onInterrupt(postcard: Postcard?) {
                }
            })
    }
}
