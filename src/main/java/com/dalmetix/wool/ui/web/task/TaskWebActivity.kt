/*
 * Opens a task web page from a route: the @Autowired fields hold the route's values and keep their
 * initial values when a value is absent. onCreate hands them, together with a TaskWebFragment, to
 * a new TaskWebPresenter, and back presses go to that fragment first.
 */
package com.dalmetix.wool.ui.web.task

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.util.ActivityUtils

/**
 * 任务页面
 */
@Route(path = "/wool_page/tasks/web")
class TaskWebActivity : BaseActivity() {
    /**
     * 网页地址
     */
    @JvmField
    @Autowired
    var url: String? = ""
    /**
     * 网页标题
     */
    @JvmField
    @Autowired
    var title: String? = ""
    /**
     * 是否显示关闭按钮
     */
    @JvmField
    @Autowired
    var showClose = false
    /**
     * 任务ID
     */
    @JvmField
    @Autowired(name = "id")
    var taskId = 0L
    /**
     * 任务限制时间
     */
    @JvmField
    @Autowired(name = "limit")
    var taskLimitTime = 0
    /**
     * 任务类型
     */
    @JvmField
    @Autowired(name = "type")
    var taskType = 1
    /**
     * 任务1 开始位置
     */
    @JvmField
    @Autowired(name = "index")
    var task1Index = 0
    /**
     * 任务1 结束位置
     */
    @JvmField
    @Autowired(name = "max")
    var task1MaxIndex = 0
    /**
     * 任务2 Reward
     */
    @JvmField
    @Autowired(name = "reward")
    var task2Reward = 0
    /**
     * Type2 限制数量
     */
    @JvmField
    @Autowired(name = "type2count")
    var type2LimitCount = 0
    /**
     * 任务类型2任务类型
     */
    @JvmField
    @Autowired(name = "type2type")
    var type2Type = 1

    /**
     * Kept as a field so onBackPressed reaches the same fragment that was given to the presenter.
     */
    var fragment: TaskWebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // After recreation the fragment manager may already hold a fragment in the container, so
        // that fragment is reused instead of creating another.
        fragment = supportFragmentManager.findFragmentById(R.id.container) as TaskWebFragment?
        if(fragment == null) fragment = TaskWebFragment.newInstance()
        ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment!!, R.id.container)
        // The eleven values are passed by position, so any change to the presenter's parameters
        // must keep this order. The presenter object is not stored here.
        TaskWebPresenter(fragment!!, url, title, showClose, taskId, taskLimitTime, taskType, task1Index, task1MaxIndex, task2Reward, type2LimitCount, type2Type)
    }

    override fun onBackPressed() {
        // The default back behaviour runs only when there is no fragment or the fragment reports
        // the press as not handled.
        if (fragment == null || !fragment!!.handleBackPressed()) {
            super.onBackPressed()
        }
    }
}
