/*
 * Holds the views of the toolbar_media layout for its base binding. The static table gives eight
 * view ids the slots 1 to 8. mapBindings walks the root and fills a nine-slot array whose slot 0
 * is the RelativeLayout root, and the private constructor casts each slot to the view type it
 * hands on. The dirty flag starts as all ones, invalidateAll sets it to 1, and executeBindings
 * clears it without binding anything, since the layout has no expressions.
 */
package com.alvinor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvinor.R;

/**
 * The toolbar_media layout has no binding expressions. This class only gathers its views.
 */
public class ToolbarMediaBindingImpl extends ToolbarMediaBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number here must agree with the index the private constructor casts. For
        // example, lyToolbarDone is put at 6 and read back as bindings[6], a LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btToolBarBack, 1);
        sViewsWithIds.put(R.id.lyToolbarTitle, 2);
        sViewsWithIds.put(R.id.tvToolbarTitle, 3);
        sViewsWithIds.put(R.id.ivToolbarExpand, 4);
        sViewsWithIds.put(R.id.ivToolbarFold, 5);
        sViewsWithIds.put(R.id.lyToolbarDone, 6);
        sViewsWithIds.put(R.id.tvToolbarSelCount, 7);
        sViewsWithIds.put(R.id.tvToolbarDone, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ToolbarMediaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is the highest slot, 8, plus one, which leaves room for the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ToolbarMediaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched. The views are passed in
        // an order unlike their slot numbers (1, 4, 5, 6, 2, 8, 7, 3), so an edit to the table or
        // to this list must keep the two paired.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The layout's own tag on the root is cleared, and setRootTag then stores this binding on
        // root so that a later lookup from that view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flag 0 is the only flag, so setting it marks the single binding pass as due;
        // requestRebind then schedules executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here, and clearing the flags makes hasPendingBindings return false
        // until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
