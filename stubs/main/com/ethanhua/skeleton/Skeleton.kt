// Stand-in for the Skeleton placeholder library (not the app's own code):
// entry point that starts building a placeholder for a view or a RecyclerView.
package com.ethanhua.skeleton

import android.support.v7.widget.RecyclerView
import android.view.View

object Skeleton {
    @JvmStatic
    fun bind(view: View): ViewSkeletonScreen.Builder = ViewSkeletonScreen.Builder(view)

    @JvmStatic
    fun bind(recyclerView: RecyclerView): RecyclerViewSkeletonScreen.Builder =
        RecyclerViewSkeletonScreen.Builder(recyclerView)
}
