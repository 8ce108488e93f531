/*
 * Creates EffectService objects on demand for Dagger. The single SharedPreferences provider is
 * stored once, and each get call fetches preferences from it to construct a new EffectService,
 * with no caching here.
 */
package com.ralnevik.service;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EffectService_Factory implements Factory<EffectService> {
  private final Provider<SharedPreferences> preferencesProvider;

  public EffectService_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public EffectService get() {
    return new EffectService(preferencesProvider.get());
  }

  public static EffectService_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new EffectService_Factory(preferencesProvider);
  }
}
