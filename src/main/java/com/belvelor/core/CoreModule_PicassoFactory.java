/*
 * Dagger factory that builds Picasso through CoreModule.picasso. create stores the module with a
 * Context provider and an OkHttpClient provider. Each get() pulls one value from each provider and
 * passes both to the module, turning a null result into a NullPointerException; proxyPicasso runs
 * the same check with values the caller already holds.
 */
package com.belvelor.core;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Asks ctxProvider and clientProvider on every get(); nothing is cached here.
 */
public final class CoreModule_PicassoFactory implements Factory<Picasso> {
  private final CoreModule module;

  private final Provider<Context> ctxProvider;

  private final Provider<OkHttpClient> clientProvider;

  public CoreModule_PicassoFactory(
      CoreModule module, Provider<Context> ctxProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Picasso get() {
    // Arguments are evaluated left to right, so the context provider is asked before the client
    // provider, and an exception from either reaches the caller before the module runs.
    return Preconditions.checkNotNull(
        module.picasso(ctxProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoreModule_PicassoFactory create(
      CoreModule module, Provider<Context> ctxProvider, Provider<OkHttpClient> clientProvider) {
    return new CoreModule_PicassoFactory(module, ctxProvider, clientProvider);
  }

  public static Picasso proxyPicasso(CoreModule instance, Context ctx, OkHttpClient client) {
    return Preconditions.checkNotNull(
        instance.picasso(ctx, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
