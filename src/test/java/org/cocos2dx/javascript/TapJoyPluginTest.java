/*
 * Drives TapJoyPlugin against the Tapjoy stub, whose callbacks come synchronously. It checks the
 * connection, offerwall availability and the credit-and-spend flow on close. Before each test, the
 * plug-in's static connection, readiness and placement are reset by reflection; the balance
 * property is cleared afterwards.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapJoyPluginTest {

    private static final String TAG = "{tapjoy}";

    @Before
    public void start() throws Exception {
        Replies.setStatic(TapJoyPlugin.class, "tapjoy_connected", false);
        Replies.setStatic(TapJoyPlugin.class, "is_offerwall_ready", false);
        Replies.setStatic(TapJoyPlugin.class, "tapjoy_placement", null);
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void clearBalance() {
        System.clearProperty("tapjoy.balance");
    }

    @Test
    public void initOfferWallAdConnectsWithTheManifestKey() {
        TapJoyPlugin.initOfferWallAd();
        assertTrue(TapJoyPlugin.isTapJoyConnected());
    }

    @Test
    public void requestOfferwallAdMakesTheOfferwallAvailable() {
        TapJoyPlugin.initOfferWallAd();
        // Before requestOfferwallAd, showing must log no onContentShow.
        TapJoyPlugin.showOfferWall();
        assertEquals(0, Replies.count(TAG, "onContentShow"));
        TapJoyPlugin.requestOfferwallAd();
        assertTrue(TapJoyPlugin.isOfferWallAvailable());
    }

    @Test
    public void closingTheOfferwallCreditsAndSpendsTheBalanceThenRequestsAgain() throws Exception {
        // The stub's connect reads this balance, so it must be set before initOfferWallAd.
        System.setProperty("tapjoy.balance", "5");
        TapJoyPlugin.initOfferWallAd();
        TapJoyPlugin.requestOfferwallAd();
        TapJoyPlugin.showOfferWall();

        // The closed event is the first script and the credit reply the last; with a balance of 5,
        // spending 5 leaves 0.
        assertEquals(Replies.HANDLER + "\"tapJoyOWClosed\", false);", Replies.scripts().get(0));
        JSONObject credited = Replies.lastPayload();
        assertEquals("tapJoyOWCredited", credited.getString("callback"));
        assertEquals(5, credited.getInt("credits"));
        assertEquals(1, Replies.count(TAG, "onSpendCurrencyResponse currencyName: coins balance: 0"));

        // The wall is unavailable right after closing and available again once the looper has run
        // 500 ms of posted tasks.
        assertFalse(TapJoyPlugin.isOfferWallAvailable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(TapJoyPlugin.isOfferWallAvailable());
    }

    @Test
    public void closingWithNoBalanceCreditsNothing() {
        TapJoyPlugin.initOfferWallAd();
        TapJoyPlugin.requestOfferwallAd();
        TapJoyPlugin.showOfferWall();
        // With the balance property unset the stub starts at 0, so only the closed event reaches
        // the scripts and nothing is spent.
        assertEquals(1, Replies.scripts().size());
        assertEquals(0, Replies.count(TAG, "onSpendCurrencyResponse"));
    }
}
