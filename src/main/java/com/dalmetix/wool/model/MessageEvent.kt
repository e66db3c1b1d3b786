/*
 * Carries an event kind, one of the integer type constants below, with an optional payload of any
 * type that defaults to null.
 */
package com.dalmetix.wool.model

class MessageEvent(val type: Int, val message: Any? = null) {
    companion object {

        const val TYPE_COMPLETE_INVITE_CODE: Int = 1
        const val TYPE_COMPLETE_TYPE1TASK: Int = 2
        const val TYPE_COMPLETE_TYPE1TASK_SUB: Int = 3
        const val TYPE_COMPLETE_TYPE2TASK: Int = 4
        const val TYPE_FIRST_TYPETASK_DAILY: Int = 5
        const val TYPE_HOME_POINTS_CHANGE: Int = 6
        const val TYPE_UPDATE_USER_INFO: Int = 7
    }


}
