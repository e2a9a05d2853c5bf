/*
 * Data binding adapters for the media picker: each one reads the current value of an Observable or
 * a plain string and applies it to a view's visibility, text, background or image, with Glide
 * loading the images.
 */
package com.alvinor.util.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.alvinor.R
import com.alvinor.view.support.adapter.MediaPickAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@BindingAdapter("app:mediaSelect")
fun setMediaSelect(view: View, isVisible: ObservableBoolean) {
    // GONE also removes the view's space from the layout, which INVISIBLE would keep.
    view.visibility = if (isVisible.get()) View.VISIBLE else View.GONE
}

@BindingAdapter("app:mediaSequence")
fun setMediaSequence(view: TextView, num: ObservableField<String>) {
    view.text = num.get()
}

@BindingAdapter("app:mediaSelectBg")
fun setMediaSelectBg(view: View, resId: ObservableInt) {
    // A resource id of 0 clears the background.
    view.setBackgroundResource(resId.get())
}

@BindingAdapter("app:mediaUri")
fun setMediaUri(view: ImageView, uri: ObservableField<String>) {
    // The Glide request starts inside a Main-dispatcher coroutine, so it runs on the UI thread.
    CoroutineScope(Dispatchers.Main).launch {
        // The image is decoded to an itemHeight square and center-cropped before the corners are
        // rounded, so the cut lands on the cropped square; both source and transformed images are
        // disk-cached.
        Glide.with(view.context).load(uri.get())
            .override(MediaPickAdapter.itemHeight, MediaPickAdapter.itemHeight)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(
                CenterCrop(),
                RoundedCorners(
                    view.context.resources.getDimensionPixelOffset(R.dimen.media_pick_roundrec)
                )
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(view)
    }
}

@BindingAdapter("app:mediaUriPlain")
fun setMediaUriPlain(view: ImageView, uri: String) {
    // There is no size override or transform, so Glide sizes the image from the view.
    Glide.with(view.context).load(uri).into(view)
}
