/*
 * Shows the screen after an exchange and lets the user leave it. onCreate inflates the layout and
 * then runs initToolbar, which makes the toolbar the action bar with a back indicator and a
 * centered title and wires the confirm button. onOptionsItemSelected turns a tap on the toolbar's
 * home button into a back press.
 */
package com.dalmetix.wool.ui.exchange.success

import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseActivity
import kotlinx.android.synthetic.main.activity_exchange_success.*

@Route(path = "/wool_page/mine/convert/success")
class ExchangeSuccessActivity: BaseActivity(){

    var mActionBar: ActionBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_success)
        initToolbar()
    }

    private fun initToolbar() {
        toolbar?.run {
            setSupportActionBar(toolbar)
            mActionBar = supportActionBar
            // The default title is hidden so that only the centered TextView shows the fixed title
            // text.
            mActionBar?.setDisplayShowTitleEnabled(false)
            center_title?.run {
                text = "兑换提现"
            }
            mActionBar?.setHomeAsUpIndicator(R.drawable.home_back_white1)
            mActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        btn_confirm?.run {
            // Confirming only closes this screen and returns no result.
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    finish()
                }
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
