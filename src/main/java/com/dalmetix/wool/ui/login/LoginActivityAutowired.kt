/*
 * Copies the "agreement" string extra into the LoginActivity passed to inject; a missing extra
 * leaves it null.
 */
package com.dalmetix.wool.ui.login

import com.alibaba.android.arouter.facade.template.ISyringe

open class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as LoginActivity
        substitute.agreement = substitute.intent.getStringExtra("agreement")
    }
}
