/*
 * An image view that loads its pictures through Glide by way of CustomImageInfo and falls back to
 * an adult or a no-image drawable. When XML attributes are given, the constructors read a
 * placeholder resource and the adultSquare flag, then show that placeholder at once. Setting uri
 * first resets the view to the placeholder and then loads the new value as a square image, or
 * leaves the placeholder when the value is null. loadWideUri is never called here; callers use it
 * directly with the 328-size fallbacks.
 */
package com.alvinor.ui.schedule.widgets

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alvinor.R
import com.alvinor.ui.image.callback.ImageLoadCallback
import com.alvinor.ui.image.loader.CustomImageInfo

class BgImageView : AppCompatImageView {
    /**
     * Read from styled attribute index 0. It selects adult_112 as the fallback for square loads
     * and is also passed to clear.
     */
    private var adultSquare = false
    /**
     * Always false, so loadWideUri defaults to noimage_328.
     */
    private val adultWide = false
    /**
     * noimage_328 stays only when no attrs are passed. With attrs but no placeholder attribute,
     * initAttributes sets schedule_placeholder_wise.
     */
    var placeHolder = R.drawable.noimage_328
    var uri: Uri? = null
        set(value) {
            clear()
            field = value
            value?.let {
                loadSquareUri(it, adultSquare)
            } ?: clear()
        }

    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    constructor(activity: Activity, attrs: AttributeSet, defStyle: Int = 0) : super(activity, attrs, defStyle) {
        initAttributes(activity, attrs, defStyle)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : super(context, attrs, defStyle) {
        initAttributes(context, attrs, defStyle)
    }

    /**
     * The context-only constructor passes null attrs, so nothing is read and no placeholder is
     * loaded until clear or a uri set.
     */
    fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        attrs?.let {
            val arr = context.obtainStyledAttributes(it, R.styleable.BgImageView, defStyle, 0)
            // Index 1: placeholder drawable, index 0: adult flag for square images.
            placeHolder = arr.getResourceId(1, R.drawable.schedule_placeholder_wise)
            adultSquare = arr.getBoolean(0, false)
            // The TypedArray goes back to the pool after recycle, so every value is read into
            // fields before this call.
            arr.recycle()
            CustomImageInfo.loadDrawableRes(Glide.with(this), this, placeHolder, placeHolder)
        }
    }

    /**
     * The fallback depends only on adult. For example, adult = true gives adult_112, and the
     * default adultSquare = false gives noimage_112.
     */
    fun loadSquareUri(
        uri: Uri?,
        adult: Boolean = adultSquare,
        adultWide: Boolean = this.adultWide,
        options: RequestOptions = RequestOptions.fitCenterTransform(),
        callback: ImageLoadCallback? = null
    ) {
        CustomImageInfo.loadSquareUri(
            Glide.with(this), this,
            uri, if (adult) R.drawable.adult_112 else R.drawable.noimage_112,
            adult, adultWide, options, callback
        )
    }

    fun clear() {
        CustomImageInfo.loadDrawableRes(Glide.with(this), this, placeHolder, placeHolder, adultSquare)
    }

    fun loadWideUri(
        uri: Uri?,
        adult: Boolean = adultWide,
        options: RequestOptions = RequestOptions.fitCenterTransform(),
        optThumbnailUri: Uri? = null,
        errorOption: RequestOptions = RequestOptions.fitCenterTransform(),
        callback: ImageLoadCallback? = null
    ) {
        // The same choice at the wide size: adult = true gives adult_328, otherwise noimage_328.
        CustomImageInfo.loadWideUri(
            Glide.with(this), this,
            uri, if (adult) R.drawable.adult_328 else R.drawable.noimage_328,
            adult, options, optThumbnailUri, errorOption, callback
        )
    }
}
