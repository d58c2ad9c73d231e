/*
 * Wraps the Google Play BillingClient for one-time (INAPP) products and reports each outcome to
 * the JS side as a numeric status through callPurchaseBack. init builds the client with this
 * object as its purchase listener and starts a connection. Most requests check the static
 * mIsServiceConnected flag and, when it is false, reconnect first and run the request only after
 * setup succeeds. purcase looks up product details and opens the billing flow. The result arrives
 * in onPurchasesUpdated, where purchased items are consumed, and only a successful consume sends
 * the purchase token back. queryAlonePurchases and queryHistoryPurchases recover purchases that
 * were paid for earlier but never handled.
 */
package iap;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.unity3d.player.UnityPlayerActivity;

import event.NativeToJSEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonUtils;
import utils.NativeBridgeExpand;

public class BillingManager implements PurchasesUpdatedListener {

    private static final String BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    /**
     * Static, so it is shared by every BillingManager instance and each init call replaces it.
     * destroy nulls it only when the client was ready.
     */
    private static BillingClient billingClient;
    private static Activity mActivity;

    // 判断服务有没有连接
    private static boolean mIsServiceConnected;

    /**
     * Starts at BILLING_MANAGER_NOT_INITIALIZED and is not reassigned anywhere in this class.
     */
    private static int curBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    public static int BuyResult_success = 1;
    /**
     * Sent when no matching order is found, when a history lookup fails or matches nothing, when
     * product details come back empty, or when a consume fails.
     */
    public static int BuyResult_fail = 2;

    // 购物单例
    private static BillingManager _instance;
    /**
     * Creates one shared instance on first call. It is a different object from any BillingManager
     * built with new, but it shares the static client and flag with them.
     */
    public static BillingManager getInstance(){
        if (_instance == null){
            _instance = new BillingManager();
        }
        return _instance;
    }

    /**
     * Purchase token to Purchase, filled only by handlePurchase for PURCHASED items and read by
     * CheckToken. Entries are never removed and are per instance, unlike the static client.
     */
    private Map<String, Purchase> _mapTokenPurchase = new HashMap<>();

    private static final String TAG = "unity";

    /**
     * Pending purchases are enabled so that PENDING states reach onPurchasesUpdated and
     * handlePurchase. The empty Runnable means the connection attempt here only sets
     * mIsServiceConnected and runs nothing afterwards.
     */
    public void init (UnityPlayerActivity activity){

        mActivity = activity;

        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()// 启用待定交易
                .build();

        if (billingClient == null) {
            return;
        }

        if (!billingClient.isReady()) {
            startServiceConnection(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * 异步开始连接到Google Play。
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        // Setup is asynchronous. On OK the flag is set before the deferred request runs, so any
        // request issued from inside it goes straight through executeServiceRequest. On any other
        // code the runnable is dropped, and the request's listener is never called.
        billingClient.startConnection(new BillingClientStateListener() {

            // 连接返回的回调函数
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                String logMsg = "GooglePlay startServiceConnection. Response debugMessage: " +
                        billingResult.getDebugMessage();
                logMsg = "GooglePlay startServiceConnection. Response code: " + billingResult.getResponseCode();

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    mIsServiceConnected = true;

                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    mIsServiceConnected = false;
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeServiceRequest or querySkuDetailsAsync
                // reconnect before issuing its call.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * 查询谷歌服务本地拥有的所有的购买
     */
    public void queryAllPurchases(final PurchasesResponseListener listener) {

        // Only INAPP products are queried, and the results go straight to the caller's listener on
        // the billing callback.
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        listener
                );
            }
        };

        executeServiceRequest(queryToExecute);
    }

    /**
     * 查询某个单独的商品
     */
    public void queryAlonePurchases (final String productId){

        // The matching and status reporting are done in onQueryPurchasesFinished. productId is
        // passed through unchanged, so an empty id means every purchase.
        queryAllPurchases(new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                String logMsg = String.format("queryAlonePurchases code: %s size: %s",
                        billingResult.getResponseCode(), list.size());

                onQueryPurchasesFinished(productId, billingResult, list);
            }
        });
    }

