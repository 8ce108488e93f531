/*
 * Supplies ProService objects to Dagger by combining an IabService, SharedPreferences and a
 * greenrobot EventBus taken from three stored providers. The static create method and the public
 * constructor are equivalent ways to wire it. After that, every get call reads all three providers
 * in that order and constructs a new ProService, holding no instance itself.
 */
package com.ralnevik.service;

import android.content.SharedPreferences;

import com.belvelor.iab.IabService;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ProService_Factory implements Factory<ProService> {
  private final Provider<IabService> iabServiceProvider;

  private final Provider<SharedPreferences> spProvider;

  private final Provider<EventBus> eventBusProvider;

  public ProService_Factory(
      Provider<IabService> iabServiceProvider,
      Provider<SharedPreferences> spProvider,
      Provider<EventBus> eventBusProvider) {
    this.iabServiceProvider = iabServiceProvider;
    this.spProvider = spProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public ProService get() {
    return new ProService(iabServiceProvider.get(), spProvider.get(), eventBusProvider.get());
  }

  public static ProService_Factory create(
      Provider<IabService> iabServiceProvider,
      Provider<SharedPreferences> spProvider,
      Provider<EventBus> eventBusProvider) {
    return new ProService_Factory(iabServiceProvider, spProvider, eventBusProvider);
  }
}
