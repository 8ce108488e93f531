/*
 * Builds a new IabService on every get call, fetching a Billing and then a Checkout from the two
 * providers in that order and passing both to the constructor.
 */
package com.belvelor.iab;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;

public final class IabService_Factory implements Factory<IabService> {
  private final Provider<Billing> billingProvider;

  private final Provider<Checkout> checkoutProvider;

  /**
   * Only stores the providers; nothing is fetched until get runs.
   */
  public IabService_Factory(Provider<Billing> billingProvider, Provider<Checkout> checkoutProvider) {
    this.billingProvider = billingProvider;
    this.checkoutProvider = checkoutProvider;
  }

  @Override
  public IabService get() {
    return new IabService(billingProvider.get(), checkoutProvider.get());
  }

  public static IabService_Factory create(Provider<Billing> billingProvider, Provider<Checkout> checkoutProvider) {
    return new IabService_Factory(billingProvider, checkoutProvider);
  }
}
