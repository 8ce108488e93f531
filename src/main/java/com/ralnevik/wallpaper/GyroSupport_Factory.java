/*
 * Provides GyroSupport objects to Dagger. The Context provider given to create is stored, and each
 * get call passes that provider's current Context to a new GyroSupport.
 */
package com.ralnevik.wallpaper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GyroSupport_Factory implements Factory<GyroSupport> {
  private final Provider<Context> ctxProvider;

  public GyroSupport_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public GyroSupport get() {
    return new GyroSupport(ctxProvider.get());
  }

  public static GyroSupport_Factory create(Provider<Context> ctxProvider) {
    return new GyroSupport_Factory(ctxProvider);
  }
}
