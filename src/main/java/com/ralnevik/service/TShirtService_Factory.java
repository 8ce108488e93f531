/*
 * Supplies TShirtService objects to Dagger from one stored Retrofit provider. Each get call
 * obtains a Retrofit instance and constructs a new TShirtService, with no caching in this factory.
 */
package com.ralnevik.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TShirtService_Factory implements Factory<TShirtService> {
  private final Provider<Retrofit> retrofitProvider;

  public TShirtService_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TShirtService get() {
    return new TShirtService(retrofitProvider.get());
  }

  public static TShirtService_Factory create(Provider<Retrofit> retrofitProvider) {
    return new TShirtService_Factory(retrofitProvider);
  }
}
