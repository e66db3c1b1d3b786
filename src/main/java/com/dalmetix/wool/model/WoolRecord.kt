package com.dalmetix.wool.model

/**
 * recordStatus 0 is wool spent, anything else wool earned.
 */
class WoolRecord(val recordTitle: String?, val recordTs: Long, val recordStatus: Int, val recordWool: Int)
