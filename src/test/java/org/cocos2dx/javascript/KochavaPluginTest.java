/*
 * Drives KochavaPlugin's static entry points against the Tracker stub, then checks the replies
 * that reach the scripts and what the stub logs. Before each test, the stub's static device id and
 * attribution are reset by reflection and a fresh activity is set up, so the bridge finds a
 * Cocos2dxActivity. Afterwards the attribution property is cleared so it cannot carry into another
 * test. Attribution arrives through a task posted to the main looper, so the test that reads it
 * must idle the looper first.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kochava.base.Tracker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KochavaPluginTest {

    private static final String TRACKER = "KochavaTracker";

    @Before
    public void start() throws Exception {
        // Without this, a device id left by an earlier test's configure would make the first
        // getKochavaId of the next test succeed.
        Replies.setStatic(Tracker.class, "deviceId", "");
        Replies.setStatic(Tracker.class, "attribution", "");
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void clearAttribution() {
        System.clearProperty("kochava.attribution");
    }

    @Test
    public void getKochavaIdFailsUntilTheTrackerIsConfigured() throws Exception {
        // The stub's device id is still empty here, and the expected reply is status failed.
        KochavaPlugin.getKochavaId("");
        assertEquals("failed", Replies.lastPayload().getString("status"));

        KochavaPlugin.initializeTracker("{\"uid\":\"u1\"}");
        KochavaPlugin.getKochavaId("");
        JSONObject reply = Replies.lastPayload();
        assertEquals("onKochavaIdResponse", reply.getString("callback"));
        assertEquals("success", reply.getString("status"));
        assertNotEquals("", reply.getString("kochava_id"));
        // Configuring with uid u1 must log the identity link exactly once, printed as the map
        // {customer_id=u1}.
        assertEquals(1, Replies.count(TRACKER, "identity link: {customer_id=u1}"));
    }

    @Test
    public void attributionUpdateReachesTheScripts() throws Exception {
        System.setProperty("kochava.attribution", "{\"network\":\"ads\"}");
        KochavaPlugin.initializeTracker("{\"uid\":\"u1\"}");
        // The stub posts the attribution to the main looper, so nothing reaches the scripts until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject reply = Replies.lastPayload();
        assertEquals("onKochavaAttributionResponse", reply.getString("callback"));
        assertEquals("ads", reply.getJSONObject("attribution_result")
                .getJSONObject("raw_dictionary").getString("network"));
    }

    @Test
    public void setUserIdLinksOnlyANonEmptyUid() {
        KochavaPlugin.setUserId("{\"uid\":\"u2\"}");
        KochavaPlugin.setUserId("{\"uid\":\"\"}");
        assertEquals(1, Replies.count(TRACKER, "identity link: {customer_id=u2}"));
        // The second count matches any identity link entry, so the empty uid must log nothing at
        // all.
        assertEquals(1, Replies.count(TRACKER, "identity link"));
    }

    @Test
    public void trackPurchaseSendsAnEventOnlyWithReceiptAndRevenue() {
        KochavaPlugin.trackPurchase("{\"productId\":\"gems\",\"currency\":\"USD\"," +
                "\"receipt\":\"{\\\"purchaseToken\\\":\\\"tok\\\"}\",\"revenue\":\"1.99\"}");
        assertEquals(1, Replies.count(TRACKER, "event: type 6, name gems, price 1.99, currency USD, " +
                "receipt {\"purchaseToken\":\"tok\"}, signature tok"));
        KochavaPlugin.trackPurchase("{\"productId\":\"gems\",\"revenue\":\"1.99\"}");
        KochavaPlugin.trackPurchase("{\"productId\":\"gems\",\"receipt\":\"{}\"}");
        // Of the three calls only the first has both receipt and revenue, so exactly one event
        // entry is expected.
        assertEquals(1, Replies.count(TRACKER, "event:"));
    }

    @Test
    public void sendAttributionInfoStatuses() throws Exception {
        KochavaPlugin.sendAttributionInfo("{\"attribution\":\"true\"}");
        assertEquals("success", Replies.lastPayload().getString("status"));
        KochavaPlugin.sendAttributionInfo("{\"attribution\":\"false\"}");
        assertEquals("failed", Replies.lastPayload().getString("status"));
        KochavaPlugin.sendAttributionInfo("");
        assertEquals("exception", Replies.lastPayload().getString("status"));
    }
}
