package com.dalmetix.wool.model

/**
 * The WeChat profile as the sign-in answers it (its data map's keys).
 */
class WechatInfo(val uid: String?, val name: String?, val screen_name: String?, val iconurl: String?, val profile_image_url: String?)
