/*
 * Holds typed references for the fragment_media_view layout and provides the same inflate and bind
 * factories as the other binding types, keyed to R.layout.fragment_media_view. incLeftArrow and
 * incRightArrow are bindings of an included layout rather than views, so their own views are
 * reached through them, as in incLeftArrow.ivArrow. All four fields are final and are filled once
 * by the protected constructor.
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
import androidx.viewpager2.widget.ViewPager2;

import com.alvinor.R;

/**
 * Base type for the fragment_media_view layout: the media viewer: a pager, two included slide
 * arrows and the select button.
 */
public abstract class FragmentMediaViewBinding extends ViewDataBinding {
  @NonNull
  public final LayoutMediaViewSlideArrowBinding incLeftArrow;

  @NonNull
  public final LayoutMediaViewSlideArrowBinding incRightArrow;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final ViewPager2 vpMedia;

  /**
   * A subclass must pass the already built child bindings for both arrows; this constructor only
   * stores them next to the pager and the select text.
   */
  protected FragmentMediaViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutMediaViewSlideArrowBinding incLeftArrow, LayoutMediaViewSlideArrowBinding incRightArrow,
      TextView tvSelect, ViewPager2 vpMedia) {
    super(_bindingComponent, _root, _localFieldCount);
    this.incLeftArrow = incLeftArrow;
    this.incRightArrow = incRightArrow;
    this.tvSelect = tvSelect;
    this.vpMedia = vpMedia;
  }

  @NonNull
  public static FragmentMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters for the new view, and attachToRoot decides whether the
    // view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMediaViewBinding>inflateInternal(inflater, R.layout.fragment_media_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMediaViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is left unattached, so the caller must place it in a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMediaViewBinding>inflateInternal(inflater, R.layout.fragment_media_view, null, false, component);
  }

  @NonNull
  public static FragmentMediaViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_media_view layout.
    return (FragmentMediaViewBinding)bind(component, view, R.layout.fragment_media_view);
  }
}
