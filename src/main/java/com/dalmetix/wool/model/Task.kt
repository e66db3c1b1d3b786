package com.dalmetix.wool.model

/**
 * A daily task on the home page; link is an app route opened with Router.nav.
 */
class Task(val title: String?, val reward: Int, val link: String?)
