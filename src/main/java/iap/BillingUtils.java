/*
 * Routes purchase events from the JS side to BillingManager and caches product details. The
 * constructor builds and inits its own BillingManager and registers with EventManager. recvMsg
 * then dispatches each incoming event by name to a purchase, a restore query, a consume, or a
 * product-list lookup. Product ids arrive as one '#'-joined string and are queried as INAPP. The
 * returned details are kept in a static table keyed by product id.
 */
package iap;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayerActivity;

import event.JSToNativeEvent;
import event.NativeToJSEvent;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

import utils.EventManager;
import utils.IMessage;
import utils.JsonUtils;

public class BillingUtils implements IMessage {

    private static final String TAG = "BillingManager";

    // 购物单例
    private static BillingUtils _instance;

    // 获取商品详细信息
    private List<String> ProductKeys = new ArrayList<>();

    /**
     * Static and shared by all instances. selectProduct adds to it, and a later entry with the
     * same product id replaces the earlier one.
     */
    private static Dictionary<String, ProductDetails> ProductList = new Hashtable<String, ProductDetails>();
    /**
     * Set by initAllProduct. BeginQuestProuect queries nothing until it is true.
     */
    private boolean bInitProduct;

    /**
     * Makes initBilling run its body only once per instance.
     */
    private boolean _hasInit;

    public static JSONObject projectCfgs = null;

    private UnityPlayerActivity activity = null;
    private BillingManager billingManager = null;

    /**
     * The order_id of the latest purchase request. Each new purchase event overwrites it.
     */
    private String nowOrderId;

    public BillingUtils(UnityPlayerActivity object_act){
        this.activity = object_act;
        billingManager = new BillingManager();
        billingManager.init(object_act);

        EventManager.add(JSToNativeEvent.NATIVE_INAPP_BUYINIT, this);
        EventManager.add(JSToNativeEvent.NATIVE_INAPP_PURCHASE, this);
        EventManager.add(JSToNativeEvent.NATIVE_INAPP_QUERY_PURCHASE, this);
        EventManager.add(JSToNativeEvent.NATIVE_INAPP_BUYGOODINIT, this);
        EventManager.add(JSToNativeEvent.NATIVE_INAPP_CONFORMORDER, this);
        // Also registers for its own outgoing result event, but recvMsg has no branch for that
        // name, so such messages fall through without effect.
        EventManager.add(NativeToJSEvent.NATIVE_INAPP_PURCHASE_BACK, this);
    }

    /**
     * The activity is used only on the first call. Later calls return the existing instance
     * unchanged.
     */
    public static BillingUtils getInstance(UnityPlayerActivity acticity){
        if(_instance == null){
            _instance = new BillingUtils(acticity);
        }

        return _instance;
    }

    @Override
    public void recvMsg(String event, Object value) {

        // Every event's value is expected to be a JSONObject, and any other type fails this cast.
        JSONObject paramData = (JSONObject)value;

        if(event.equals(JSToNativeEvent.NATIVE_INAPP_BUYINIT)) {
            initBilling();

        } else if (event.equals(JSToNativeEvent.NATIVE_INAPP_PURCHASE)) {

            String strProduct = (String) JsonUtils.getJsonValue(paramData, "product_id");
            nowOrderId = (String) JsonUtils.getJsonValue(paramData, "order_id");

            // Appending "" turns a missing id into the text "null" instead of a null reference.
            billingManager.purcase(strProduct + "");
        }else if (event.equals(JSToNativeEvent.NATIVE_INAPP_BUYGOODINIT)){

            String strProduct = (String) JsonUtils.getJsonValue(paramData, "goodsList");

            initAllProduct(strProduct);
        }else if (event.equals(JSToNativeEvent.NATIVE_INAPP_CONFORMORDER)){

            // The "purchase" entry is expected to hold a Purchase object, and it is consumed with
            // the token callback enabled.
            Purchase strProuduct = (Purchase) JsonUtils.getJsonValue(paramData, "purchase");

            // 消耗订单
            billingManager.consumeAsync(strProuduct, true);
        }else if(event.equals(JSToNativeEvent.NATIVE_INAPP_QUERY_PURCHASE)){
            // 查询是否有支付成功没确认的订单
            String strProduct = (String) JsonUtils.getJsonValue(paramData, "product_id");
            billingManager.queryAlonePurchases(strProduct + "");
        }
    }

    /**
     * 初始化支付相关
     */
    public void initBilling() {
        if (_hasInit) {
            return;
        }
        _hasInit = true;

        // Inits the BillingManager singleton, not the billingManager field. Because the client is
        // static, this replaces the client the field's BillingManager uses.
        BillingManager.getInstance().init(activity);
    }

    /**
     * 初始化所有的商品
     */
    public void initAllProduct(String strProductKeys) {

        String strPutOut = "初始化所有的商品 " + strProductKeys;

        // Example: "a#b" gives ["a","b"]. Keys are appended to ProductKeys, so each call
        // re-queries all earlier keys as well, including duplicates.
        String[] arrProductKeys = strProductKeys.split("#");
        for(String item:arrProductKeys){
            ProductKeys.add(item);
        }

        bInitProduct = true;
        BeginQuestProuect();
    }


    /**
     * 检索产品
     */
    private void BeginQuestProuect() {
        if (!bInitProduct) {
            return;
        }

        selectProduct(ProductKeys, BillingClient.ProductType.INAPP);
    }

    /**
     * 查询列表中商品的详细信息并缓存
     */
    public void selectProduct(List<String> skuList, final String billingType) {
        // A failed query or an empty result leaves the cache as it was.
        billingManager.querySkuDetailsAsync(skuList, billingType, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null && list.size() > 0) {

                        for (ProductDetails SkuDetails : list) {

                            ProductList.put(SkuDetails.getProductId(), SkuDetails);
                        }
                    }
                }
            }
        });
    }
}
