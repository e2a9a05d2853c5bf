/*
 * Fills SplashFragment's securityMgr and introDataMgr fields: injectMembers takes one object from
 * each stored provider and passes it to the matching static inject method, which assigns the field
 * directly, so both fields must be non-private.
 */
package com.alvinor.view.splash;

import com.alvinor.module.manager.IntroDataMgr;
import com.alvinor.module.security.SecurityMgr;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashFragment_MembersInjector implements MembersInjector<SplashFragment> {
  private final Provider<SecurityMgr> securityMgrProvider;

  private final Provider<IntroDataMgr> introDataMgrProvider;

  public SplashFragment_MembersInjector(Provider<SecurityMgr> securityMgrProvider,
      Provider<IntroDataMgr> introDataMgrProvider) {
    this.securityMgrProvider = securityMgrProvider;
    this.introDataMgrProvider = introDataMgrProvider;
  }

  /**
   * Static entry point taking the providers in the same order as the constructor.
   */
  public static MembersInjector<SplashFragment> create(Provider<SecurityMgr> securityMgrProvider,
      Provider<IntroDataMgr> introDataMgrProvider) {
    return new SplashFragment_MembersInjector(securityMgrProvider, introDataMgrProvider);
  }

  @Override
  public void injectMembers(SplashFragment instance) {
    // SecurityMgr is fetched and set before IntroDataMgr; if the first provider throws,
    // introDataMgr stays unset and the fragment is left partly injected.
    injectSecurityMgr(instance, securityMgrProvider.get());
    injectIntroDataMgr(instance, introDataMgrProvider.get());
  }

  public static void injectSecurityMgr(SplashFragment instance, SecurityMgr securityMgr) {
    instance.securityMgr = securityMgr;
  }

  public static void injectIntroDataMgr(SplashFragment instance, IntroDataMgr introDataMgr) {
    instance.introDataMgr = introDataMgr;
  }
}
