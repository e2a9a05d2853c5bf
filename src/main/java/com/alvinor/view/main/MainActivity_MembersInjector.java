/*
 * Fills MainActivity's dsStoreApp field once the activity exists: injectMembers takes a DsStoreApp
 * from the stored provider and hands it to the static injectDsStoreApp, which assigns it.
 */
package com.alvinor.view.main;

import com.alvinor.repository.dsstore.DsStoreApp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DsStoreApp> dsStoreAppProvider;

  public MainActivity_MembersInjector(Provider<DsStoreApp> dsStoreAppProvider) {
    this.dsStoreAppProvider = dsStoreAppProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<DsStoreApp> dsStoreAppProvider) {
    return new MainActivity_MembersInjector(dsStoreAppProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectDsStoreApp(instance, dsStoreAppProvider.get());
  }

  public static void injectDsStoreApp(MainActivity instance, DsStoreApp dsStoreApp) {
    // Direct assignment requires dsStoreApp to be non-private, and the field stays unset until
    // injection has run.
    instance.dsStoreApp = dsStoreApp;
  }
}
