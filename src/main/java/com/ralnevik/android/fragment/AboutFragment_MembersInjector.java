/*
 * Dagger members injector for AboutFragment. injectMembers takes one EventBus from its provider on
 * each call and assigns it to the fragment's eventBus field through injectEventBus, which a caller
 * holding a bus can also call directly.
 */
package com.ralnevik.android.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AboutFragment_MembersInjector implements MembersInjector<AboutFragment> {
  private final Provider<EventBus> eventBusProvider;

  public AboutFragment_MembersInjector(Provider<EventBus> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<AboutFragment> create(Provider<EventBus> eventBusProvider) {
    return new AboutFragment_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(AboutFragment instance) {
    injectEventBus(instance, eventBusProvider.get());
  }

  public static void injectEventBus(AboutFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
