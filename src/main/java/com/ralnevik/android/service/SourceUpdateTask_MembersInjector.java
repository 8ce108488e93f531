/*
 * Sets the sourceService field of an existing SourceUpdateTask. It uses a Provider that is stored
 * at construction and asked for a value on each injectMembers call.
 */
package com.ralnevik.android.service;

import com.ralnevik.service.SourceService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SourceUpdateTask_MembersInjector implements MembersInjector<SourceUpdateTask> {
  private final Provider<SourceService> sourceServiceProvider;

  public SourceUpdateTask_MembersInjector(Provider<SourceService> sourceServiceProvider) {
    this.sourceServiceProvider = sourceServiceProvider;
  }

  public static MembersInjector<SourceUpdateTask> create(
      Provider<SourceService> sourceServiceProvider) {
    return new SourceUpdateTask_MembersInjector(sourceServiceProvider);
  }

  @Override
  public void injectMembers(SourceUpdateTask instance) {
    // The provider is queried on every call, so whether two tasks share one SourceService depends
    // on the provider, not on this class.
    injectSourceService(instance, sourceServiceProvider.get());
  }

  /**
   * Static so a caller can assign the field without a provider. It writes the given value as is,
   * null included, which needs sourceService to be visible within this package.
   */
  public static void injectSourceService(SourceUpdateTask instance, SourceService sourceService) {
    instance.sourceService = sourceService;
  }
}
