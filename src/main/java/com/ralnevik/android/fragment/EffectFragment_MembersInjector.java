/*
 * Sets an EffectFragment's shapeService and effectService fields from two providers held since
 * construction. injectMembers asks each provider once, shape first, and passes the result to the
 * matching static setter. The setters write the fields directly, so those fields cannot be private
 * in EffectFragment.
 */
package com.ralnevik.android.fragment;

import com.ralnevik.service.EffectService;
import com.ralnevik.service.ShapeService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EffectFragment_MembersInjector implements MembersInjector<EffectFragment> {
  private final Provider<ShapeService> shapeServiceProvider;

  private final Provider<EffectService> effectServiceProvider;

  public EffectFragment_MembersInjector(Provider<ShapeService> shapeServiceProvider, Provider<EffectService> effectServiceProvider) {  
    this.shapeServiceProvider = shapeServiceProvider;  
    this.effectServiceProvider = effectServiceProvider;
  }

  public static MembersInjector<EffectFragment> create(Provider<ShapeService> shapeServiceProvider, Provider<EffectService> effectServiceProvider) {  
    return new EffectFragment_MembersInjector(shapeServiceProvider, effectServiceProvider);
  }

  @Override
  public void injectMembers(EffectFragment instance) {  
    injectShapeService(instance, shapeServiceProvider.get());
    injectEffectService(instance, effectServiceProvider.get());
  }

  /**
   * Stores the argument as given, with no null check; a null instance throws NullPointerException
   * at the assignment.
   */
  public static void injectShapeService(EffectFragment instance, ShapeService shapeService) {
    instance.shapeService = shapeService;
  }

  public static void injectEffectService(EffectFragment instance, EffectService effectService) {
    instance.effectService = effectService;
  }
}
