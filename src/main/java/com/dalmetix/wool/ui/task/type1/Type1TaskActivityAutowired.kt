/*
 * Copies the "type" and "title" extras into Type1TaskActivity; an absent extra keeps the current
 * value.
 */
package com.dalmetix.wool.ui.task.type1

import com.alibaba.android.arouter.facade.template.ISyringe

open class `Type1TaskActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as Type1TaskActivity
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
    }
}
