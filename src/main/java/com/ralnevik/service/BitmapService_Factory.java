/*
 * Builds BitmapService objects for Dagger from three stored providers. Each get call asks every
 * provider for a value and passes the three values to a new BitmapService. No instance is kept
 * between calls, so any sharing comes from the providers.
 */
package com.ralnevik.service;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BitmapService_Factory implements Factory<BitmapService> {
  private final Provider<RalnevikService> ralnevikServiceProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  public BitmapService_Factory(
      Provider<RalnevikService> ralnevikServiceProvider,
      Provider<Picasso> picassoProvider,
      Provider<SettingsService> settingsServiceProvider) {
    this.ralnevikServiceProvider = ralnevikServiceProvider;
    this.picassoProvider = picassoProvider;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  @Override
  public BitmapService get() {
    // Java evaluates arguments left to right, so on every call the RalnevikService provider runs
    // before the Picasso and SettingsService providers.
    return new BitmapService(
        ralnevikServiceProvider.get(), picassoProvider.get(), settingsServiceProvider.get());
  }

  public static BitmapService_Factory create(
      Provider<RalnevikService> ralnevikServiceProvider,
      Provider<Picasso> picassoProvider,
      Provider<SettingsService> settingsServiceProvider) {
    return new BitmapService_Factory(
        ralnevikServiceProvider, picassoProvider, settingsServiceProvider);
  }
}
