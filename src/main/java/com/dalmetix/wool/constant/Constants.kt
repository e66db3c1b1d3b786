/*
 * RetrofitApi reports a failed request with requestErrorCode, which is -1.
 */
package com.dalmetix.wool.constant

object Constants {
    /**
     * 本地错误码，与服务器返回的错误码区分开
     */
    object ErrorCodes {
        fun requestErrorCode() = -1

        fun parseErrorCode() = -2

        fun dataError() = -3
    }
}
