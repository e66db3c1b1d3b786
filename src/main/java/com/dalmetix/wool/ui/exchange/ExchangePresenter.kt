/*
 * Drives the exchange (withdraw) screen for its view. It loads exchange options through
 * HttpManager, remembers the selected option index and the user's real name, and on withdraw
 * validates the choice before calling the exchange API. Every view update is guarded by
 * isActive(), so callbacks that arrive after the view is gone change no UI. doExchangeWithDraw
 * depends on fetchExchangeInfo having stored mExchangeInfo; until then it reports that no option
 * is selected.
 */
package com.dalmetix.wool.ui.exchange

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.dalmetix.wool.constant.Constants
import com.dalmetix.wool.ext.showToast
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.model.ExchangeInfo
import com.dalmetix.wool.model.MessageEvent
import com.dalmetix.wool.util.GsonHelper
import com.dalmetix.wool.widget.dialog.ExchangeBottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus

class ExchangePresenter(private val view: ExchangeContract.View? = null,
                        val balance: Int,
                        val nick: String) : ExchangeContract.Presenter {
    /**
     * Starts at 0, so option 0 counts as selected before any selectedExchange call.
     */
    private var preIndex: Int = 0
    /**
     * Set from server info when wxAuthorized is 1, or later by authResult. While empty, withdraw
     * stops at the WeChat auth message.
     */
    private var reallyName: String? = null
    private var mExchangeInfo: ExchangeInfo? = null

    init {
        view?.setPresenter(this)
    }

    override fun start() {
        with(view) {
            if (view?.isActive() == true) {
                view.setBalance(balance)
                view.showLoadingView()
            }
        }
    }

    override fun fetchExchangeInfo(context: Context) {
        // An empty response and a parse failure both go to onFailed with the parse error code, so
        // the failure UI is handled in one place.
        HttpManager.instance.fetchExchangeInfo(context,
                object : Repertory.RepertoryCallBack {
                    override fun onSuccess(response: String?) {
                        var info: ExchangeInfo? = null
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // Any parse exception is swallowed and info stays null, which
                                // takes the failure path.
                                info = GsonHelper.gson.fromJson<ExchangeInfo>(response, ExchangeInfo::class.java)
                            } catch (e: Exception) {
                            }
                        }
                        if (info == null) {
                            onFailed(Constants.ErrorCodes.parseErrorCode(), "数据解析异常!")
                        } else {
                            // This is stored before the isActive check, so a later withdraw can
                            // use it even if the view was inactive at this moment.
                            mExchangeInfo = info
                            with(view) {
                                if (view?.isActive() == true) {
                                    view.loadingComplete()
                                    // When wxAuthorized is not 1, reallyName keeps its earlier
                                    // value. For nick "abc" and reallyName "xyz", the label is
                                    // "abc(xyz)"; a null name would show as "abc(null)".
                                    if (info.wxAuthorized == 1) {
                                        reallyName = info.reallyName
                                        view.setNickName(nick + "(" + reallyName + ")")
                                    }
                                    view.setExchanges(info.exchanges)
                                    view.setExDesc(info.exDesc)
                                }
                            }
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        with(view) {
                            if (view?.isActive() == true) {
                                // A null msg skips the toast, but loadingComplete(false) still
                                // ends loading as a failure.
                                if (msg != null) {
                                    showToast(msg)
                                }
                                view.loadingComplete(false)
                            }
                        }
                    }

                })
    }

    override fun selectedExchange(index: Int) {
        with(view) {
            if (view?.isActive() == true) {
                // The old and new index are both passed so the view can update the previously
                // selected row. preIndex changes only while the view is active.
                view.updateSelection(preIndex, index)
                preIndex = index
            }
        }
    }

    override fun doExchangeWithDraw(activity: Activity) {
        // Checks run in order: an option exists, its wool cost fits balance, and a real name is
        // known. Each case passes its own sheet type to showMessage. balance is the constructor
        // value and is not refreshed here.
        val exchangeOption = mExchangeInfo?.exchanges?.getOrNull(preIndex)
        if (exchangeOption == null) {
            with(view) {
                if (view?.isActive() == true) {
                    view.showMessage("未选中想要提现的金额！", ExchangeBottomSheetDialogFragment.TYPE_BACK_HOME)
                }
            }
        } else if (exchangeOption.wool > balance) {
            with(view) {
                if (view?.isActive() == true) {
                    view.showMessage("当前羊毛余额不足", ExchangeBottomSheetDialogFragment.TYPE_CLOSE)
                }
            }
        } else if (TextUtils.isEmpty(reallyName)) {
            with(view) {
                if (view?.isActive() == true) {
                    view.showMessage("微信尚未认证", ExchangeBottomSheetDialogFragment.TYPE_WECHAT_AUTH)
                }
            }
        } else {
            HttpManager.instance.exchange(activity, exchangeOption.id, object : Repertory.RepertoryCallBack {
                override fun onSuccess(response: String?) {
                    with(view) {
                        if (view?.isActive() == true) {
                            // The event is posted and navigation is started only while the view is
                            // active. An inactive view skips both, even though the request
                            // succeeded.
                            EventBus.getDefault().post(MessageEvent(MessageEvent.TYPE_COMPLETE_INVITE_CODE))
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/wool_page/mine/convert/success")
                                    .navigation(activity, object : NavigationCallback {
                                        override fun onArrival(postcard: Postcard?) {
                                            activity.finish()
                                        }

                                        override fun onFound(postcard: Postcard?) {

                                        }

                                        override fun onInterrupt(postcard: Postcard?) {

                                        }

                                        override fun onLost(postcard: Postcard?) {

                                        }
                                    })
                        }
                    }
                }

                override fun onFailed(code: Int, msg: String?) {
                    with(view) {
                        if (view?.isActive() == true) {
                            // A null msg falls back to the default failure text.
                            view.showMessage(msg ?: "提现失败", ExchangeBottomSheetDialogFragment.TYPE_BACK_HOME)
                        }
                    }
                }

            })

        }
    }

    /**
     * requestCode ties the auth screen's result back to ExchangeActivity.onActivityResult.
     * reallyName may be null here and is passed as it is.
     */
    override fun gotoWeChatAuth(activity: Activity, requestCode: Int) {
        // 跳转授权
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/wool_page/mine/convert/auth")
                .withString("nick", nick)
                .withString("reallyName", reallyName)
                .navigation(activity, requestCode)
    }

    /**
     * The name is stored even when the view is inactive, so a later withdraw passes the real-name
     * check.
     */
    override fun authResult(reallyName: String) {
        this.reallyName = reallyName
        with(view) {
            if (view?.isActive() == true) {
                view.setNickName(nick + "(" + reallyName + ")")
            }
        }
    }

    override fun destroy() {

    }

}
