/*
 * Builds DsStoreApp objects for the dependency graph: get asks the stored Context provider for a
 * Context and passes it to newInstance, which calls the DsStoreApp constructor.
 */
package com.alvinor.repository.dsstore;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DsStoreApp_Factory implements Factory<DsStoreApp> {
  private final Provider<Context> contextProvider;

  public DsStoreApp_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DsStoreApp get() {
    return newInstance(contextProvider.get());
  }

  public static DsStoreApp_Factory create(Provider<Context> contextProvider) {
    return new DsStoreApp_Factory(contextProvider);
  }

  public static DsStoreApp newInstance(Context context) {
    // Each call constructs a new DsStoreApp; nothing here keeps or reuses it.
    return new DsStoreApp(context);
  }
}
