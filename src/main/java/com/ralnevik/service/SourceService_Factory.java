/*
 * Builds SourceService objects for Dagger from an Android Context provider and a SharedPreferences
 * provider, both stored unchanged. Each get call reads the Context first and the preferences
 * second, then constructs a new SourceService. Failures from either provider therefore surface at
 * get time rather than when the factory is created.
 */
package com.ralnevik.service;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SourceService_Factory implements Factory<SourceService> {
  private final Provider<Context> ctxProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public SourceService_Factory(
      Provider<Context> ctxProvider, Provider<SharedPreferences> preferencesProvider) {
    this.ctxProvider = ctxProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SourceService get() {
    return new SourceService(ctxProvider.get(), preferencesProvider.get());
  }

  public static SourceService_Factory create(
      Provider<Context> ctxProvider, Provider<SharedPreferences> preferencesProvider) {
    return new SourceService_Factory(ctxProvider, preferencesProvider);
  }
}
