/*
 * Builds GestureSupport objects for Dagger's wallpaper wiring from four providers: an Android
 * Context, SettingsService, RuntimeConfig and an android.os.Handler. The constructor and the
 * static create method store the providers unchanged. get then reads them in that order to
 * construct a new GestureSupport.
 */
package com.ralnevik.wallpaper;

import android.content.Context;
import android.os.Handler;

import com.ralnevik.service.RuntimeConfig;
import com.ralnevik.service.SettingsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GestureSupport_Factory implements Factory<GestureSupport> {
  private final Provider<Context> ctxProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  private final Provider<RuntimeConfig> runtimeConfigProvider;

  private final Provider<Handler> handlerProvider;

  public GestureSupport_Factory(
      Provider<Context> ctxProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<RuntimeConfig> runtimeConfigProvider,
      Provider<Handler> handlerProvider) {
    this.ctxProvider = ctxProvider;
    this.settingsServiceProvider = settingsServiceProvider;
    this.runtimeConfigProvider = runtimeConfigProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public GestureSupport get() {
    // Each call creates a separate GestureSupport. The Context, services and Handler it receives
    // are shared with other objects only if their providers return the same instances.
    return new GestureSupport(
        ctxProvider.get(),
        settingsServiceProvider.get(),
        runtimeConfigProvider.get(),
        handlerProvider.get());
  }

  public static GestureSupport_Factory create(
      Provider<Context> ctxProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<RuntimeConfig> runtimeConfigProvider,
      Provider<Handler> handlerProvider) {
    return new GestureSupport_Factory(
        ctxProvider, settingsServiceProvider, runtimeConfigProvider, handlerProvider);
  }
}
