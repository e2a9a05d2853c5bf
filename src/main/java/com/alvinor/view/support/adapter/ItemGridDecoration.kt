/*
 * Computes each cell's offsets from its adapter position alone. The left and right insets of every
 * column add up to the same total, so all cells get equal width, and the gap between two
 * neighbours comes to spacing.
 */
package com.alvinor.view.support.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alvinor.util.extension.dpToPx

/**
 * Even spacing for a grid of size columns. With includeEdge the outer edges get the same spacing
 * as the gaps between cells.
 */
class ItemGridDecoration(
    private val size: Int,
    spacingDp: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    private val spacing = spacingDp.dpToPx()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Items that are being removed or are not yet bound have no adapter position, so outRect
        // is left as it came in.
        if (position == RecyclerView.NO_POSITION) return
        val column = position % size
        if (includeEdge) {
            // Example with size 3 and spacing 30 px: column 0 gets left 30 and right 10, column 1
            // gets 20 and 20, and column 2 gets 10 and 30. Each neighbouring pair then adds up to
            // a 30 px gap, and each cell has 40 px of inset.
            outRect.left = spacing - column * spacing / size
            outRect.right = (column + 1) * spacing / size
            if (position < size) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / size
            outRect.right = spacing - (column + 1) * spacing / size
            // Without the edge, only rows after the first get a top gap, so the grid has no outer
            // spacing.
            if (position >= size) outRect.top = spacing
        }
    }
}
