/*
 * Hosts the exchange-record screen opened through its route. It inflates a layout with a single
 * container, reuses the record fragment already in that container or makes a new one, and attaches
 * it. It then builds a presenter around that fragment, which links the two.
 */
package com.dalmetix.wool.ui.exchange.record

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.util.ActivityUtils

@Route(path = "/wool_page/mine/convert/record")
class ExchangeRecordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment)

        // After the activity is recreated, the fragment restored into the container is found here
        // and reused instead of being duplicated.
        var fragment = supportFragmentManager.findFragmentById(R.id.container) as? ExchangeRecordFragment
        if (fragment == null) {
            fragment = ExchangeRecordFragment.newInstance();
        }
        ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.container);
        // The presenter registers itself with the fragment in its init block, so the instance
        // needs no field here.
        ExchangeRecordPresenter(fragment)
    }

}
