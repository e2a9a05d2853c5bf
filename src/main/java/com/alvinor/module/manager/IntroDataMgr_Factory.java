/*
 * Builds IntroDataMgr objects for dependency injection. get reads a Context from the provider on
 * each call and passes it to newInstance, so every call yields a new IntroDataMgr with nothing
 * cached.
 */
package com.alvinor.module.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntroDataMgr_Factory implements Factory<IntroDataMgr> {
  private final Provider<Context> contextProvider;

  public IntroDataMgr_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IntroDataMgr get() {
    return newInstance(contextProvider.get());
  }

  public static IntroDataMgr_Factory create(Provider<Context> contextProvider) {
    return new IntroDataMgr_Factory(contextProvider);
  }

  public static IntroDataMgr newInstance(Context context) {
    return new IntroDataMgr(context);
  }
}
