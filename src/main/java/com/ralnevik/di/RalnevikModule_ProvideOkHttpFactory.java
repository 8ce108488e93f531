package com.ralnevik.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Delegates to RalnevikModule.provideOkHttp on each get(). A null result fails fast with
 * NullPointerException instead of leaking into Retrofit.
 */
public final class RalnevikModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final RalnevikModule module;

  public RalnevikModule_ProvideOkHttpFactory(RalnevikModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkHttp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RalnevikModule_ProvideOkHttpFactory create(RalnevikModule module) {
    return new RalnevikModule_ProvideOkHttpFactory(module);
  }

  /** Proxies {@link RalnevikModule#provideOkHttp()}. */
  public static OkHttpClient proxyProvideOkHttp(RalnevikModule instance) {
    return Preconditions.checkNotNull(
        instance.provideOkHttp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
