/*
 * Animates views appearing and disappearing, either by fading their alpha or by sliding their
 * height. fadeIn and changeImage use view Animations, which change only how the view is drawn, and
 * set visibility from their listeners. expand and reduce share slideAnimator, a ValueAnimator that
 * rewrites layoutParams.height on every frame and sets the final visibility when it ends. The view
 * must already have layout params before a slide starts.
 */
package com.alvinor.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator

class AnimUtil {
    /**
     * The view is made VISIBLE when the fade starts, so it first appears fully transparent. It
     * then decelerates toward opaque over dur milliseconds, and nothing resets it afterwards.
     */
    fun fadeIn(view: View, dur: Long = 400) {
        val anim = AlphaAnimation(0f, 1f)
        anim.interpolator = DecelerateInterpolator()
        anim.duration = dur
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(anim)
    }

    /**
     * A height of 0 means the view is measured instead. UNSPECIFIED specs let it report its
     * natural size without parent limits. For example, content 120 px tall slides from 0 to 120.
     */
    fun expand(view: View, height: Int = 0) {
        view.visibility = View.VISIBLE
        var actHeight = height
        if (actHeight == 0) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, heightSpec)
            actHeight = view.measuredHeight
        }
        // The slide ends with a fixed pixel height in layoutParams, not a wrap-content height.
        val animator = slideAnimator(view = view, start = 0, end = actHeight, endVisible = View.VISIBLE)
        animator.start()
    }

    /**
     * The slide starts from the current laid-out height. A view that has not been laid out yet
     * goes from 0 to 0 and simply ends GONE.
     */
    fun reduce(view: View) {
        val animator = slideAnimator(view = view, start = view.height, end = 0, endVisible = View.GONE)
        animator.start()
    }

    /**
     * Cross-fades two views over animDur. show becomes VISIBLE as it starts fading in, and hide is
     * set GONE only after its fade-out finishes.
     */
    fun changeImage(show: View, hide: View, animDur: Long = 350) {
        // show
        val anim = AlphaAnimation(0f, 1f)
        anim.interpolator = AccelerateInterpolator()
        anim.duration = animDur
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                show.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // hide
        val hideAnim = AlphaAnimation(1f, 0f)
        hideAnim.interpolator = DecelerateInterpolator()
        hideAnim.duration = animDur
        hideAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                hide.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // The two animations are started back to back, so both fades run over the same span.
        hide.startAnimation(hideAnim)
        show.startAnimation(anim)
    }

    /**
     * Builds the animator but does not start it, and sets no duration, so the ValueAnimator
     * default applies. Callers must call start().
     */
    private fun slideAnimator(view: View, start: Int, end: Int, endVisible: Int): ValueAnimator {
        val animator = ValueAnimator.ofInt(start, end)
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            val layoutParams = view.layoutParams
            layoutParams.height = value
            // Reassigning layoutParams makes the view request a new layout. Changing the height
            // field alone would not be re-laid-out.
            view.layoutParams = layoutParams
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Applied only at the end, so a reduce keeps the view in layout at height 0 until
                // it turns GONE.
                view.visibility = endVisible
            }
        })
        return animator
    }
}
