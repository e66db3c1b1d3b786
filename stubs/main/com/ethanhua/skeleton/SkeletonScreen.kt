// Stand-in for the Skeleton placeholder library (not the app's own code):
// a placeholder that can be shown and hidden.
package com.ethanhua.skeleton

interface SkeletonScreen {
    fun show()
    fun hide()
}
