/*
 * Declares typed references to the permission list layout's views and a PermissionListDialog
 * variable. Its static inflate and bind helpers all pass the dialog_permission_list resource id to
 * ViewDataBinding. The six permission rows are DialogPermissionListItemBinding objects from
 * included layouts, so each row's views are reached through its own binding. Setting the dialog is
 * left to a subclass, and getDialog returns whatever that subclass stored.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;
import com.alvinor.custom.dialog.PermissionListDialog;

public abstract class DialogPermissionListBinding extends ViewDataBinding {
  @NonNull
  public final TextView btConfirm;

  @NonNull
  public final DialogPermissionListItemBinding incAddr;

  @NonNull
  public final DialogPermissionListItemBinding incAppReport;

  @NonNull
  public final DialogPermissionListItemBinding incBioAuth;

  @NonNull
  public final DialogPermissionListItemBinding incCamera;

  @NonNull
  public final DialogPermissionListItemBinding incStorage;

  @NonNull
  public final DialogPermissionListItemBinding incTel;

  @NonNull
  public final LinearLayout lyRoot;

  @NonNull
  public final ScrollView lyScroll;

  @NonNull
  public final TextView tvTitle;

  /**
   * Null until the subclass's setDialog stores a value.
   */
  @Bindable
  protected PermissionListDialog mDialog;

  /**
   * Only stores references the subclass has already resolved from its mapped view array;
   * _localFieldCount is how many observable fields the subclass tracks.
   */
  protected DialogPermissionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btConfirm, DialogPermissionListItemBinding incAddr,
      DialogPermissionListItemBinding incAppReport, DialogPermissionListItemBinding incBioAuth,
      DialogPermissionListItemBinding incCamera, DialogPermissionListItemBinding incStorage,
      DialogPermissionListItemBinding incTel, LinearLayout lyRoot, ScrollView lyScroll,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btConfirm = btConfirm;
    this.incAddr = incAddr;
    this.incAppReport = incAppReport;
    this.incBioAuth = incBioAuth;
    this.incCamera = incCamera;
    this.incStorage = incStorage;
    this.incTel = incTel;
    this.lyRoot = lyRoot;
    this.lyScroll = lyScroll;
    this.tvTitle = tvTitle;
  }

  public abstract void setDialog(@Nullable PermissionListDialog dialog);

  @Nullable
  public PermissionListDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogPermissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPermissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root before returning.
    return ViewDataBinding.<DialogPermissionListBinding>inflateInternal(inflater, R.layout.dialog_permission_list, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPermissionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPermissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back detached.
    return ViewDataBinding.<DialogPermissionListBinding>inflateInternal(inflater, R.layout.dialog_permission_list, null, false, component);
  }

  @NonNull
  public static DialogPermissionListBinding bind(@NonNull View view) {
    // The view must be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPermissionListBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogPermissionListBinding)bind(component, view, R.layout.dialog_permission_list);
  }
}
