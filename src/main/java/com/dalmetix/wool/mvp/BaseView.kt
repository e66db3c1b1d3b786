package com.dalmetix.wool.mvp

/**
 * BaseView
 * 基础的view
 */
interface BaseView<T : BasePresenter> {

    /**
     * 设置presenter
     */
    fun setPresenter(presenter: T)

    /**
     * 加载完成
     */
    fun loadingComplete(success: Boolean = true)

    /**
     * 获取是否是激活的
     */
    fun isActive(): Boolean

    /**
     * 显示加载视图
     */
    fun showLoadingView()
}
