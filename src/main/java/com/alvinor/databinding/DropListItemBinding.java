/*
 * Declares typed references to a drop-list item's views: a check icon, the item's root layout and
 * a name text. It also holds a DropItemDt variable and static inflate and bind helpers tied to the
 * drop_list_item layout. Setting the variable is left to a subclass, and getItemVm returns what it
 * stored, null until then.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;
import com.alvinor.view.support.toolbar.DropItemDt;

public abstract class DropListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final LinearLayout lyItemRoot;

  @NonNull
  public final TextView tvDirName;

  @Bindable
  protected DropItemDt mItemVm;

  /**
   * Only stores views the subclass has resolved; _localFieldCount is its observable field count.
   */
  protected DropListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCheck, LinearLayout lyItemRoot, TextView tvDirName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheck = ivCheck;
    this.lyItemRoot = lyItemRoot;
    this.tvDirName = tvDirName;
  }

  public abstract void setItemVm(@Nullable DropItemDt itemVM);

  @Nullable
  public DropItemDt getItemVm() {
    return mItemVm;
  }

  @NonNull
  public static DropListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DropListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the item is added to root before returning.
    return ViewDataBinding.<DropListItemBinding>inflateInternal(inflater, R.layout.drop_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static DropListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DropListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the item comes back detached.
    return ViewDataBinding.<DropListItemBinding>inflateInternal(inflater, R.layout.drop_list_item, null, false, component);
  }

  @NonNull
  public static DropListItemBinding bind(@NonNull View view) {
    // The view must be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DropListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DropListItemBinding)bind(component, view, R.layout.drop_list_item);
  }
}
