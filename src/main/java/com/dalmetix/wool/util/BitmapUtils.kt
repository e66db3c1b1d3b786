/*
 * Renders a view into a new bitmap at 4 bytes per pixel, so a 1080 by 1920 view needs about 8 MB,
 * which the caller holds.
 */
package com.dalmetix.wool.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object BitmapUtils {

    /**
     * 把已经布局的View画成Bitmap，未布局(宽高为0)时返回null
     */
    fun getBitmapFromView(view: View?): Bitmap? {
        if (view == null || view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
