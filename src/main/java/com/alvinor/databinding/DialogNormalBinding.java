/*
 * Holds the message text, the cancel and confirm buttons, the button row and the outer
 * LinearLayout of dialog_normal, together with a bindable NormalDialog reference named
 * norDialogVm. Static factories either inflate R.layout.dialog_normal or wrap a view already
 * inflated from it. They fall back to DataBindingUtil.getDefaultComponent() when no component is
 * given. A subclass must implement setNorDialogVm, and getNorDialogVm reads the field it writes.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;
import com.alvinor.custom.dialog.NormalDialog;

/**
 * Base type for the dialog_normal layout: the normal dialog: a message and a row with cancel and
 * confirm buttons.
 */
public abstract class DialogNormalBinding extends ViewDataBinding {
  @NonNull
  public final TextView btCancel;

  @NonNull
  public final TextView btConfirm;

  @NonNull
  public final TextView dlgMessage;

  @NonNull
  public final ConstraintLayout lyButton;

  @NonNull
  public final LinearLayout lyRoot;

  @Bindable
  protected NormalDialog mNorDialogVm;

  /**
   * Views must be passed in exactly this order: btCancel, btConfirm, dlgMessage, lyButton, lyRoot.
   * Three of them are TextViews, so swapping two would still compile but would bind the wrong
   * views.
   */
  protected DialogNormalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btCancel, TextView btConfirm, TextView dlgMessage, ConstraintLayout lyButton,
      LinearLayout lyRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.dlgMessage = dlgMessage;
    this.lyButton = lyButton;
    this.lyRoot = lyRoot;
  }

  /**
   * The subclass decides whether setting this value triggers a rebind.
   */
  public abstract void setNorDialogVm(@Nullable NormalDialog norDialogVm);

  @Nullable
  public NormalDialog getNorDialogVm() {
    return mNorDialogVm;
  }

  @NonNull
  public static DialogNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout params. With attachToRoot true, the new view is also added to it,
    // and the binding is still returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogNormalBinding>inflateInternal(inflater, R.layout.dialog_normal, root, attachToRoot, component);
  }

  @NonNull
  public static DialogNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the caller to place binding.getRoot().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogNormalBinding>inflateInternal(inflater, R.layout.dialog_normal, null, false, component);
  }

  @NonNull
  public static DialogNormalBinding bind(@NonNull View view) {
    // Wraps a view already inflated from dialog_normal.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogNormalBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogNormalBinding)bind(component, view, R.layout.dialog_normal);
  }
}
