// Stands in for checkout's non-empty key assertion on the billing host: the app's placeholder key is
// empty (no key is made), so Billing is built with it and every purchase then fails its signature check.
package stubs.billing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.solovyev.android.checkout.Check", isInAndroidSdk = false)
public class ShadowCheck {
  @Implementation
  protected static void isNotEmpty(String value) {}
}
