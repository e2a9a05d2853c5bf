/*
 * Binds the layout_net_discon layout, which exposes no view fields, so a caller reaches its
 * content only through getRoot(). The static inflate overloads create that layout, and the bind
 * overloads wrap an existing root; the ones without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones, which call into ViewDataBinding
 * with R.layout.layout_net_discon.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;

/**
 * Base type for the layout_net_discon layout: the network-disconnected notice. No view of it is
 * used by code.
 */
public abstract class LayoutNetDisconBinding extends ViewDataBinding {
  /**
   * Takes no views, since none of the layout's views has a typed field.
   */
  protected LayoutNetDisconBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutNetDisconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters for the new view, and attachToRoot decides whether the
    // view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNetDisconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutNetDisconBinding>inflateInternal(inflater, R.layout.layout_net_discon, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNetDisconBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must add getRoot() to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNetDisconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutNetDisconBinding>inflateInternal(inflater, R.layout.layout_net_discon, null, false, component);
  }

  @NonNull
  public static LayoutNetDisconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNetDisconBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a layout_net_discon layout.
    return (LayoutNetDisconBinding)bind(component, view, R.layout.layout_net_discon);
  }
}
