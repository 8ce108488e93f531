/*
 * Fills the handler field of an already constructed LiveWallpaperScreen rather than constructing
 * one. injectMembers pulls a Handler from the stored provider and delegates to the static
 * injectHandler, which writes the field directly, so that field must be accessible from this
 * package.
 */
package com.ralnevik.wallpaper;

import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveWallpaperScreen_MembersInjector
    implements MembersInjector<LiveWallpaperScreen> {
  private final Provider<Handler> handlerProvider;

  public LiveWallpaperScreen_MembersInjector(Provider<Handler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  public static MembersInjector<LiveWallpaperScreen> create(Provider<Handler> handlerProvider) {
    return new LiveWallpaperScreen_MembersInjector(handlerProvider);
  }

  @Override
  public void injectMembers(LiveWallpaperScreen instance) {
    injectHandler(instance, handlerProvider.get());
  }

  public static void injectHandler(LiveWallpaperScreen instance, Handler handler) {
    instance.handler = handler;
  }
}
