/*
 * Drives Google Play in-app purchases and delivers each paid purchase to the game server before
 * consuming it. startSetup must run first to build and connect the BillingClient; a successful
 * connection then queries owned purchases and any product details requested earlier. A purchase
 * carrying an account id, the server uuid set at launch, is sent to the server through
 * deliverOrder. Delivery is retried up to three attempts, and a server rejection is then stored
 * with LitePal for retryLocalOrders to resend on the next query or launch. After success or server
 * rejection, the token from the server's verify data is consumed, and the paying flag decides
 * whether a success is posted on EventBus.
 */
package com.core.sdk.pay.google;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.core.sdk.event.EventBus;
import com.core.sdk.event.PayResult;
import com.core.sdk.net.params.GoogleAnswerParams;
import com.core.sdk.pay.PayManager;
import com.core.sdk.x.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nine.cqgm.en.main.NineCqGmEnOneTimePurchaseOfferDetailBean;
import nine.cqgm.en.main.NineCqGmEnQueryPurchaseCallBack;

import org.json.JSONObject;
import org.litepal.LitePal;

import api.ApiResponse;
import api.error.ApiFailureException;
import callback.HttpCallbacks.HttpError;
import callback.HttpCallbacks.ResponseCallback;

public class GoogleBillingHelper implements PurchasesUpdatedListener, BillingClientStateListener {
    private static final String LOG_PREFIX = "google billing : ";

    // 补单失败，重试一定次数上限
    private int retryCount = 0;

    /**
     * Ids and callback from the latest queryProducts call, kept so onBillingSetupFinished can run
     * the query once the client connects.
     */
    private List<String> pendingProductIds;
    private NineCqGmEnQueryPurchaseCallBack queryCallback;
    /**
     * Started by queryProducts; its finish runs the product query, and a successful answer cancels
     * it.
     */
    CountDownTimer queryTimer;
    private BillingClient billingClient;
    private Activity activity;
    /**
     * True from launchBillingFlow until notifyError or notifyResult clears it. Delivery success
     * and server rejections post events only while it is true, so restored or retried orders stay
     * silent.
     */
    private boolean paying = false;

    public GoogleBillingHelper(Activity activity) {
        this.activity = activity;
    }

    private static void log(final String msg) {
        PayManager.log(LOG_PREFIX + msg);
    }

