/*
 * Wraps the module's eventBus method as a Provider. get() calls the module on every request, since
 * this class keeps no instance of its own, and throws a NullPointerException if the module returns
 * null. create is the same as the constructor, and proxyEventBus runs the same null check on any
 * module instance.
 */
package com.belvelor.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class CoreModule_EventBusFactory implements Factory<EventBus> {
  private final CoreModule module;

  public CoreModule_EventBusFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return Preconditions.checkNotNull(
        module.eventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoreModule_EventBusFactory create(CoreModule module) {
    return new CoreModule_EventBusFactory(module);
  }

  public static EventBus proxyEventBus(CoreModule instance) {
    return Preconditions.checkNotNull(
        instance.eventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
