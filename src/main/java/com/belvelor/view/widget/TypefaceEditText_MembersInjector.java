/*
 * Sets the typefaceManager field of a TypefaceEditText. injectMembers reads the value from the
 * stored provider. The static setter, which DaggerViewComponent calls with its cached manager,
 * skips the provider altogether.
 */
package com.belvelor.view.widget;

import com.belvelor.core.TypefaceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TypefaceEditText_MembersInjector implements MembersInjector<TypefaceEditText> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  public TypefaceEditText_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider) {  
    this.typefaceManagerProvider = typefaceManagerProvider;
  }

  public static MembersInjector<TypefaceEditText> create(Provider<TypefaceManager> typefaceManagerProvider) {  
      return new TypefaceEditText_MembersInjector(typefaceManagerProvider);
  }

  @Override
  public void injectMembers(TypefaceEditText instance) {  
    // The provider is queried on every injection, so whether text fields share one manager depends
    // on the provider given to create.
    injectTypefaceManager(instance, typefaceManagerProvider.get());
  }

  public static void injectTypefaceManager(TypefaceEditText instance, TypefaceManager typefaceManager) {  
    instance.typefaceManager = typefaceManager;
  }
}
