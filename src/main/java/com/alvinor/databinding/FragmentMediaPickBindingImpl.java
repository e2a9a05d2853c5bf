/*
 * Finds the media picker's views once, in the constructor, and keeps a one-bit dirty state that
 * only records whether a binding pass is still due. The public constructor maps the root through
 * sViewsWithIds into a six-slot array. The private constructor hands those slots to the base
 * constructor in that constructor's argument order, then marks itself dirty and asks for a rebind.
 * executeBindings only clears the flag, since there is nothing to assign, and setVariable and
 * onFieldChange reject every id.
 */
package com.alvinor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvinor.R;

/**
 * The fragment_media_pick layout has no binding expressions. This class only gathers its views.
 */
public class FragmentMediaPickBindingImpl extends FragmentMediaPickBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a fixed slot in the bindings array, and slot 0 is kept for the root view,
        // which is why mapBindings is given a count of 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lyMediaSel, 1);
        sViewsWithIds.put(R.id.rvMediaSel, 2);
        sViewsWithIds.put(R.id.lyMediaPic, 3);
        sViewsWithIds.put(R.id.rvMediaPic, 4);
        sViewsWithIds.put(R.id.lyNoData, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMediaPickBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentMediaPickBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to fit the base constructor: lyMediaPic comes from slot 3,
        // lyMediaSel from 1, lyNoData from 5, rvMediaPic from 4 and rvMediaSel from 2.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag was needed only to find the root during mapping, and clearing it frees the
        // view's tag for other uses.
        this.mboundView0.setTag(null);
        // Records this binding on the root so that DataBindingUtil.getBinding can find it from
        // that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used here, and any nonzero value keeps hasPendingBindings
                // true until executeBindings clears it; the lock guards the flag when it is
                // changed from more than one thread.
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
