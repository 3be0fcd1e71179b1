/*
 * Checks what the SDK sends once a game is logged in. Role data and game events reach the platform
 * server's role records, and statistics events are counted there and mirrored to Adjust. A notice
 * URL in the submit answer opens a dialog, config() returns the ini values, and adjustEvent
 * attaches a callback value only when one is given. Tests log in new accounts through loggedIn,
 * which waits out the SDK's own post-login submits so the game's submit gets its own answer.
 * records, counted and tracked read back what the server and Adjust received, and webView finds
 * the page inside a dialog.
 */
package nine.cqgm.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SdkHost.initedGame;
import static testsupport.SdkHost.loggedInGame;
import static testsupport.SdkHost.waitFor;
import static testsupport.SdkHost.waitForResult;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.core.sdk.SdkStore;
import com.core.sdk.dialog.NoticeWebDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.url.ApiUrlBuilder;
import example.ExampleActivity;
import nine.cqgm.en.main.NineCqGmEnPayBean;
import nine.cqgm.en.main.NineCqGmEnSubmitData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.platform.PlatformServer;
import testsupport.SdkHost;

/** Jobs 11, 12, 14 and 15: role data and event submits, third-party statistics, config, Adjust events. */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest {
    /**
     * Call counter that keeps names apart even when two calls read the same time value.
     */
    private static int next;

    private static String unique(String prefix) {
        // Example: prefix "role", a nanoTime ending in 123456 and next at 0 give "role1234560".
        // The time part varies between runs, and next varies between calls within a run.
        return prefix + System.nanoTime() % 1000000 + next++;
    }

    /** A game logged in with a new account; logging out first makes the login screen open again. */
    private static ExampleActivity loggedIn(String uname) throws Exception {
        initedGame().logout();
        PlatformServer server = SdkHost.server();
        // Counted before the login, so the wait below can tell when this login's own sdklogin
        // record has arrived.
        int before = records(server, "sdklogin").size();
        ExampleActivity game = loggedInGame(uname, "pw123456");
        // let the SDK's own submits after login be answered, so that none answers the game's submit
        waitFor(() -> records(server, "sdklogin").size() > before);
        // The record arriving is not enough on its own; the extra 300 ms covers SDK submits that
        // follow it.
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
        return game;
    }

    /**
     * Every field gets a distinct value, so each can be matched to its own parameter in the
     * server's record.
     */
    private static NineCqGmEnSubmitData role(String type) {
        return new NineCqGmEnSubmitData.SubmitBuilder().submitType(type).submitExt("ext-1")
                .submitRoleId("r-7").submitRoleName("Hero").submitRoleLevel("12").submitServerId("s-3")
                .submitServerName("North").submitBalance("450").submitVip("2").submitPartyName("Guild")
                .submitCreateTime("1700000000").submitUpTime("1700000500").submitLastRoleName("Old").build();
    }

    /** The stand-in's game/event records of that type, oldest first. */
    private static List<Map<String, String>> records(PlatformServer server, String type) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> record : server.roleData()) {
            // A record without a type key is skipped, since equals on null is false.
            if (type.equals(record.get("type"))) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * Event tokens only, in track order, so tests can use contains without building AdjustEvents.
     */
    private static List<String> tracked() {
        List<String> tokens = new ArrayList<>();
        for (AdjustEvent event : Adjust.getTrackedEvents()) {
            tokens.add(event.getEventToken());
        }
        return tokens;
    }

    /**
     * Depth-first search of the view tree: the first WebView found wins, and null comes back if
     * there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void roleDataReachesThePlatformAndIsKeptForTheSdk() throws Exception {
        ExampleActivity game = loggedIn(unique("role"));
        PlatformServer server = SdkHost.server();

        game.submitData(role("levelup"));
        assertEquals("submit onSuccess submit success.", waitForResult(game, "submit "));
        // Waited for separately from the callback, since the record is read from the server and
        // not from the answer.
        waitFor(() -> !records(server, "levelup").isEmpty());
        // The server files role fields under its own names: role id as drid, server id as dsid,
        // and ext as dext.
        Map<String, String> record = records(server, "levelup").get(0);
        assertEquals("r-7", record.get("drid"));
        assertEquals("Hero", record.get("drname"));
        assertEquals("12", record.get("drlevel"));
        assertEquals("s-3", record.get("dsid"));
        assertEquals("North", record.get("dsname"));
        assertEquals("ext-1", record.get("dext"));
        assertEquals("Old", record.get("lastrolename"));
        // where the SDK's role query (UrlBuilder.buildEncryptedUrl) reads them
        assertEquals("r-7", SdkStore.getRoleId());
        assertEquals("Hero", SdkStore.getRoleName());
        assertEquals("12", SdkStore.getRoleLevel());
        assertEquals("s-3", SdkStore.getServerId());
        assertEquals("North", SdkStore.getServerName());
    }

    @Test
    public void noticePageInTheAnswerOpensTheNoticeDialog() throws Exception {
        ExampleActivity game = loggedIn(unique("notice"));
        PlatformServer server = SdkHost.server();
        // A notice URL makes the server's submit answer carry a notice page. It is reset in
        // finally because later tests share this server.
        server.noticeUrl = server.baseUrl() + "/page/notice";
        try {
            game.submitData(role("levelup"));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeWebDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.noticeUrl = null;
        }
        // The dialog's WebView is found by walking its decor view.
        WebView web = webView(SdkHost.shownDialog().getWindow().getDecorView());
        assertEquals(server.baseUrl() + "/page/notice", shadowOf(web).getLastLoadedUrl());
    }

    /** Whether the stand-in counted that statistics event for that account. */
    private static boolean counted(PlatformServer server, String event, String uid) {
        for (Map<String, String> s : server.statistics()) {
            // An entry counts only when both the event name and the account uid match, so other
            // tests' events on the shared server cannot satisfy the wait.
            if (event.equals(s.get("event")) && uid.equals(s.get("uid"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sdkEventsStatisticsAndGameEventsReachThePlatformAndAdjust() throws Exception {
        // Cleared first, so tokens tracked by earlier tests cannot satisfy the contains checks
        // below.
        Adjust.reset();
        PlatformServer server = SdkHost.server();
        String uname = unique("stat");
        ExampleActivity game = loggedIn(uname);
        // The uid comes from the server's account for this name and is the key that statistics
        // entries are filed under.
        String uid = server.account(uname).uid;
        // These records are checked across all accounts, so an earlier init on the shared server
        // also satisfies them.
        assertTrue(!records(server, "sdkinit").isEmpty());
        assertTrue(!records(server, "sdkshow").isEmpty());
        // a registration is counted and pushed to Adjust
        waitFor(() -> counted(server, "reg", uid) && tracked().contains("j1brsp"));

        // logging in again (the saved account) is counted as a login
        game.login();
        // The saved account logs in without the login form, so the result comes straight back.
        assertTrue(waitForResult(game, "login ").startsWith("login onSuccess"));
        waitFor(() -> counted(server, "login", uid) && tracked().contains("jtd857"));

        game.pay(new NineCqGmEnPayBean.PayBuilder().payGoodsId("gem.1").payMoney(1.99f).payOrderId(unique("o"))
                .payOrderName("Gems").payRoleId("r-7").payRoleName("Hero").payRoleLevel(12).payServerId("s-3")
                .payServerName("North").payExt("x").build());
        // Only the pay statistic is awaited; the pay itself is not followed to a result here.
        waitFor(() -> counted(server, "pay", uid));

        game.submitEvent("loading9", "opened the shop");
        waitFor(() -> !records(server, "loading9").isEmpty());
        // submitEvent files the event name as the record type and its text as dext.
        assertEquals("opened the shop", records(server, "loading9").get(0).get("dext"));

        game.submitData(role("createrole"));
        // a role creation reaches Adjust before the request is answered
        assertTrue(tracked().contains("ywuoqg"));
    }

    @Test
    public void configIsTheSdkIniValues() throws Exception {
        // config() returns a JSON string and needs only a started game, not init.
        JSONObject config = new JSONObject(SdkHost.startGame().config());
        assertEquals("1001", config.getString("game_id"));
        assertEquals("2001", config.getString("pt_id"));
        assertEquals("google_play", config.getString("refer"));
        assertEquals(false, config.getBoolean("isLand"));
    }

    @Test
    public void adjustEventCarriesItsValueOnlyWhenGiven() throws Exception {
        ExampleActivity game = initedGame();
        // Reset after init, so only the two events below are in the list.
        Adjust.reset();
        game.adjustEvent("tok1", "42");
        // An empty value counts as not given: the event then carries no callback parameter at all.
        game.adjustEvent("tok2", "");
        List<AdjustEvent> events = Adjust.getTrackedEvents();
        assertEquals(2, events.size());
        assertEquals("tok1", events.get(0).getEventToken());
        // A given value is stored under the callback parameter key "event".
        assertEquals("42", events.get(0).getCallbackParameters().get("event"));
        assertEquals("tok2", events.get(1).getEventToken());
        assertTrue(events.get(1).getCallbackParameters().isEmpty());
    }

    @Test
    public void submitFailsWith10005WhenLoggedOutAnd2WhenThePlatformIsUnreachable() throws Exception {
        ExampleActivity game = loggedIn(unique("fail"));
        // Nothing listens on port 1 of loopback, so the request fails at connection and the SDK
        // reports code 2.
        ApiUrlBuilder.setBaseUrl("http://127.0.0.1:1");
        try {
            game.submitData(role("levelup"));
            assertEquals("submit onFail 2 submit fail", waitForResult(game, "submit "));
        } finally {
            // The base URL is shared, so this call comes in finally to put later steps and tests
            // back on the local server.
            SdkHost.server();
        }
        game.logout();
        game.submitData(role("levelup"));
        // Once logged out, the submit fails with 10005 instead of getting the server's answer.
        assertEquals("submit onFail 10005 sdk not login.", waitForResult(game, "submit "));
    }
}
