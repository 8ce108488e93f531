/*
 * Supplies OrderFragment with an EventBus, a BitmapService and a TShirtService. The constructor or
 * create keeps three providers, and injectMembers calls get() on each in that order. It hands the
 * results to static setters that write the fragment's fields directly, so those fields must be
 * visible within this package.
 */
package com.ralnevik.android.fragment;

import com.ralnevik.service.BitmapService;
import com.ralnevik.service.TShirtService;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class OrderFragment_MembersInjector implements MembersInjector<OrderFragment> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<BitmapService> bitmapServiceProvider;

  private final Provider<TShirtService> shirtServiceProvider;

  public OrderFragment_MembersInjector(Provider<EventBus> eventBusProvider, Provider<BitmapService> bitmapServiceProvider, Provider<TShirtService> shirtServiceProvider) {  
    this.eventBusProvider = eventBusProvider;  
    this.bitmapServiceProvider = bitmapServiceProvider;  
    this.shirtServiceProvider = shirtServiceProvider;
  }

  public static MembersInjector<OrderFragment> create(Provider<EventBus> eventBusProvider, Provider<BitmapService> bitmapServiceProvider, Provider<TShirtService> shirtServiceProvider) {  
    return new OrderFragment_MembersInjector(eventBusProvider, bitmapServiceProvider, shirtServiceProvider);
  }

  @Override
  public void injectMembers(OrderFragment instance) {  
    // A second injectMembers on the same fragment overwrites all three fields with whatever the
    // providers return at that time.
    injectEventBus(instance, eventBusProvider.get());
    injectBitmapService(instance, bitmapServiceProvider.get());
    injectShirtService(instance, shirtServiceProvider.get());
  }

  public static void injectEventBus(OrderFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectBitmapService(OrderFragment instance, BitmapService bitmapService) {
    instance.bitmapService = bitmapService;
  }

  /**
   * No check is made on the value, so a null from the provider is stored as is.
   */
  public static void injectShirtService(OrderFragment instance, TShirtService shirtService) {
    instance.shirtService = shirtService;
  }
}
