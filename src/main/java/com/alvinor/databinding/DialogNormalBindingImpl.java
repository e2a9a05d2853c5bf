/*
 * Binds a two-button dialog layout to a NormalDialog model. The message and button labels flow
 * from the model into three text views, and taps on the buttons flow back to the model's cancel
 * and confirm handlers. Setters and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears the bits under the lock and updates only what those bits
 * cover.
 */
package com.alvinor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvinor.R;

public class DialogNormalBindingImpl extends DialogNormalBinding implements com.alvinor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have only an id take the slots after the bound views. These numbers must
        // match the indexes the private constructor reads: lyRoot at 4 and lyButton at 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lyRoot, 4);
        sViewsWithIds.put(R.id.lyButton, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Sends taps with source id 1 to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Sends taps with source id 2 to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public DialogNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-slot array: slot 0 is the root layout, slots 1 to 3 are the text
        // views, and slots 4 and 5 are the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.btCancel.setTag(null);
        this.btConfirm.setTag(null);
        this.dlgMessage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.alvinor.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.alvinor.generated.callback.OnClickListener(this, 2);
        // Starts fully invalid so the first pass fills the texts and attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because 0x2 alone drives both the text block, whose
                // mask 0x3 includes it, and the listener block.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted; other ids return false, and a value of the wrong type
        // throws ClassCastException.
        if (4 == variableId) {
            setNorDialogVm((com.alvinor.custom.dialog.NormalDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNorDialogVm(@Nullable com.alvinor.custom.dialog.NormalDialog NorDialogVm) {
        this.mNorDialogVm = NorDialogVm;
        synchronized(this) {
            // Sets only 0x1, so the next pass refreshes texts and visibility but not the
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
            // Reading and clearing under one lock keeps any bits set during the pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String norDialogVmConfirmBtnText = null;
        java.lang.String norDialogVmCancelBtnText = null;
        boolean norDialogVmIsOneBtn = false;
        // Read once so the whole pass sees the same model even if setNorDialogVm runs meanwhile.
        com.alvinor.custom.dialog.NormalDialog norDialogVm = mNorDialogVm;
        int norDialogVmIsOneBtnViewINVISIBLE = 0;
        java.lang.String norDialogVmMessage = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the texts stay null and isOneBtn stays false, so the views are
                // blanked and cancel stays visible.
                if (norDialogVm != null) {
                    // read norDialogVm.cancelBtnText
                    norDialogVmCancelBtnText = norDialogVm.getCancelBtnText();
                    // read norDialogVm.confirmBtnText
                    norDialogVmConfirmBtnText = norDialogVm.getConfirmBtnText();
                    // read norDialogVm.isOneBtn
                    norDialogVmIsOneBtn = norDialogVm.isOneBtn();
                    // read norDialogVm.message
                    norDialogVmMessage = norDialogVm.getMessage();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(norDialogVmIsOneBtn) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read norDialogVm.isOneBtn ? View.INVISIBLE : View.VISIBLE
                norDialogVmIsOneBtnViewINVISIBLE = ((norDialogVmIsOneBtn) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // After setNorDialogVm alone, 0x1 & 0x3 is 0x1, which is non-zero, so all four views are
        // refreshed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btCancel, norDialogVmCancelBtnText);
            // isOneBtn true gives INVISIBLE, which hides cancel but keeps its space; false gives
            // VISIBLE.
            this.btCancel.setVisibility(norDialogVmIsOneBtnViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btConfirm, norDialogVmConfirmBtnText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dlgMessage, norDialogVmMessage);
        }
        // Only invalidateAll sets 0x2, so listeners are attached on the first pass and again after
        // each full invalidate.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btCancel.setOnClickListener(mCallback1);
            this.btConfirm.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each OnClickListener was built with: 1 for btCancel, 2 for btConfirm.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // norDialogVm
                com.alvinor.custom.dialog.NormalDialog norDialogVm = mNorDialogVm;
                // norDialogVm != null
                boolean norDialogVmJavaLangObjectNull = false;



                norDialogVmJavaLangObjectNull = (norDialogVm) != (null);
                // Taps made while no model is set do nothing.
                if (norDialogVmJavaLangObjectNull) {


                    norDialogVm.onCancelButtonClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // norDialogVm
                com.alvinor.custom.dialog.NormalDialog norDialogVm = mNorDialogVm;
                // norDialogVm != null
                boolean norDialogVmJavaLangObjectNull = false;



                norDialogVmJavaLangObjectNull = (norDialogVm) != (null);
                if (norDialogVmJavaLangObjectNull) {


                    norDialogVm.onConfirmButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): norDialogVm
        flag 1 (0x2L): null
        flag 2 (0x4L): norDialogVm.isOneBtn ? View.INVISIBLE : View.VISIBLE
        flag 3 (0x8L): norDialogVm.isOneBtn ? View.INVISIBLE : View.VISIBLE
    flag mapping end*/
}
