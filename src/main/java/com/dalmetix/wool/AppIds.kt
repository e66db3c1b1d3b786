package com.dalmetix.wool

/**
 * View ids the list binders look up in their item layouts.
 */
object AppIds {
    object ViewIds {
        val yuan_text = R.id.yuan_text
        val background_img = R.id.background_img
        val selected_icon = R.id.selected_icon
        val title = R.id.title
        val time = R.id.time
        val record = R.id.record
        val hot_key_text = R.id.hot_key_text
        val avatar = R.id.avatar
    }
}