    /**
     * For each matching purchase: PENDING sends status 6, and PURCHASED but unacknowledged is
     * consumed, which later sends status 4 with its token. A matching purchase that is already
     * acknowledged still counts as matched but sends nothing. If nothing matches, status 2 is
     * sent. An empty or null list falls back to the purchase history.
     */
    private void onQueryPurchasesFinished(final String productId, BillingResult result, List<Purchase> purchases) {

        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            String logMsg = "billing == null 或 返回失败code: %s" + result.getResponseCode();

            return;
        }

        if (purchases != null && purchases.size() > 0) {

            // 如果存在未处理支付，去支付处理回调
            boolean bCallBack = false;

            for (Purchase purchase : purchases) {
                String logMsg = "onQueryPurchasesFinished getOriginalJson" + purchase.getOriginalJson();
                int purchaseState = purchase.getPurchaseState();
                logMsg = "onQueryPurchasesFinished getPurchaseState-----:" + purchaseState;

                JSONObject jsonObject = JsonUtils.parse(purchase.getOriginalJson());
                try {
                    // getString throws JSONException when the key is missing. The catch below then
                    // skips only that purchase and moves on to the next one.
                    String payProduct = jsonObject.getString("productId");

                    // 商品ID不匹配（商品ID为空时查询全部）
                    if (!"".equals(productId) && !payProduct.equals(productId)){
                        continue;
                    }

                    // Example: productId "a" with purchases for "a" (PURCHASED, unacknowledged)
                    // and "b". The "b" purchase is skipped, the "a" purchase is consumed, and
                    // because bCallBack is true the fail status is not sent.
                    bCallBack = true;

                    if (purchaseState == Purchase.PurchaseState.PENDING){
                        callPurchaseBack(6, null);
                    } else if (purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                        // 支付完成，但是未对购买订单进行核实
                        // 验证
                        consumeAsync(purchase, true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!bCallBack){
                // 没有匹配的订单， 本次操作完毕
                callPurchaseBack(BuyResult_fail, null);
            }
        }else {

            // Reached only when the query returned OK with no purchases, so any earlier paid order
            // must be found in the history.
            queryHistoryPurchases(productId);
        }
    }

    /**
     * 查询所有购买记录，看有没有充值成功，但是没有及时处理，从而回调
     */
    public void queryHistoryPurchases(final String productId){
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {

                // Unlike onQueryPurchasesFinished, an empty productId is not a wildcard here,
                // because payProduct must equal productId exactly. Records whose JSON lacks
                // productId or purchaseToken are skipped.
                billingClient.queryPurchaseHistoryAsync(
                        QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        new PurchaseHistoryResponseListener() {

                            @Override
                            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesHistoryList) {

                                String logMsg = String.format("queryHistoryPurchases code: %s", billingResult.getResponseCode());

                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                    for (PurchaseHistoryRecord purchase : purchasesHistoryList) {
                                        logMsg = "queryHistoryPurchases originalJson" + purchase.getOriginalJson();

                                        JSONObject jsonObject = JsonUtils.parse(purchase.getOriginalJson());

                                        // 验证
                                        try {
                                            String payProduct = jsonObject.getString("productId");

                                            // 商品ID不匹配
                                            if (!payProduct.equals(productId))
                                                continue;

                                            // Only the token is sent back. callPurchaseBack then
                                            // adds the status key to this object.
                                            JSONObject paramsObject = JsonUtils.putMultyKeyValue(null, "purchaseToken", jsonObject.getString("purchaseToken"));

                                            callPurchaseBack(4, paramsObject);

                                            // Returning after the first match means at most one
                                            // status 4 per history query, and it skips the fail
                                            // status sent after the loop.
                                            return;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            continue;
                                        }
                                    }

                                    callPurchaseBack(BuyResult_fail, null);
                                } else {
                                    callPurchaseBack(BuyResult_fail, null);
                                }
                            }
                        });
            }
        };

