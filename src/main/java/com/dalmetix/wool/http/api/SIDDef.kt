/*
 * Declares a marker annotation that is kept in source only and dropped at compile time.
 */
package com.dalmetix.wool.http.api

@Retention(AnnotationRetention.SOURCE)
annotation class SIDDef
