/*
 * Gives typed access to the four views of the dialog_window_open layout: the close ImageView, the
 * root LinearLayout, the title ConstraintLayout and the title TextView. It has no binding
 * variables. The class name does not follow the layout name, so every inflate and bind overload
 * names R.layout.dialog_window_open explicitly and passes it to ViewDataBinding's inflateInternal
 * or bind. The overloads without a component use DataBindingUtil's default component.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alvinor.R;

/**
 * Base type for the dialog_window_open layout: the window.open dialog with a title bar; the opened
 * WebView is added to its root.
 */
public abstract class PopUpTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btClose;

  /**
   * The LinearLayout root, held in slot 0 of the implementation's view array.
   */
  @NonNull
  public final LinearLayout lyPopUpTitleRoot;

  @NonNull
  public final ConstraintLayout lyPopUptitle;

  @NonNull
  public final TextView tvPopUpTitle;

  /**
   * The parameter order is btClose, lyPopUpTitleRoot, lyPopUptitle, tvPopUpTitle, which the
   * implementation fills from slots 3, 0, 1 and 2.
   */
  protected PopUpTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btClose, LinearLayout lyPopUpTitleRoot, ConstraintLayout lyPopUptitle,
      TextView tvPopUpTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btClose = btClose;
    this.lyPopUpTitleRoot = lyPopUpTitleRoot;
    this.lyPopUptitle = lyPopUptitle;
    this.tvPopUpTitle = tvPopUpTitle;
  }

  @NonNull
  public static PopUpTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopUpTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopUpTitleBinding>inflateInternal(inflater, R.layout.dialog_window_open, root, attachToRoot, component);
  }

  @NonNull
  public static PopUpTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopUpTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached; the caller adds the root wherever it is needed.
    return ViewDataBinding.<PopUpTitleBinding>inflateInternal(inflater, R.layout.dialog_window_open, null, false, component);
  }

  @NonNull
  public static PopUpTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopUpTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_window_open.
    return (PopUpTitleBinding)bind(component, view, R.layout.dialog_window_open);
  }
}
