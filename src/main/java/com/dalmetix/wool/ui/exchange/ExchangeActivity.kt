/*
 * Hosts the exchange screen. It takes balance and nick as @Autowired router fields, places an
 * ExchangeFragment in the container, and builds an ExchangePresenter around that fragment. Results
 * from the auth screen are passed on to the same presenter.
 */
package com.dalmetix.wool.ui.exchange

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import com.dalmetix.wool.util.ActivityUtils

@Route(path = "/wool_page/mine/convert")
class ExchangeActivity : BaseActivity() {

    @Autowired
    @JvmField
    var balance: Int = 0

    @Autowired
    @JvmField
    var nick: String = ""

    private var presenter: ExchangeContract.Presenter? = null

    companion object {
        const val REQUEST_AUTH_SUCCESS: Int = 1
        const val EXTRA_REALLY_NAME: String = "really_name"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // A fragment already in the container is reused. Either way, it is passed to
        // addFragmentToActivity.
        var fragment = supportFragmentManager
                .findFragmentById(R.id.container) as ExchangeFragment?
        if (fragment == null) {
            fragment = ExchangeFragment.newInstance()
        }
        ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.container)
        // This must run after the fragment exists, because the presenter's init calls setPresenter
        // on it. Each onCreate builds a new presenter.
        presenter = ExchangePresenter(fragment, balance, nick)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled, and resultCode is not checked. Any result that carries a
        // non-empty really_name counts. The !! below is reached only after isEmpty has ruled out
        // null.
        if (requestCode == REQUEST_AUTH_SUCCESS) {
            val reallyName = data?.getStringExtra(EXTRA_REALLY_NAME)
            if (!TextUtils.isEmpty(reallyName)) {
                presenter?.authResult(reallyName!!)
            }
        }
    }
}
