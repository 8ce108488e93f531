/*
 * Dagger factory for the Context that CoreModule provides. get() asks the module on each call, and
 * proxyContext does the same for a module the caller holds; either throws NullPointerException
 * with the quoted message if the module returns null.
 */
package com.belvelor.core;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ContextFactory implements Factory<Context> {
  private final CoreModule module;

  public CoreModule_ContextFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.context(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoreModule_ContextFactory create(CoreModule module) {
    return new CoreModule_ContextFactory(module);
  }

  public static Context proxyContext(CoreModule instance) {
    return Preconditions.checkNotNull(
        instance.context(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
