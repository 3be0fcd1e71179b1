/*
 * Checks that pay and the product query refuse to run before the SDK is ready: pay needs init and
 * then a login, while the query needs only init. All the steps share one test method because the
 * SDK's state outlives a test in this JVM, so a second test could not see it uninitialised again.
 */
package nine.cqgm.en;

import static org.junit.Assert.assertEquals;
import static testsupport.SdkHost.initedGame;
import static testsupport.SdkHost.startGame;
import static testsupport.SdkHost.waitForResult;

import example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.SdkHost;

/** Jobs 9 and 10 before init and before login (one test: the SDK's state is shared in this JVM). */
@RunWith(RobolectricTestRunner.class)
public class PayBeforeLoginTest {

    @Test
    public void payNeedsInitAndLoginAndTheProductQueryNeedsInit() throws Exception {
        SdkHost.server();
        ExampleActivity game = startGame();
        game.pay(PayTest.bean("gem60"));
        assertEquals("pay onFail 10005 sdk not initial.", waitForResult(game, "pay "));
        game.queryProducts("gem60");
        // Before init, the query's answer is reported as null rather than as an empty result.
        assertEquals("products null", waitForResult(game, "products "));

        game = initedGame();
        game.pay(PayTest.bean("gem60"));
        assertEquals("pay onFail 10005 sdk not login.", waitForResult(game, "pay "));
    }
}
