package com.alvinor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvinor.R;

/**
 * Shows one media grid cell through the app's binding adapters: the image from itemVm.mediaUri,
 * the selection frame from isSelect, the check button background from selectBg and its number from
 * sequence. The four observable fields are watched, so a change to any of them rebinds the cell.
 */
public class ListitemMediaPickBindingImpl extends ListitemMediaPickBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivFull, 5);
    }
    // views

    public ListitemMediaPickBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListitemMediaPickBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local fields 0-3: itemVm.mediaUri, selectBg, isSelect, sequence.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.ivItem.setTag(null);
        this.lyItemRoot.setTag(null);
        this.lySelectButton.setTag(null);
        this.lyWrapItem.setTag(null);
        this.tvSeq.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every change of an observable field arrives with fieldId 0 (BR._all); local field n
        // sets flag 1 << n.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 4) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alvinor.view.support.data.MediaPickDt itemVm = mItemVm;
        androidx.databinding.ObservableField<java.lang.String> itemVmMediaUri = null;
        androidx.databinding.ObservableInt itemVmSelectBg = null;
        androidx.databinding.ObservableBoolean itemVmIsSelect = null;
        androidx.databinding.ObservableField<java.lang.String> itemVmSequence = null;

        if ((dirtyFlags & 0x31L) != 0) {
                if (itemVm != null) {
                    // read itemVm.mediaUri
                    itemVmMediaUri = itemVm.getMediaUri();
                }
                updateRegistration(0, itemVmMediaUri);
        }
        if ((dirtyFlags & 0x32L) != 0) {
                if (itemVm != null) {
                    // read itemVm.selectBg
                    itemVmSelectBg = itemVm.getSelectBg();
                }
                updateRegistration(1, itemVmSelectBg);
        }
        if ((dirtyFlags & 0x34L) != 0) {
                if (itemVm != null) {
                    // read itemVm.isSelect
                    itemVmIsSelect = itemVm.isSelect();
                }
                updateRegistration(2, itemVmIsSelect);
        }
        if ((dirtyFlags & 0x38L) != 0) {
                if (itemVm != null) {
                    // read itemVm.sequence
                    itemVmSequence = itemVm.getSequence();
                }
                updateRegistration(3, itemVmSequence);
        }
        // The adapters take non-null observables, so with no item the views keep what they show.
        if ((dirtyFlags & 0x31L) != 0 && itemVmMediaUri != null) {

            com.alvinor.util.adapter.BindingAdapterKt.setMediaUri(this.ivItem, itemVmMediaUri);
        }
        if ((dirtyFlags & 0x32L) != 0 && itemVmSelectBg != null) {

            com.alvinor.util.adapter.BindingAdapterKt.setMediaSelectBg(this.lySelectButton, itemVmSelectBg);
        }
        if ((dirtyFlags & 0x34L) != 0 && itemVmIsSelect != null) {

            com.alvinor.util.adapter.BindingAdapterKt.setMediaSelect(this.lyWrapItem, itemVmIsSelect);
        }
        if ((dirtyFlags & 0x38L) != 0 && itemVmSequence != null) {

            com.alvinor.util.adapter.BindingAdapterKt.setMediaSequence(this.tvSeq, itemVmSequence);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemVm.mediaUri
        flag 1 (0x2L): itemVm.selectBg
        flag 2 (0x4L): itemVm.isSelect
        flag 3 (0x8L): itemVm.sequence
        flag 4 (0x10L): itemVm
        flag 5 (0x20L): null
    flag mapping end*/
}
