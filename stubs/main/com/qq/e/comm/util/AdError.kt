// Stand-in for the splash-ad SDK's error value (not the app's own code).
package com.qq.e.comm.util

class AdError(val errorCode: Int, val errorMsg: String) {
    override fun toString(): String = "AdError(errorCode=$errorCode, errorMsg=$errorMsg)"
}
