/*
 * Injects five dependencies into SFESettingsFragment: an EventBus, RuntimeConfig, and the shape,
 * filter and effect services. The providers are fixed at construction. injectMembers asks each one
 * for a value in that declared order and forwards it to a public static setter that assigns the
 * field.
 */
package com.ralnevik.android.fragment;

import com.ralnevik.service.EffectService;
import com.ralnevik.service.FilterService;
import com.ralnevik.service.RuntimeConfig;
import com.ralnevik.service.ShapeService;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SFESettingsFragment_MembersInjector implements MembersInjector<SFESettingsFragment> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<RuntimeConfig> runtimeConfigProvider;

  private final Provider<ShapeService> shapeServiceProvider;

  private final Provider<FilterService> filterServiceProvider;

  private final Provider<EffectService> effectServiceProvider;

  /**
   * All five providers are final and never replaced, so one injector can inject any number of
   * fragments.
   */
  public SFESettingsFragment_MembersInjector(Provider<EventBus> eventBusProvider, Provider<RuntimeConfig> runtimeConfigProvider, Provider<ShapeService> shapeServiceProvider, Provider<FilterService> filterServiceProvider, Provider<EffectService> effectServiceProvider) {  
    this.eventBusProvider = eventBusProvider;  
    this.runtimeConfigProvider = runtimeConfigProvider;  
    this.shapeServiceProvider = shapeServiceProvider;  
    this.filterServiceProvider = filterServiceProvider;  
    this.effectServiceProvider = effectServiceProvider;
  }

  public static MembersInjector<SFESettingsFragment> create(Provider<EventBus> eventBusProvider, Provider<RuntimeConfig> runtimeConfigProvider, Provider<ShapeService> shapeServiceProvider, Provider<FilterService> filterServiceProvider, Provider<EffectService> effectServiceProvider) {  
    return new SFESettingsFragment_MembersInjector(eventBusProvider, runtimeConfigProvider, shapeServiceProvider, filterServiceProvider, effectServiceProvider);
  }

  @Override
  public void injectMembers(SFESettingsFragment instance) {  
    // The five get() calls run in sequence; an exception from a later provider leaves the earlier
    // fields already written.
    injectEventBus(instance, eventBusProvider.get());
    injectRuntimeConfig(instance, runtimeConfigProvider.get());
    injectShapeService(instance, shapeServiceProvider.get());
    injectFilterService(instance, filterServiceProvider.get());
    injectEffectService(instance, effectServiceProvider.get());
  }

  /**
   * A null instance raises NullPointerException at the assignment.
   */
  public static void injectEventBus(SFESettingsFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectRuntimeConfig(SFESettingsFragment instance, RuntimeConfig runtimeConfig) {
    instance.runtimeConfig = runtimeConfig;
  }

  public static void injectShapeService(SFESettingsFragment instance, ShapeService shapeService) {
    instance.shapeService = shapeService;
  }

  public static void injectFilterService(SFESettingsFragment instance, FilterService filterService) {
    instance.filterService = filterService;
  }

  /**
   * Like the other setters, it assigns without validation, so effectService ends up null if given
   * null.
   */
  public static void injectEffectService(SFESettingsFragment instance, EffectService effectService) {
    instance.effectService = effectService;
  }
}
