/*
 * Shows the nick and an editable real-name field. Confirming passes a non-empty name to the
 * presenter, and a successful auth hands the confirmed name back to the caller and closes the
 * activity. mPresenter stays null until setPresenter runs, and every call through it is skipped
 * while it is null.
 */
package com.dalmetix.wool.ui.exchange.auth

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import kotlinx.android.synthetic.main.fragment_wechat_auth.*

class WeChatAuthFragment : BaseFragment(), WeChatAuthContract.View {

    private var mPresenter: WeChatAuthContract.Presenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_wechat_auth, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingComplete()
        setToolbarTitle("微信认证")
        btn_change?.setOnClickListener {
            really_name?.text?.clear()
        }
        btn_confirm?.setOnClickListener {
            val reallyName = really_name?.text?.toString()
            // Clicks are ignored unless isFragmentActive reports the fragment as active.
            if (isActive()) {
                when {
                    // isEmpty is true for both null and "", so a missing field and a blank field
                    // both show the toast instead of calling doAuth.
                    TextUtils.isEmpty(reallyName) -> Toast.makeText(activity, "请填写真实姓名", Toast.LENGTH_SHORT).show()
                    else -> mPresenter?.doAuth(activity!!, reallyName!!)
                }
            }
        }
        // Fills the nick and name only if the presenter is already set and the fragment is active.
        if (isActive()) {
            mPresenter?.start()
        }
    }


    override fun showNickName(nick: String) {
        nick_name?.text = nick
    }

    override fun showReallyName(reallyName: String?) {
        // A null name shows as an empty field.
        really_name?.setText(reallyName ?: "")
    }

    override fun showAuthSuccess(msg: String, reallyName: String) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        // hand the confirmed real name back to the calling page
        val intent = Intent()
        // The name comes from the server response, not from the text field.
        intent.putExtra("really_name", reallyName)
        // Result code 1 goes back with the intent, then the activity closes.
        activity?.setResult(1, intent)
        activity?.finish()
    }

    override fun showAuthFailed(errorMsg: String?) {
        Toast.makeText(activity!!, errorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun setPresenter(presenter: WeChatAuthContract.Presenter) {
        this.mPresenter = presenter
    }

    // The presenter checks this before every view call, so callbacks that arrive after the
    // fragment is gone are dropped.
    override fun isActive(): Boolean = isFragmentActive(this)

    // Left empty: this screen shows no loading state.
    override fun loadingComplete(success: Boolean) {

    }

    override fun showLoadingView() {

    }

    companion object {

        fun newInstance(): WeChatAuthFragment {
            return WeChatAuthFragment()
        }
    }
}
