/*
 * Gives typed access to the listitem_push layout's five views: the banner ImageView, the root
 * LinearLayout, and the date, description and title TextViews. It has no binding variables, so
 * callers fill these views directly. All inflate and bind overloads end in ViewDataBinding's
 * inflateInternal or bind with R.layout.listitem_push. Those without a component use
 * DataBindingUtil's default component.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;

/**
 * Base type for the listitem_push layout: one push message: title, text, optional banner image and
 * date.
 */
public abstract class ListitemPushBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBannerImg;

  @NonNull
  public final LinearLayout lyRoot;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * The views arrive in alphabetical order of field name, so the implementation passes array slots
   * 3, 0, 4, 2 and 1 in that order. Three parameters are TextViews, so swapping two of them would
   * still compile.
   */
  protected ListitemPushBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBannerImg, LinearLayout lyRoot, TextView tvDate, TextView tvDesc,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBannerImg = ivBannerImg;
    this.lyRoot = lyRoot;
    this.tvDate = tvDate;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ListitemPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root is used only for layout
    // parameters.
    return ViewDataBinding.<ListitemPushBinding>inflateInternal(inflater, R.layout.listitem_push, root, attachToRoot, component);
  }

  @NonNull
  public static ListitemPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListitemPushBinding>inflateInternal(inflater, R.layout.listitem_push, null, false, component);
  }

  @NonNull
  public static ListitemPushBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListitemPushBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from listitem_push.
    return (ListitemPushBinding)bind(component, view, R.layout.listitem_push);
  }
}
