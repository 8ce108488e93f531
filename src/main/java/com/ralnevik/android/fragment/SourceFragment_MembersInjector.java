/*
 * Supplies SourceFragment with RuntimeConfig, SourceService and an EventBus. Three providers are
 * kept from construction. injectMembers fetches from them in that order, runtimeConfig first and
 * eventBus last, and hands each value to a static setter that assigns the field on the fragment.
 */
package com.ralnevik.android.fragment;

import com.ralnevik.service.RuntimeConfig;
import com.ralnevik.service.SourceService;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SourceFragment_MembersInjector implements MembersInjector<SourceFragment> {
  private final Provider<RuntimeConfig> runtimeConfigProvider;

  private final Provider<SourceService> sourceServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  public SourceFragment_MembersInjector(Provider<RuntimeConfig> runtimeConfigProvider, Provider<SourceService> sourceServiceProvider, Provider<EventBus> eventBusProvider) {  
    this.runtimeConfigProvider = runtimeConfigProvider;  
    this.sourceServiceProvider = sourceServiceProvider;  
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<SourceFragment> create(Provider<RuntimeConfig> runtimeConfigProvider, Provider<SourceService> sourceServiceProvider, Provider<EventBus> eventBusProvider) {  
    return new SourceFragment_MembersInjector(runtimeConfigProvider, sourceServiceProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(SourceFragment instance) {  
    // If eventBusProvider.get() throws, runtimeConfig and sourceService are already set, while
    // eventBus keeps its previous value.
    injectRuntimeConfig(instance, runtimeConfigProvider.get());
    injectSourceService(instance, sourceServiceProvider.get());
    injectEventBus(instance, eventBusProvider.get());
  }

  public static void injectRuntimeConfig(SourceFragment instance, RuntimeConfig runtimeConfig) {
    instance.runtimeConfig = runtimeConfig;
  }

  public static void injectSourceService(SourceFragment instance, SourceService sourceService) {
    instance.sourceService = sourceService;
  }

  /**
   * Assigns directly, so the eventBus field must be reachable from this package; no null check is
   * made.
   */
  public static void injectEventBus(SourceFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
