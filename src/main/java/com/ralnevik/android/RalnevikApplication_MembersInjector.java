/*
 * Dagger MembersInjector that fills RalnevikApplication's schedulerService and settingsService
 * fields from two providers.
 */
package com.ralnevik.android;

import com.ralnevik.service.SchedulerService;
import com.ralnevik.service.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns RalnevikApplication's fields directly, so those fields must stay non-private and in this
 * package.
 */
public final class RalnevikApplication_MembersInjector implements MembersInjector<RalnevikApplication> {
  private final Provider<SchedulerService> schedulerServiceProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  public RalnevikApplication_MembersInjector(
      Provider<SchedulerService> schedulerServiceProvider,
      Provider<SettingsService> settingsServiceProvider) {
    this.schedulerServiceProvider = schedulerServiceProvider;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  public static MembersInjector<RalnevikApplication> create(
      Provider<SchedulerService> schedulerServiceProvider,
      Provider<SettingsService> settingsServiceProvider) {
    return new RalnevikApplication_MembersInjector(schedulerServiceProvider, settingsServiceProvider);
  }

  @Override
  public void injectMembers(RalnevikApplication instance) {
    injectSchedulerService(instance, schedulerServiceProvider.get());
    injectSettingsService(instance, settingsServiceProvider.get());
  }

  /**
   * The static setters let a caller assign one field from an object it already has, without going
   * through a provider.
   */
  public static void injectSchedulerService(
      RalnevikApplication instance, SchedulerService schedulerService) {
    instance.schedulerService = schedulerService;
  }

  public static void injectSettingsService(
      RalnevikApplication instance, SettingsService settingsService) {
    instance.settingsService = settingsService;
  }
}