    /**
     * Without startSetup there is no client and the call returns without querying or retrying
     * stored orders.
     */
    public void queryPurchases() {
        if (this.billingClient == null) {
            return;
        }
        if (!this.billingClient.isReady()) {
            log("queryPurchases: BillingClient is not ready");
        }
        log("queryInAppPurchases");
        this.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchaseList) -> {
                    int responseCode = billingResult.getResponseCode();
                    log( "queryPurchases: result ResponseCode:" + billingResult.getResponseCode());
                    // Only an OK result processes the list; other codes are logged and the list is
                    // dropped.
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        processPurchases(purchaseList);
                    }
                });

        // Stored orders are resent on every query, independent of the asynchronous Play query
        // above, which may still be running.
        retryLocalOrders();
    }

    public void startSetup() {
        log("startSetup");
        // The built client reports purchase updates to this object's onPurchasesUpdated, and
        // startConnection reports connection state to onBillingSetupFinished.
        this.billingClient = BillingClient
                .newBuilder(this.activity.getApplicationContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();

        if(!this.billingClient.isReady()) {
            log("BillingClient: Start connection...");
            this.billingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        log("onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // Owned purchases are queried only after a successful connection.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            queryPurchases();
        }
        // A query requested before the connection is run here whatever the setup code was;
        // fetchProductDetails falls back to buildMockDetails when Play's answer is not OK or
        // empty.
        if(this.pendingProductIds != null && this.queryCallback != null) {
            fetchProductDetails(pendingProductIds, queryCallback);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logged; nothing here reconnects the client.
        log("onBillingServiceDisconnected");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        log("onPurchasesUpdated: \nresponseCode --> " + responseCode + "\ndebugMessage --> " + debugMessage);
        // Only OK leads on to delivery; cancel and error codes are logged, and this method posts
        // no PayResult for them.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if(purchases == null) {
                    log("onPurchasesUpdated: null purchase list");
                } else {
                    // The update list is not used directly. queryPurchases refetches all owned
                    // in-app purchases, so the new one is processed together with any older
                    // unconsumed ones.
                    queryPurchases();
                }
                break;

            // 开发者在 Play 控制台上的配置有问题，或者应用是本地编译安装的 debug 包，
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                log("onPurchasesUpdated: " + "Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;

            // 用户主动点击取消按钮关闭了对话框或由于其他原因中途取消了操作。
            case BillingClient.BillingResponseCode.USER_CANCELED:
                log("onPurchasesUpdated: User canceled the purchase");
                break;

            // 账号上已经存在这个商品
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                log("onPurchasesUpdated: The user already owns this item");
                break;
        }
    }

    // 带有账号标识的订单交给服务端发货，其余订单直接消耗
    private void processPurchases(List<Purchase> purchaseList) {
        if (purchaseList != null) {
            log("processPurchases: " + purchaseList.size() + " purchase(d)");
            for (Purchase purchase : purchaseList) {
                // The account id here is the uuid that launchBillingFlow attaches. Purchases with
                // one go to the server, and those without are consumed straight away with no
                // server call.
                if(purchase.getAccountIdentifiers() != null && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())){
                    deliverOrder(purchase.getOriginalJson(), purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getSignature());
                }else {
                    consumePurchase(purchase);
                }

            }
        } else  {
            log("processPurchases: with no purchases");
        }
    }

    public void launchBillingFlow(Activity activity, String sku, String uuid) {
        // Stored failed deliveries are resent before every new purchase, even before the client
        // null check.
        retryLocalOrders();
        log("launchBillingFlow: sku: " + sku);
        if (billingClient == null){
            return;
        }
        // Resetting the shared counter gives each new purchase up to three delivery attempts.
        retryCount = 0;
        paying = true;
        if (!this.billingClient.isReady()) {
            log("launchBillingFlow: BillingClient is not ready");
            notifyError(10005, "BillingClient is not ready");
        }
        // The billing flow needs a ProductDetails object rather than a bare id, so the single sku
        // is queried first.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<ProductDetails> productDetailsList) {
                        // check billingResult
                        // process returned productDetailsList
                        log("launchBillingFlow: BillingResponse " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                            // The query asked for one sku, so only the first returned detail is
                            // used.
                            ProductDetails productDetails = productDetailsList.get(0);
                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                    new ArrayList<>();
                            productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build()
                            );

                            // The server uuid travels as the purchase's account id, which
                            // processPurchases later reads back to decide on delivery and passes
                            // to the server.
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .setObfuscatedAccountId(uuid)
                                    .build();
                            // The flow runs on the activity given to the constructor, not on this
                            // method's activity argument.
                            billingClient.launchBillingFlow(GoogleBillingHelper.this.activity, billingFlowParams);
                        } else {
                            notifyError(10005, "get sku detail fail.");
                        }
                    }
                }
        );

    }

    /**
     * Clearing paying after posting means a later delivery for the same launch posts no second
     * result from the success path.
     */
    private void notifyError(int code, String msg) {
        EventBus.getInstance().post(PayResult.failure(code, msg));
        paying = false;
    }

    private void notifyResult(String msg) {
        EventBus.getInstance().post(PayResult.success(msg));
        paying = false;
    }

    public void destroy() {
        log("destroy");
        if(this.billingClient == null) {
            return;
        }
        // endConnection is called only on a ready client, and the client reference is kept
        // afterwards.
        if(this.billingClient.isReady()) {
            log("BillingClient can only be used once -- closing connection");
            this.billingClient.endConnection();
        }
    }

    /**
     * Consuming the token lets the same in-app item be bought again; the outcome is only logged.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = (billingResult, s) -> {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                log("onConsumeResponse succ --> " + s);
            } else {
                log("onConsumeResponse: " + responseCode + " " + debugMessage);
            }
        };
        // Without a client the prepared params are discarded and nothing is consumed.
        if(this.billingClient == null) {
            return;
        }
        this.billingClient.consumeAsync(consumeParams, listener);
    }

    public void queryProducts(List<String> productIds, NineCqGmEnQueryPurchaseCallBack callBack) {
        // The request is stored before the null check, so a call made before startSetup is still
        // answered by onBillingSetupFinished.
        this.pendingProductIds = productIds;
        this.queryCallback = callBack;
        if(this.billingClient == null) {
            return;
        }


        // The query waits the full 5000 ms; the 1000 ms ticks do nothing, and only onFinish
        // fetches the details.
        queryTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                fetchProductDetails(productIds, callBack);
                if (queryTimer != null) {
                    queryTimer.cancel();
                }
            }
        }.start();
    }

    private void fetchProductDetails(List<String> productIds, NineCqGmEnQueryPurchaseCallBack callBack) {
        // Filled by product id and handed to the callback once per answer, either here or by the
        // fallback.
        HashMap<String, NineCqGmEnOneTimePurchaseOfferDetailBean> detailMap = new HashMap<>();
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for(String product: productIds) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(product)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
        }
        // An empty id list returns without ever answering the callback.
        if (productList.isEmpty())
            return;

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<ProductDetails> productDetailsList) {
                        // check billingResult
                        // process returned productDetailsList
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                            for (ProductDetails productDetails : productDetailsList) {
                                NineCqGmEnOneTimePurchaseOfferDetailBean detailBean = new NineCqGmEnOneTimePurchaseOfferDetailBean();
                                detailBean.setPrice(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                detailBean.setPriceAmountMicros(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                                detailBean.setPriceCurrencyCode(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                detailBean.setProductDes(productDetails.getDescription());
                                detailBean.setProductName(productDetails.getName());
                                detailBean.setTitle(productDetails.getTitle());
                                detailBean.setType(productDetails.getProductType());
                                detailBean.setProductId(productDetails.getProductId());
                                detailMap.put(productDetails.getProductId(), detailBean);
                            }
                            callBack.productDetail(detailMap);
                            if (queryTimer != null) {
                                queryTimer.cancel();
                            }
                        } else {
                            // A non-OK or empty answer falls back to locally built details for the
                            // same ids.
                            buildMockDetails(productIds, detailMap, callBack);
                        }
                    }
                }
        );

    }


    /**
     * Builds details only for ids containing demo.cs., split on & into a prefix, a region and a
     * whole price. For example, x.demo.cs.&jp&120 gives JP, a full-width yen sign and 120, 120
     * times 1000000L = 120000000 micros, and JPY; hk works the same with its own prefix and code.
     * The product is done in long, so large prices do not overflow int. Ids of other forms are
     * left out, a missing price or non-number is printed and skipped, and the callback always
     * receives the map, possibly empty.
     */
    private static void buildMockDetails(List<String> productIds, HashMap<String,
            NineCqGmEnOneTimePurchaseOfferDetailBean> detailMap,
                                         NineCqGmEnQueryPurchaseCallBack callBack) {
        for (String productId : productIds) {
            if (productId.contains("demo.cs.")) {
                try {
                    String[] parts = productId.split("&");
                    if (parts.length>1){
                        NineCqGmEnOneTimePurchaseOfferDetailBean detailBean = new NineCqGmEnOneTimePurchaseOfferDetailBean();
                        if (parts[1].equals("hk")) {
                            detailBean.setPrice("HK\uffe5" + parts[2]);
                            detailBean.setPriceAmountMicros(Integer.parseInt(parts[2])*1000000L);
                            detailBean.setPriceCurrencyCode("HKY");
                            detailBean.setProductDes("des" + parts[2]);
                            detailBean.setProductName("name" + parts[2]);
                            detailBean.setTitle("title" + parts[2]);
                            detailBean.setType(BillingClient.ProductType.INAPP);
                            detailBean.setProductId(productId);
                            detailMap.put(productId, detailBean);
                        }
                        if (parts[1].equals("jp")) {
                            detailBean.setPrice("JP\uffe5" + parts[2]);
                            detailBean.setPriceAmountMicros(Integer.parseInt(parts[2])*1000000L);
                            detailBean.setPriceCurrencyCode("JPY");
                            detailBean.setProductDes("des" + parts[2]);
                            detailBean.setProductName("name" + parts[2]);
                            detailBean.setTitle("title" + parts[2]);
                            detailBean.setType(BillingClient.ProductType.INAPP);
                            detailBean.setProductId(productId);
                            detailMap.put(productId, detailBean);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("--------------出错了：" + e.toString());
                }
            }
        }
        callBack.productDetail(detailMap);
    }

    private void retryLocalOrders() {
        // Every stored order is resent, and each row is deleted only when its own delivery
        // succeeds, matched by signature.
        List<GoogleOrderEnity> orderEnityList = LitePal.findAll(GoogleOrderEnity.class);
        for (GoogleOrderEnity orderEnity : orderEnityList) {
            deliverOrder(orderEnity.getVerify(), orderEnity.getUuid(), orderEnity.getSignature());
        }
    }

    private void deliverOrder(String verify, String uuid, String signature) {
        // The server receives the purchase JSON, the uuid and Play's signature, and replies with
        // the verify data that consumption needs.
        GoogleAnswerParams params = new GoogleAnswerParams(verify, uuid, signature);
        HttpClient.getInstance().send(params, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                //google 支付成功一次后移除本地保存订单
                LitePal.deleteAll(GoogleOrderEnity.class, "signature = ?",signature);
                // Any stored copy was already deleted by signature just above, so a retried order
                // leaves the store once it goes through.
                onDeliverySuccess(response.data);
            }

            @Override
            public void onError(Throwable error, boolean clearToken) {
                // retryCount is one field shared by all deliveries and reset only in
                // launchBillingFlow. For three straight failures of one order the counts are 1 and
                // 2, which retry, and then 3, which stops. Any later failure before the next
                // launch stops after a single attempt.
                retryCount++;
                //补单失败，连续三次失败就记录本地，下次支付或查询时补单
                if (retryCount < 3){
                    deliverOrder(verify, uuid, signature);
                    return;
                }
                // Only server rejections are stored; saveOrUpdate keyed on signature keeps one row
                // per purchase however often it fails.
                if (error instanceof ApiFailureException) {
                    GoogleOrderEnity orderEnity = new GoogleOrderEnity();
                    orderEnity.setSignature(signature);
                    orderEnity.setUuid(uuid);
                    orderEnity.setVerify(verify);
                    orderEnity.saveOrUpdate("signature = ?",orderEnity.getSignature());
                }

                onDeliveryFailed(error);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onHttpError(HttpError cancelledError) {

            }
        });
    }


    /**
     * The reply data must hold verify, which becomes the JSON of a new Purchase with a fixed
     * signature string, so consumePurchase can read the purchase token from it.
     */
    private void onDeliverySuccess(String json) {
        try {
            log("dealDeliverySucc: " + json);
            JSONObject data = new JSONObject(json);
            String verify = data.getString("verify");
            consumePurchase(new Purchase(verify, "in-app-consume"));
            // A success is posted only during a launched purchase; restored or resent orders are
            // consumed without an event.
            if(paying) {
                notifyResult("pay success, enjoy the game!");
            }
        } catch(Exception e) {
            e.printStackTrace();
            log("dealDeliverySucc: exception --> " + e.toString());
        }
    }

    private void onDeliveryFailed(Throwable error) {
        // A rejected delivery is also consumed, using the verify data in the server's failure
        // reply, after the order was stored for a later resend.
        if(error instanceof ApiFailureException) {
            log("dealDeliveryFail: MagoServerException --> " + ((ApiFailureException) error).getServerData());
            // With no client, nothing is posted or consumed.
            if(billingClient == null) {
                return;
            }
            if (paying) {
                notifyError(10001, "Delivery failed, please log in again!");
            }
            try {
                JSONObject data = new JSONObject(((ApiFailureException) error).getServerData());
                String verify = data.getString("verify");
                consumePurchase(new Purchase(verify, "in-app-consume"));
            } catch(Exception e) {
                e.printStackTrace();
                log("dealDeliveryFail: exception --> " + e.toString());
            }
        } else {
            // Other errors post 10002 whether or not a purchase is in progress, and nothing is
            // consumed.
            log("dealDeliveryFail: Exception --> " + error.toString());
            notifyError(10002, error.getMessage());
        }

    }
}
