/*
 * Declares a callback that receives a next-chapter URL as a string.
 */
package com.dalmetix.wool.ui.web

interface NextChapterInterface {
    fun onNextChapterClick(url:String)
}
