/*
 * Copies the "title" and "type" extras into Type2TaskActivity; an absent extra keeps the current
 * value.
 */
package com.dalmetix.wool.ui.task.type2

import com.alibaba.android.arouter.facade.template.ISyringe

open class `Type2TaskActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as Type2TaskActivity
        substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
