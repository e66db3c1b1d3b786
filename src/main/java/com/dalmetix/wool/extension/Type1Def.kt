package com.dalmetix.wool.extension

import android.support.annotation.IntDef

/**
 * Type1
 * 任务1类型枚举
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(Type1.SEARCH, Type1.VIDEO)
annotation class Type1Def
