/*
 * Tests the in-app purchase bridge. Tests send NATIVE_INAPP_* messages through NativeBridgeExpand
 * and read back the statuses of each NATIVE_INAPP_PURCHASE_BACK reply. The BillingClient used here
 * exposes static ownedPurchases and purchaseHistory lists that tests fill directly. @Before
 * empties those lists and sends NATIVE_INAPP_BUYINIT before each test.
 */
package iap;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import utils.BridgeTestBase;
import utils.EventManager;

public class BillingTest extends BridgeTestBase {

    private static Purchase purchase(int state) throws Exception {
        // The token is "tok-" plus the state number, so a PURCHASED purchase carries "tok-1" and
        // the replies show which purchase was reported.
        return new Purchase("{\"productId\":\"gem\",\"purchaseToken\":\"tok-" + state + "\",\"purchaseState\":" + state + "}", "sig");
    }

    /** The statuses of every NATIVE_INAPP_PURCHASE_BACK so far, with a token where one came. */
    private static List<String> statuses() throws Exception {
        List<String> got = new ArrayList<>();
        for (JSONObject params : sent("NATIVE_INAPP_PURCHASE_BACK")) {
            // Each entry is the status, followed by a space and the token when the reply has one,
            // for example "4 tok-1".
            got.add(params.getInt("status") + (params.has("purchaseToken") ? " " + params.getString("purchaseToken") : ""));
        }
        return got;
    }

    @Before
    public void nothingOwned() {
        BillingClient.ownedPurchases.clear();
        BillingClient.purchaseHistory.clear();
        send("NATIVE_INAPP_BUYINIT", "{}");
    }

    @Test
    public void purchaseIsCanceledAndAnEmptyProductIsNotFound() throws Exception {
        // A purchase of a real product comes back as 3, and one with an empty product_id comes
        // back as 2.
        send("NATIVE_INAPP_PURCHASE", "{\"product_id\":\"gem\",\"order_id\":\"o1\"}");
        send("NATIVE_INAPP_PURCHASE", "{\"product_id\":\"\",\"order_id\":\"o2\"}");
        assertEquals(List.of("3", "2"), statuses());
    }

    @Test
    public void queryAnswersNothingOwnedPendingOrBought() throws Exception {
        // A query answers 2 with nothing owned, 6 for a pending purchase, and 4 with the token
        // once it is purchased.
        send("NATIVE_INAPP_QUERY_PURCHASE", "{\"product_id\":\"gem\"}");
        BillingClient.ownedPurchases.add(purchase(Purchase.PurchaseState.PENDING));
        send("NATIVE_INAPP_QUERY_PURCHASE", "{\"product_id\":\"gem\"}");
        BillingClient.ownedPurchases.set(0, purchase(Purchase.PurchaseState.PURCHASED));
        send("NATIVE_INAPP_QUERY_PURCHASE", "{\"product_id\":\"gem\"}");
        assertEquals(List.of("2", "6", "4 tok-1"), statuses());
    }

    @Test
    public void historyRecordOfTheProductAnswersOnlyBought() throws Exception {
        // With nothing owned, a history record for the queried product answers 4 with that
        // record's token.
        BillingClient.purchaseHistory.add(new PurchaseHistoryRecord("{\"productId\":\"bow\",\"purchaseToken\":\"T-bow\"}", "sig"));
        send("NATIVE_INAPP_QUERY_PURCHASE", "{\"product_id\":\"bow\"}");
        assertEquals(List.of("4 T-bow"), statuses());
    }

    @Test
    public void historyRecordOfAnotherProductAnswersFailed() throws Exception {
        // A history record only counts for its own product, so querying gem answers 2.
        BillingClient.purchaseHistory.add(new PurchaseHistoryRecord("{\"productId\":\"bow\",\"purchaseToken\":\"T-bow\"}", "sig"));
        send("NATIVE_INAPP_QUERY_PURCHASE", "{\"product_id\":\"gem\"}");
        assertEquals(List.of("2"), statuses());
    }

    @Test
    public void updatedPurchasesAreConsumedOrReported() throws Exception {
        BillingManager manager = BillingManager.getInstance();
        // An OK update reports the purchased item as 4 with its token and the pending one as 5.
        manager.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                List.of(purchase(Purchase.PurchaseState.PURCHASED), purchase(Purchase.PurchaseState.PENDING)));
        // ITEM_ALREADY_OWNED with a null list reports 3.
        manager.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ""), null);
        assertEquals(List.of("4 tok-1", "5", "3"), statuses());
    }

    @Test
    public void confirmOrderConsumesThePurchase() throws Exception {
        JSONObject params = new JSONObject();
        // CONFORMORDER is sent through EventManager directly, since its params hold a Purchase
        // object rather than JSON text; the reply is 4 with its token.
        params.put("purchase", purchase(Purchase.PurchaseState.PURCHASED));
        EventManager.send("NATIVE_INAPP_CONFORMORDER", params);
        assertEquals(List.of("4 tok-1"), statuses());
    }
}
