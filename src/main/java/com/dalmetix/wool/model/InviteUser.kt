/*
 * Each user listed in InviteInfo; totalPayTribute and todayPayTribute are Longs.
 */
package com.dalmetix.wool.model

class InviteUser(val name: String?, val avatar: String?, val inviteCode: String?,
                 val totalPayTribute: Long, val todayPayTribute: Long)
