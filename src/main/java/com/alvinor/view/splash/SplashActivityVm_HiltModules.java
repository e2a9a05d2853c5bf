/*
 * Registers SplashActivityVm with Hilt's view-model maps in two parts: BindsModule puts the
 * injected instance into the HiltViewModelMap, and KeyModule puts a Boolean into the
 * HiltViewModelMap.KeySet map; private constructors stop the holders being instantiated.
 */
package com.alvinor.view.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SplashActivityVm_HiltModules {
  private SplashActivityVm_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must equal the one in KeyModule: both are SplashActivityVm's class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SplashActivityVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SplashActivityVm vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SplashActivityVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Always true, so the entry's only information is that SplashActivityVm's class key is
      // present.
      return true;
    }
  }
}
