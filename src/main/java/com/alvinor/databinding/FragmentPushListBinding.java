/*
 * Holds typed references to the three views of the fragment_push_list layout: the settings bar,
 * the pull-to-refresh container and the list inside it. It offers static factories that either
 * inflate R.layout.fragment_push_list or wrap a root view that is already inflated. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent() on to the deprecated ones, which
 * call into ViewDataBinding.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvinor.R;

/**
 * Base type for the fragment_push_list layout: the push list: a settings bar above a pull-to-
 * refresh list.
 */
public abstract class FragmentPushListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lySetting;

  @NonNull
  public final RecyclerView rvAlarm;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  /**
   * Stores each view as given, and the fields stay final after this.
   */
  protected FragmentPushListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lySetting, RecyclerView rvAlarm, SwipeRefreshLayout swipeToRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lySetting = lySetting;
    this.rvAlarm = rvAlarm;
    this.swipeToRefresh = swipeToRefresh;
  }

  @NonNull
  public static FragmentPushListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters for the new view, and attachToRoot decides whether the
    // view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPushListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPushListBinding>inflateInternal(inflater, R.layout.fragment_push_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPushListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPushListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPushListBinding>inflateInternal(inflater, R.layout.fragment_push_list, null, false, component);
  }

  @NonNull
  public static FragmentPushListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPushListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_push_list layout.
    return (FragmentPushListBinding)bind(component, view, R.layout.fragment_push_list);
  }
}
