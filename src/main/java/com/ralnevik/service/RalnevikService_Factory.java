/*
 * Dagger factory for RalnevikService, which receives its eight dependencies through its
 * constructor. The constructor and create only store one provider per dependency. Each get() asks
 * every provider once, in constructor-argument order, and builds a new service from the results,
 * with no null check or caching here.
 */
package com.ralnevik.service;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RalnevikService_Factory implements Factory<RalnevikService> {
  /**
   * One provider per constructor parameter, stored in the order the constructor takes them.
   */
  private final Provider<SettingsService> settingsServiceProvider;

  private final Provider<Context> ctxProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<SourceService> sourceServiceProvider;

  private final Provider<ShapeService> shapeServiceProvider;

  private final Provider<FilterService> filterServiceProvider;

  private final Provider<EffectService> effectServiceProvider;

  private final Provider<Picasso> picassoProvider;

  public RalnevikService_Factory(
      Provider<SettingsService> settingsServiceProvider,
      Provider<Context> ctxProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<SourceService> sourceServiceProvider,
      Provider<ShapeService> shapeServiceProvider,
      Provider<FilterService> filterServiceProvider,
      Provider<EffectService> effectServiceProvider,
      Provider<Picasso> picassoProvider) {
    this.settingsServiceProvider = settingsServiceProvider;
    this.ctxProvider = ctxProvider;
    this.httpClientProvider = httpClientProvider;
    this.sourceServiceProvider = sourceServiceProvider;
    this.shapeServiceProvider = shapeServiceProvider;
    this.filterServiceProvider = filterServiceProvider;
    this.effectServiceProvider = effectServiceProvider;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public RalnevikService get() {
    // Argument order must match the service's constructor. Providers are asked left to right, so
    // an exception in an early provider means the later ones are never called.
    return new RalnevikService(
        settingsServiceProvider.get(),
        ctxProvider.get(),
        httpClientProvider.get(),
        sourceServiceProvider.get(),
        shapeServiceProvider.get(),
        filterServiceProvider.get(),
        effectServiceProvider.get(),
        picassoProvider.get());
  }

  /**
   * Only forwards to the constructor; no provider is asked until get().
   */
  public static RalnevikService_Factory create(
      Provider<SettingsService> settingsServiceProvider,
      Provider<Context> ctxProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<SourceService> sourceServiceProvider,
      Provider<ShapeService> shapeServiceProvider,
      Provider<FilterService> filterServiceProvider,
      Provider<EffectService> effectServiceProvider,
      Provider<Picasso> picassoProvider) {
    return new RalnevikService_Factory(
        settingsServiceProvider,
        ctxProvider,
        httpClientProvider,
        sourceServiceProvider,
        shapeServiceProvider,
        filterServiceProvider,
        effectServiceProvider,
        picassoProvider);
  }
}
