/*
 * ExchangeFragment calls start in onViewCreated, before it asks for exchange data.
 */
package com.dalmetix.wool.mvp

/**
 * BasePresenter
 * 基础的presenter
 */
interface BasePresenter {

    fun start()

    fun destroy()
}
