/*
 * Robolectric tests that count order/search calls on the stub platform server. A helper leaves an
 * unpaid order behind after a failed pay. Each test then flips that order to paid at a chosen
 * moment and checks how many searches followed and whether the pay was reported.
 */
package com.core.sdk.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.SdkHost.loggedInGame;
import static testsupport.SdkHost.server;
import static testsupport.SdkHost.waitFor;
import static testsupport.SdkHost.waitForResult;

import api.ApiEndpoints;
import example.ExampleActivity;

import nine.cqgm.en.main.NineCqGmEnPayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.platform.PlatformServer;

/** Job 20: TrackHelper.track asks order/search for the last order, and retries while it is not paid. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    /**
     * Set by unpaidOrder and read by searches(), so searches() only has meaning after unpaidOrder
     * has run.
     */
    private static PlatformServer server;

    /** Logs in and makes an order that stays unpaid (billing holds no product). */
    private static PlatformServer.Order unpaidOrder(String uname) throws Exception {
        server = server();
        ExampleActivity game = loggedInGame(uname, "secret1");
        Thread.sleep(1000);   // the SDK outlives a test, and its PayProcess drops a pay within 1 s of the last
        game.pay(new NineCqGmEnPayBean.PayBuilder().payGoodsId("gem60").payMoney(2.5f).build());
        // The failure comes after the server has recorded the order, which the next line picks up
        // as the newest one.
        assertEquals("pay onFail 10005 get sku detail fail.", waitForResult(game, "pay "));
        // The newest order is taken to be this pay's; the uname check confirms it.
        PlatformServer.Order order = server.orders().get(server.orders().size() - 1);
        assertEquals(uname, order.uname);
        return order;
    }

    private static int searches() {
        return server.calls(ApiEndpoints.ORDER_SEARCH_PATH);
    }

    @Test
    public void anOrderPaidAfterTheFirstQueryIsFoundOnTheRetryAndReported() throws Exception {
        PlatformServer.Order order = unpaidOrder("tracker-paid");
        int before = searches();

        TrackHelper.track("pay");
        // Marking the order paid only after the first search makes the first answer unpaid and
        // forces a retry.
        waitFor(() -> searches() == before + 1);
        order.paid = true;   // the platform hears of the payment only now

        waitFor(() -> order.reported);   // the retry found it and the pay submit reported it
        assertEquals(before + 2, searches());
    }

    @Test
    public void noMoreThanThreeQueriesAreMade() throws Exception {
        PlatformServer.Order order = unpaidOrder("tracker-unpaid");
        int before = searches();

        TrackHelper.track("pay");
        waitFor(() -> searches() == before + 3);
        order.paid = true;
        // An array, because a lambda may only capture effectively final locals and this one must
        // still count.
        int[] turns = {0};
        waitFor(() -> ++turns[0] > 300);   // 30 s on the main looper's clock, past a 20 s retry

        // No fourth search happens, even though the order is now paid and time has passed.
        assertEquals(before + 3, searches());
        assertFalse(order.reported);
    }
}
