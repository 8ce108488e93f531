/*
 * Builds a new TypefaceManager on every get() call and fetches the Context from ctxProvider each
 * time. Nothing is cached here, so sharing one manager needs a scoping wrapper such as
 * DoubleCheck.
 */
package com.belvelor.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TypefaceManager_Factory implements Factory<TypefaceManager> {
  private final Provider<Context> ctxProvider;

  public TypefaceManager_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public TypefaceManager get() {
    return new TypefaceManager(ctxProvider.get());
  }

  public static TypefaceManager_Factory create(Provider<Context> ctxProvider) {
    return new TypefaceManager_Factory(ctxProvider);
  }
}
