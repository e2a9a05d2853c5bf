/*
 * Builds DsStoreWeb objects for the dependency graph: get asks the stored Context provider for a
 * Context and passes it to newInstance, which calls the DsStoreWeb constructor.
 */
package com.alvinor.repository.dsstore;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DsStoreWeb_Factory implements Factory<DsStoreWeb> {
  private final Provider<Context> contextProvider;

  public DsStoreWeb_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DsStoreWeb get() {
    return newInstance(contextProvider.get());
  }

  public static DsStoreWeb_Factory create(Provider<Context> contextProvider) {
    return new DsStoreWeb_Factory(contextProvider);
  }

  public static DsStoreWeb newInstance(Context context) {
    // Each call constructs a new DsStoreWeb; nothing here keeps or reuses it.
    return new DsStoreWeb(context);
  }
}
