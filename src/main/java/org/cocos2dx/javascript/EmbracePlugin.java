/*
 * Keeps one lazily created plugin instance, used mainly for its log tag, plus static entry points
 * that take their arguments as strings. setUserData parses its argument as a JSON object, drops
 * the uid entry and reads each remaining value, logging a warning if parsing fails.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EmbracePlugin {

    private static EmbracePlugin _instance;
    private final String _TAG = "EmbracePlugin";

    public EmbracePlugin()
    {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static EmbracePlugin getInstance() {
        if (_instance == null) {
            _instance = new EmbracePlugin();
        }
        return _instance;
    }

    public void onCreate(Activity activity) {
        Log.d(_TAG, "onCreate");
    }

    public static void logBreadcrumb(String args) {
    }

    public static void logStartView(String args) {
    }

    public static void logEndView(String args) {
    }


    public static void setUserData(String args) {
        JSONObject userData;

        Log.w(getInstance()._TAG, "setUserData()");

        try {
            // Malformed JSON throws here, so the loop is skipped and only the failure warning is
            // logged.
            userData = new JSONObject(args);

            if (userData.has("uid")) {
                userData.remove("uid");
            }

            // Read every remaining value as a string; the values themselves are not used
            for (Iterator<String> iter = userData.keys(); iter.hasNext(); ) {
                String key = iter.next();
                userData.getString(key);
            }

        } catch (JSONException e) {
            Log.w(getInstance()._TAG, "setUserdata - failure: " + e.getMessage());
        }
    }
}
