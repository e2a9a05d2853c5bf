/*
 * Binds one media-viewer page. The constructor keeps the root FrameLayout and the ImageView
 * privately and requests a first full bind. setItemVm, changes of the observed mediaUri field and
 * invalidateAll set bits 0x2, 0x1 and 0x4 of mDirtyFlags, and executeBindings consumes them.
 * Unlike the selected-media row, the pass reads the field's current String and either loads it
 * through setMediaUriPlain or clears the image. Every dirty pass therefore leaves the ImageView
 * matching the current value.
 */
package com.alvinor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows one viewer page: the image at itemVm.mediaUri's current value through the mediaUriPlain
 * binding adapter, reloaded when the observable changes.
 */
public class ListitemMediaViewBindingImpl extends ListitemMediaViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;

    public ListitemMediaViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: slot 0 is the root FrameLayout and slot 1 is the tagged ImageView. There are
        // no includes and no id-only views, so both lookup tables stay null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListitemMediaViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 is itemVm.mediaUri.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tags so they are not read again as binding tags; setRootTag then
        // records this binding on the root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 by itself lies inside the 0x7 mask. The first pass after construction
                // therefore reads itemVm even though setItemVm was never called.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Only id 3 is accepted; any other id returns false and changes nothing.
        if (3 == variableId) {
            setItemVm((com.alvinor.view.support.data.MediaPickDt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemVm(@Nullable com.alvinor.view.support.data.MediaPickDt ItemVm) {
        this.mItemVm = ItemVm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Set when the registered mediaUri field reports a change with fieldId 0. Returning true
        // lets the base class schedule the rebind.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and resetting the bits under the lock lets a change during the pass start
            // another pass rather than be lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alvinor.view.support.data.MediaPickDt itemVm = mItemVm;
        androidx.databinding.ObservableField<java.lang.String> itemVmMediaUri = null;
        java.lang.String itemVmMediaUriGet = null;

        if ((dirtyFlags & 0x7L) != 0) {
                if (itemVm != null) {
                    // read itemVm.mediaUri
                    itemVmMediaUri = itemVm.getMediaUri();
                }
                // Called even with a null field, so the listener on a previous item's mediaUri is
                // dropped when the page is rebound.
                updateRegistration(0, itemVmMediaUri);
                if (itemVmMediaUri != null) {
                    // read itemVm.mediaUri.get()
                    itemVmMediaUriGet = itemVmMediaUri.get();
                }
        }
        // The adapter takes a non-null String, so with no uri the image is cleared instead.
        if ((dirtyFlags & 0x7L) != 0 && itemVmMediaUriGet != null) {

            com.alvinor.util.adapter.BindingAdapterKt.setMediaUriPlain(this.mboundView1, itemVmMediaUriGet);
        }
        else if ((dirtyFlags & 0x7L) != 0) {
            // For example, setting itemVm to null gives dirtyFlags 0x2 while the field and its
            // value stay null. This branch then clears the image so the old picture does not
            // remain.
            this.mboundView1.setImageDrawable(null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemVm.mediaUri
        flag 1 (0x2L): itemVm
        flag 2 (0x4L): null
    flag mapping end*/
}
