package com.dalmetix.wool.model

/**
 * One withdrawal option: yuan paid out for wool spent.
 */
class Exchange(val id: Long, val yuan: String, val wool: Int, var selected: Boolean)
