/*
 * Integer codes for task 2's kinds, read and red packet, restricted by Type2Def.
 */
package com.dalmetix.wool.extension

/**
 * 任务2的枚举
 */
object Type2 {
    const val READ = 1
    const val RED_PACKET = 2
}
