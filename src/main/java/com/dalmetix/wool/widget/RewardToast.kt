/*
 * Shows the given text as a long Android toast each time show is called.
 */
package com.dalmetix.wool.widget

import android.content.Context
import android.widget.Toast

/**
 * 奖励提示
 */
class RewardToast(private val context: Context, private val text: String) {

    fun show() = Toast.makeText(context, text, Toast.LENGTH_LONG).show()
}
