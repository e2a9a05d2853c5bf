/*
 * Holds the WebView, the loading overlay FrameLayout and its animation view for the fragment_main
 * layout, plus static factories that inflate that layout or wrap an existing view. Every factory
 * passes R.layout.fragment_main to the library. Each one uses
 * DataBindingUtil.getDefaultComponent() when no component is given. Callers show or hide the
 * overlay and load pages through these fields.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alvinor.R;

/**
 * Base type for the fragment_main layout: the main fragment: the shop WebView and a loading
 * overlay with its animation.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  /**
   * lottieloading is the overlay FrameLayout. ltLoading is held in its own field, so the animation
   * view can be reached directly.
   */
  @NonNull
  public final FrameLayout lottieloading;

  @NonNull
  public final LottieAnimationView ltLoading;

  @NonNull
  public final WebView webView;

  /**
   * Arguments come in this order: overlay, animation, then WebView. The subclass must match it.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout lottieloading, LottieAnimationView ltLoading, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieloading = lottieloading;
    this.ltLoading = ltLoading;
    this.webView = webView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout params. With attachToRoot true, the new view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the view. The caller places binding.getRoot()
    // itself, for example as a fragment's view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_main.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
