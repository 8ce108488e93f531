/*
 * Supplies a Checkout for injection by pulling a Billing from its provider and handing it to the
 * module's provideCheckout. A null result fails with NullPointerException instead of being
 * returned. Whether each call gets a fresh Billing depends on the provider passed in.
 */
package com.belvelor.iab;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;

public final class IabModule_ProvideCheckoutFactory implements Factory<Checkout> {
  private final IabModule module;

  private final Provider<Billing> billingProvider;

  public IabModule_ProvideCheckoutFactory(IabModule module, Provider<Billing> billingProvider) {
    this.module = module;
    this.billingProvider = billingProvider;
  }

  @Override
  public Checkout get() {
    return Preconditions.checkNotNull(module.provideCheckout(billingProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static IabModule_ProvideCheckoutFactory create(IabModule module, Provider<Billing> billingProvider) {
    return new IabModule_ProvideCheckoutFactory(module, billingProvider);
  }

  /**
   * Lets a caller that already holds a Billing build the Checkout without a Provider, with the
   * same null check.
   */
  public static Checkout proxyProvideCheckout(IabModule instance, Billing billing) {
    return Preconditions.checkNotNull(instance.provideCheckout(billing), "Cannot return null from a non-@Nullable @Provides method");
  }
}
