/*
 * Gives ShapeFragment its ShapeService. The single stored provider is queried once per
 * injectMembers call, and the result is assigned through a static setter that writes the field
 * directly.
 */
package com.ralnevik.android.fragment;

import com.ralnevik.service.ShapeService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShapeFragment_MembersInjector implements MembersInjector<ShapeFragment> {
  private final Provider<ShapeService> shapeServiceProvider;

  public ShapeFragment_MembersInjector(Provider<ShapeService> shapeServiceProvider) {  
    this.shapeServiceProvider = shapeServiceProvider;
  }

  public static MembersInjector<ShapeFragment> create(Provider<ShapeService> shapeServiceProvider) {  
    return new ShapeFragment_MembersInjector(shapeServiceProvider);
  }

  @Override
  public void injectMembers(ShapeFragment instance) {  
    // A null from the provider is stored unchanged; an exception from get() leaves shapeService as
    // it was.
    injectShapeService(instance, shapeServiceProvider.get());
  }

  public static void injectShapeService(ShapeFragment instance, ShapeService shapeService) {
    instance.shapeService = shapeService;
  }
}
