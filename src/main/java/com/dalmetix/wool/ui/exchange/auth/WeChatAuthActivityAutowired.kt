/*
 * ISyringe for WeChatAuthActivity: inject reads nick, keeping its default when the extra is
 * absent, and reallyName from the activity's Intent; any other target type makes the cast throw.
 */
package com.dalmetix.wool.ui.exchange.auth

import com.alibaba.android.arouter.facade.template.ISyringe

open class `WeChatAuthActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as WeChatAuthActivity
        substitute.nick = substitute.intent.getStringExtra("nick") ?: substitute.nick
        // reallyName is nullable: an absent extra gives null.
        substitute.reallyName = substitute.intent.getStringExtra("reallyName")
    }
}
