/*
 * Connects the permission list layout to a PermissionListDialog and to six included row bindings.
 * Each row is a contained binding with a local field id from 0 to 5, and a row change with field
 * id 0 sets that row's bit in mDirtyFlags. executeBindings clears the flags and attaches the
 * confirm listener after a full invalidate. It then runs every row, so rows update within this
 * binding's pass. invalidateAll, hasPendingBindings and setLifecycleOwner each reach all six rows,
 * keeping them in step with the parent.
 */
package com.alvinor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvinor.R;

public class DialogPermissionListBindingImpl extends DialogPermissionListBinding implements com.alvinor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Uses 12 slots: 0 is the root, 1 the row container, 2 the confirm button, 3 to 8 the six
        // rows, and 9 to 11 the views that have only an id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        // All six includes sit inside slot 1 and use the same row layout.
        sIncludes.setIncludes(1, 
            new String[] {"dialog_permission_list_item", "dialog_permission_list_item", "dialog_permission_list_item", "dialog_permission_list_item", "dialog_permission_list_item", "dialog_permission_list_item"},
            new int[] {3, 4, 5, 6, 7, 8},
            new int[] {com.alvinor.R.layout.dialog_permission_list_item,
                com.alvinor.R.layout.dialog_permission_list_item,
                com.alvinor.R.layout.dialog_permission_list_item,
                com.alvinor.R.layout.dialog_permission_list_item,
                com.alvinor.R.layout.dialog_permission_list_item,
                com.alvinor.R.layout.dialog_permission_list_item});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lyRoot, 9);
        sViewsWithIds.put(R.id.tvTitle, 10);
        sViewsWithIds.put(R.id.lyScroll, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Built with source id 1; the click handler ignores the id because this layout has one
     * clickable view.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public DialogPermissionListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogPermissionListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is one observable field per row. Rows are passed in the base constructor's order,
        // so slot 7 becomes incAddr, 3 incAppReport, 8 incBioAuth, 6 incCamera, 4 incStorage and 5
        // incTel.
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindings[2]
            , (com.alvinor.databinding.DialogPermissionListItemBinding) bindings[7]
            , (com.alvinor.databinding.DialogPermissionListItemBinding) bindings[3]
            , (com.alvinor.databinding.DialogPermissionListItemBinding) bindings[8]
            , (com.alvinor.databinding.DialogPermissionListItemBinding) bindings[6]
            , (com.alvinor.databinding.DialogPermissionListItemBinding) bindings[4]
            , (com.alvinor.databinding.DialogPermissionListItemBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ScrollView) bindings[11]
            , (android.widget.TextView) bindings[10]
            );
        this.btConfirm.setTag(null);
        // Makes this binding each row's container, so a rebind that a row requests is routed here.
        setContainedBinding(this.incAddr);
        setContainedBinding(this.incAppReport);
        setContainedBinding(this.incBioAuth);
        setContainedBinding(this.incCamera);
        setContainedBinding(this.incStorage);
        setContainedBinding(this.incTel);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.alvinor.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed, so any pending row or dialog bits are replaced. Every row is
                // invalidated on the next lines, and executeBindings runs all rows regardless of
                // bits.
                mDirtyFlags = 0x80L;
        }

        this.incAppReport.invalidateAll();
        this.incStorage.invalidateAll();
        this.incTel.invalidateAll();
        this.incCamera.invalidateAll();
        this.incAddr.invalidateAll();
        this.incBioAuth.invalidateAll();
        // The pass itself runs later through executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The parent counts as pending if its own bits or any row's bits are set; the checks
            // stop at the first hit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (incAppReport.hasPendingBindings()) {
            return true;
        }
        if (incStorage.hasPendingBindings()) {
            return true;
        }
        if (incTel.hasPendingBindings()) {
            return true;
        }
        if (incCamera.hasPendingBindings()) {
            return true;
        }
        if (incAddr.hasPendingBindings()) {
            return true;
        }
        if (incBioAuth.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is handled, which is the id setDialog also notifies.
        if (2 == variableId) {
            setDialog((com.alvinor.custom.dialog.PermissionListDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDialog(@Nullable com.alvinor.custom.dialog.PermissionListDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Records the change; the rebind it requests also runs all six rows.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each row gets the same owner, null included, so the parent and the rows share one
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.incAppReport.setLifecycleOwner(lifecycleOwner);
        this.incStorage.setLifecycleOwner(lifecycleOwner);
        this.incTel.setLifecycleOwner(lifecycleOwner);
        this.incCamera.setLifecycleOwner(lifecycleOwner);
        this.incAddr.setLifecycleOwner(lifecycleOwner);
        this.incBioAuth.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true reports the change as handled and needing a rebind; ids outside 0 to 5
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncAddr((com.alvinor.databinding.DialogPermissionListItemBinding) object, fieldId);
            case 1 :
                return onChangeIncStorage((com.alvinor.databinding.DialogPermissionListItemBinding) object, fieldId);
            case 2 :
                return onChangeIncAppReport((com.alvinor.databinding.DialogPermissionListItemBinding) object, fieldId);
            case 3 :
                return onChangeIncTel((com.alvinor.databinding.DialogPermissionListItemBinding) object, fieldId);
            case 4 :
                return onChangeIncBioAuth((com.alvinor.databinding.DialogPermissionListItemBinding) object, fieldId);
            case 5 :
                return onChangeIncCamera((com.alvinor.databinding.DialogPermissionListItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncAddr(com.alvinor.databinding.DialogPermissionListItemBinding IncAddr, int fieldId) {
        // Only field id 0 sets a bit. For example, fieldId 0 on incAddr sets 0x1, while any other
        // id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncStorage(com.alvinor.databinding.DialogPermissionListItemBinding IncStorage, int fieldId) {
        // Same rule, with bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncAppReport(com.alvinor.databinding.DialogPermissionListItemBinding IncAppReport, int fieldId) {
        // Same rule, with bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncTel(com.alvinor.databinding.DialogPermissionListItemBinding IncTel, int fieldId) {
        // Same rule, with bit 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncBioAuth(com.alvinor.databinding.DialogPermissionListItemBinding IncBioAuth, int fieldId) {
        // Same rule, with bit 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncCamera(com.alvinor.databinding.DialogPermissionListItemBinding IncCamera, int fieldId) {
        // Same rule, with bit 0x20.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock so bits set during the pass are kept for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.alvinor.custom.dialog.PermissionListDialog dialog = mDialog;

        // Only invalidateAll sets 0x80, so the listener is attached on the first pass and after
        // each full invalidate.
        if ((dirtyFlags & 0x80L) != 0) {

            this.btConfirm.setOnClickListener(mCallback3);
        }
        // Rows are run on every pass, whatever bits were set.
        executeBindingsOn(incAppReport);
        executeBindingsOn(incStorage);
        executeBindingsOn(incTel);
        executeBindingsOn(incCamera);
        executeBindingsOn(incAddr);
        executeBindingsOn(incBioAuth);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // dialog != null
        boolean dialogJavaLangObjectNull = false;
        // dialog
        com.alvinor.custom.dialog.PermissionListDialog dialog = mDialog;



        // Taps made before setDialog do nothing.
        dialogJavaLangObjectNull = (dialog) != (null);
        if (dialogJavaLangObjectNull) {


            dialog.onConfirmButtonClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): incAddr
        flag 1 (0x2L): incStorage
        flag 2 (0x4L): incAppReport
        flag 3 (0x8L): incTel
        flag 4 (0x10L): incBioAuth
        flag 5 (0x20L): incCamera
        flag 6 (0x40L): dialog
        flag 7 (0x80L): null
    flag mapping end*/
}
