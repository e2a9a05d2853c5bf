/*
 * Fills the three DsStore fields of an NSMallApp instance from providers. injectMembers takes one
 * value from each provider, in the order DsStoreApp, DsStoreWeb, DsStoreHackle, and passes each to
 * a static setter that assigns the field directly. Because the setters assign the fields directly,
 * those fields must be visible within the package.
 */
package com.alvinor;

import com.alvinor.repository.dsstore.DsStoreApp;
import com.alvinor.repository.dsstore.DsStoreHackle;
import com.alvinor.repository.dsstore.DsStoreWeb;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NSMallApp_MembersInjector implements MembersInjector<NSMallApp> {
  private final Provider<DsStoreApp> dsStoreAppProvider;

  private final Provider<DsStoreWeb> dsStoreWebProvider;

  private final Provider<DsStoreHackle> dsStoreHackleProvider;

  public NSMallApp_MembersInjector(Provider<DsStoreApp> dsStoreAppProvider,
      Provider<DsStoreWeb> dsStoreWebProvider, Provider<DsStoreHackle> dsStoreHackleProvider) {
    this.dsStoreAppProvider = dsStoreAppProvider;
    this.dsStoreWebProvider = dsStoreWebProvider;
    this.dsStoreHackleProvider = dsStoreHackleProvider;
  }

  /**
   * Static factory with the same effect as the constructor. Neither checks its providers for null,
   * so a null provider fails only when injectMembers calls get on it.
   */
  public static MembersInjector<NSMallApp> create(Provider<DsStoreApp> dsStoreAppProvider,
      Provider<DsStoreWeb> dsStoreWebProvider, Provider<DsStoreHackle> dsStoreHackleProvider) {
    return new NSMallApp_MembersInjector(dsStoreAppProvider, dsStoreWebProvider, dsStoreHackleProvider);
  }

  /**
   * Values are fetched from the providers again on each call; whether repeated calls return shared
   * instances depends on how each type is scoped.
   */
  @Override
  public void injectMembers(NSMallApp instance) {
    injectDsStoreApp(instance, dsStoreAppProvider.get());
    injectDsStoreWeb(instance, dsStoreWebProvider.get());
    injectDsStoreHackle(instance, dsStoreHackleProvider.get());
  }

  /**
   * Static setters let a caller assign a field with an already-built value without going through
   * the providers.
   */
  public static void injectDsStoreApp(NSMallApp instance, DsStoreApp dsStoreApp) {
    instance.dsStoreApp = dsStoreApp;
  }

  public static void injectDsStoreWeb(NSMallApp instance, DsStoreWeb dsStoreWeb) {
    instance.dsStoreWeb = dsStoreWeb;
  }

  public static void injectDsStoreHackle(NSMallApp instance, DsStoreHackle dsStoreHackle) {
    instance.dsStoreHackle = dsStoreHackle;
  }
}
