/*
 * Fills MainFragment's dsStoreApp field once the fragment exists: injectMembers takes a DsStoreApp
 * from the stored provider and hands it to the static injectDsStoreApp, which assigns it.
 */
package com.alvinor.view.main.fragment;

import com.alvinor.repository.dsstore.DsStoreApp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<DsStoreApp> dsStoreAppProvider;

  public MainFragment_MembersInjector(Provider<DsStoreApp> dsStoreAppProvider) {
    this.dsStoreAppProvider = dsStoreAppProvider;
  }

  public static MembersInjector<MainFragment> create(Provider<DsStoreApp> dsStoreAppProvider) {
    return new MainFragment_MembersInjector(dsStoreAppProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    injectDsStoreApp(instance, dsStoreAppProvider.get());
  }

  public static void injectDsStoreApp(MainFragment instance, DsStoreApp dsStoreApp) {
    // Direct assignment requires dsStoreApp to be non-private, and the field stays unset until
    // injection has run.
    instance.dsStoreApp = dsStoreApp;
  }
}
