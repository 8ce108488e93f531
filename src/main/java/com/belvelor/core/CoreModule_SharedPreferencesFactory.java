/*
 * Wraps the module's sharedPreferences method as a Factory of SharedPreferences. Every get() call
 * goes back to the module, so whether callers share one preferences object depends on the module
 * or on a scoping wrapper around this factory. A null result raises a NullPointerException in both
 * get() and proxySharedPreferences.
 */
package com.belvelor.core;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final CoreModule module;

  public CoreModule_SharedPreferencesFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.sharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoreModule_SharedPreferencesFactory create(CoreModule module) {
    return new CoreModule_SharedPreferencesFactory(module);
  }

  public static SharedPreferences proxySharedPreferences(CoreModule instance) {
    return Preconditions.checkNotNull(
        instance.sharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
