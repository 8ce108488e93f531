/*
 * Assembles the core object graph from a single CoreModule and exposes Resources, Picasso and
 * ImageSizeStore to callers. The Builder must receive the module before build() is called. The
 * constructor then runs initialize once and wraps each factory in DoubleCheck, so each value is
 * built on first request and reused after that. Because Picasso depends on the context and HTTP
 * client providers, those two are created first.
 */
package com.belvelor.core;

import android.content.Context;
import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/** Small component providing basic core functions like communication with resources */
public final class DaggerCoreComponent implements CoreComponent {

  private Provider<Resources> resourcesProvider;

  private Provider<Context> contextProvider;

  private Provider<OkHttpClient> httpClientProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<ImageSizeStore> imageSizeStoreProvider;

  private DaggerCoreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.resourcesProvider = DoubleCheck.provider(CoreModule_ResourcesFactory.create(builder.coreModule));

    this.contextProvider = DoubleCheck.provider(CoreModule_ContextFactory.create(builder.coreModule));

    this.httpClientProvider = DoubleCheck.provider(CoreModule_HttpClientFactory.create(builder.coreModule));

    // Passes the cached context and client providers rather than fresh factories, so the client
    // Picasso receives is the one held in httpClientProvider.
    this.picassoProvider =
        DoubleCheck.provider(
            CoreModule_PicassoFactory.create(
                builder.coreModule, contextProvider, httpClientProvider));

    this.imageSizeStoreProvider =
        DoubleCheck.provider(CoreModule_ImageSizeStoreFactory.create(builder.coreModule));
  }

  @Override
  public Resources resources() {
    return resourcesProvider.get();
  }

  @Override
  public Picasso picasso() {
    return picassoProvider.get();
  }

  @Override
  public ImageSizeStore imageSizeStore() {
    return imageSizeStoreProvider.get();
  }

  public static final class Builder {
    private CoreModule coreModule;

    private Builder() {}

    public CoreComponent build() {
      // A missing module is caught here with an IllegalStateException that names CoreModule,
      // because initialize would otherwise hand null to every factory.
      if (coreModule == null) {
        throw new IllegalStateException(CoreModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerCoreComponent(this);
    }

    public Builder coreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }
  }
}
