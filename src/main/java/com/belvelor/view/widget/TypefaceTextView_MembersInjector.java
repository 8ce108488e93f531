/*
 * Sets the typefaceManager field of a TypefaceTextView. injectMembers takes the value from the
 * provider passed to the constructor. The static setter lets DaggerViewComponent assign its shared
 * cached manager directly.
 */
package com.belvelor.view.widget;

import com.belvelor.core.TypefaceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TypefaceTextView_MembersInjector implements MembersInjector<TypefaceTextView> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  public TypefaceTextView_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider) {  
    this.typefaceManagerProvider = typefaceManagerProvider;
  }

  public static MembersInjector<TypefaceTextView> create(Provider<TypefaceManager> typefaceManagerProvider) {  
      return new TypefaceTextView_MembersInjector(typefaceManagerProvider);
  }

  @Override
  public void injectMembers(TypefaceTextView instance) {  
    // Each call runs get() again, so whether views share one instance rests on the provider
    // supplied to create.
    injectTypefaceManager(instance, typefaceManagerProvider.get());
  }

  public static void injectTypefaceManager(TypefaceTextView instance, TypefaceManager typefaceManager) {  
    instance.typefaceManager = typefaceManager;
  }
}
