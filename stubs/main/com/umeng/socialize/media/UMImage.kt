// Stand-in for the sign-in/sharing SDK's shared-image value (not the app's own code).
// It only holds the bitmap, its thumbnail and the compression choice.
@file:Suppress("UNUSED_PARAMETER")

package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap

class UMImage(context: Context?, private val bitmap: Bitmap?) {

    enum class CompressStyle { SCALE }

    var compressStyle: CompressStyle = CompressStyle.SCALE

    private var thumbImage: UMImage? = null

    fun setThumb(thumb: UMImage) {
        thumbImage = thumb
    }

    override fun toString(): String =
        "UMImage(bitmap=${bitmap?.let { "${it.width}x${it.height}" }}, compressStyle=$compressStyle, " +
            "hasThumb=${thumbImage != null})"
}
