/*
 * Integer codes for the two task kinds, restricted at compile time by TaskTypeDef.
 */
package com.dalmetix.wool.extension

/**
 * 任务枚举
 */
object TaskType {
    const val Task1 = 1
    const val Task2 = 2
}
