/*
 * One help entry; HelpItemViewBinder shows its nullable title and content.
 */
package com.dalmetix.wool.model

class Help(val title: String?, val content: String?)
