/*
 * Hands Dagger a RuntimeConfig on request. The one SharedPreferences provider passed in is kept,
 * and each get call pulls preferences from it to construct a new RuntimeConfig rather than
 * returning a stored one.
 */
package com.ralnevik.service;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RuntimeConfig_Factory implements Factory<RuntimeConfig> {
  private final Provider<SharedPreferences> preferencesProvider;

  public RuntimeConfig_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RuntimeConfig get() {
    return new RuntimeConfig(preferencesProvider.get());
  }

  public static RuntimeConfig_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new RuntimeConfig_Factory(preferencesProvider);
  }
}
