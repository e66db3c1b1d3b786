package com.dalmetix.wool.config

/**
 * Network constants. The domain ends with a slash so request paths can be appended to it.
 */
object NetConfig {
    /**
     * 接口域名地址
     */
    const val API_DOMAIN = "http://api.example:8888/"
}
