/*
 * Fills a SplashActivity's securityMgr and introDataMgr fields as a Dagger MembersInjector. The
 * constructor or create stores two providers; each injectMembers call takes a value from each
 * provider and assigns it through the static setters, security manager first.
 */
package com.alvinor.view.splash;

import com.alvinor.module.manager.IntroDataMgr;
import com.alvinor.module.security.SecurityMgr;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SecurityMgr> securityMgrProvider;

  private final Provider<IntroDataMgr> introDataMgrProvider;

  public SplashActivity_MembersInjector(Provider<SecurityMgr> securityMgrProvider,
      Provider<IntroDataMgr> introDataMgrProvider) {
    this.securityMgrProvider = securityMgrProvider;
    this.introDataMgrProvider = introDataMgrProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<SecurityMgr> securityMgrProvider,
      Provider<IntroDataMgr> introDataMgrProvider) {
    return new SplashActivity_MembersInjector(securityMgrProvider, introDataMgrProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // get runs on every injection, so whether activities share an instance depends on the
    // provider.
    injectSecurityMgr(instance, securityMgrProvider.get());
    injectIntroDataMgr(instance, introDataMgrProvider.get());
  }

  public static void injectSecurityMgr(SplashActivity instance, SecurityMgr securityMgr) {
    instance.securityMgr = securityMgr;
  }

  /**
   * Writes the field directly, so it must be visible from this package.
   */
  public static void injectIntroDataMgr(SplashActivity instance, IntroDataMgr introDataMgr) {
    instance.introDataMgr = introDataMgr;
  }
}
