/*
 * Exposes KeyModule.provide as a Factory of Boolean: get and the static provide both return its
 * constant true, and create hands out one shared factory.
 */
package com.alvinor.view.splash;

import dagger.internal.Factory;

public final class SplashActivityVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SplashActivityVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SplashActivityVm_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialisation builds INSTANCE once, on the first create call.
   */
  private static final class InstanceHolder {
    private static final SplashActivityVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new SplashActivityVm_HiltModules_KeyModule_ProvideFactory();
  }
}
