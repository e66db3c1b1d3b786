// Stand-in for the splash-ad SDK (not the app's own code). There is no ad service
// here: every splash ad reports "no ad" on the main looper right after construction.
@file:Suppress("UNUSED_PARAMETER")

package com.qq.e.ads.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.qq.e.comm.util.AdError

class SplashAD(
    activity: Activity?,
    adContainer: ViewGroup?,
    skipContainer: View?,
    appId: String,
    posId: String,
    listener: SplashADListener,
    fetchDelay: Int
) {
    init {
        Handler(Looper.getMainLooper()).post {
            listener.onNoAD(AdError(NO_AD_ERROR_CODE, "no ad: this build has no ad service"))
        }
    }

    private companion object {
        const val NO_AD_ERROR_CODE = 5004
    }
}
