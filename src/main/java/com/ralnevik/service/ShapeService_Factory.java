/*
 * Makes ShapeService objects available to Dagger. A SharedPreferences provider is saved at
 * construction, and each get call asks it for preferences and returns a freshly constructed
 * ShapeService, keeping no instance between calls.
 */
package com.ralnevik.service;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShapeService_Factory implements Factory<ShapeService> {
  private final Provider<SharedPreferences> preferencesProvider;

  public ShapeService_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ShapeService get() {
    return new ShapeService(preferencesProvider.get());
  }

  public static ShapeService_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new ShapeService_Factory(preferencesProvider);
  }
}
