/*
 * Turns a plug-in reply into one call of the scripts' handler and runs it through the engine's
 * bridge on the GL thread. One lazily created instance serves all callers and holds no other
 * state.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Hands the plug-ins' replies to the game's scripts, on the engine's GL thread.
 */
public class PluginManager {

    // The scripts' handler: onNativeEvent(param, isOnlyString)
    private static final String JS_HANDLER = "PluginManager.onNativeEvent";
    private static PluginManager _instance;

    public static PluginManager getInstance() {
        if (_instance == null) {
            _instance = new PluginManager();
        }
        return _instance;
    }

    /**
     * isOnlyString is true for a JSON payload naming its callback and false for a bare event name.
     */
    public void sendNativeEvent(String param, boolean isOnlyString, String tag) {
        Log.d(tag, "sendNativeEvent: " + param);
        // quote escapes the payload into one JS string literal, e.g. tapJoyOWClosed with false
        // gives PluginManager.onNativeEvent("tapJoyOWClosed", false);.
        final String script = JS_HANDLER + "(" + JSONObject.quote(param) + ", " + isOnlyString + ");";
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
