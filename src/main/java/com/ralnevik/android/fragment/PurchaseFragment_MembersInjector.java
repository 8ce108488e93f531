/*
 * Gives PurchaseFragment its EventBus and ProService. The two providers are stored at construction
 * and queried only inside injectMembers, each once per call, before static setters assign the
 * results to the fragment's fields.
 */
package com.ralnevik.android.fragment;

import com.ralnevik.service.ProService;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PurchaseFragment_MembersInjector implements MembersInjector<PurchaseFragment> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<ProService> proServiceProvider;

  public PurchaseFragment_MembersInjector(Provider<EventBus> eventBusProvider, Provider<ProService> proServiceProvider) {  
    this.eventBusProvider = eventBusProvider;  
    this.proServiceProvider = proServiceProvider;
  }

  public static MembersInjector<PurchaseFragment> create(Provider<EventBus> eventBusProvider, Provider<ProService> proServiceProvider) {  
    return new PurchaseFragment_MembersInjector(eventBusProvider, proServiceProvider);
  }

  @Override
  public void injectMembers(PurchaseFragment instance) {  
    // eventBus is set before proService; if proServiceProvider.get() throws, the fragment has the
    // new eventBus but keeps its previous proService.
    injectEventBus(instance, eventBusProvider.get());
    injectProService(instance, proServiceProvider.get());
  }

  public static void injectEventBus(PurchaseFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  /**
   * Usable on its own when a ProService is already at hand.
   */
  public static void injectProService(PurchaseFragment instance, ProService proService) {
    instance.proService = proService;
  }
}
