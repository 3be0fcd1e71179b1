/*
 * Drives the SDK's pay flow against the local platform server and a scripted BillingClient. Each
 * test logs in its own account, sets what the server and billing will answer, and calls pay. It
 * then compares the game's result line with what the server recorded for that account's last
 * order. In these tests the server's webPayCode picks the route: 0 shows the pay choice dialog, 1
 * opens the web pay page, and unset goes straight to Play Billing. bindFirstMsg makes order
 * creation refuse. reset() clears all of these before every test, because the SDK and the server
 * are shared across tests.
 */
package nine.cqgm.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SdkHost.click;
import static testsupport.SdkHost.initedGame;
import static testsupport.SdkHost.loggedInGame;
import static testsupport.SdkHost.server;
import static testsupport.SdkHost.waitFor;
import static testsupport.SdkHost.waitForResult;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.core.sdk.SdkStore;
import com.core.sdk.event.EventBus;
import com.core.sdk.event.PayResult;
import com.core.sdk.pay.PayChoiceDialog;
import com.core.sdk.pay.PayWebActivity;
import com.core.sdk.pay.google.GoogleOrderEnity;

import annotation.Subscribe;
import api.ApiEndpoints;
import example.ExampleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import nine.cqgm.en.main.NineCqGmEnOneTimePurchaseOfferDetailBean;
import nine.cqgm.en.main.NineCqGmEnPayBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.platform.PlatformServer;
import testsupport.SdkHost;

