// Stand-in for the splash-ad SDK's callback interface (not the app's own code).
package com.qq.e.ads.splash

import com.qq.e.comm.util.AdError

interface SplashADListener {
    fun onADDismissed()
    fun onADPresent()
    fun onNoAD(error: AdError?)
    fun onADClicked()
    fun onADExposure()
    fun onADTick(millisUntilFinished: Long)
}
