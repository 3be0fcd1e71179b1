/*
 * Drives one logged-in game through the SDK's pause, resume, activity-result and destroy calls and
 * checks that each reaches its target: the float ball views in the content frame, the event bus
 * and billing. The single test runs in a fixed order because destroy removes the ball and
 * disconnects billing, so every check that needs them comes first. A Heard subscriber collects
 * ActivityResult posts only while it is registered.
 */
package nine.cqgm.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static testsupport.SdkHost.loggedInGame;
import static testsupport.SdkHost.waitFor;
import static testsupport.SdkHost.waitForResult;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.core.sdk.event.ActivityResult;
import com.core.sdk.event.EventBus;

import example.ExampleActivity;

import java.util.ArrayList;
import java.util.List;

import annotation.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 16: the game's activity calls reach the SDK: results go to the login helpers (see
 * ThirdPartyLoginTest and BindAccountTest for Google and Facebook) and the bus; pause, resume and
 * destroy reach the float ball and billing.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityForwardingTest {

    /**
     * Bus subscriber that records, in order, every ActivityResult it receives, so the test can
     * count them and inspect them.
     */
    public static class Heard {
        final List<ActivityResult> results = new ArrayList<>();

        @Subscribe
        public void on(ActivityResult result) {
            results.add(result);
        }
    }

    @Test
    public void activityCallsReachTheBusTheFloatBallAndBilling() throws Exception {
        ExampleActivity game = loggedInGame("fwd701", "pw701");
        NineCqGmEnMainSDK sdk = NineCqGmEnMainSDK.getInstance();
        // Registers product p701 with the billing stub before any query, so a connected client
        // answers with it and a disconnected one answers with an empty list.
        BillingClient.registerProductDetails(new ProductDetails("p701", BillingClient.ProductType.INAPP,
                "Gems", "Gems", "100 gems", "$0.99", 990000L, "USD"));
        FrameLayout screen = game.findViewById(android.R.id.content);
        waitFor(() -> screen.getChildCount() == 2);   // the float ball and its bubble, after login
        View ball = screen.getChildAt(0);
        // Clicking the ball adds the menu as a third child of the content frame, which is why the
        // count goes from 2 to 3.
        ball.performClick();
        assertEquals("the ball opens its menu", 3, screen.getChildCount());

        sdk.onPauseNineCqGmEn(game);
        // Pause drops the menu but keeps the ball and its bubble.
        assertEquals("pause closes the menu", 2, screen.getChildCount());
        sdk.onResumeNineCqGmEn(game);
        assertEquals(View.VISIBLE, ball.getVisibility());

        Heard heard = new Heard();
        // The subscriber is registered only around the forwarded call, so it hears exactly one
        // result. Unregistering it before the asserts keeps it out of later posts.
        EventBus.getInstance().register(heard);
        Intent data = new Intent("picked");
        sdk.onActivityResultNineCqGmEn(game, 4242, Activity.RESULT_OK, data);
        EventBus.getInstance().unregister(heard);
        assertEquals(1, heard.results.size());
        assertEquals(4242, heard.results.get(0).getRequestCode());
        // assertSame checks that the very Intent object passed in is the one carried on the bus.
        assertSame(data, heard.results.get(0).getIntent());

        game.queryProducts("p701");
        assertEquals("products [p701]", waitForResult(game, "products "));

        sdk.onDestroyNineCqGmEn(game);
        assertEquals("destroy removes the ball", 0, screen.getChildCount());
        game.queryProducts("p701");
        // The same query after destroy answers with no products, which shows billing itself was
        // disconnected and not just the ball removed.
        assertEquals("billing is disconnected", "products []", waitForResult(game, "products "));
    }
}
