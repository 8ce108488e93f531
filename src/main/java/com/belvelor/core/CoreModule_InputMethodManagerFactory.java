/*
 * Bridges the module's inputMethodManager method to the Factory interface. Each get() delegates
 * straight to the module and turns a null return into a NullPointerException that names the broken
 * non-nullable contract. As a result, a null fails at the point of injection rather than later
 * where the value is used. proxyInputMethodManager offers the same call for direct use.
 */
package com.belvelor.core;

import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_InputMethodManagerFactory implements Factory<InputMethodManager> {
  private final CoreModule module;

  public CoreModule_InputMethodManagerFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public InputMethodManager get() {
    return Preconditions.checkNotNull(
        module.inputMethodManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoreModule_InputMethodManagerFactory create(CoreModule module) {
    return new CoreModule_InputMethodManagerFactory(module);
  }

  public static InputMethodManager proxyInputMethodManager(CoreModule instance) {
    return Preconditions.checkNotNull(
        instance.inputMethodManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
