package com.dalmetix.wool.config

/**
 * Network constants. The domain ends with a slash so request paths can be appended to it.
 */
object NetConfig {
    /**
     * 接口域名地址; the system property "wool.api_domain" points it elsewhere (a local server).
     */
    val API_DOMAIN: String
        get() = System.getProperty("wool.api_domain") ?: "http://api.example:8888/"
}
