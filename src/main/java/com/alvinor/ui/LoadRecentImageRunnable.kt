/*
 * Builds a product image URL from the recently viewed item's part number, passing 155 for both
 * numeric arguments. It then loads that image through ImageLoader into the activity's
 * history_image view, with a radius of 5 dp converted to pixels.
 */
package com.alvinor.ui

import android.widget.ImageView
import app.common.util.ImageLoader
import app.common.util.ImageUtils
import com.alvinor.R
import com.alvinor.data.vo.RecentViewedProductsResponse

internal class LoadRecentImageRunnable(
    private val response: RecentViewedProductsResponse,
    private val activity: MainActivity,
) : Runnable {
    override fun run() {
        ImageLoader.with(activity)
            .load(
                ImageUtils.getPrdImageUrl(
                    response.partNumber,
                    155,
                    155,
                )
            )
            .glideRadius(ImageUtils.dpToPx(5), false)
            .into(activity.findViewById<ImageView>(R.id.history_image))
    }
}
