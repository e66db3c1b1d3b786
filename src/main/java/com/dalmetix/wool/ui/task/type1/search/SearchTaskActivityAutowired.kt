/*
 * Reads the serialized "task" extra back into SearchTaskActivity.task; a missing extra gives null.
 */
package com.dalmetix.wool.ui.task.type1.search

import com.alibaba.android.arouter.facade.template.ISyringe
import com.dalmetix.wool.model.Type1Task

open class `SearchTaskActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as SearchTaskActivity
        substitute.task = substitute.intent.getSerializableExtra("task") as Type1Task?
    }
}
