/*
 * Serializable holder for a single integer reward value.
 */
package com.dalmetix.wool.model

import java.io.Serializable

data class Type1TaskNData(
    val reward: Int
) : Serializable
