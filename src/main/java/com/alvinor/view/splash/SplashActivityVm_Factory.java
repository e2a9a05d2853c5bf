/*
 * Builds SplashActivityVm instances: get asks the stored provider for an IntroDataMgr and passes
 * it to newInstance, which calls the SplashActivityVm constructor with it as the only argument.
 */
package com.alvinor.view.splash;

import com.alvinor.module.manager.IntroDataMgr;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashActivityVm_Factory implements Factory<SplashActivityVm> {
  private final Provider<IntroDataMgr> introImgMgrProvider;

  public SplashActivityVm_Factory(Provider<IntroDataMgr> introImgMgrProvider) {
    this.introImgMgrProvider = introImgMgrProvider;
  }

  @Override
  public SplashActivityVm get() {
    return newInstance(introImgMgrProvider.get());
  }

  public static SplashActivityVm_Factory create(Provider<IntroDataMgr> introImgMgrProvider) {
    return new SplashActivityVm_Factory(introImgMgrProvider);
  }

  public static SplashActivityVm newInstance(IntroDataMgr introImgMgr) {
    // Each call constructs a new SplashActivityVm; nothing here keeps or reuses it.
    return new SplashActivityVm(introImgMgr);
  }
}
