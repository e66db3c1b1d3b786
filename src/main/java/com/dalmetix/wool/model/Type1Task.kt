/*
 * Serializable so it can be put in a Bundle; index is its only mutable field.
 */
package com.dalmetix.wool.model

import java.io.Serializable

class Type1Task(val id: Long, val title: String?, val link: String?, var index: Int, val max: Int, val limitTime: Int) : Serializable
