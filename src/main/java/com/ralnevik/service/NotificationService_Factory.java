/*
 * Provides NotificationService objects to Dagger from two stored providers, one for the Android
 * Context and one for NotificationManagerCompat. Each get call asks the Context provider first and
 * the notification manager provider second, then constructs a new NotificationService. This class
 * holds no instance, so whether a NotificationService is reused depends on the caller or the
 * providers.
 */
package com.ralnevik.service;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationService_Factory implements Factory<NotificationService> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationManagerCompat> notificationManagerProvider;

  public NotificationService_Factory(
      Provider<Context> contextProvider,
      Provider<NotificationManagerCompat> notificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public NotificationService get() {
    return new NotificationService(contextProvider.get(), notificationManagerProvider.get());
  }

  public static NotificationService_Factory create(
      Provider<Context> contextProvider,
      Provider<NotificationManagerCompat> notificationManagerProvider) {
    return new NotificationService_Factory(contextProvider, notificationManagerProvider);
  }
}
