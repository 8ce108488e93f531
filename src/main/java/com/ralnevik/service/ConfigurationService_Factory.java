/*
 * Supplies ConfigurationService objects to Dagger from a stored Retrofit provider and a stored
 * SharedPreferences provider. Each get call reads both providers and constructs a new
 * ConfigurationService. Any reuse of the Retrofit or preferences instances comes from the
 * providers, not from this factory.
 */
package com.ralnevik.service;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConfigurationService_Factory implements Factory<ConfigurationService> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ConfigurationService_Factory(
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ConfigurationService get() {
    return new ConfigurationService(retrofitProvider.get(), sharedPreferencesProvider.get());
  }

  public static ConfigurationService_Factory create(
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ConfigurationService_Factory(retrofitProvider, sharedPreferencesProvider);
  }
}
