/*
 * Checks, through the log that Robolectric captures, that starting AppActivity starts Embrace once
 * and that setUserData logs a failure only for malformed JSON.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void startCreatesEmbrace() {
        assertEquals(1, Replies.count("EmbracePlugin", "onCreate"));
    }

    @Test
    public void setUserDataLogsOnlyMalformedJson() {
        EmbracePlugin.setUserData("{\"uid\":\"u1\",\"level\":3}");
        // The first call carries valid JSON, so no entry containing failure may appear yet; only
        // the malformed second call may add one.
        assertEquals(0, Replies.count("EmbracePlugin", "failure"));
        EmbracePlugin.setUserData("{not json");
        assertEquals(1, Replies.count("EmbracePlugin", "setUserdata - failure"));
    }
}
