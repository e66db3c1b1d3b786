package com.dalmetix.wool.model

/**
 * The app check's answer: update 1 offers version/desc at url, force 1 makes it compulsory.
 */
class Setting(val update: Int, val force: Int, val agreement: String?, val version: String?, val desc: String?, val url: String?)
