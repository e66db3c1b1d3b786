package com.dalmetix.wool.model

/**
 * The invite page's data; hasInviter is 1 once the user has entered someone's invite code.
 */
class InviteInfo(val rule: InviteRule?, val users: List<InviteUser>?, val maxCount: Int, val shareImage: String?,
                 val inviteCode: String?, val avatar: String?, val hasInviter: Int)
