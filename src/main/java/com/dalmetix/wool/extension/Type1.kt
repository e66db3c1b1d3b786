/*
 * Integer codes for task 1's kinds, search and video, restricted by Type1Def.
 */
package com.dalmetix.wool.extension

/**
 * 任务1的枚举
 */
object Type1 {
    const val SEARCH = 1
    const val VIDEO = 2
}
