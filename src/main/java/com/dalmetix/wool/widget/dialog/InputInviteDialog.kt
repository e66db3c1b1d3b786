/*
 * Shows a dialog that cannot be cancelled, collects an invite code and binds it through
 * HttpManager.bindInviteCode. The confirm button and the keyboard's done key both call
 * confirmInviteCode. It rejects empty input. On success it reads the integer "reward" from the
 * JSON reply, shows a reward toast when the reward is positive, posts two EventBus events and
 * dismisses itself. Each callback checks isActive again before it touches the activity, because
 * the reply can arrive after the fragment has left.
 */
package com.dalmetix.wool.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.google.gson.JsonParser
import com.dalmetix.wool.R
import com.dalmetix.wool.constant.Constants
import com.dalmetix.wool.ext.isFragmentActive
import com.dalmetix.wool.ext.showToast
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.model.MessageEvent
import com.dalmetix.wool.widget.RewardToast
import kotlinx.android.synthetic.main.dialog_eidt_invite_code.*
import org.greenrobot.eventbus.EventBus

class InputInviteDialog : DialogFragment() {

    companion object {
        const val TAG = "invite_dialog"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_eidt_invite_code, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the default window background, so only the inflated layout is drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside touches do nothing, so only btn_close or a successful bind
        // closes the dialog.
        isCancelable = false

        btn_close?.setOnClickListener {
            dismiss()
        }

        btn_confirm_invite_code?.setOnClickListener {
            confirmInviteCode()
        }

        // 点击键盘的右下角确定键时，获取焦点的文本框回调会调用onEditorAction，判断actionId是否为确定键即可
        edit_invite_code?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                confirmInviteCode()
                // Returning true consumes the done action. Any other action returns false and is
                // left to the default IME handling.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * 确认邀请码
     */
    private fun confirmInviteCode() {
        // Null text becomes "", which the empty check below then rejects.
        val inviteCode = edit_invite_code?.text?.toString() ?: ""

        // Only a zero-length code is rejected here, so a code of spaces still goes to the server.
        if (TextUtils.isEmpty(inviteCode)) {
            showToast("请填写正确的邀请码")
            return
        }

        if (isActive()) {
            // The activity!! here relies on the isActive check just above.
            HttpManager.instance.bindInviteCode(activity!!, inviteCode, object : Repertory.RepertoryCallBack {

                override fun onSuccess(response: String?) {
                    try {
                        // For a reply of {"reward":5} this yields 5 and shows "羊毛+5". A missing
                        // key or a non-object reply throws, and the catch below handles it.
                        val reward = JsonParser().parse(response).asJsonObject.get("reward").asInt
                        if (isActive()) {
                            if (reward > 0) {
                                RewardToast(activity!!, "羊毛+$reward").show()
                            }
                            EventBus.getDefault().post(MessageEvent(MessageEvent.TYPE_COMPLETE_INVITE_CODE))
                            EventBus.getDefault().post(MessageEvent(MessageEvent.TYPE_HOME_POINTS_CHANGE))

                            // Uses dismissAllowingStateLoss because the reply may arrive after
                            // state is saved, when plain dismiss would throw.
                            dismissAllowingStateLoss()
                        }
                    } catch (e: Exception) {
                        // Sends parse errors through onFailed so they get the same toast path, and
                        // the error code is ignored there.
                        onFailed(Constants.ErrorCodes.parseErrorCode(), "数据解析异常")
                    }

                }

                override fun onFailed(errorCode: Int, errorMessage: String?) {
                    if (isActive()) {
                        if (errorMessage != null) {
                            showToast(errorMessage)
                        }
                    }
                }

            })

        }

    }

    fun isActive(): Boolean {
        return isFragmentActive(this)
    }
}
