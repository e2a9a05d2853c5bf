/*
 * Holds the loading animation view of the dialog_loading layout plus a bindable LoadingDialog
 * reference, with static factories that inflate the layout or wrap an existing view. The dialog
 * reference is written only through the abstract setDialog, which the concrete subclass
 * implements, and read through getDialog. The inflate and bind overloads all pass
 * R.layout.dialog_loading to the library. They use DataBindingUtil.getDefaultComponent() when no
 * component is given.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alvinor.R;
import com.alvinor.custom.dialog.LoadingDialog;

/**
 * Base type for the dialog_loading layout: the loading dialog: one loading animation.
 */
public abstract class DialogLoadingBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView ltLoading;

  @Bindable
  protected LoadingDialog mDialog;

  protected DialogLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView ltLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ltLoading = ltLoading;
  }

  /**
   * Implemented by the subclass. setVariable with id 2 also routes here.
   */
  public abstract void setDialog(@Nullable LoadingDialog dialog);

  @Nullable
  public LoadingDialog getDialog() {
    // Returns whatever was last passed to setDialog, or null if nothing was.
    return mDialog;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLoadingBinding>inflateInternal(inflater, R.layout.dialog_loading, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the view. The caller shows or attaches
    // binding.getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogLoadingBinding>inflateInternal(inflater, R.layout.dialog_loading, null, false, component);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogLoadingBinding)bind(component, view, R.layout.dialog_loading);
  }
}
