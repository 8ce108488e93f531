/*
 * Supplies a Billing for injection: each get call asks the integer provider for a resource id and
 * passes it to the module's provideBilling.
 */
package com.belvelor.iab;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.solovyev.android.checkout.Billing;

public final class IabModule_ProvideBillingFactory implements Factory<Billing> {
  private final IabModule module;

  private final Provider<Integer> resIdProvider;

  public IabModule_ProvideBillingFactory(IabModule module, Provider<Integer> resIdProvider) {
    this.module = module;
    this.resIdProvider = resIdProvider;
  }

  @Override
  public Billing get() {
    // If provideBilling returns null, checkNotNull throws NullPointerException with this message,
    // so a null Billing never reaches the caller.
    return Preconditions.checkNotNull(module.provideBilling(resIdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static IabModule_ProvideBillingFactory create(IabModule module, Provider<Integer> resIdProvider) {
    return new IabModule_ProvideBillingFactory(module, resIdProvider);
  }

  /**
   * Same null check as get, but takes the module and an int directly instead of going through a
   * Provider.
   */
  public static Billing proxyProvideBilling(IabModule instance, int resId) {
    return Preconditions.checkNotNull(instance.provideBilling(resId), "Cannot return null from a non-@Nullable @Provides method");
  }
}
