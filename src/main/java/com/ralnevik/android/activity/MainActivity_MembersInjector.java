/*
 * Dagger MembersInjector that assigns eight MainActivity fields, from SharedPreferences to
 * ProService, each from its own Provider. create() or the constructor stores the providers, and
 * injectMembers pulls one object from each and passes it to the matching static setter, which
 * writes the field directly. The order of the eight steps only matters if some provider's get()
 * depends on another field already being set; none of the setters reads another field.
 */
package com.ralnevik.android.activity;

import android.content.SharedPreferences;

import com.ralnevik.service.BitmapService;
import com.ralnevik.service.ConfigurationService;
import com.ralnevik.service.NotificationService;
import com.ralnevik.service.ProService;
import com.ralnevik.service.RuntimeConfig;
import com.ralnevik.service.SourceService;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Every field written here must stay non-private and in com.ralnevik.android.activity, since the
 * setters assign them directly.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<RuntimeConfig> runtimeConfigProvider;

  private final Provider<SourceService> sourceServiceProvider;

  private final Provider<BitmapService> bitmapServiceProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<ConfigurationService> configServiceProvider;

  /**
   * Each of the eight provider fields has a distinct type, so passing arguments in the wrong
   * position to the constructor or create() fails to compile rather than wiring the wrong service.
   */
  private final Provider<ProService> proServiceProvider;

  public MainActivity_MembersInjector(
      Provider<SharedPreferences> preferencesProvider,
      Provider<EventBus> eventBusProvider,
      Provider<RuntimeConfig> runtimeConfigProvider,
      Provider<SourceService> sourceServiceProvider,
      Provider<BitmapService> bitmapServiceProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<ConfigurationService> configServiceProvider,
      Provider<ProService> proServiceProvider) {
    this.preferencesProvider = preferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.runtimeConfigProvider = runtimeConfigProvider;
    this.sourceServiceProvider = sourceServiceProvider;
    this.bitmapServiceProvider = bitmapServiceProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.configServiceProvider = configServiceProvider;
    this.proServiceProvider = proServiceProvider;
  }

  /**
   * Factory with the same parameter order as the constructor; adding a field to MainActivity means
   * adding a provider in both places and a line in injectMembers.
   */
  public static MembersInjector<MainActivity> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<EventBus> eventBusProvider,
      Provider<RuntimeConfig> runtimeConfigProvider,
      Provider<SourceService> sourceServiceProvider,
      Provider<BitmapService> bitmapServiceProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<ConfigurationService> configServiceProvider,
      Provider<ProService> proServiceProvider) {
    return new MainActivity_MembersInjector(
        preferencesProvider,
        eventBusProvider,
        runtimeConfigProvider,
        sourceServiceProvider,
        bitmapServiceProvider,
        notificationServiceProvider,
        configServiceProvider,
        proServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectRuntimeConfig(instance, runtimeConfigProvider.get());
    injectSourceService(instance, sourceServiceProvider.get());
    injectBitmapService(instance, bitmapServiceProvider.get());
    injectNotificationService(instance, notificationServiceProvider.get());
    injectConfigService(instance, configServiceProvider.get());
    injectProService(instance, proServiceProvider.get());
  }

  public static void injectPreferences(
      MainActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectEventBus(MainActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectRuntimeConfig(MainActivity instance, RuntimeConfig runtimeConfig) {
    instance.runtimeConfig = runtimeConfig;
  }

  public static void injectSourceService(MainActivity instance, SourceService sourceService) {
    instance.sourceService = sourceService;
  }

  public static void injectBitmapService(MainActivity instance, BitmapService bitmapService) {
    instance.bitmapService = bitmapService;
  }

  public static void injectNotificationService(
      MainActivity instance, NotificationService notificationService) {
    instance.notificationService = notificationService;
  }

  /**
   * The provider, parameter and setter use the shorter name configService for a
   * ConfigurationService, matching the activity's field name rather than the type.
   */
  public static void injectConfigService(
      MainActivity instance, ConfigurationService configService) {
    instance.configService = configService;
  }

  /**
   * The static setters can also be called alone, for example to hand an activity a substitute
   * ProService without building the other seven providers.
   */
  public static void injectProService(MainActivity instance, ProService proService) {
    instance.proService = proService;
  }
}
