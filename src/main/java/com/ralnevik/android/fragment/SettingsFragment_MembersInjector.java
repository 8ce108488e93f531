/*
 * Fills SettingsFragment's eventBus, sourceService, settingsService and runtimeConfig fields. The
 * constructor or create records four providers. injectMembers draws one value from each, in the
 * order listed, and passes it to the matching static setter, which writes the field in place. Each
 * setter can also be called alone, for example to put a prepared RuntimeConfig into a fragment
 * without touching the other fields.
 */
package com.ralnevik.android.fragment;

import com.ralnevik.service.RuntimeConfig;
import com.ralnevik.service.SettingsService;
import com.ralnevik.service.SourceService;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<SourceService> sourceServiceProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  private final Provider<RuntimeConfig> runtimeConfigProvider;

  /**
   * Providers are only stored here; none is asked for a value until injectMembers runs, so
   * building the injector resolves nothing.
   */
  public SettingsFragment_MembersInjector(Provider<EventBus> eventBusProvider, Provider<SourceService> sourceServiceProvider, Provider<SettingsService> settingsServiceProvider, Provider<RuntimeConfig> runtimeConfigProvider) {  
    this.eventBusProvider = eventBusProvider;  
    this.sourceServiceProvider = sourceServiceProvider;  
    this.settingsServiceProvider = settingsServiceProvider;  
    this.runtimeConfigProvider = runtimeConfigProvider;
  }

  public static MembersInjector<SettingsFragment> create(Provider<EventBus> eventBusProvider, Provider<SourceService> sourceServiceProvider, Provider<SettingsService> settingsServiceProvider, Provider<RuntimeConfig> runtimeConfigProvider) {  
    return new SettingsFragment_MembersInjector(eventBusProvider, sourceServiceProvider, settingsServiceProvider, runtimeConfigProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {  
    // Values come from the providers at call time, so injecting the same fragment twice may assign
    // different objects if a provider returns new ones.
    injectEventBus(instance, eventBusProvider.get());
    injectSourceService(instance, sourceServiceProvider.get());
    injectSettingsService(instance, settingsServiceProvider.get());
    injectRuntimeConfig(instance, runtimeConfigProvider.get());
  }

  public static void injectEventBus(SettingsFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectSourceService(SettingsFragment instance, SourceService sourceService) {
    instance.sourceService = sourceService;
  }

  public static void injectSettingsService(SettingsFragment instance, SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  /**
   * The value is written as given, with no null check.
   */
  public static void injectRuntimeConfig(SettingsFragment instance, RuntimeConfig runtimeConfig) {
    instance.runtimeConfig = runtimeConfig;
  }
}
