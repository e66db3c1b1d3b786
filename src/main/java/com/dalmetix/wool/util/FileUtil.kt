/*
 * Writes a bitmap as a JPEG into a "wool" folder under the public Downloads directory and reports
 * the outcome through an optional SaveListener.
 */
package com.dalmetix.wool.util

import android.graphics.Bitmap
import android.os.Environment
import android.support.v4.app.Fragment
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

object FileUtil {

    interface SaveListener {
        fun onSaveSuccess()

        fun onSaveFailed(errorMsg: String?)
    }

    /**
     * 保存图片文件
     *
     * @param fragment 类型Fragment
     * @param bitmap 类型Bitmap
     * @param fileName 文件名
     * @param saveListener SaveListener,保存结果回掉
     */
    fun saveBitmapToLocal(fragment: Fragment?, bitmap: Bitmap?, fileName: String, saveListener: SaveListener? = null) {
        // A null fragment or bitmap returns without calling the listener; the fragment is
        // otherwise unused.
        if (null == fragment || null == bitmap) {
            return
        }
        try {
            val file: File = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wool")
            if (!file.exists()) {
                file.mkdirs()
            }
            val imgFile = File(file, fileName)
            // An existing file with the same name is left untouched, yet success is still
            // reported.
            if (!imgFile.exists()) {
                imgFile.createNewFile()
                val bos = BufferedOutputStream(FileOutputStream(imgFile))
                // Quality 100 is the highest JPEG setting; compress's boolean result is not
                // checked.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
                bos.close()
            }
            saveListener?.onSaveSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, such as a missing storage permission, is reported with its message,
            // which may be null.
            saveListener?.onSaveFailed(e.message)
        }
    }
}
