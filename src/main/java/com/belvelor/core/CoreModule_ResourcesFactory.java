/*
 * Delivers the module's Resources through the Factory interface and throws a NullPointerException
 * when the module returns null. DaggerCoreComponent wraps this factory in DoubleCheck to back
 * resources(). The resulting Provider has the type that the display-metrics factory accepts as its
 * resProvider input.
 */
package com.belvelor.core;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ResourcesFactory implements Factory<Resources> {
    private final CoreModule module;

    public CoreModule_ResourcesFactory(CoreModule module) {
        this.module = module;
    }

    @Override
    public Resources get() {
        return Preconditions.checkNotNull(this.module.resources(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CoreModule_ResourcesFactory create(CoreModule module) {
        return new CoreModule_ResourcesFactory(module);
    }

    public static Resources proxyResources(CoreModule instance) {
        return Preconditions.checkNotNull(instance.resources(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
