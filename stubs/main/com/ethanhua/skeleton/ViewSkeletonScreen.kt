// Stand-in for the Skeleton placeholder library (not the app's own code).
// show() swaps the view for an inflated placeholder layout in its parent (same
// index and layout params); hide() puts the original view back. No shimmer.
@file:Suppress("UNUSED_PARAMETER")

package com.ethanhua.skeleton

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ViewSkeletonScreen private constructor(
    private val view: View,
    @LayoutRes private val layoutRes: Int
) : SkeletonScreen {

    private var placeholder: View? = null
    private var parent: ViewGroup? = null

    override fun show() {
        if (placeholder != null) return
        val parent = view.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(view)
        val params = view.layoutParams
        val skeleton = if (layoutRes != 0) {
            LayoutInflater.from(view.context).inflate(layoutRes, parent, false)
        } else {
            View(view.context)
        }
        parent.removeViewAt(index)
        if (params != null) parent.addView(skeleton, index, params) else parent.addView(skeleton, index)
        this.parent = parent
        this.placeholder = skeleton
    }

    override fun hide() {
        val skeleton = placeholder ?: return
        val parent = parent ?: return
        val index = parent.indexOfChild(skeleton)
        placeholder = null
        this.parent = null
        if (index < 0) return
        parent.removeViewAt(index)
        val params = view.layoutParams
        if (params != null) parent.addView(view, index, params) else parent.addView(view, index)
    }

    class Builder(private val view: View) {
        private var layoutRes: Int = 0

        fun load(@LayoutRes layoutRes: Int): Builder {
            this.layoutRes = layoutRes
            return this
        }

        /** Accepted and ignored: this stand-in has no shimmer animation. */
        fun shimmer(shimmer: Boolean): Builder = this

        fun show(): ViewSkeletonScreen {
            val screen = ViewSkeletonScreen(view, layoutRes)
            screen.show()
            return screen
        }
    }
}
