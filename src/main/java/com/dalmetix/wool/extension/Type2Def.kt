package com.dalmetix.wool.extension

import android.support.annotation.IntDef

/**
 * Type2
 * 任务2类型的枚举
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(Type2.READ, Type2.RED_PACKET)
annotation class Type2Def
