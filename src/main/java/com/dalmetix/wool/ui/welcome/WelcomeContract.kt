package com.dalmetix.wool.ui.welcome

import android.content.Context
import com.dalmetix.wool.mvp.BasePresenter
import com.dalmetix.wool.mvp.BaseView
import com.dalmetix.wool.model.Setting

interface WelcomeContract {
    /**
     * Both callbacks accept null: success may carry no setting, failure no message.
     */
    interface View : BaseView<Presenter> {
        /**
         * 检测成功
         *
         * @param setting 设置
         */
        fun showCheckCompleteSuccess(setting: Setting?)

        /**
         * 检测失败
         *
         * @param errorMsg 错误信息
         */
        fun showCheckCompleteFailed(errorMsg: String?)
    }

    /**
     * checkLogin takes null when the app check failed: Login then gets no agreement from its route.
     */
    interface Presenter : BasePresenter {
        /**
         * 检测是否自动登录
         *
         * @param context 上下文
         * @param setting 设置
         */
        fun checkLogin(context: Context, setting: Setting?)

        /**
         * 获取应用检测信息
         *
         * @param context 上下文
         */
        fun fetchAppCheck(context: Context)
    }
}
