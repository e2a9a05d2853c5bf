/*
 * Supplies DsStoreWeb through DsStoreModule's bindDataStoreWeb method rather than a constructor:
 * get fetches a Context from the stored provider and passes it to the static bindDataStoreWeb,
 * which calls the module's shared INSTANCE.
 */
package com.alvinor.repository.dsstore.di;

import android.content.Context;

import com.alvinor.repository.dsstore.DsStoreWeb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DsStoreModule_BindDataStoreWebFactory implements Factory<DsStoreWeb> {
  private final Provider<Context> contextProvider;

  public DsStoreModule_BindDataStoreWebFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DsStoreWeb get() {
    return bindDataStoreWeb(contextProvider.get());
  }

  public static DsStoreModule_BindDataStoreWebFactory create(Provider<Context> contextProvider) {
    return new DsStoreModule_BindDataStoreWebFactory(contextProvider);
  }

  public static DsStoreWeb bindDataStoreWeb(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so a consumer never
    // receives a null DsStoreWeb from this path.
    return Preconditions.checkNotNullFromProvides(DsStoreModule.INSTANCE.bindDataStoreWeb(context));
  }
}
