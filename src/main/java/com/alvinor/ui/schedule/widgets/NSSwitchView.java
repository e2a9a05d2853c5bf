/*
 * A two-state toggle built from an inflated switch layout. setCheck stores the new state, animates
 * the thumb view over 300 ms and swaps the home and shop images between their _b and _w drawables
 * in opposite directions. Each view is fetched through the id cache, and each step is skipped
 * silently when its view is missing. Every constructor path ends in initView, so the layout's
 * children exist before any lookup.
 */
package com.alvinor.ui.schedule.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvinor.R;

import app.core.ViewIds;
import app.core.databinding.LayoutSwitchBinding;
import app.core.util.ImageUtils;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NSSwitchView extends FrameLayout {

    /**
     * Written only by setCheck; nothing in this class reads it back.
     */
    public boolean checked;

    public NSSwitchView(Context context) {
        super(context);
        initView();
    }

    public NSSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NSSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // Kotlin default-argument constructors
    public NSSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        // Mask bits 2 and 4 default attrs to null and defStyleAttr to 0. Delegating through
        // this(...) means initView runs once, in the constructor finally reached.
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public NSSwitchView(Context context, AttributeSet attrs, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs);
    }

    /**
     * Inflates with no parent, so the root drops its XML layout params and gets FrameLayout
     * defaults when added.
     */
    public final void initView() {
        LayoutSwitchBinding inflate = LayoutSwitchBinding.inflate(LayoutInflater.from(getContext()));
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutSwitchBinding.infl…utInflater.from(context))");
        addView(inflate.getRoot());
    }

    /**
     * There is no check against the previous value, so repeating the same state replays the
     * animation and re-sets both images.
     */
    public final void setCheck(boolean checked) {
        ViewPropertyAnimator animate;
        ViewPropertyAnimator duration;
        ViewPropertyAnimator translationXBy;
        ViewPropertyAnimator translationX;
        this.checked = checked;
        ImageView shopView;
        int shopImage;
        if (checked) {
            ImageView thumbView = (ImageView) _$_findCachedViewById(ViewIds.thumb);
            // Builds and starts the animation only when the thumb exists and every builder call
            // returns non-null. The last call sets an absolute translationX target of 86dp.
            if (!(thumbView == null || (animate = thumbView.animate()) == null || (duration = animate.setDuration(300)) == null || (translationXBy = duration.translationXBy(0.0f)) == null || (translationX = translationXBy.translationX((float) ImageUtils.dpToPx(86))) == null)) {
                translationX.start();
            }
            ImageView homeView = (ImageView) _$_findCachedViewById(ViewIds.image_live_switch_ns_home);
            if (homeView != null) {
                homeView.setImageResource(R.drawable.nshome_b);
            }
            shopView = (ImageView) _$_findCachedViewById(ViewIds.image_live_switch_ns_shop);
            // A missing shop image returns early, after the home image has already been updated.
            if (shopView == null) {
                return;
            }
            shopImage = R.drawable.nsshop_w;
        } else {
            // Same null-guarded chain as the checked branch, written step by step: once any step
            // is null the rest stay null and start is skipped. Its final target is translationX 0,
            // the laid-out position.
            ImageView thumbView = (ImageView) _$_findCachedViewById(ViewIds.thumb);
            if (thumbView == null || (animate = thumbView.animate()) == null) {
                animate = null;
            }
            if (animate == null || (duration = animate.setDuration(300)) == null) {
                duration = null;
            }
            if (duration == null || (translationXBy = duration.translationXBy((float) ImageUtils.dpToPx(96))) == null) {
                translationXBy = null;
            }
            if (translationXBy == null || (translationX = translationXBy.translationX(0.0f)) == null) {
                translationX = null;
            }
            if (translationX != null) {
                translationX.start();
            }
            ImageView homeView = (ImageView) _$_findCachedViewById(ViewIds.image_live_switch_ns_home);
            if (homeView != null) {
                homeView.setImageResource(R.drawable.nshome_w);
            }
            shopView = (ImageView) _$_findCachedViewById(ViewIds.image_live_switch_ns_shop);
            if (shopView == null) {
                return;
            }
            shopImage = R.drawable.nsshop_b;
        }
        // shopImage carries the drawable chosen by whichever branch ran.
        shopView.setImageResource(shopImage);
    }

    public HashMap _$_findViewCache;

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
