/*
 * Declares the four views of the toolbar_sub layout and the ways to get a binding for it. The
 * inflate overloads inflate R.layout.toolbar_sub through inflateInternal, either into an optional
 * parent or detached. The bind overloads wrap a view already inflated from that layout. The forms
 * without a component argument pass DataBindingUtil's default component, and subclasses fill the
 * view fields through the protected constructor.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;

/**
 * Base type for the toolbar_sub layout: the sub toolbar: back, a title with a subtitle, and close.
 */
public abstract class ToolbarSubBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btToolBarBack;

  @NonNull
  public final ImageView btToolBarClose;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final TextView tvToolbarTitleSub;

  /**
   * _localFieldCount tells the base how many observable fields to track. The four views are stored
   * exactly as given, with no check.
   */
  protected ToolbarSubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btToolBarBack, ImageView btToolBarClose, TextView tvToolbarTitle,
      TextView tvToolbarTitleSub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btToolBarBack = btToolBarBack;
    this.btToolBarClose = btToolBarClose;
    this.tvToolbarTitle = tvToolbarTitle;
    this.tvToolbarTitleSub = tvToolbarTitleSub;
  }

  @NonNull
  public static ToolbarSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated layout is added to root; otherwise
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolbarSubBinding>inflateInternal(inflater, R.layout.toolbar_sub, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and attachToRoot is false, so the returned root view is detached and the
    // caller must add it to a hierarchy.
    return ViewDataBinding.<ToolbarSubBinding>inflateInternal(inflater, R.layout.toolbar_sub, null, false, component);
  }

  @NonNull
  public static ToolbarSubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarSubBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build for view, and the cast
    // narrows the result to this type.
    return (ToolbarSubBinding)bind(component, view, R.layout.toolbar_sub);
  }
}
