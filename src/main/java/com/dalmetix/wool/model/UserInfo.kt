/*
 * user_id, inviteCode and dailys are non-null; points, inviteReward and inviteIcon may be null.
 */
package com.dalmetix.wool.model

class UserInfo(val user_id: String, val points: Int?, val inviteCode: String, val inviteReward: Int?,
               val dailys: List<Task>, val isNew: Int, val inviteIcon: String?)
