/*
 * Adapts the module's displayMetrics method to the Provider interface. Each get() first asks
 * resProvider for a Resources instance, passes it to the module, and turns a null result into a
 * NullPointerException carrying the message shown. The static proxy runs the same null-checked
 * call for a caller that already holds a module and a Resources, so no Provider is needed.
 */
package com.belvelor.core;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_DisplayMetricsFactory implements Factory<DisplayMetrics> {
  private final CoreModule module;

  private final Provider<Resources> resProvider;

  public CoreModule_DisplayMetricsFactory(CoreModule module, Provider<Resources> resProvider) {
    this.module = module;
    this.resProvider = resProvider;
  }

  @Override
  public DisplayMetrics get() {
    return Preconditions.checkNotNull(
        module.displayMetrics(resProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoreModule_DisplayMetricsFactory create(CoreModule module, Provider<Resources> resProvider) {
    return new CoreModule_DisplayMetricsFactory(module, resProvider);
  }

  public static DisplayMetrics proxyDisplayMetrics(CoreModule instance, Resources res) {
    return Preconditions.checkNotNull(
        instance.displayMetrics(res), "Cannot return null from a non-@Nullable @Provides method");
  }
}
