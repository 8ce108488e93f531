/*
 * Sets the typefaceManager and displayMetrics fields of a MaterialButton. injectMembers pulls both
 * values from the providers given at construction. The static setters let DaggerViewComponent
 * assign its own cached values without creating an instance of this class.
 */
package com.belvelor.view.widget;

import android.util.DisplayMetrics;

import com.belvelor.core.TypefaceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaterialButton_MembersInjector implements MembersInjector<MaterialButton> {
  private final Provider<TypefaceManager> typefaceManagerProvider;
  private final Provider<DisplayMetrics> displayMetricsProvider;

  public MaterialButton_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider,
      Provider<DisplayMetrics> displayMetricsProvider) {  
    this.typefaceManagerProvider = typefaceManagerProvider;
    this.displayMetricsProvider = displayMetricsProvider;
  }

  public static MembersInjector<MaterialButton> create(Provider<TypefaceManager> typefaceManagerProvider, Provider<DisplayMetrics> displayMetricsProvider) {  
      return new MaterialButton_MembersInjector(typefaceManagerProvider, displayMetricsProvider);
  }

  @Override
  public void injectMembers(MaterialButton instance) {  
    // The typeface manager is assigned before the display metrics; each provider is queried once
    // per call, so the sharing of values depends on what the providers return.
    injectTypefaceManager(instance, typefaceManagerProvider.get());
    injectDisplayMetrics(instance, displayMetricsProvider.get());
  }

  public static void injectTypefaceManager(MaterialButton instance, TypefaceManager typefaceManager) {  
    instance.typefaceManager = typefaceManager;
  }

  /**
   * This writes the widget's field directly and does not check for null.
   */
  public static void injectDisplayMetrics(MaterialButton instance, DisplayMetrics displayMetrics) {  
    instance.displayMetrics = displayMetrics;
  }
}
