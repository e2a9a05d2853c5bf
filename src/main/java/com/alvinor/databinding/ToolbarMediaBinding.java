/*
 * Gives typed access to the toolbar_media layout's eight views: three ImageViews, two
 * LinearLayouts and three TextViews. It has no binding variables, so callers set listeners and
 * text on these views themselves. Every inflate and bind overload reduces to ViewDataBinding's
 * inflateInternal or bind with R.layout.toolbar_media. The overloads without a component pass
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
 * Base type for the toolbar_media layout: the media picker toolbar: back, the folder title with
 * its drop-down arrows, and done with the pick count.
 */
public abstract class ToolbarMediaBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and never reassigned. Callers reach the toolbar's views
   * through these public references.
   */
  @NonNull
  public final ImageView btToolBarBack;

  @NonNull
  public final ImageView ivToolbarExpand;

  @NonNull
  public final ImageView ivToolbarFold;

  @NonNull
  public final LinearLayout lyToolbarDone;

  @NonNull
  public final LinearLayout lyToolbarTitle;

  @NonNull
  public final TextView tvToolbarDone;

  @NonNull
  public final TextView tvToolbarSelCount;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * The eight views arrive in alphabetical order of field name, and an implementation has to pass
   * its mapped views in exactly this order. Each parameter shares its type with at least one
   * other, so a swap would still compile.
   */
  protected ToolbarMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btToolBarBack, ImageView ivToolbarExpand, ImageView ivToolbarFold,
      LinearLayout lyToolbarDone, LinearLayout lyToolbarTitle, TextView tvToolbarDone,
      TextView tvToolbarSelCount, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btToolBarBack = btToolBarBack;
    this.ivToolbarExpand = ivToolbarExpand;
    this.ivToolbarFold = ivToolbarFold;
    this.lyToolbarDone = lyToolbarDone;
    this.lyToolbarTitle = lyToolbarTitle;
    this.tvToolbarDone = tvToolbarDone;
    this.tvToolbarSelCount = tvToolbarSelCount;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @NonNull
  public static ToolbarMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the toolbar is added to root; with false, root only builds its layout
    // parameters.
    return ViewDataBinding.<ToolbarMediaBinding>inflateInternal(inflater, R.layout.toolbar_media, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the view stays detached and its root layout_ attributes are not applied.
    return ViewDataBinding.<ToolbarMediaBinding>inflateInternal(inflater, R.layout.toolbar_media, null, false, component);
  }

  @NonNull
  public static ToolbarMediaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarMediaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from toolbar_media.
    return (ToolbarMediaBinding)bind(component, view, R.layout.toolbar_media);
  }
}
