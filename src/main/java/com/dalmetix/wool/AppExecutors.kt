/*
 * Two executors: diskIO runs tasks one at a time, in the order given, on a single background
 * thread; mainThread posts each Runnable to the main looper's queue.
 */
package com.dalmetix.wool

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * 磁盘读写线程和主线程
 */
class AppExecutors {

    private val diskIO: Executor = Executors.newSingleThreadExecutor()

    private val mainThread = object : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    fun diskIO() = diskIO

    fun mainThread(): Executor = mainThread
}
