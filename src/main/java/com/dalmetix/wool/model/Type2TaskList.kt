/*
 * The task list may be null, while desc is non-null.
 */
package com.dalmetix.wool.model

class Type2TaskList(val tasks: List<Type2Task>?, val desc: String)
