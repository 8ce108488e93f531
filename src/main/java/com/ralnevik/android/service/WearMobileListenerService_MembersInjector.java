/*
 * Fills two fields of a WearMobileListenerService, the WearService and the SharedPreferences, from
 * two providers held since construction. injectMembers asks each provider in turn and passes each
 * result to its own static setter, which can also be called alone.
 */
package com.ralnevik.android.service;

import android.content.SharedPreferences;

import com.ralnevik.service.WearService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WearMobileListenerService_MembersInjector implements MembersInjector<WearMobileListenerService> {
  private final Provider<WearService> wearServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public WearMobileListenerService_MembersInjector(Provider<WearService> wearServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.wearServiceProvider = wearServiceProvider;
    // The two providers are kept apart and read independently, so each may scope its value
    // differently.
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<WearMobileListenerService> create(
      Provider<WearService> wearServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new WearMobileListenerService_MembersInjector(wearServiceProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(WearMobileListenerService instance) {
    // The WearService is fetched and assigned before SharedPreferences is requested. If the first
    // get() throws, neither field changes, and a throw in the second leaves only wearService set.
    injectWearService(instance, wearServiceProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectWearService(WearMobileListenerService instance,
      WearService wearService) {
    instance.wearService = wearService;
  }

  /**
   * Assigns the preferences object exactly as passed, including null.
   */
  public static void injectSharedPreferences(WearMobileListenerService instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
