/*
 * A bottom sheet dialog showing a title, a message and one button. newInstance puts the three
 * texts into the fragment arguments and keeps the click listener in a field. onCreate reads the
 * texts back with fallback values, and onViewCreated binds them and the listener to the inflated
 * layout.
 */
package com.dalmetix.wool.widget.dialog

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmetix.wool.R

/**
 * 构建一个dialog
 *
 */
class ExchangeBottomSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {

        const val TYPE_BACK_HOME = 0x00
        const val TYPE_CLOSE = 0x01
        const val TYPE_WECHAT_AUTH = 0x02

        const val TAG = "exchange:bottom_sheet_dialog"

        /**
         * 获取实例对象
         * @param title 标题
         * @param msg 简要信息
         * @param btn 按钮文字
         * @param btnClickListener 按钮点击回调
         */
        fun newInstance(title: String = "温馨提示",
                        msg: String?,
                        btn: String,
                        btnClickListener: View.OnClickListener? = null
        ): ExchangeBottomSheetDialogFragment {
            val fragment = ExchangeBottomSheetDialogFragment()
            // The listener lives only on this instance, unlike the texts, which survive in the
            // arguments Bundle.
            fragment.mBtnClickListener = btnClickListener
            val bundledArgs = Bundle()
            bundledArgs.putString("title", title)
            bundledArgs.putString("msg", msg)
            bundledArgs.putString("btn", btn)
            fragment.arguments = bundledArgs
            return fragment
        }
    }

    private var mTitle: String? = null
    private var mMsg: String? = null
    private var mBtn: String? = null
    private var mBtnClickListener : View.OnClickListener? = null

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getString also returns the fallback when a null value is stored, so a null msg
        // from newInstance shows as an empty string.
        mTitle = arguments?.getString("title", "温馨提示")
        mMsg = arguments?.getString("msg", "")
        mBtn = arguments?.getString("btn", "知道了")
        // Restored after recreation, the sheet has lost its listener (a field, not an argument),
        // so it is closed.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_exchange, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title).text = this.mTitle
        view.findViewById<TextView>(R.id.msg).text = this.mMsg
        view.findViewById<TextView>(R.id.btn).text = this.mBtn
        // A null listener leaves the button with no click action. Nothing in this class dismisses
        // the sheet when the button is tapped.
        view.findViewById<TextView>(R.id.btn).setOnClickListener(this.mBtnClickListener)
    }

    override
    /**
     * Only calls the superclass, so nothing extra is released here.
     */
    fun onDestroyView() {
        super.onDestroyView()
    }

}
