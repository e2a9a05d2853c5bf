/*
 * Fills a drop-list row from a DropItemDt: the name text and the visibility of the check icon.
 * setItemVm stores the item, raises bit 0x1 and asks for a rebind, while invalidateAll raises bit
 * 0x2. executeBindings snapshots and clears the flags under the lock, reads the item once, and
 * writes both views when either bit was set. All three views carry binding expressions, so they
 * are found by tag rather than through an id map.
 */
package com.alvinor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows a drop-list row: the item's name, and the check icon only on the checked item.
 */
public class DropListItemBindingImpl extends DropListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings locates the root, the name text and the icon by their
        // binding tags, giving 3 slots.
        sViewsWithIds = null;
    }
    // views

    public DropListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * The base constructor takes ivCheck, lyItemRoot, tvDirName in that order, which is why slots
     * 2, 0, 1 are passed in that sequence.
     */
    private DropListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root row, 1 the name text, 2 the check icon.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags that mapBindings used to find these views, before setRootTag
        // puts this binding on the root.
        this.ivCheck.setTag(null);
        this.lyItemRoot.setTag(null);
        this.tvDirName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidation bit is set, so the first pass runs with mItemVm still null
                // unless setItemVm is called first.
                mDirtyFlags = 0x2L;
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
        // Id 3 is the only variable. The cast fails for a non-null value that is not a DropItemDt.
        if (3 == variableId) {
            setItemVm((com.alvinor.view.support.toolbar.DropItemDt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemVm(@Nullable com.alvinor.view.support.toolbar.DropItemDt ItemVm) {
        this.mItemVm = ItemVm;
        // The bit is ORed in, so a pending invalidation bit 0x2 is kept.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 3 before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setItemVm that runs during this
            // pass sets a fresh bit and gets its own pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alvinor.view.support.toolbar.DropItemDt itemVm = mItemVm;
        java.lang.String itemVmName = null;
        boolean itemVmIsCheck = false;
        int itemVmIsCheckViewVISIBLEViewINVISIBLE = 0;

        // The mask 0x3 covers both the item bit and the invalidation bit. For example, right after
        // construction the flags are 0x2 and itemVm is null. The name stays null and isCheck stays
        // false, so the icon becomes INVISIBLE and the text is empty.
        if ((dirtyFlags & 0x3L) != 0) {
                // DropItemDt is a plain class, so a changed item shows only after setItemVm again.
                if (itemVm != null) {
                    // read itemVm.name
                    itemVmName = itemVm.getName();
                    // read itemVm.isCheck
                    itemVmIsCheck = itemVm.isCheck();
                }
                // read itemVm.isCheck ? View.VISIBLE : View.INVISIBLE
                itemVmIsCheckViewVISIBLEViewINVISIBLE = ((itemVmIsCheck) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views are written from the same locals, so the text and the icon always come
            // from one read of the item.
            this.ivCheck.setVisibility(itemVmIsCheckViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDirName, itemVmName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemVm
        flag 1 (0x2L): null
    flag mapping end*/
}
