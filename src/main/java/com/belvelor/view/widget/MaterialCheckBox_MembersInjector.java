/*
 * Sets the typefaceManager and displayMetrics fields of a MaterialCheckBox. injectMembers fetches
 * both values from the providers stored by the constructor. The static setters are the path
 * DaggerViewComponent uses, passing values it already holds.
 */
package com.belvelor.view.widget;

import android.util.DisplayMetrics;

import com.belvelor.core.TypefaceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaterialCheckBox_MembersInjector implements MembersInjector<MaterialCheckBox> {
  private final Provider<TypefaceManager> typefaceManagerProvider;
  private final Provider<DisplayMetrics> displayMetricsProvider;

  public MaterialCheckBox_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider,
      Provider<DisplayMetrics> displayMetricsProvider) {  
    this.typefaceManagerProvider = typefaceManagerProvider;
    this.displayMetricsProvider = displayMetricsProvider;
  }

  public static MembersInjector<MaterialCheckBox> create(Provider<TypefaceManager> typefaceManagerProvider, Provider<DisplayMetrics> displayMetricsProvider) {  
      return new MaterialCheckBox_MembersInjector(typefaceManagerProvider, displayMetricsProvider);
  }

  @Override
  public void injectMembers(MaterialCheckBox instance) {  
    injectTypefaceManager(instance, typefaceManagerProvider.get());
    // The display metrics are assigned after the typeface manager, using a fresh get() from each
    // provider on every call.
    injectDisplayMetrics(instance, displayMetricsProvider.get());
  }

  public static void injectTypefaceManager(MaterialCheckBox instance, TypefaceManager typefaceManager) {  
    instance.typefaceManager = typefaceManager;
  }

  /**
   * This assigns the field directly, so a null argument leaves the checkbox with no display
   * metrics.
   */
  public static void injectDisplayMetrics(MaterialCheckBox instance, DisplayMetrics displayMetrics) {  
    instance.displayMetrics = displayMetrics;
  }
}
