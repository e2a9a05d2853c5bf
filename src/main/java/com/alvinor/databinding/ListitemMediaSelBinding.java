/*
 * Declares the typed handle for the listitem_media_sel layout. It exposes the root FrameLayout as
 * a public field and holds the itemVm variable, whose setter the subclass supplies so that setting
 * it also marks the binding dirty. Every static inflate and bind overload funnels into
 * ViewDataBinding's inflateInternal or bind with R.layout.listitem_media_sel. The overloads
 * without a component pass DataBindingUtil's default component.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;
import com.alvinor.view.support.data.MediaPickDt;

/**
 * Base type for the listitem_media_sel layout: one picked medium in the strip above the grid; a
 * tap removes it.
 */
public abstract class ListitemMediaSelBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout lyItemRoot;

  /**
   * Set through setItemVm in the subclass and read by its binding pass. getItemVm returns it as
   * is, so it stays null until a view model is set.
   */
  @Bindable
  protected MediaPickDt mItemVm;

  protected ListitemMediaSelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout lyItemRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyItemRoot = lyItemRoot;
  }

  /**
   * Abstract so the implementation can also flag the value dirty and schedule a rebind when
   * storing it. Null is accepted.
   */
  public abstract void setItemVm(@Nullable MediaPickDt itemVm);

  @Nullable
  public MediaPickDt getItemVm() {
    return mItemVm;
  }

  @NonNull
  public static ListitemMediaSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemMediaSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListitemMediaSelBinding>inflateInternal(inflater, R.layout.listitem_media_sel, root, attachToRoot, component);
  }

  @NonNull
  public static ListitemMediaSelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemMediaSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view stays detached and the root's layout_ attributes are
    // not turned into LayoutParams.
    return ViewDataBinding.<ListitemMediaSelBinding>inflateInternal(inflater, R.layout.listitem_media_sel, null, false, component);
  }

  @NonNull
  public static ListitemMediaSelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemMediaSelBinding bind(@NonNull View view, @Nullable Object component) {
    // Takes an already inflated view; the cast holds only when that view came from
    // listitem_media_sel.
    return (ListitemMediaSelBinding)bind(component, view, R.layout.listitem_media_sel);
  }
}
