/*
 * Declares the typed handle for the listitem_media_view layout. It exposes no views as fields,
 * only the itemVm variable, whose setter the subclass implements. Its inflate and bind overloads
 * all resolve to ViewDataBinding's inflateInternal or bind with R.layout.listitem_media_view. The
 * overloads without a component pass DataBindingUtil's default component.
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

import com.alvinor.R;
import com.alvinor.view.support.data.MediaPickDt;

/**
 * Base type for the listitem_media_view layout: one page of the media viewer: the image.
 */
public abstract class ListitemMediaViewBinding extends ViewDataBinding {
  /**
   * Stays null until setItemVm is called; getItemVm hands it back unchanged.
   */
  @Bindable
  protected MediaPickDt mItemVm;

  /**
   * Takes only the local field count, because the implementation keeps the layout's views private.
   */
  protected ListitemMediaViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implemented in the subclass so that setting the value also marks it dirty and schedules a
   * rebind.
   */
  public abstract void setItemVm(@Nullable MediaPickDt itemVm);

  @Nullable
  public MediaPickDt getItemVm() {
    return mItemVm;
  }

  @NonNull
  public static ListitemMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListitemMediaViewBinding>inflateInternal(inflater, R.layout.listitem_media_view, root, attachToRoot, component);
  }

  @NonNull
  public static ListitemMediaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListitemMediaViewBinding>inflateInternal(inflater, R.layout.listitem_media_view, null, false, component);
  }

  @NonNull
  public static ListitemMediaViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemMediaViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only if the view was inflated from listitem_media_view.
    return (ListitemMediaViewBinding)bind(component, view, R.layout.listitem_media_view);
  }
}
