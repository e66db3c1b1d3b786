/*
 * Hosts SearchTaskFragment in R.id.container and hands the routed task to a SearchTaskPresenter.
 * The task is an optional route parameter and can stay null.
 */
package com.dalmetix.wool.ui.task.type1.search

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.model.Type1Task
import com.dalmetix.wool.util.ActivityUtils

@Route(path = "/wool_page/tasks/type1/search")
class SearchTaskActivity : BaseActivity() {

    @JvmField
    @Autowired
    var task: Type1Task? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // Reuses a fragment that already sits in the container after recreation; otherwise it
        // creates a new one.
        val fragment = (supportFragmentManager.findFragmentById(R.id.container) ?: SearchTaskFragment.newInstance()) as SearchTaskFragment

        ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.container)

        // A null task is passed on, and the presenter then ends loading with false.
        SearchTaskPresenter(fragment, task)
    }

}
