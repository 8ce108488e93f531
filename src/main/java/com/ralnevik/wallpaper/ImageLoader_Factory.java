/*
 * Dagger factory for ImageLoader, whose six dependencies arrive through its constructor. The
 * factory stores one provider for each dependency. Every get() asks each provider once, in
 * argument order, and constructs a new loader, so two calls give two separate instances.
 */
package com.ralnevik.wallpaper;

import android.content.Context;

import com.ralnevik.service.RalnevikService;
import com.ralnevik.service.SchedulerService;
import com.ralnevik.service.SettingsService;
import com.ralnevik.service.WearService;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ImageLoader_Factory implements Factory<ImageLoader> {
  /**
   * Providers are stored here unread; none of them is called before get().
   */
  private final Provider<Context> ctxProvider;

  private final Provider<SchedulerService> schedulerServiceProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  private final Provider<RalnevikService> ralnevikServiceProvider;

  private final Provider<WearService> wearServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  public ImageLoader_Factory(
      Provider<Context> ctxProvider,
      Provider<SchedulerService> schedulerServiceProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<RalnevikService> ralnevikServiceProvider,
      Provider<WearService> wearServiceProvider,
      Provider<EventBus> eventBusProvider) {
    this.ctxProvider = ctxProvider;
    this.schedulerServiceProvider = schedulerServiceProvider;
    this.settingsServiceProvider = settingsServiceProvider;
    this.ralnevikServiceProvider = ralnevikServiceProvider;
    this.wearServiceProvider = wearServiceProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public ImageLoader get() {
    // Argument order follows the ImageLoader constructor. Providers run left to right, so the
    // context is fetched first, and an exception in one provider skips every provider after it.
    return new ImageLoader(
        ctxProvider.get(),
        schedulerServiceProvider.get(),
        settingsServiceProvider.get(),
        ralnevikServiceProvider.get(),
        wearServiceProvider.get(),
        eventBusProvider.get());
  }

  /**
   * Same as calling the constructor; no provider is asked here.
   */
  public static ImageLoader_Factory create(
      Provider<Context> ctxProvider,
      Provider<SchedulerService> schedulerServiceProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<RalnevikService> ralnevikServiceProvider,
      Provider<WearService> wearServiceProvider,
      Provider<EventBus> eventBusProvider) {
    return new ImageLoader_Factory(
        ctxProvider,
        schedulerServiceProvider,
        settingsServiceProvider,
        ralnevikServiceProvider,
        wearServiceProvider,
        eventBusProvider);
  }
}
