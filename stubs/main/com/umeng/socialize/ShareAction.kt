// Stand-in for the sign-in/sharing SDK's share request (not the app's own code).
// share() does nothing visible; it only logs what would have been shared.
@file:Suppress("UNUSED_PARAMETER")

package com.umeng.socialize

import android.app.Activity
import android.util.Log
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

class ShareAction(activity: Activity?) {
    private var platform: SHARE_MEDIA? = null
    private var media: UMImage? = null

    fun setPlatform(platform: SHARE_MEDIA): ShareAction {
        this.platform = platform
        return this
    }

    fun withMedia(media: UMImage): ShareAction {
        this.media = media
        return this
    }

    fun share() {
        Log.i("ShareAction", "share to $platform: $media (stand-in, nothing is sent)")
    }
}
