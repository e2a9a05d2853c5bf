/*
 * Holds typed references to the views of one media grid cell, plus the MediaPickDt item the cell
 * shows. The item is read through getItemVm and written only through the abstract setItemVm, which
 * a subclass implements to store it and schedule a rebind. The static inflate and bind overloads
 * create or wrap a listitem_media_pick layout; the ones without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;
import com.alvinor.view.support.data.MediaPickDt;

/**
 * Base type for the listitem_media_pick layout: one cell of the media grid: the image, a selection
 * frame, the check button with the pick number, and the full-view button.
 */
public abstract class ListitemMediaPickBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFull;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final FrameLayout lyItemRoot;

  @NonNull
  public final FrameLayout lySelectButton;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View lyWrapItem;

  @NonNull
  public final TextView tvSeq;

  @Bindable
  protected MediaPickDt mItemVm;

  /**
   * The view arguments are stored as given, while mItemVm is not set here, so a new binding starts
   * with no item.
   */
  protected ListitemMediaPickBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFull, ImageView ivItem, FrameLayout lyItemRoot, FrameLayout lySelectButton,
      View lyWrapItem, TextView tvSeq) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFull = ivFull;
    this.ivItem = ivItem;
    this.lyItemRoot = lyItemRoot;
    this.lySelectButton = lySelectButton;
    this.lyWrapItem = lyWrapItem;
    this.tvSeq = tvSeq;
  }

  /**
   * An implementation must store itemVm in mItemVm, because getItemVm returns that field; passing
   * null is allowed.
   */
  public abstract void setItemVm(@Nullable MediaPickDt itemVm);

  @Nullable
  public MediaPickDt getItemVm() {
    return mItemVm;
  }

  @NonNull
  public static ListitemMediaPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters for the new view, and attachToRoot decides whether the
    // view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemMediaPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListitemMediaPickBinding>inflateInternal(inflater, R.layout.listitem_media_pick, root, attachToRoot, component);
  }

  @NonNull
  public static ListitemMediaPickBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemMediaPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListitemMediaPickBinding>inflateInternal(inflater, R.layout.listitem_media_pick, null, false, component);
  }

  @NonNull
  public static ListitemMediaPickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemMediaPickBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a listitem_media_pick layout.
    return (ListitemMediaPickBinding)bind(component, view, R.layout.listitem_media_pick);
  }
}
