/*
 * Opens the task screen registered under its route. It takes the title and type injected by the
 * router, puts a Type2TaskFragment in the container and binds a Type2TaskPresenter to it.
 */
package com.dalmetix.wool.ui.task.type2

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.util.ActivityUtils

@Route(path = "/wool_page/tasks/type2")
class Type2TaskActivity : BaseActivity() {
    @JvmField
    @Autowired
    var title: String = ""

    @JvmField
    @Autowired
    var type: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // A fragment already in the container is reused so it is not added twice. A new one is
        // created with the title only when none is found.
        var mPage: Type2TaskFragment? = supportFragmentManager.findFragmentById(R.id.container) as Type2TaskFragment?
        if (null == mPage) {
            mPage = Type2TaskFragment.newInstance(title)
        }

        //添加页面
        ActivityUtils.addFragmentToActivity(supportFragmentManager, mPage, R.id.container)

        // The presenter is not kept here; its init registers it with the fragment through
        // setPresenter.
        Type2TaskPresenter(mPage, type)
    }
}
