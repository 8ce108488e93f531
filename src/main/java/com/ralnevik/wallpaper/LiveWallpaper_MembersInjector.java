/*
 * Injects five fields into an existing LiveWallpaper instance: its EventBus, SettingsService,
 * GyroSupport, GestureSupport and ImageLoader. injectMembers reads each stored provider once and
 * hands the value to a matching static inject method, which assigns the field directly. Those
 * static methods can also be called alone to set one field. Injection happens after the object
 * exists, so these fields are not set by this class while the wallpaper's constructor runs.
 */
package com.ralnevik.wallpaper;

import com.ralnevik.service.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LiveWallpaper_MembersInjector implements MembersInjector<LiveWallpaper> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  private final Provider<GyroSupport> gyroSupportProvider;

  private final Provider<GestureSupport> gestureSupportProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public LiveWallpaper_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<GyroSupport> gyroSupportProvider,
      Provider<GestureSupport> gestureSupportProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    this.eventBusProvider = eventBusProvider;
    this.settingsServiceProvider = settingsServiceProvider;
    this.gyroSupportProvider = gyroSupportProvider;
    this.gestureSupportProvider = gestureSupportProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<LiveWallpaper> create(
      Provider<EventBus> eventBusProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<GyroSupport> gyroSupportProvider,
      Provider<GestureSupport> gestureSupportProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new LiveWallpaper_MembersInjector(
        eventBusProvider,
        settingsServiceProvider,
        gyroSupportProvider,
        gestureSupportProvider,
        imageLoaderProvider);
  }

  @Override
  public void injectMembers(LiveWallpaper instance) {
    // The fields are set in this fixed order, so GyroSupport and GestureSupport are obtained only
    // after EventBus and SettingsService are already assigned. A provider that throws partway
    // leaves the earlier fields set and the later ones untouched.
    injectEventBus(instance, eventBusProvider.get());
    injectSettingsService(instance, settingsServiceProvider.get());
    injectGyroSupport(instance, gyroSupportProvider.get());
    injectGestureSupport(instance, gestureSupportProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  /**
   * Each static inject method overwrites its field without a null check, so passing null clears
   * the field.
   */
  public static void injectEventBus(LiveWallpaper instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectSettingsService(
      LiveWallpaper instance, SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  public static void injectGyroSupport(LiveWallpaper instance, GyroSupport gyroSupport) {
    instance.gyroSupport = gyroSupport;
  }

  public static void injectGestureSupport(LiveWallpaper instance, GestureSupport gestureSupport) {
    instance.gestureSupport = gestureSupport;
  }

  public static void injectImageLoader(LiveWallpaper instance, ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
