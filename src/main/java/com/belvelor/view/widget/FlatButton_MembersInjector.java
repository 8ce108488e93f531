/*
 * Sets the typefaceManager field of a FlatButton. It can do this through injectMembers, which
 * reads a provider. It can also do it through the static setter, which DaggerViewComponent calls
 * directly with its cached value.
 */
package com.belvelor.view.widget;

import com.belvelor.core.TypefaceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlatButton_MembersInjector implements MembersInjector<FlatButton> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  public FlatButton_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider) {  
    this.typefaceManagerProvider = typefaceManagerProvider;
  }

  public static MembersInjector<FlatButton> create(Provider<TypefaceManager> typefaceManagerProvider) {  
      return new FlatButton_MembersInjector(typefaceManagerProvider);
  }

  @Override
  public void injectMembers(FlatButton instance) {  
    // get() is called on every injection, so whether buttons share one manager depends on the
    // provider given to create.
    injectTypefaceManager(instance, typefaceManagerProvider.get());
  }

  public static void injectTypefaceManager(FlatButton instance, TypefaceManager typefaceManager) {  
    instance.typefaceManager = typefaceManager;
  }
}
