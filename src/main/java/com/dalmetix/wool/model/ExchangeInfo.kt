/*
 * Server data for the withdrawal page: WeChat verification flag, real name, options and
 * description.
 */
package com.dalmetix.wool.model

class ExchangeInfo(val wxAuthorized: Int, val reallyName: String?, val exchanges: List<Exchange>?, val exDesc: String?)
