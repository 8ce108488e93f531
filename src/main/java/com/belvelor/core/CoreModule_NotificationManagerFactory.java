/*
 * Provides NotificationManagerCompat by delegating to the module's notificationManager method.
 * Apart from the class header being split over two lines, it works like the other module factories
 * shown here. Both get() and the static proxy call the module and pass the result through
 * Preconditions.checkNotNull, so a null return throws a NullPointerException instead of reaching
 * callers.
 */
package com.belvelor.core;

import android.support.v4.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_NotificationManagerFactory
    implements Factory<NotificationManagerCompat> {
  private final CoreModule module;

  public CoreModule_NotificationManagerFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public NotificationManagerCompat get() {
    return Preconditions.checkNotNull(
        module.notificationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoreModule_NotificationManagerFactory create(CoreModule module) {
    return new CoreModule_NotificationManagerFactory(module);
  }

  public static NotificationManagerCompat proxyNotificationManager(CoreModule instance) {
    return Preconditions.checkNotNull(
        instance.notificationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
