/*
 * Puts a SchedulerService into the schedulerService field of an already built WallpaperUpdateTask.
 * A factory method or the constructor keeps the provider, and injectMembers pulls one value from
 * it and hands it to the static setter.
 */
package com.ralnevik.android.service;

import com.ralnevik.service.SchedulerService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpaperUpdateTask_MembersInjector implements MembersInjector<WallpaperUpdateTask> {
  private final Provider<SchedulerService> schedulerServiceProvider;

  public WallpaperUpdateTask_MembersInjector(
      Provider<SchedulerService> schedulerServiceProvider) {
    this.schedulerServiceProvider = schedulerServiceProvider;
  }

  public static MembersInjector<WallpaperUpdateTask> create(
      Provider<SchedulerService> schedulerServiceProvider) {
    return new WallpaperUpdateTask_MembersInjector(schedulerServiceProvider);
  }

  @Override
  public void injectMembers(WallpaperUpdateTask instance) {
    // get() runs once per injected task. If it throws, the field stays at its earlier value.
    injectSchedulerService(instance, schedulerServiceProvider.get());
  }

  /**
   * Does a plain field assignment with no null check, so the task's field must not be private.
   */
  public static void injectSchedulerService(WallpaperUpdateTask instance,
      SchedulerService schedulerService) {
    instance.schedulerService = schedulerService;
  }
}
