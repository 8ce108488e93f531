/*
 * Fills a RatingDialog's preferences and runtimeConfig fields from two Dagger providers. The
 * constructor or create captures the providers, and injectMembers later pulls one value from each
 * and hands it to a static setter. A caller that already holds the values can call those setters
 * directly.
 */
package com.ralnevik.android.dialog;

import android.content.SharedPreferences;

import com.ralnevik.service.RuntimeConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingDialog_MembersInjector implements MembersInjector<RatingDialog> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<RuntimeConfig> runtimeConfigProvider;

  public RatingDialog_MembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<RuntimeConfig> runtimeConfigProvider) {  
    this.preferencesProvider = preferencesProvider;  
    this.runtimeConfigProvider = runtimeConfigProvider;
  }

  public static MembersInjector<RatingDialog> create(Provider<SharedPreferences> preferencesProvider, Provider<RuntimeConfig> runtimeConfigProvider) {  
    return new RatingDialog_MembersInjector(preferencesProvider, runtimeConfigProvider);
  }

  @Override
  public void injectMembers(RatingDialog instance) {  
    // Fields are set one after another, so if runtimeConfigProvider.get() throws, preferences is
    // already assigned and runtimeConfig keeps its prior value.
    injectPreferences(instance, preferencesProvider.get());
    injectRuntimeConfig(instance, runtimeConfigProvider.get());
  }

  public static void injectPreferences(RatingDialog instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectRuntimeConfig(RatingDialog instance, RuntimeConfig runtimeConfig) {
    instance.runtimeConfig = runtimeConfig;
  }
}
