// Stands in for Google Play's in-app billing service (IInAppBillingService) that checkout binds to.
package stubs.billing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Shadows;
import stubs.server.StubServers;

/** Billing supported, SKUs from stubs/server/skus.json, no purchases; every buy is declined (unpaid). */
public final class BillingHost extends IInAppBillingService.Stub {
  private static final int OK = 0, BILLING_UNAVAILABLE = 3, ITEM_NOT_OWNED = 8;

  /** Answers checkout's bind intent in this Robolectric application. */
  public static void register(Application app) {
    Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    ComponentName play = new ComponentName("com.android.vending", "com.google.android.finsky.billing.iab.InAppBillingService");
    Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, play, new BillingHost());
  }

  @Override
  public int isBillingSupported(int apiVersion, String packageName, String type) {
    return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? OK : BILLING_UNAVAILABLE;
  }

  @Override
  public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
    return isBillingSupported(apiVersion, packageName, type);
  }

  @Override
  public int stub(int apiVersion, String packageName, String type) {
    return isBillingSupported(apiVersion, packageName, type);
  }

  @Override
  public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
    List<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
    ArrayList<String> details = new ArrayList<>();
    try {
      JsonObject[] skus = new Gson().fromJson(new String(StubServers.data("skus.json"), "UTF-8"), JsonObject[].class);
      for (JsonObject sku : skus) {
        if (asked.contains(sku.get("productId").getAsString()) && type.equals(sku.get("type").getAsString())) {
          details.add(sku.toString());
        }
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    Bundle result = response(OK);
    result.putStringArrayList("DETAILS_LIST", details);
    return result;
  }

  @Override
  public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
    Bundle result = response(OK);
    result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
    result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
    result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
    return result;
  }

  @Override
  public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
    return getPurchases(apiVersion, packageName, type, continuationToken);
  }

  @Override
  public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
    // Google Play's billing service answers a buy request with response code 0 and a BUY_INTENT
    // pending intent; this stub always answers 3 (billing unavailable), so no purchase flow
    // starts.
    return response(BILLING_UNAVAILABLE);
  }

  @Override
  public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
    return response(BILLING_UNAVAILABLE);
  }

  @Override
  public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
    return response(BILLING_UNAVAILABLE);
  }

  @Override
  public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
    // Play's service returns 0 after consuming an owned purchase; here every token gets 8 (item
    // not owned).
    return ITEM_NOT_OWNED;
  }

  private static Bundle response(int code) {
    Bundle b = new Bundle();
    b.putInt("RESPONSE_CODE", code);
    return b;
  }
}
