/*
 * Fills WebActivity's route fields from its launching intent, with each extra key matching the
 * field name. A missing url or title becomes null. A missing showClose keeps the field's current
 * value, false by default. The task extra is cast from a Serializable.
 */
package com.dalmetix.wool.ui.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dalmetix.wool.model.Type1Task

open class `WebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast fails with an exception if the target is not a WebActivity.
        val substitute = target as WebActivity
        substitute.url = substitute.intent.getStringExtra("url")
        substitute.title = substitute.intent.getStringExtra("title")
        substitute.showClose = substitute.intent.getBooleanExtra("showClose", substitute.showClose)
        substitute.task = substitute.intent.getSerializableExtra("task") as Type1Task?
    }
}
