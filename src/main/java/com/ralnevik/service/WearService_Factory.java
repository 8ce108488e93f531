/*
 * Creates WearService objects for Dagger from three providers: a Context, a BitmapService and a
 * RuntimeConfig. Both service types have their own factories in this package, so a get call here
 * may in turn trigger construction of a BitmapService and its three dependencies. Arguments are
 * read in constructor order, and no WearService is kept between calls.
 */
package com.ralnevik.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WearService_Factory implements Factory<WearService> {
  private final Provider<Context> contextProvider;

  private final Provider<BitmapService> bitmapServiceProvider;

  private final Provider<RuntimeConfig> runtimeConfigProvider;

  public WearService_Factory(
      Provider<Context> contextProvider,
      Provider<BitmapService> bitmapServiceProvider,
      Provider<RuntimeConfig> runtimeConfigProvider) {
    this.contextProvider = contextProvider;
    this.bitmapServiceProvider = bitmapServiceProvider;
    this.runtimeConfigProvider = runtimeConfigProvider;
  }

  @Override
  public WearService get() {
    return new WearService(
        contextProvider.get(), bitmapServiceProvider.get(), runtimeConfigProvider.get());
  }

  public static WearService_Factory create(
      Provider<Context> contextProvider,
      Provider<BitmapService> bitmapServiceProvider,
      Provider<RuntimeConfig> runtimeConfigProvider) {
    return new WearService_Factory(
        contextProvider, bitmapServiceProvider, runtimeConfigProvider);
  }
}
