/*
 * A base class that injects LauncherActivity's dependencies through Hilt. The constructor
 * registers a context-available listener, so inject runs when the activity receives its context
 * during onCreate, before subclass code there. inject gets the component through componentManager,
 * which builds it on first use, and passes this activity to the injector. The default ViewModel
 * factory is wrapped so Hilt can supply view models.
 */
package com.alvinor.view.launch;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base of LauncherActivity: injected once, when its context becomes available in onCreate.
 */
public abstract class Hilt_LauncherActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * This field is volatile and uses double-checked locking on componentManagerLock, so concurrent
   * callers share one manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * This flag keeps a second context-available call from injecting again.
   */
  private boolean injected = false;

  Hilt_LauncherActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * The component is cast to LauncherActivity_GeneratedInjector and this activity to
   * LauncherActivity, so only LauncherActivity may extend this class.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((LauncherActivity_GeneratedInjector) this.generatedComponent()).injectLauncherActivity(UnsafeCasts.<LauncherActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited factory is wrapped, so view models Hilt knows come from Hilt and the rest fall
    // back to the inherited factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
