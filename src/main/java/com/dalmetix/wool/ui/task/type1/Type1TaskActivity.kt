/*
 * Hosts Type1TaskFragment in R.id.container and connects it to a Type1TaskPresenter. The route
 * parameters type and title default to 1 and an empty string when they are not supplied.
 */
package com.dalmetix.wool.ui.task.type1

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.util.ActivityUtils

@Route(path = "/wool_page/tasks/type1")
class Type1TaskActivity : BaseActivity() {

    @JvmField
    @Autowired
    var type = 1

    @JvmField
    @Autowired
    var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment)

        // A fragment restored into the container is reused, so only a fresh start uses the title;
        // the cast throws if some other fragment type sits there.
        val fragment = (supportFragmentManager.findFragmentById(R.id.container) ?: Type1TaskFragment.newInstance(title)) as Type1TaskFragment

        ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.container)

        // A new presenter is built on every onCreate, recreations included.
        Type1TaskPresenter(fragment, type)
    }

}
