/*
 * Shows a four-page first-run guide in a banner and sets the "init" preference to false, so
 * LoadingActivity opens the welcome screen on later launches. Only the last page shows an enter
 * button. It navigates to "/wool_page/welcome" and finishes this screen once that screen arrives.
 */
package com.dalmetix.wool.ui.welcome

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.bgabanner.BGABanner
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.common.prefs.SpUtils
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity

@Route(path = "/wool_page/guide")
class GuideActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        // The flag is saved before any page is shown, so the guide is not repeated even if the
        // user leaves without tapping enter.
        SpUtils[this].save("init", false)

        // All four pages come from the same layout and differ only in the two images set below.
        // The list order is the page order in the banner.
        val data: MutableList<View> = ArrayList()
        data.add(View.inflate(this, R.layout.view_guide, null))
        data.add(View.inflate(this, R.layout.view_guide, null))
        data.add(View.inflate(this, R.layout.view_guide, null))
        data.add(View.inflate(this, R.layout.view_guide, null))

        data[0].findViewById<ImageView>(R.id.guide_image).setImageResource(R.drawable.guide_image_1)
        data[1].findViewById<ImageView>(R.id.guide_image).setImageResource(R.drawable.guide_image_2)
        data[2].findViewById<ImageView>(R.id.guide_image).setImageResource(R.drawable.guide_image_3)
        data[3].findViewById<ImageView>(R.id.guide_image).setImageResource(R.drawable.guide_image_4)

        data[0].findViewById<ImageView>(R.id.guide_text).setImageResource(R.drawable.guide_text_1)
        data[1].findViewById<ImageView>(R.id.guide_text).setImageResource(R.drawable.guide_text_2)
        data[2].findViewById<ImageView>(R.id.guide_text).setImageResource(R.drawable.guide_text_3)
        data[3].findViewById<ImageView>(R.id.guide_text).setImageResource(R.drawable.guide_text_4)

        // With the ?. call, a page whose layout has no enter view does nothing instead of
        // crashing. Only the fourth page gets the button.
        data[3].findViewById<TextView>(R.id.enter)?.visibility = View.VISIBLE
        data[3].findViewById<TextView>(R.id.enter)?.setOnClickListener {
            ARouter.getInstance()
                    .build("/wool_page/welcome")
                    .navigation(this@GuideActivity, object : NavigationCallback {
                        override fun onArrival(postcard: Postcard?) {
                            // The guide finishes only on arrival, so it stays open if the route is
                            // lost or interrupted, because those callbacks do nothing.
                            finish()
                        }

                        override fun onFound(postcard: Postcard?) {}

                        override fun onInterrupt(postcard: Postcard?) {}

                        override fun onLost(postcard: Postcard?) {}
                    })
        }

        findViewById<BGABanner>(R.id.banner_guide_content).setData(data)
    }
}
