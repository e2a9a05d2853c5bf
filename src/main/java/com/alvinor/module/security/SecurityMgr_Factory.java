/*
 * Builds SecurityMgr objects for the dependency graph: get asks the stored Context provider for a
 * Context and passes it to newInstance, which calls the SecurityMgr constructor.
 */
package com.alvinor.module.security;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityMgr_Factory implements Factory<SecurityMgr> {
  private final Provider<Context> contextProvider;

  public SecurityMgr_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SecurityMgr get() {
    return newInstance(contextProvider.get());
  }

  public static SecurityMgr_Factory create(Provider<Context> contextProvider) {
    return new SecurityMgr_Factory(contextProvider);
  }

  public static SecurityMgr newInstance(Context context) {
    // Each call constructs a new SecurityMgr; nothing here keeps or reuses it.
    return new SecurityMgr(context);
  }
}
