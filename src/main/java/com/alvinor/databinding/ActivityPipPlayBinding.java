/*
 * Exposes the views of the activity_pip_play layout as final fields and offers static factories
 * that inflate or bind it. Each overload without a component argument fetches DataBindingUtil's
 * default component and passes it to the deprecated overload that takes one. inflate hands
 * R.layout.activity_pip_play to ViewDataBinding.inflateInternal, and bind casts the result of
 * ViewDataBinding.bind to this type.
 */
package com.alvinor.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;

/**
 * Base type for the activity_pip_play layout: the picture-in-picture player: the video surface and
 * a progress spinner shown until playback starts.
 */
public abstract class ActivityPipPlayBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SurfaceView surfaceView;

  /**
   * The subclass passes progress before surfaceView, matching this parameter order rather than the
   * order of the views' binding indexes.
   */
  protected ActivityPipPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progress, SurfaceView surfaceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.surfaceView = surfaceView;
  }

  @NonNull
  public static ActivityPipPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPipPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view isn't
    // added to it.
    return ViewDataBinding.<ActivityPipPlayBinding>inflateInternal(inflater, R.layout.activity_pip_play, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPipPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPipPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null as root and false as attachToRoot, so the inflated view has no parent layout
    // parameters.
    return ViewDataBinding.<ActivityPipPlayBinding>inflateInternal(inflater, R.layout.activity_pip_play, null, false, component);
  }

  @NonNull
  public static ActivityPipPlayBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component, then defers to the overload that takes one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPipPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from activity_pip_play; the layout id tells the binding
    // mapper which binding class to build.
    return (ActivityPipPlayBinding)bind(component, view, R.layout.activity_pip_play);
  }
}
