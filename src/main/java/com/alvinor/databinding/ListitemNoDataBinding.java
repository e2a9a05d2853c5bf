/*
 * Gives typed access to the listitem_no_data layout, whose only exposed view is the tvNoData
 * TextView; it has no binding variables. The static inflate and bind overloads all reduce to
 * ViewDataBinding's inflateInternal or bind with R.layout.listitem_no_data. The overloads without
 * a component supply DataBindingUtil's default component.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;

/**
 * Base type for the listitem_no_data layout: the row shown when the push list is empty.
 */
public abstract class ListitemNoDataBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the view the implementation maps. Callers set its text
   * directly, not through binding expressions.
   */
  @NonNull
  public final TextView tvNoData;

  protected ListitemNoDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvNoData = tvNoData;
  }

  @NonNull
  public static ListitemNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ListitemNoDataBinding>inflateInternal(inflater, R.layout.listitem_no_data, root, attachToRoot, component);
  }

  @NonNull
  public static ListitemNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListitemNoDataBinding>inflateInternal(inflater, R.layout.listitem_no_data, null, false, component);
  }

  @NonNull
  public static ListitemNoDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemNoDataBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from listitem_no_data; otherwise the cast fails.
    return (ListitemNoDataBinding)bind(component, view, R.layout.listitem_no_data);
  }
}
