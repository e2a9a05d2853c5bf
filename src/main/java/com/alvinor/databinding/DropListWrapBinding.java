/*
 * Exposes the single RecyclerView of the drop_list_wrap layout and the static factories that
 * inflate that layout or bind a view already inflated from it. Each factory hands
 * R.layout.drop_list_wrap to the library. When the caller gives no component, it uses
 * DataBindingUtil.getDefaultComponent(). Nothing here sets the list's adapter or layout manager.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alvinor.R;

/**
 * Base type for the drop_list_wrap layout: the drop-down popup of the media toolbar: one list of
 * rows.
 */
public abstract class DropListWrapBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvDropList;

  /**
   * rvDropList is assigned once here. The field is final, so it is never replaced.
   */
  protected DropListWrapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvDropList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDropList = rvDropList;
  }

  @NonNull
  public static DropListWrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DropListWrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates through the library, so the object returned is the concrete binding for this
    // layout.
    return ViewDataBinding.<DropListWrapBinding>inflateInternal(inflater, R.layout.drop_list_wrap, root, attachToRoot, component);
  }

  @NonNull
  public static DropListWrapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not generated. The caller supplies sizes when
    // it places binding.getRoot().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DropListWrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DropListWrapBinding>inflateInternal(inflater, R.layout.drop_list_wrap, null, false, component);
  }

  @NonNull
  public static DropListWrapBinding bind(@NonNull View view) {
    // Builds a binding over an existing view without inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DropListWrapBinding bind(@NonNull View view, @Nullable Object component) {
    return (DropListWrapBinding)bind(component, view, R.layout.drop_list_wrap);
  }
}
