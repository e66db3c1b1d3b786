/*
 * title, icon and link are nullable; id and all the numeric fields always hold values.
 */
package com.dalmetix.wool.model

class Type2Task(val id: Long, val title: String?, val icon: String?, val status: Int, val reward: Int,
                val link: String?, val limitTime: Int, val limitCount: Int)
