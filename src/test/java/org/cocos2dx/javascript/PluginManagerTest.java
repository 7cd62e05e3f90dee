/*
 * Checks both reply shapes that plug-ins send through PluginManager: a bare event name passed with
 * false, and a JSON payload read back through Replies.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void eventNamesAndJsonPayloadsReachTheScripts() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        TapJoyPlugin.onOWAdClosed();
        // The closed event must be the first script the bridge received in this test.
        assertEquals(Replies.HANDLER + "\"tapJoyOWClosed\", false);", Replies.scripts().get(0));
        TapJoyPlugin.onOWAdCredited("coins", 5);
        JSONObject payload = Replies.lastPayload();
        assertEquals("tapJoyOWCredited", payload.getString("callback"));
        assertEquals("coins", payload.getString("itemId"));
        assertEquals(5, payload.getInt("credits"));
    }
}
