package com.dalmetix.wool.extension

import android.support.annotation.IntDef

/**
 * TaskType
 * 任务类型枚举
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(TaskType.Task1, TaskType.Task2)
annotation class TaskTypeDef
