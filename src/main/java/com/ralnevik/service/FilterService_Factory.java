/*
 * Lets Dagger obtain FilterService objects. The constructor or create keeps one SharedPreferences
 * provider, and every get call reads it and returns a newly constructed FilterService, leaving any
 * sharing to the provider.
 */
package com.ralnevik.service;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilterService_Factory implements Factory<FilterService> {
  private final Provider<SharedPreferences> preferencesProvider;

  public FilterService_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public FilterService get() {
    return new FilterService(preferencesProvider.get());
  }

  public static FilterService_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new FilterService_Factory(preferencesProvider);
  }
}
