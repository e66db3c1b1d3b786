// Stand-in for the sign-in/sharing SDK's WeChat callback activity (not the app's
// own code). There is no WeChat here, so it just closes itself.
package com.umeng.socialize.weixin.view

import android.app.Activity
import android.os.Bundle

open class WXCallbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
