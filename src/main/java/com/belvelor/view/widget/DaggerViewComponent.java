/*
 * Builds a component that fills the TypefaceManager and DisplayMetrics fields of five widget
 * types. A Builder must receive a CoreModule before build(). The constructor then wires four
 * providers once, each wrapped in DoubleCheck, so every value is created on its first get() and
 * reused for the life of this component. Each inject overload passes its widget to a private
 * helper, which calls the matching MembersInjector static setters with the shared provider values.
 */
package com.belvelor.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.belvelor.core.CoreModule;
import com.belvelor.core.CoreModule_ContextFactory;
import com.belvelor.core.CoreModule_DisplayMetricsFactory;
import com.belvelor.core.CoreModule_ResourcesFactory;
import com.belvelor.core.TypefaceManager;
import com.belvelor.core.TypefaceManager_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerViewComponent implements ViewComponent {
  /**
   * Because every provider caches a single instance, all widgets injected through one component
   * share the same Context, TypefaceManager, Resources and DisplayMetrics.
   */
  private Provider<Context> contextProvider;
  private Provider<TypefaceManager> typefaceManagerProvider;
  private Provider<Resources> resourcesProvider;
  private Provider<DisplayMetrics> displayMetricsProvider;

  private DaggerViewComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Context is wired first because the TypefaceManager factory on the next line takes this
    // provider; swapping the two lines would hand it a provider field that is still null.
    this.contextProvider = DoubleCheck.provider(CoreModule_ContextFactory.create(builder.coreModule));
    this.typefaceManagerProvider = DoubleCheck.provider(TypefaceManager_Factory.create(contextProvider));
    this.resourcesProvider = DoubleCheck.provider(CoreModule_ResourcesFactory.create(builder.coreModule));
    // Resources must be wired before this line for the same reason: the DisplayMetrics factory
    // takes both the module and resourcesProvider.
    this.displayMetricsProvider = DoubleCheck.provider(CoreModule_DisplayMetricsFactory.create(builder.coreModule, resourcesProvider));
  }

  @Override
  public void inject(FlatButton target) {
    injectFlatButton(target);
  }

  @Override
  public void inject(MaterialButton target) {
    injectMaterialButton(target);
  }

  @Override
  public void inject(MaterialCheckBox target) {
    injectMaterialCheckBox(target);
  }

  @Override
  public void inject(TypefaceEditText target) {
    injectTypefaceEditText(target);
  }

  @Override
  public void inject(TypefaceTextView target) {
    injectTypefaceTextView(target);
  }

  private FlatButton injectFlatButton(FlatButton instance) {
    // FlatButton needs only the typeface manager, so it takes no DisplayMetrics.
    FlatButton_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());    return instance;
  }

  private MaterialButton injectMaterialButton(MaterialButton instance) {
    // MaterialButton gets both fields: first the typeface manager, then the display metrics, each
    // read from the cached providers.
    MaterialButton_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());    MaterialButton_MembersInjector.injectDisplayMetrics(instance, displayMetricsProvider.get());    return instance;
  }

  private MaterialCheckBox injectMaterialCheckBox(MaterialCheckBox instance) {
    // MaterialCheckBox is filled the same way as MaterialButton, with both the typeface manager
    // and the display metrics.
    MaterialCheckBox_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());    MaterialCheckBox_MembersInjector.injectDisplayMetrics(instance, displayMetricsProvider.get());    return instance;
  }

  private TypefaceEditText injectTypefaceEditText(TypefaceEditText instance) {
    TypefaceEditText_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());    return instance;
  }

  private TypefaceTextView injectTypefaceTextView(TypefaceTextView instance) {
    TypefaceTextView_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());    return instance;
  }

  public static final class Builder {
    private CoreModule coreModule;
  
    private Builder() {  
    }
  
    public ViewComponent build() {  
      // build() refuses to continue without a module, since all four providers derive from it;
      // coreModule(null) fails earlier, in Preconditions.checkNotNull.
      if (coreModule == null) {
        throw new IllegalStateException(CoreModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerViewComponent(this);
    }
  
    public Builder coreModule(CoreModule coreModule) {  
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }
  }
}
