/*
 * Dagger factory for the Retrofit instance from RalnevikModule.provideRetrofit. Each get() asks
 * the client provider for an OkHttpClient, passes it to the module and rejects a null result with
 * NullPointerException; proxyProvideRetrofit does the same with a client the caller supplies.
 */
package com.ralnevik.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RalnevikModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final RalnevikModule module;

  private final Provider<OkHttpClient> clientProvider;

  public RalnevikModule_ProvideRetrofitFactory(
      RalnevikModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Nothing is kept between calls, so whether calls share one Retrofit depends on what the
    // module and provider return.
    return Preconditions.checkNotNull(
        module.provideRetrofit(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RalnevikModule_ProvideRetrofitFactory create(
      RalnevikModule module, Provider<OkHttpClient> clientProvider) {
    return new RalnevikModule_ProvideRetrofitFactory(module, clientProvider);
  }

  /** Proxies {@link RalnevikModule#provideRetrofit(OkHttpClient)}. */
  public static Retrofit proxyProvideRetrofit(RalnevikModule instance, OkHttpClient client) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
