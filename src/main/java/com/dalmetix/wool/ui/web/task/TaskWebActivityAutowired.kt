/*
 * Fills a TaskWebActivity's fields from the intent that launched it, as an ARouter ISyringe. url
 * and title are taken straight from the string extras and may be null. Every other field passes
 * its current value as the default, so when an extra is absent, the activity's own initial value
 * stays in place.
 */
package com.dalmetix.wool.ui.web.task

import com.alibaba.android.arouter.facade.template.ISyringe

open class `TaskWebActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        // The cast throws ClassCastException if inject is given any other target.
        val substitute = target as TaskWebActivity
        val intent = substitute.intent
        substitute.url = intent.getStringExtra("url")
        substitute.title = intent.getStringExtra("title")
        substitute.showClose = intent.getBooleanExtra("showClose", substitute.showClose)
        // Route names differ from the field names: id, limit, type, index, max, reward, type2count, type2type.
        substitute.taskId = intent.getLongExtra("id", substitute.taskId)
        substitute.taskLimitTime = intent.getIntExtra("limit", substitute.taskLimitTime)
        substitute.taskType = intent.getIntExtra("type", substitute.taskType)
        substitute.task1Index = intent.getIntExtra("index", substitute.task1Index)
        substitute.task1MaxIndex = intent.getIntExtra("max", substitute.task1MaxIndex)
        substitute.task2Reward = intent.getIntExtra("reward", substitute.task2Reward)
        substitute.type2LimitCount = intent.getIntExtra("type2count", substitute.type2LimitCount)
        substitute.type2Type = intent.getIntExtra("type2type", substitute.type2Type)
    }
}
