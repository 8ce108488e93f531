/*
 * Produces SettingsService objects for Dagger from one stored SharedPreferences provider. Each get
 * call fetches preferences and constructs a new SettingsService. The BitmapService,
 * SchedulerService and GestureSupport factories take SettingsService as a dependency through their
 * own providers.
 */
package com.ralnevik.service;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsService_Factory implements Factory<SettingsService> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SettingsService_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SettingsService get() {
    return new SettingsService(preferencesProvider.get());
  }

  public static SettingsService_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new SettingsService_Factory(preferencesProvider);
  }
}
