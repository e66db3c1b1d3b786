/*
 * ARouter's ISyringe for ExchangeActivity: inject copies the balance and nick Intent extras into
 * the activity's fields, and any other target type makes the cast throw.
 */
package com.dalmetix.wool.ui.exchange

import com.alibaba.android.arouter.facade.template.ISyringe

open class `ExchangeActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as ExchangeActivity
        // A missing extra keeps the field's default.
        substitute.balance = substitute.intent.getIntExtra("balance", substitute.balance)
        substitute.nick = substitute.intent.getStringExtra("nick") ?: substitute.nick
    }
}
