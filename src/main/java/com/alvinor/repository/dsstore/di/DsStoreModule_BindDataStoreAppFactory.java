/*
 * Supplies DsStoreApp through DsStoreModule's bindDataStoreApp method rather than a constructor:
 * get fetches a Context from the stored provider and passes it to the static bindDataStoreApp,
 * which calls the module's shared INSTANCE.
 */
package com.alvinor.repository.dsstore.di;

import android.content.Context;

import com.alvinor.repository.dsstore.DsStoreApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DsStoreModule_BindDataStoreAppFactory implements Factory<DsStoreApp> {
  private final Provider<Context> contextProvider;

  public DsStoreModule_BindDataStoreAppFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DsStoreApp get() {
    return bindDataStoreApp(contextProvider.get());
  }

  public static DsStoreModule_BindDataStoreAppFactory create(Provider<Context> contextProvider) {
    return new DsStoreModule_BindDataStoreAppFactory(contextProvider);
  }

  public static DsStoreApp bindDataStoreApp(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so a consumer never
    // receives a null DsStoreApp from this path.
    return Preconditions.checkNotNullFromProvides(DsStoreModule.INSTANCE.bindDataStoreApp(context));
  }
}
