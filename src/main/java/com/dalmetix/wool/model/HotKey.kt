/*
 * A task's hot search word: a non-null title and url.
 */
package com.dalmetix.wool.model

class HotKey(val title: String, val url: String)
