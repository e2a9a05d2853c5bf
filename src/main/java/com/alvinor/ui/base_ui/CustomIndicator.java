/*
 * Keeps a list of dot views that mirrors this layout's children and highlights one of them.
 * createDotPanel rebuilds both the children and the list, then selects the requested dot.
 * selectDot walks that list, widening the chosen dot and sliding its progress view in while
 * narrowing the others. Both methods rely on each dot containing the three child ids that
 * selectDot looks up.
 */
package com.alvinor.ui.base_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alvinor.R;

import app.core.ui.widget.IndicatorDotView;
import app.core.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 自定义小圈圈指示器
 */
public final class CustomIndicator extends LinearLayout {

    /**
     * Index i here matches child i, because createDotPanel clears both and then fills them in the
     * same loop.
     */
    public List<IndicatorDotView> dots = new ArrayList<IndicatorDotView>();

    public CustomIndicator(Context context) {
        this(context, null);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Kotlin default-argument constructor
    public CustomIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        // Mask bit 2 swaps attrs for null and bit 4 swaps defStyleAttr for 0; for example, mask 6
        // ends as this(context, null, 0).
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * A count of 0 leaves an empty panel, and a selected value outside 0..count-1 highlights no
     * dot.
     */
    public void createDotPanel(int count, int selected) {
        removeAllViews();
        this.dots.clear();
        for (int i = 0; i < count; i++) {
            List<IndicatorDotView> list = this.dots;
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            IndicatorDotView dot = new IndicatorDotView(context, null, 0, 6, null);
            dot.setPadding(0, 0, ImageUtils.dpToPx(8), 0);
            list.add(dot);
            addView(this.dots.get(i));
        }
        // Uses the forward direction, so the first highlighted dot slides in from the right.
        selectDot(selected, true);
    }

    /**
     * A position outside the list matches no dot, so every dot takes the narrow 4dp state.
     */
    public void selectDot(int position, boolean forward) {
        float fromX;
        int size = this.dots.size();
        for (int i = 0; i < size; i++) {
            FrameLayout frameLayout = (FrameLayout) this.dots.get(i).findViewById(R.id.custom_dot_linear);
            View dot = this.dots.get(i).findViewById(R.id.custom_dot_progess);
            View defaultDot = this.dots.get(i).findViewById(R.id.custom_dot_default);
            Intrinsics.checkExpressionValueIsNotNull(frameLayout, "linear");
            if (i == position) {
                frameLayout.getLayoutParams().width = ImageUtils.dpToPx(32);
                // Editing the params object in place does not trigger a layout, so one is
                // requested for the new width to take effect.
                requestLayout();
                frameLayout.setBackgroundColor(0);
                if (forward) {
                    fromX = 0.7f;
                } else {
                    fromX = -0.7f;
                }
                // Type 2 is Animation.RELATIVE_TO_PARENT. The progress view starts offset by 70%
                // of its parent's width, to the right when moving forward and to the left
                // otherwise, then slides to offset 0 over 200 ms with Y unchanged.
                TranslateAnimation translateAnimation = new TranslateAnimation(2, fromX, 2, 0.0f, 2, 0.0f, 2, 0.0f);
                translateAnimation.setDuration(200);
                translateAnimation.setFillAfter(true);
                dot.startAnimation(translateAnimation);
                Intrinsics.checkExpressionValueIsNotNull(dot, "dot");
                dot.setVisibility(View.VISIBLE);
                Intrinsics.checkExpressionValueIsNotNull(defaultDot, "defaultDot");
                defaultDot.setVisibility(View.GONE);
            } else {
                frameLayout.getLayoutParams().width = ImageUtils.dpToPx(4);
                requestLayout();
                Intrinsics.checkExpressionValueIsNotNull(defaultDot, "defaultDot");
                defaultDot.setVisibility(View.VISIBLE);
            }
        }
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
