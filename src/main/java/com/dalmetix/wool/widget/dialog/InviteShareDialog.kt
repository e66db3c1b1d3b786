/*
 * Displays a bitmap supplied by the caller and shares it as an image to WeChat or WeChat Moments
 * through the Umeng ShareAction. The dialog closes itself after each share. setBitmap must be
 * called before the view is created for the picture to appear. The bitmap is kept only in a field,
 * not in saved state.
 */
package com.dalmetix.wool.widget.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmetix.wool.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import kotlinx.android.synthetic.main.dialog_invite_share.*

/**
 * 分享邀请图片: the captured share picture with the WeChat share actions.
 */
class InviteShareDialog : DialogFragment() {

    private var bitmap: Bitmap? = null

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_invite_share, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        share_image.setImageBitmap(bitmap)
        btn_share_wechat.setOnClickListener { share(SHARE_MEDIA.WEIXIN) }
        btn_share_circle.setOnClickListener { share(SHARE_MEDIA.WEIXIN_CIRCLE) }
    }

    private fun share(platform: SHARE_MEDIA) {
        // The UMImage is built from the same bitmap that the dialog shows.
        ShareAction(activity).setPlatform(platform).withMedia(UMImage(activity, bitmap)).share()
        // dismissAllowingStateLoss closes the dialog even after the host has saved its state.
        dismissAllowingStateLoss()
    }
}
