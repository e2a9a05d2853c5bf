/*
 * Builds DsStoreHackle objects for the dependency graph: get asks the stored Context provider for
 * a Context and passes it to newInstance, which calls the DsStoreHackle constructor.
 */
package com.alvinor.repository.dsstore;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DsStoreHackle_Factory implements Factory<DsStoreHackle> {
  private final Provider<Context> contextProvider;

  public DsStoreHackle_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DsStoreHackle get() {
    return newInstance(contextProvider.get());
  }

  public static DsStoreHackle_Factory create(Provider<Context> contextProvider) {
    return new DsStoreHackle_Factory(contextProvider);
  }

  public static DsStoreHackle newInstance(Context context) {
    // Each call constructs a new DsStoreHackle; nothing here keeps or reuses it.
    return new DsStoreHackle(context);
  }
}
