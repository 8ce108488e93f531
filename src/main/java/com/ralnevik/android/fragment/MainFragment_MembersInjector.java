/*
 * Populates six MainFragment fields: SharedPreferences, an EventBus, RuntimeConfig and the
 * settings, source and configuration services. The providers are captured once by the constructor
 * or create and stay final. Each injectMembers call asks every provider for a value and passes it
 * to the static setter of the same name, which assigns the field on the fragment. The setters are
 * public, so other code can fill one field without the rest.
 */
package com.ralnevik.android.fragment;

import android.content.SharedPreferences;

import com.ralnevik.service.ConfigurationService;
import com.ralnevik.service.RuntimeConfig;
import com.ralnevik.service.SettingsService;
import com.ralnevik.service.SourceService;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<RuntimeConfig> runtimeConfigProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  private final Provider<SourceService> sourceServiceProvider;

  private final Provider<ConfigurationService> configServiceProvider;

  /**
   * Parameter order must match create and the field list; every provider here has a different type
   * argument, so a swapped argument fails to compile rather than cross-wiring fields.
   */
  public MainFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<EventBus> eventBusProvider, Provider<RuntimeConfig> runtimeConfigProvider, Provider<SettingsService> settingsServiceProvider, Provider<SourceService> sourceServiceProvider, Provider<ConfigurationService> configServiceProvider) {  
    this.preferencesProvider = preferencesProvider;  
    this.eventBusProvider = eventBusProvider;  
    this.runtimeConfigProvider = runtimeConfigProvider;  
    this.settingsServiceProvider = settingsServiceProvider;  
    this.sourceServiceProvider = sourceServiceProvider;  
    this.configServiceProvider = configServiceProvider;
  }

  public static MembersInjector<MainFragment> create(Provider<SharedPreferences> preferencesProvider, Provider<EventBus> eventBusProvider, Provider<RuntimeConfig> runtimeConfigProvider, Provider<SettingsService> settingsServiceProvider, Provider<SourceService> sourceServiceProvider, Provider<ConfigurationService> configServiceProvider) {  
    return new MainFragment_MembersInjector(preferencesProvider, eventBusProvider, runtimeConfigProvider, settingsServiceProvider, sourceServiceProvider, configServiceProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {  
    // Each provider is asked right before its setter runs. A failure in
    // sourceServiceProvider.get(), for example, leaves preferences through settingsService
    // assigned, while sourceService and configService stay unchanged.
    injectPreferences(instance, preferencesProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectRuntimeConfig(instance, runtimeConfigProvider.get());
    injectSettingsService(instance, settingsServiceProvider.get());
    injectSourceService(instance, sourceServiceProvider.get());
    injectConfigService(instance, configServiceProvider.get());
  }

  public static void injectPreferences(MainFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectEventBus(MainFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectRuntimeConfig(MainFragment instance, RuntimeConfig runtimeConfig) {
    instance.runtimeConfig = runtimeConfig;
  }

  public static void injectSettingsService(MainFragment instance, SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  public static void injectSourceService(MainFragment instance, SourceService sourceService) {
    instance.sourceService = sourceService;
  }

  /**
   * The field is named configService while its type is ConfigurationService; the setter name
   * follows the field, not the type.
   */
  public static void injectConfigService(MainFragment instance, ConfigurationService configService) {
    instance.configService = configService;
  }
}
