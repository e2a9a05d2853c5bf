/*
 * Holds typed references to the views of the fragment_media_pick layout, and offers static
 * factories that either inflate that layout or wrap a root view that is already inflated. The
 * inflate and bind overloads that take no component pass DataBindingUtil.getDefaultComponent() to
 * their deprecated counterparts. Those counterparts hand R.layout.fragment_media_pick to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The five view fields are final and are
 * set once by the protected constructor, so a concrete subclass must locate every view before it
 * calls that constructor.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alvinor.R;

/**
 * Base type for the fragment_media_pick layout: the media picker: the strip of picked media above
 * the media grid and its no-data notice.
 */
public abstract class FragmentMediaPickBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout lyMediaPic;

  @NonNull
  public final FrameLayout lyMediaSel;

  @NonNull
  public final LinearLayout lyNoData;

  @NonNull
  public final RecyclerView rvMediaPic;

  @NonNull
  public final RecyclerView rvMediaSel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will watch, and
   * each view argument is stored exactly as given.
   */
  protected FragmentMediaPickBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout lyMediaPic, FrameLayout lyMediaSel, LinearLayout lyNoData,
      RecyclerView rvMediaPic, RecyclerView rvMediaSel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lyMediaPic = lyMediaPic;
    this.lyMediaSel = lyMediaSel;
    this.lyNoData = lyNoData;
    this.rvMediaPic = rvMediaPic;
    this.rvMediaSel = rvMediaSel;
  }

  @NonNull
  public static FragmentMediaPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters for the new view, and attachToRoot decides whether the
    // view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMediaPickBinding>inflateInternal(inflater, R.layout.fragment_media_pick, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMediaPickBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMediaPickBinding>inflateInternal(inflater, R.layout.fragment_media_pick, null, false, component);
  }

  @NonNull
  public static FragmentMediaPickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaPickBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding, so the cast assumes that view is the root of
    // a fragment_media_pick layout.
    return (FragmentMediaPickBinding)bind(component, view, R.layout.fragment_media_pick);
  }
}
