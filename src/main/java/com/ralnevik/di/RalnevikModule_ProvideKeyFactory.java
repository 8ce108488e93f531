/*
 * Adapts RalnevikModule.provideKey() to the Factory interface, calling it anew on every get(); the
 * component wraps it in DoubleCheck so the key is computed once.
 */
package com.ralnevik.di;

import dagger.internal.Factory;

public final class RalnevikModule_ProvideKeyFactory implements Factory<Integer> {
  private final RalnevikModule module;

  public RalnevikModule_ProvideKeyFactory(RalnevikModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return module.provideKey();
  }

  public static RalnevikModule_ProvideKeyFactory create(RalnevikModule module) {
    return new RalnevikModule_ProvideKeyFactory(module);
  }
}
