// Stand-in for the Skeleton placeholder library (not the app's own code).
// show() gives the RecyclerView an adapter with `count` rows of a placeholder
// layout; hide() sets back the adapter given to the builder. No shimmer.
@file:Suppress("UNUSED_PARAMETER")

package com.ethanhua.skeleton

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class RecyclerViewSkeletonScreen private constructor(
    private val recyclerView: RecyclerView,
    private val actualAdapter: RecyclerView.Adapter<*>?,
    @LayoutRes layoutRes: Int,
    count: Int
) : SkeletonScreen {

    private val skeletonAdapter = PlaceholderAdapter(layoutRes, count)

    override fun show() {
        recyclerView.adapter = skeletonAdapter
    }

    override fun hide() {
        recyclerView.adapter = actualAdapter
    }

    private class PlaceholderAdapter(
        @LayoutRes private val layoutRes: Int,
        private val count: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = count

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = if (layoutRes != 0) {
                LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            } else {
                // Without a call to load(), each row here is a bare empty View, unlike the
                // Skeleton library, whose builder falls back to its own default item layout.
                View(parent.context)
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    class Builder(private val recyclerView: RecyclerView) {
        private var adapter: RecyclerView.Adapter<*>? = null
        private var layoutRes: Int = 0
        private var count: Int = 10

        fun adapter(adapter: RecyclerView.Adapter<*>?): Builder {
            this.adapter = adapter
            return this
        }

        fun load(@LayoutRes layoutRes: Int): Builder {
            this.layoutRes = layoutRes
            return this
        }

        fun count(count: Int): Builder {
            this.count = count
            return this
        }

        /** Accepted and ignored: this stand-in has no shimmer animation. */
        fun shimmer(shimmer: Boolean): Builder = this

        fun show(): RecyclerViewSkeletonScreen {
            val screen = RecyclerViewSkeletonScreen(recyclerView, adapter, layoutRes, count)
            screen.show()
            return screen
        }
    }
}
