package com.dalmetix.wool.model

/**
 * The server's reply: code 0 is success, any other code carries msg.
 */
class ApiResponse<T>(val code: Int, val msg: String?, val data: T?)