/** Jobs 9 and 10: pay through the order, the pay choice, Play Billing or the web page; the product query. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void reset() throws Exception {
        // Clears the billing setup left by the previous test, so its registered products or
        // scripted launch cannot answer this test's pay.
        BillingClient.reset();
        // Null leaves the server with neither the web route nor the bind-first refusal, so each
        // test opts into those itself.
        server().webPayCode = null;
        server().bindFirstMsg = null;
        Thread.sleep(1000);   // the SDK outlives a test, and its PayProcess drops a pay within 1 s of the last
    }

    /**
     * A fixed pay request for 4.99 in which only the product id varies. The server's recorded
     * money is therefore always "4.99", and the role and order fields are the same in every test.
     */
    static NineCqGmEnPayBean bean(String goodsId) {
        return new NineCqGmEnPayBean.PayBuilder().payGoodsId(goodsId).payMoney(4.99f).payOrderId("game-order")
                .payOrderName("60 gems").payRoleId("r1").payRoleName("Hero").payRoleLevel(10)
                .payServerId("s1").payServerName("Server 1").payExt("ext").build();
    }

    /**
     * Makes billing know the product as a one-time purchase at $4.99, held as 4990000 micros (4.99
     * × 1,000,000). Without this, the SDK's product detail lookup finds nothing, as
     * withNothingSetOnBillingThePayFails shows.
     */
    static void sell(String productId) {
        BillingClient.registerProductDetails(new ProductDetails(productId, BillingClient.ProductType.INAPP,
                "60 gems (Game)", "60 gems", "A pile of gems", "$4.99", 4990000L, "USD"));
    }

    /** The order mbuy made last for this account. */
    static PlatformServer.Order lastOrder(String uname) throws Exception {
        List<PlatformServer.Order> orders = server().orders();
        // Scanning from the end returns the order appended last, so a newer order for the same
        // account wins over an older one.
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).uname.equals(uname)) {
                return orders.get(i);
            }
        }
        // No match means pay never created an order for this account, so the test fails here
        // instead of on a null.
        throw new AssertionError("no order for " + uname);
    }

    @Test
    public void googlePlayPurchaseFromTheChoiceIsCheckedConsumedAndReported() throws Exception {
        // 0 makes the SDK show the pay choice dialog instead of going straight to billing or to
        // the web page.
        server().webPayCode = 0;
        ExampleActivity game = loggedInGame("payer-google", "secret1");
        sell("gem60");
        // The scripted purchase is for gem60, the same product the bean orders, so the platform's
        // check accepts it and consumption follows.
        BillingClient.setNextLaunchOutcome(BillingClient.BillingResponseCode.OK,
                "{\"productId\":\"gem60\",\"purchaseToken\":\"token-google\"}", "sig-google");

        game.pay(bean("gem60"));
        // The dialog opens only after the order request returns, so the test waits for it to be
        // showing before clicking id_105, after which the order is recorded with pway google.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayChoiceDialog && ShadowDialog.getLatestDialog().isShowing());
        click("id_105");

        assertEquals("pay onSuccess pay success, enjoy the game!", waitForResult(game, "pay "));
        PlatformServer.Order order = lastOrder("payer-google");
        assertTrue(order.paid);
        assertEquals("google", order.pway);
        assertEquals("4.99", order.money);
        // An empty owned list proves the purchase was consumed after the platform accepted it, not
        // just acknowledged.
        assertTrue("the checked purchase is consumed", BillingClient.getOwnedPurchases().isEmpty());
        // then order/search finds the paid order and the pay submit reports it
        waitFor(() -> order.reported);
        assertEquals("4.99", SdkStore.getPayMoney());
    }

    @Test
    public void withNothingSetOnBillingThePayFails() throws Exception {
        // Neither sell() nor a scripted launch: the order is still created with pway google, but
        // the product lookup fails before any billing screen.
        ExampleActivity game = loggedInGame("payer-unpaid", "secret1");

        game.pay(bean("gem60"));

        assertEquals("pay onFail 10005 get sku detail fail.", waitForResult(game, "pay "));
        PlatformServer.Order order = lastOrder("payer-unpaid");
        assertEquals("google", order.pway);
        assertFalse(order.paid);
    }

    @Test
    public void aPurchaseThePlatformRefusesIsTriedThreeTimesKeptAndFails() throws Exception {
        ExampleActivity game = loggedInGame("payer-refused", "secret1");
        sell("gem60");
        // Play hands back a purchase of another product than the order's
        BillingClient.setNextLaunchOutcome(BillingClient.BillingResponseCode.OK,
                "{\"productId\":\"gem999\",\"purchaseToken\":\"token-refused\"}", "sig-refused");
        // Counted before pay, so the assertion below measures only this pay's delivery calls and
        // not those of earlier tests on the shared server.
        int answers = server().calls(ApiEndpoints.ANSWER_INDEX_GOOGLE_PATH);

        game.pay(bean("gem60"));

        assertEquals("pay onFail 10001 Delivery failed, please log in again!", waitForResult(game, "pay "));
        // Three calls in all, meaning the first refusal is followed by two retries before the SDK
        // gives up with 10001.
        assertEquals(3, server().calls(ApiEndpoints.ANSWER_INDEX_GOOGLE_PATH) - answers);
        assertFalse(lastOrder("payer-refused").paid);
        // The refused purchase is kept in the local LitePal table with its signature instead of
        // being dropped; exactly one row exists because nothing else was kept.
        List<GoogleOrderEnity> kept = LitePal.findAll(GoogleOrderEnity.class);
        assertEquals(1, kept.size());
        assertEquals("sig-refused", kept.get(0).getSignature());
    }

    @Test
    public void anOrderThePlatformRefusesUntilTheAccountIsBoundFailsOnce() throws Exception {
        // Makes the platform refuse order creation with this message; this test never binds the
        // account, so every order is refused.
        server().bindFirstMsg = "Please bind your account first.";
        ExampleActivity game = loggedInGame("payer-unbound", "secret1");

        // Listens on the SDK's event bus as well as the game callback, to show that the failure is
        // posted there exactly once.
        PayResults heard = new PayResults();
        EventBus.getInstance().register(heard);
        try {
            game.pay(bean("gem60"));
            assertEquals("pay onFail 10001 Please bind your account first.", waitForResult(game, "pay "));
            // Lets late work finish, so that a duplicate result would already have arrived before
            // the listener is removed.
            SdkHost.settle();
        } finally {
            // Unregistered in finally, so a failed assertion cannot leave this listener collecting
            // later tests' results.
            EventBus.getInstance().unregister(heard);
        }
        assertEquals(List.of(10001), heard.codes);
    }

    /** Hears the pay results posted on the SDK's bus. */
    public static class PayResults {
        /**
         * Codes in arrival order, compared as a whole list so that a second post shows up as an
         * extra entry.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onPayResult(PayResult result) {
            codes.add(result.getPayCode());
        }
    }

    @Test
    public void webPayOpensTheOrderPageAndReportsWhenItCloses() throws Exception {
        // 1 sends pay to the web route: the SDK starts PayWebActivity instead of billing.
        server().webPayCode = 1;
        ExampleActivity game = loggedInGame("payer-web", "secret1");

        game.pay(bean("gem60"));
        // The start happens after the order request returns, so the test waits for it before
        // taking the intent.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        PlatformServer.Order order = lastOrder("payer-web");
        assertEquals(PayWebActivity.class.getName(), intent.getComponent().getClassName());
        // The page URL carries the order's moid, tying the page to the order the server just
        // recorded for this account.
        assertEquals(server().baseUrl() + "/page/pay?moid=" + order.moid, intent.getStringExtra("webUrl"));

        // Robolectric only records the start, so the test builds the activity from that same
        // intent and runs it through setup itself.
        ActivityController<PayWebActivity> page = Robolectric.buildActivity(PayWebActivity.class, intent).setup();
        page.get().findViewById(page.get().getResources().getIdentifier("id_63", "id", page.get().getPackageName()))
                .performClick();
        assertTrue(page.get().isFinishing());
        // Driving the rest of the lifecycle closes the page, which is when the SDK reports the
        // result awaited below.
        page.pause().stop().destroy();

        // The result is onSuccess even though this test never marks the order paid.
        assertEquals("pay onSuccess 支付状态未知，请游戏端按需发货", waitForResult(game, "pay "));
    }

    @Test
    public void productQueryAnswersWithTheDetailsBillingHolds() throws Exception {
        initedGame();
        sell("gem60");
        AtomicReference<HashMap<String, NineCqGmEnOneTimePurchaseOfferDetailBean>> answer = new AtomicReference<>();

        // Asks for one product billing knows and one it does not; the callback gets a map keyed by
        // product id.
        NineCqGmEnMainSDK.getInstance().queryBillingFlow(List.of("gem60", "gem-unknown"), answer::set);
        waitFor(() -> answer.get() != null);

        // The unknown id has no entry at all, so the map holds just one.
        assertEquals(1, answer.get().size());
        NineCqGmEnOneTimePurchaseOfferDetailBean gem = answer.get().get("gem60");
        assertNotNull(gem);
        assertEquals("$4.99", gem.getPrice());
        assertEquals(4990000L, gem.getPriceAmountMicros());
        assertEquals("USD", gem.getPriceCurrencyCode());
        assertEquals("60 gems (Game)", gem.getTitle());
        assertEquals("60 gems", gem.getProductName());
        assertEquals("A pile of gems", gem.getProductDes());
        assertEquals(BillingClient.ProductType.INAPP, gem.getType());
    }
}
