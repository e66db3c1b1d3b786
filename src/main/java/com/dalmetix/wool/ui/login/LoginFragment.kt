/*
 * The login screen: its login and agreement buttons forward to the presenter, which answers
 * through the two toast methods. The loading callbacks do nothing here.
 */
package com.dalmetix.wool.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmetix.wool.R
import com.dalmetix.wool.base.BaseFragment
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.ext.showToast
import kotlinx.android.synthetic.main.fragment_login.*

/**
 * 登录
 */
class LoginFragment : BaseFragment(), LoginContract.View {

    private var presenter: LoginContract.Presenter? = null

    companion object {
        fun newInstance() = LoginFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle("登录")
        // activity is null once the fragment is detached, and doLogin returns at once on a null
        // activity.
        btn_login.setOnClickListener { presenter?.doLogin(activity) }
        user_agreement.setOnClickListener { presenter?.goToUserAgreement() }
    }

    override fun showLoginFailToast(content: String?) {
        // A null message, for example from an authorization error that has no message, falls back
        // to the generic failure text.
        showToast(content ?: "登录失败")
    }

    override fun showLoginSuccessToast(content: String?) {
        showToast(content)
    }

    override fun setPresenter(presenter: LoginContract.Presenter) {
        this.presenter = presenter
    }

    override fun loadingComplete(success: Boolean) {
    }

    // The presenter checks this before every toast, so callbacks that arrive after the screen is
    // gone are dropped.
    override fun isActive(): Boolean = isFragmentActive(this)

    override fun showLoadingView() {
    }
}
