/*
 * The help entries, plus non-null qq and nullable qqKey values.
 */
package com.dalmetix.wool.model

class HelpInfo(val helps: List<Help>, val qq: String, val qqKey: String?)
