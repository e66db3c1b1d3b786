/*
 * The nullable title, img and desc held in InviteInfo.rule.
 */
package com.dalmetix.wool.model

class InviteRule(val title: String?, val img: String?, val desc: String?)
