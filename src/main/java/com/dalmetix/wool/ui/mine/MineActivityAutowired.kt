/*
 * Reads the "balance" int extra into MineActivity and keeps the current balance when the extra is
 * absent.
 */
package com.dalmetix.wool.ui.mine

import com.alibaba.android.arouter.facade.template.ISyringe

open class `MineActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as MineActivity
        substitute.balance = substitute.intent.getIntExtra("balance", substitute.balance)
    }
}
