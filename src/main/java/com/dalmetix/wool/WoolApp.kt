/*
 * The Application stores itself in a static field during onCreate, so instance() throws if called
 * earlier; it also holds one shared AppExecutors and starts ARouter.
 */
package com.dalmetix.wool

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 应用入口
 */
class WoolApp : Application() {

    companion object {
        private lateinit var app: WoolApp
        private val executors = AppExecutors()

        fun instance(): WoolApp = app

        fun appExecutors(): AppExecutors = executors
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        ARouter.init(this)
    }
}
