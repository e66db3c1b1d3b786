package com.dalmetix.wool.model

class Help2(val helps: List<Help>, val qq: String, val qqKey: String?)
