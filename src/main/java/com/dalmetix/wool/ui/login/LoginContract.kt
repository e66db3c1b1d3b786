/*
 * Pairs the login view and presenter: the view only shows failure or success toasts with given
 * text, and the presenter starts login from an activity and opens the user agreement.
 */
package com.dalmetix.wool.ui.login

import android.app.Activity
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView

interface LoginContract {

    interface View: BaseView<Presenter> {

        fun showLoginFailToast(content: String?)

        fun showLoginSuccessToast(content: String?)
    }

    interface Presenter: BasePresenter {

        /**
         * 触发登录事件
         *
         * @param activity 需要上下文
         */
        fun doLogin(activity: Activity?)

        /**
         * 跳转页面相关的
         */
        fun goToUserAgreement()
    }
}
