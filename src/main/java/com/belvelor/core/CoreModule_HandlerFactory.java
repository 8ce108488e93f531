/*
 * Exposes the module's handler method through the Factory interface. It calls the module anew on
 * each get() and throws a NullPointerException on a null result. This class keeps no instance of
 * its own, and proxyHandler performs the same checked call statically.
 */
package com.belvelor.core;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_HandlerFactory implements Factory<Handler> {
  private final CoreModule module;

  public CoreModule_HandlerFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return Preconditions.checkNotNull(
        module.handler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoreModule_HandlerFactory create(CoreModule module) {
    return new CoreModule_HandlerFactory(module);
  }

  public static Handler proxyHandler(CoreModule instance) {
    return Preconditions.checkNotNull(
        instance.handler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
