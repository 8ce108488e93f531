/*
 * Lets Dagger build SchedulerService objects from a Context provider and a SettingsService
 * provider. Each get call reads the Context provider, then the SettingsService provider, and
 * passes both to a new SchedulerService. Any dependencies behind SettingsService are therefore
 * resolved at that moment, not when the factory is created.
 */
package com.ralnevik.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchedulerService_Factory implements Factory<SchedulerService> {
  private final Provider<Context> ctxProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  public SchedulerService_Factory(
      Provider<Context> ctxProvider, Provider<SettingsService> settingsServiceProvider) {
    this.ctxProvider = ctxProvider;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  @Override
  public SchedulerService get() {
    return new SchedulerService(ctxProvider.get(), settingsServiceProvider.get());
  }

  public static SchedulerService_Factory create(
      Provider<Context> ctxProvider, Provider<SettingsService> settingsServiceProvider) {
    return new SchedulerService_Factory(ctxProvider, settingsServiceProvider);
  }
}
