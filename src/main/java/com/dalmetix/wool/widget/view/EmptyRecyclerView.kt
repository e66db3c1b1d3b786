/*
 * Draws the drawable and text from setEmptyView in the middle of the list's area while the adapter
 * is missing or has no items. A data observer invalidates the view on changes, inserts and
 * removals, so the empty state appears and disappears as items come and go. setAdapter moves that
 * observer from the old adapter to the new one.
 */
package com.dalmetix.wool.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * A RecyclerView that draws an image and a text in its middle while its list is empty.
 */
class EmptyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        RecyclerView(context, attrs) {

    private var emptyImage: Drawable? = null
    private var emptyText: String? = null
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF999999.toInt()
        // 14sp in pixels, so the text follows the user's font scale.
        textSize = 14 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = invalidate()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = invalidate()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = invalidate()
    }

    fun setEmptyView(drawableRes: Int, text: String) {
        emptyImage = ContextCompat.getDrawable(context, drawableRes)
        emptyText = text
        // A ViewGroup may skip onDraw unless this is cleared, and the empty state is painted in
        // onDraw.
        setWillNotDraw(false)
        invalidate()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // this.adapter is still the old adapter here, before super replaces it.
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        // A null adapter counts as empty.
        if ((adapter?.itemCount ?: 0) > 0) return
        // the image ends at the middle, the text's line starts below it
        emptyImage?.let {
            val left = (width - it.intrinsicWidth) / 2
            // For example, with height 800 and an image 120 high, the image spans 280 to 400, and
            // the text's baseline lies at 400 + 1.5 × textSize, which is 463 with a 42 px text
            // size.
            val top = height / 2 - it.intrinsicHeight
            it.setBounds(left, top, left + it.intrinsicWidth, top + it.intrinsicHeight)
            it.draw(c)
        }
        emptyText?.let { c.drawText(it, width / 2f, height / 2f + textPaint.textSize * 1.5f, textPaint) }
    }
}