        executeServiceRequest(queryToExecute);
    }

    /**
     * 已连接时直接执行请求，否则先重新连接，连接成功后再执行。
     */
    private void executeServiceRequest(Runnable runnable) {
        // When not connected, the runnable becomes the success action of a new connection attempt.
        // It therefore runs later, or never if setup fails.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    /**
     * 购买商品
     */
    public void purcase (final String product){

        // A one-element list, because the details query takes a list of product ids.
        final List<String> skuList = new ArrayList<>();
        skuList.add(product);

        String logMsg = "开始购买商品，ProductId: " + product + ",suport:" + billingClient.isFeatureSupported("fff");

        // The result is handled like this: a non-OK code sends status 8, an OK code with no
        // details sends status 2, and otherwise the first details entry is bought.
        querySkuDetailsAsync(skuList, BillingClient.ProductType.INAPP, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {

                // 验证Item商品是否存在
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){

                    String logMessage = String.format("查询%s失败。错误代码：%s,错误信息:%s",
                            product,
                            billingResult.getResponseCode(),
                            billingResult.getDebugMessage());
                    // 未获取到商品
                    callPurchaseBack(8, null);
                }else {

                    if (productDetailsList != null && productDetailsList.size() > 0){

                        String skuDetailsLog = "onSkuDetailsResponse Size() "+productDetailsList.size()+
                                "skuDetailsList "+productDetailsList.toString();

                        ProductDetails selProduct = productDetailsList.get(0);

                        if (selProduct.getSubscriptionOfferDetails() != null){
                            List<ProductDetails.SubscriptionOfferDetails> arrPlayList = selProduct.getSubscriptionOfferDetails();
                            arrPlayList.size();
                        }

                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new LinkedList<BillingFlowParams.ProductDetailsParams>();
                        productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(selProduct)
                                        .build()
                        );

                        // A single ProductDetailsParams with no offer token. The outcome of the
                        // flow is not returned here but delivered to onPurchasesUpdated.
                        BillingFlowParams purchaseParams =
                                BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                                        .build();

                        // 弹出购买框
                        billingClient.launchBillingFlow(mActivity, purchaseParams);

                    }else {
                        // 未找到商品问题
                        callPurchaseBack(BuyResult_fail, null);
                    }
                }
            }
        });
    }

    /**
     * 把商品ID列表转换成商品详情查询参数，列表为空时返回null
     *
     * @param skuList 要检索的商品ID列表
     * @param billingType 描述商品类型
     */
    private QueryProductDetailsParams productIdConvertToQueryProductDetailsParams(final List<String> skuList,
                                                              final String billingType) {

        // Returns null for a null or empty list. querySkuDetailsAsync passes that result straight
        // to queryProductDetailsAsync.
        if (skuList != null && skuList.size() > 0){

            List<QueryProductDetailsParams.Product> arrProduct = new ArrayList<>();

            // Every id in the list gets the same billingType. Example: ["a","b"] with INAPP
            // becomes two INAPP Product entries.
            for (int i=0; i<skuList.size();i++){
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(skuList.get(i))
                        .setProductType(billingType)
                        .build();
                arrProduct.add(product);
            }

            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(arrProduct)
                            .build();

            String productLog = "获取商品参数成功 " + queryProductDetailsParams.toString();
            return queryProductDetailsParams;
        }else {
            return null;
        }
    }

    /**
     * Throws if init never built a client. When disconnected, the query waits for a successful
     * connection, and if setup fails the listener is never called.
     */
    public void querySkuDetailsAsync(final List<String> skuList, final String billingType, final ProductDetailsResponseListener listener) {
        if (billingClient == null) {
            throw new IllegalArgumentException("querySkuDetailsAsync(); error . Please call init(); first!");
        }
        if (!mIsServiceConnected) {
            startServiceConnection(new Runnable() {
                @Override
                public void run() {
                    billingClient.queryProductDetailsAsync(productIdConvertToQueryProductDetailsParams(skuList, billingType), listener);
                }
            });
        }else {
            billingClient.queryProductDetailsAsync(productIdConvertToQueryProductDetailsParams(skuList, billingType), listener);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        final int responseCode = billingResult.getResponseCode();

        if (responseCode == BillingClient.BillingResponseCode.OK) {

            // Each purchase is handled on its own, and the try/catch keeps one bad purchase from
            // stopping the rest of the loop.
            for (Purchase purchase : purchases) {
                try {
                    handlePurchase(purchase);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 用户取消了购买流程。

            // 购买取消
            callPurchaseBack(3, null);

        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){

            // Re-queries every owned INAPP purchase, not just the product being bought. Each
            // PURCHASED, unacknowledged purchase is consumed and status 7 is sent at once, before
            // the consume finishes, so a status 4 may follow it. A failed query or no such
            // purchase sends status 3.
            queryAllPurchases(new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
                        callPurchaseBack(3, null);
                        return;
                    }

                    boolean bResult = true;

                    if (list != null && list.size() > 0) {
                        for (Purchase purchase : list) {
                            String dataString = purchase.getOriginalJson();
                            int purchaseState = purchase.getPurchaseState();
                            String stateString = "onPurchasesUpdated getPurchaseState-----:" + purchaseState;

                            if (purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                                bResult = false;

                                // 验证
                                consumeAsync(purchase, true);
                                callPurchaseBack(7, null);
                            }
                        }
                    }

                    if (bResult){
                        callPurchaseBack(3, null);
                    }
                }
            });

        } else {
            String codeMsg = "onPurchasesUpdated got unknown resultCode: " + responseCode;
            // Every response code not handled above is reported to JS the same way as a
            // cancellation.
            callPurchaseBack(3, null);
        }

    }

    /**
     * 消耗成功后把购买令牌回调给JS
     */
    private void handlePurchaseSuccess(Purchase purchase) throws JSONException {
        // Called only from the consume callback after an OK result, so JS receives the token of a
        // purchase that is already consumed.
        String purchaseToken = purchase.getPurchaseToken();

        String tokenMsg = "handlePurchaseSuccess purchase.getPurchaseToken => " + purchaseToken;

        JSONObject paramsData = JsonUtils.putMultyKeyValue(null, "purchaseToken", purchaseToken);
        callPurchaseBack(4, paramsData);
    }

    /**
     * PURCHASED records the token before consuming, so CheckToken is true even while the consume
     * is still in flight. PENDING sends status 5. Any other state sends nothing.
     */
    private void handlePurchase(Purchase purchase) throws JSONException {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            _mapTokenPurchase.put(purchase.getPurchaseToken(), purchase);

            // 马上验证
            consumeAsync(purchase, true);

        } else if ((purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)) {
            // 准备购买
            callPurchaseBack(5, null);
        }
    }

    /**
     * 把购买结果状态回调给JS
     */
    public void callPurchaseBack(int resultCode, JSONObject paramsData) {

        // Every message to JS carries the result code under "status" next to any params, and is
        // sent under NATIVE_INAPP_PURCHASE_BACK.
        paramsData = JsonUtils.putMultyKeyValue(paramsData, "status", resultCode);
        NativeBridgeExpand.sendMessageToJs(NativeToJSEvent.NATIVE_INAPP_PURCHASE_BACK, paramsData);
    }

    /**
     * True only for tokens that handlePurchase recorded on this same instance.
     */
    public boolean CheckToken(String strToken){
        return _mapTokenPurchase.containsKey(strToken);
    }

    /**
     * 消耗成功的产品
     */
    public void consumeAsync(final Purchase purchase, final boolean isVerifySuccess) {
        // Requires init to have built the client first.
        if (billingClient == null) {
            throw new IllegalArgumentException("consumeAsync(); error . Please call init(); first!");
        }

        // The reconnect is started but not awaited. The consume call below is issued right away
        // whatever the flag is.
        if (!mIsServiceConnected) {
            startServiceConnection(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        // 在回调中获取一个正确的令牌，以便稍后清理它们。
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                String msg = "onConsumeResponse() 消费code:" + billingResult.getResponseCode();
                // On OK with isVerifySuccess true, status 4 is sent with the token of the captured
                // purchase. With isVerifySuccess false nothing is sent. Any non-OK code sends
                // status 2.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 处理消耗成功。
                    msg = "onConsumeResponse() - 消费成功" + purchaseToken;
                    if (isVerifySuccess) {

                        try {
                            handlePurchaseSuccess(purchase);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // 处理其他错误。

                    callPurchaseBack(BuyResult_fail, null);
                }
            }
        };

        // Only PURCHASED, unacknowledged purchases are consumed. For any other purchase the
        // listener never runs and no status is sent.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()){

            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.consumeAsync(consumeParams, listener);
        }

    }

    /**
     * 析构方法
     */
    public void destroy() {
        // The connection is ended and the client cleared only when it is ready. Otherwise the
        // client is kept.
        if (billingClient != null){
            if (billingClient.isReady()){
                billingClient.endConnection();
                billingClient = null;
            }
        }
    }
}
