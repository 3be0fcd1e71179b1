// Stand-in for Google Play Billing (Billing 5-7 API shape): only the members this project calls.
// It answers "unpaid": setup succeeds, but there are no products and no purchases unless a test
// sets them through the static hooks at the bottom. A purchase flow with no outcome set ends as
// onPurchasesUpdated(USER_CANCELED, null). Every answer is posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    // What the next launchBillingFlow ends with, as set by a test.
    private static final class LaunchOutcome {
        final int responseCode;
        final String purchaseJson;
        final String signature;

        LaunchOutcome(int responseCode, String purchaseJson, String signature) {
            this.responseCode = responseCode;
            this.purchaseJson = purchaseJson;
            this.signature = signature;
        }
    }

    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static LaunchOutcome nextLaunchOutcome;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final BillingResult result;
        final List<Purchase> list;
        if (!ready) {
            result = disconnected();
            list = new ArrayList<>();
        } else {
            result = new BillingResult(BillingResponseCode.OK, "");
            synchronized (BillingClient.class) {
                list = new ArrayList<>(ownedPurchases);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener listener) {
        final BillingResult result;
        final List<ProductDetails> list = new ArrayList<>();
        if (!ready) {
            result = disconnected();
        } else {
            result = new BillingResult(BillingResponseCode.OK, "");
            synchronized (BillingClient.class) {
                for (QueryProductDetailsParams.Product product : params.getProductList()) {
                    ProductDetails details = products.get(product.getProductId());
                    if (details != null && Objects.equals(details.getProductType(), product.getProductType())) {
                        list.add(details);
                    }
                }
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result, list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        LaunchOutcome outcome;
        synchronized (BillingClient.class) {
            outcome = nextLaunchOutcome;
            nextLaunchOutcome = null;
        }
        final BillingResult result;
        final List<Purchase> purchases;
        if (outcome == null) {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
            purchases = null;
        } else {
            result = new BillingResult(outcome.responseCode, "");
            purchases = outcome.purchaseJson == null ? null : new ArrayList<>();
            if (purchases != null) {
                Purchase purchase = toPurchase(outcome, params);
                purchases.add(purchase);
                if (outcome.responseCode == BillingResponseCode.OK) {
                    synchronized (BillingClient.class) {
                        ownedPurchases.add(purchase);
                    }
                }
            }
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult result;
        if (!ready) {
            result = disconnected();
        } else {
            Purchase owned = null;
            synchronized (BillingClient.class) {
                for (Purchase purchase : ownedPurchases) {
                    if (token != null && token.equals(purchase.getPurchaseToken())) {
                        owned = purchase;
                        break;
                    }
                }
                if (owned != null) {
                    ownedPurchases.remove(owned);
                }
            }
            result = owned != null
                    ? new BillingResult(BillingResponseCode.OK, "")
                    : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        }
        mainHandler.post(() -> listener.onConsumeResponse(result, token));
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    // The purchase the test gave; Play puts the obfuscated account id from the flow params into it.
    private static Purchase toPurchase(LaunchOutcome outcome, BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject(outcome.purchaseJson);
            if (!json.has("obfuscatedAccountId") && params.getObfuscatedAccountId() != null) {
                json.put("obfuscatedAccountId", params.getObfuscatedAccountId());
            }
            return new Purchase(json.toString(), outcome.signature);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad purchase JSON set by the test: " + outcome.purchaseJson, e);
        }
    }

    // ---- Test hooks: only a test (or the example) sets these. ----

    // Makes queryProductDetailsAsync answer with these details for their product id.
    public static synchronized void registerProductDetails(ProductDetails details) {
        products.put(details.getProductId(), details);
    }

    // Puts a purchase into the owned list that queryPurchasesAsync returns and consumeAsync removes.
    public static synchronized void addOwnedPurchase(Purchase purchase) {
        ownedPurchases.add(purchase);
    }

    // Test hook: the purchases owned now.
    public static synchronized List<Purchase> getOwnedPurchases() {
        return Collections.unmodifiableList(new ArrayList<>(ownedPurchases));
    }

    // Sets how the next launchBillingFlow ends: onPurchasesUpdated(responseCode, purchases), where
    // purchases is null when purchaseJson is null, else one Purchase(purchaseJson, signature) carrying
    // the obfuscatedAccountId from the flow params when the JSON has none. With OK the purchase also
    // becomes owned. Used once; afterwards a flow ends as USER_CANCELED again.
    public static synchronized void setNextLaunchOutcome(int responseCode, String purchaseJson, String signature) {
        nextLaunchOutcome = new LaunchOutcome(responseCode, purchaseJson, signature);
    }

    // Forgets all products, purchases and the next launch outcome.
    public static synchronized void reset() {
        products.clear();
        ownedPurchases.clear();
        nextLaunchOutcome = null;
    }
}
