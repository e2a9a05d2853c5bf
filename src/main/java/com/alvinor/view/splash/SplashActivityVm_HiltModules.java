package com.alvinor.view.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SplashActivityVm_HiltModules {
  private SplashActivityVm_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must equal the string in KeyModule. Both hold SplashActivityVm's fully qualified
     * name, so moving or renaming the class means updating both.
     */
    @Binds
    @IntoMap
    @StringKey("com.alvinor.view.splash.SplashActivityVm")
    public abstract ViewModel binds(SplashActivityVm vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.alvinor.view.splash.SplashActivityVm";
    }
  }
}
