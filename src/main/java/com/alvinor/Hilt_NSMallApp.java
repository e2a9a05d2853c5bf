/*
 * Supplies the Application's dependency injection. The component manager holds a supplier that
 * builds the singleton component with this application as its Context, and generatedComponent()
 * returns that component. onCreate injects the application's fields before calling
 * super.onCreate().
 */
package com.alvinor;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base of NSMallApp. The singleton component is built on first use and NSMallApp is injected
 * once, at the start of onCreate.
 */
public abstract class Hilt_NSMallApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * Guards hiltInternalInject so fields are set at most once per application object.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The supplier passes this application to ApplicationContextModule, which makes it the
      // Context behind every provider in the component.
      return DaggerNSMallApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_NSMallApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injects before super.onCreate(), so the store fields are already set when the rest of
    // onCreate runs.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // A second call, for example from a subclass override, skips injection because the flag is
    // already true.
    if (!injected) {
      injected = true;
      ((NSMallApp_GeneratedInjector) generatedComponent()).injectNSMallApp(UnsafeCasts.<NSMallApp>unsafeCast(this));
    }
  }
}
