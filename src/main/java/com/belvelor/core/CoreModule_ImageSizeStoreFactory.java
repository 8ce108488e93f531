/*
 * Supplies ImageSizeStore from the module and checks each result for null. get() holds no state
 * beyond the module, so every call reaches the module again. DaggerCoreComponent places this
 * factory behind DoubleCheck, so imageSizeStore() on one component returns a single cached
 * instance.
 */
package com.belvelor.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ImageSizeStoreFactory implements Factory<ImageSizeStore> {
  private final CoreModule module;

  public CoreModule_ImageSizeStoreFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public ImageSizeStore get() {
    return Preconditions.checkNotNull(
        module.imageSizeStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoreModule_ImageSizeStoreFactory create(CoreModule module) {
    return new CoreModule_ImageSizeStoreFactory(module);
  }

  public static ImageSizeStore proxyImageSizeStore(CoreModule instance) {
    return Preconditions.checkNotNull(
        instance.imageSizeStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
