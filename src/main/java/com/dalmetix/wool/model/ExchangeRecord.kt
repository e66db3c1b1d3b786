package com.dalmetix.wool.model

/**
 * status: 0 pending review, 1 paid, 2 failed (msg tells why).
 */
class ExchangeRecord(val title: String?, val ts: Long, val status: Int, val msg: String?)
