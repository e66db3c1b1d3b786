/*
 * Reads and clears Glide's in-memory image cache. getMemorySize uses reflection to reach the
 * cache, and clearMemory first checks that the context is still usable.
 */
package com.dalmetix.wool.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.MemoryCache

object GlideUtil {

    /**
     * 得到Glide内存缓存的大小
     */
    @SuppressLint("PrivateApi")
    fun getMemorySize(context: Context): Long {
        val glide = Glide.get(context)
        try {
            // The private memoryCache field is read by reflection. Its currentSize is returned, or
            // 0 if the class, field or access check fails.
            val c = Class.forName(Glide::class.java.name)
            val f = c.getDeclaredField("memoryCache")
            f.isAccessible = true
            val memoryCache = f.get(glide) as MemoryCache
            return memoryCache.currentSize
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 清除图片内存缓存。
     */
    fun clearMemory(mContext: Context) {
        // Glide requires clearMemory to run on the main thread; finishing or destroyed activities
        // are skipped.
        if (!isValidContextForGlide(mContext)) {
            return
        }
        Glide.get(mContext).clearMemory()
    }

    /**
     * @return 当前的context是否是合格的Glide环境,
     */
    private fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            // isDestroyed exists only from API 17, so older devices check only isFinishing.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                !context.isDestroyed && !context.isFinishing
            } else {
                !context.isFinishing
            }
        }
        // Contexts that are not activities, such as the application context, always count as
        // valid.
        return true
    }
}
