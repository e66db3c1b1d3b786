/*
 * Hosts a WebFragment in R.id.container and builds a WebPresenter for it from the route's injected
 * url, title, showClose and task fields. The fragment is kept in a field so that back presses can
 * first go to the web view's history and close the screen only when there is no history left.
 */
package com.dalmetix.wool.ui.web

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.model.Type1Task
import com.dalmetix.wool.util.ActivityUtils

@Route(path = "/wool_page/web")
class WebActivity : BaseActivity() {
    @Autowired
    @JvmField
    var url: String? = ""

    @Autowired
    @JvmField
    var title: String? = ""

    @Autowired
    @JvmField
    var showClose = false
    @Autowired
    @JvmField
    var task: Type1Task?=null

    var fragment:WebFragment?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // An existing fragment in the container is reused, such as after the activity is
        // recreated, and a new one is made only when none is found.
        val webFragment =  (supportFragmentManager.findFragmentById(R.id.container) as WebFragment?
                ?: WebFragment.newInstance()).also { fragment=it }
        ActivityUtils.addFragmentToActivity(supportFragmentManager,webFragment,R.id.container)
        // The injected fields are passed with whatever values they hold at this point.
        WebPresenter(webFragment,url,title,showClose,task)
    }

    override fun onBackPressed() {
        // The default back action runs only when there is no fragment or the web view had no page
        // to return to.
        if(fragment==null || !fragment!!.backPressed()){
            super.onBackPressed()
        }
    }
}
