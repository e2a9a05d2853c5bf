/*
 * Holds typed references for layout_media_view_slide_arrow, a frame around one arrow image, and
 * offers the same inflate and bind factories keyed to that layout. FragmentMediaViewBinding keeps
 * two instances of this type, one for each included arrow, and reaches ivArrow and lyArrow through
 * them. lyArrow is the frame itself, so it is also the binding's root view.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;

/**
 * Base type for the layout_media_view_slide_arrow layout: one slide arrow of the media viewer; the
 * left one is the right one turned round.
 */
public abstract class LayoutMediaViewSlideArrowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final FrameLayout lyArrow;

  /**
   * Both views are stored as given and cannot be replaced afterwards.
   */
  protected LayoutMediaViewSlideArrowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrow, FrameLayout lyArrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow = ivArrow;
    this.lyArrow = lyArrow;
  }

  @NonNull
  public static LayoutMediaViewSlideArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters for the new view, and attachToRoot decides whether the
    // view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMediaViewSlideArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMediaViewSlideArrowBinding>inflateInternal(inflater, R.layout.layout_media_view_slide_arrow, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMediaViewSlideArrowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMediaViewSlideArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutMediaViewSlideArrowBinding>inflateInternal(inflater, R.layout.layout_media_view_slide_arrow, null, false, component);
  }

  @NonNull
  public static LayoutMediaViewSlideArrowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMediaViewSlideArrowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a layout_media_view_slide_arrow layout.
    return (LayoutMediaViewSlideArrowBinding)bind(component, view, R.layout.layout_media_view_slide_arrow);
  }
}
