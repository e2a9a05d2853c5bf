/*
 * Declares typed references to one permission row's views: an icon with its wrapper, a divider, a
 * title and a description. It also holds a PermissionListDialog variable and static inflate and
 * bind helpers tied to the dialog_permission_list_item layout. The list dialog's binding holds six
 * of these rows. Setting the dialog is left to a subclass, and getDialog returns what it stored.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;
import com.alvinor.custom.dialog.PermissionListDialog;

public abstract class DialogPermissionListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPermitIcon;

  @NonNull
  public final RelativeLayout ivPermitIconWrap;

  @NonNull
  public final TextView tvPermitDesc;

  @NonNull
  public final TextView tvPermitDiv;

  @NonNull
  public final TextView tvPermitTitle;

  /**
   * Null until a subclass's setDialog stores a value.
   */
  @Bindable
  protected PermissionListDialog mDialog;

  /**
   * Only stores views the subclass has already resolved; _localFieldCount is how many observable
   * fields it tracks.
   */
  protected DialogPermissionListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivPermitIcon, RelativeLayout ivPermitIconWrap,
      TextView tvPermitDesc, TextView tvPermitDiv, TextView tvPermitTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPermitIcon = ivPermitIcon;
    this.ivPermitIconWrap = ivPermitIconWrap;
    this.tvPermitDesc = tvPermitDesc;
    this.tvPermitDiv = tvPermitDiv;
    this.tvPermitTitle = tvPermitTitle;
  }

  public abstract void setDialog(@Nullable PermissionListDialog dialog);

  @Nullable
  public PermissionListDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogPermissionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPermissionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root before returning.
    return ViewDataBinding.<DialogPermissionListItemBinding>inflateInternal(inflater, R.layout.dialog_permission_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPermissionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPermissionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row comes back detached.
    return ViewDataBinding.<DialogPermissionListItemBinding>inflateInternal(inflater, R.layout.dialog_permission_list_item, null, false, component);
  }

  @NonNull
  public static DialogPermissionListItemBinding bind(@NonNull View view) {
    // The view must be the root of a row layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPermissionListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogPermissionListItemBinding)bind(component, view, R.layout.dialog_permission_list_item);
  }
}
