/*
 * Turns the module's httpClient method into a Provider of OkHttpClient and null-checks the result
 * of each call. This class calls the module every time. DaggerCoreComponent wraps it in
 * DoubleCheck, so within one component the client is built once and that same client is handed to
 * the Picasso provider.
 */
package com.belvelor.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class CoreModule_HttpClientFactory implements Factory<OkHttpClient> {
  private final CoreModule module;

  public CoreModule_HttpClientFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.httpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoreModule_HttpClientFactory create(CoreModule module) {
    return new CoreModule_HttpClientFactory(module);
  }

  public static OkHttpClient proxyHttpClient(CoreModule instance) {
    return Preconditions.checkNotNull(
        instance.httpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
