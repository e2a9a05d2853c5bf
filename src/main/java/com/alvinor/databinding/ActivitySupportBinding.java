/*
 * Holds the one FrameLayout of the activity_support layout and the static factories that inflate
 * that layout or wrap a view already inflated from it. All factories route to inflateInternal or
 * bind with R.layout.activity_support. The short overloads use
 * DataBindingUtil.getDefaultComponent() as the component.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;

/**
 * Base type for the activity_support layout: the support activity: one container that holds the
 * push list or media fragments.
 */
public abstract class ActivitySupportBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragContainer;

  /**
   * fragContainer is stored as given. The subclass passes the layout's root view here.
   */
  protected ActivitySupportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragContainer = fragContainer;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params and the returned root view is
    // left detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySupportBinding>inflateInternal(inflater, R.layout.activity_support, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the view. The caller must add binding.getRoot()
    // to the view tree itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySupportBinding>inflateInternal(inflater, R.layout.activity_support, null, false, component);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View view) {
    // Builds the binding over a view that was already inflated from activity_support, without
    // inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySupportBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySupportBinding)bind(component, view, R.layout.activity_support);
  }
}
