/*
 * Maps the media viewer's root into five slots, two of which hold child bindings for the included
 * arrow layouts rather than plain views. Every lifecycle step is passed on to those two children.
 * invalidateAll and setLifecycleOwner reach both arrows, hasPendingBindings also asks both, and
 * executeBindings runs their passes right after clearing its own flag. This binding's own dirty
 * state is a single bit, since setVariable and onFieldChange reject every id.
 */
package com.alvinor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvinor.R;

/**
 * The fragment_media_view layout has no binding expressions. This class gathers its views and
 * runs the binding passes of its two included slide arrows.
 */
public class FragmentMediaViewBindingImpl extends FragmentMediaViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 5 is the slot count. setIncludes(0, ...) states that the root in slot 0 contains two
        // includes of layout_media_view_slide_arrow, placed in slots 1 and 2 in that order, and
        // the constructor reads those as the left and right arrow.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_media_view_slide_arrow", "layout_media_view_slide_arrow"},
            new int[] {1, 2},
            new int[] {com.alvinor.R.layout.layout_media_view_slide_arrow,
                com.alvinor.R.layout.layout_media_view_slide_arrow});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vpMedia, 3);
        sViewsWithIds.put(R.id.tvSelect, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentMediaViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree that already exists and builds each included child
        // binding, so bindings[1] and bindings[2] hold binding objects, not views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentMediaViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.alvinor.databinding.LayoutMediaViewSlideArrowBinding) bindings[1]
            , (com.alvinor.databinding.LayoutMediaViewSlideArrowBinding) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        // Registers each arrow with this binding as its container, so a rebind that an arrow
        // requests is routed through this parent.
        setContainedBinding(this.incLeftArrow);
        setContainedBinding(this.incRightArrow);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The arrows are invalidated before this binding's own rebind is requested, so the coming
        // pass also finds them dirty.
        this.incLeftArrow.invalidateAll();
        this.incRightArrow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // If either arrow still has work due, the whole binding counts as pending, even when its
        // own flag is 0.
        if (incLeftArrow.hasPendingBindings()) {
            return true;
        }
        if (incRightArrow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is passed on so both arrows observe with the same lifecycle as this binding.
        this.incLeftArrow.setLifecycleOwner(lifecycleOwner);
        this.incRightArrow.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs each arrow's pass inside this one, left before right.
        executeBindingsOn(incLeftArrow);
        executeBindingsOn(incRightArrow);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
