/*
 * Dagger MembersInjector that assigns SourceAdapter's settingsService and sourceService fields
 * from two providers. injectMembers calls get() on each, settings first, and hands the results to
 * the static setters, which write the fields directly.
 */
package com.ralnevik.android.adapter;

import com.ralnevik.service.SettingsService;
import com.ralnevik.service.SourceService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Both fields must stay non-private and in com.ralnevik.android.adapter, because the setters
 * assign them without going through a constructor or method.
 */
public final class SourceAdapter_MembersInjector implements MembersInjector<SourceAdapter> {
  private final Provider<SettingsService> settingsServiceProvider;

  private final Provider<SourceService> sourceServiceProvider;

  public SourceAdapter_MembersInjector(
      Provider<SettingsService> settingsServiceProvider,
      Provider<SourceService> sourceServiceProvider) {
    this.settingsServiceProvider = settingsServiceProvider;
    this.sourceServiceProvider = sourceServiceProvider;
  }

  public static MembersInjector<SourceAdapter> create(
      Provider<SettingsService> settingsServiceProvider,
      Provider<SourceService> sourceServiceProvider) {
    return new SourceAdapter_MembersInjector(settingsServiceProvider, sourceServiceProvider);
  }

  @Override
  public void injectMembers(SourceAdapter instance) {
    injectSettingsService(instance, settingsServiceProvider.get());
    injectSourceService(instance, sourceServiceProvider.get());
  }

  public static void injectSettingsService(
      SourceAdapter instance, SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  /**
   * Usable on its own to set just the source service on an adapter from an object the caller
   * already holds.
   */
  public static void injectSourceService(SourceAdapter instance, SourceService sourceService) {
    instance.sourceService = sourceService;
  }
}
