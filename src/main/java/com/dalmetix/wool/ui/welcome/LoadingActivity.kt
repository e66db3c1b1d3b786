/*
 * Chooses the first screen at launch: the guide while the "init" preference is true, otherwise the
 * welcome screen. It finishes itself once the target screen arrives.
 */
package com.dalmetix.wool.ui.welcome

import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.common.prefs.SpUtils
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity

class LoadingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)

        // The default of true sends a first launch, with nothing saved yet, to the guide. After
        // GuideActivity saves false, later launches go to the welcome screen.
        if (SpUtils[this].load("init", true)) {
            ARouter.getInstance()
                    .build("/wool_page/guide")
                    .navigation(this, object : NavigationCallback {
                        override fun onArrival(postcard: Postcard?) {
                            // Only onArrival finishes this screen, so it stays open if navigation
                            // is lost or interrupted.
                            finish()
                        }

                        override fun onFound(postcard: Postcard?) {}

                        override fun onInterrupt(postcard: Postcard?) {}

                        override fun onLost(postcard: Postcard?) {}
                    })
        } else {
            ARouter.getInstance()
                    .build("/wool_page/welcome")
                    .navigation(this, object : NavigationCallback {
                        override fun onArrival(postcard: Postcard?) {
                            finish()
                        }

                        override fun onFound(postcard: Postcard?) {}

                        override fun onInterrupt(postcard: Postcard?) {}

                        override fun onLost(postcard: Postcard?) {}
                    })
        }
    }
}
