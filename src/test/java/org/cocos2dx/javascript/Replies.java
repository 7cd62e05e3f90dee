/*
 * Reads Robolectric's captured log back for the tests. The bridge stub logs every script under its
 * own tag, so the scripts and their JSON payloads can be recovered from it. count matches log text
 * by substring. setStatic resets a private static field through reflection.
 */
package org.cocos2dx.javascript;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.shadows.ShadowLog;

/** What reached the scripts and the log, read back for the tests. */
final class Replies {

    static final String HANDLER = "PluginManager.onNativeEvent(";

    /** The scripts the bridge was given, in order. */
    static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** The JSON payload of the last script, which must be a JSON reply. */
    static JSONObject lastPayload() throws Exception {
        List<String> scripts = scripts();
        String script = scripts.get(scripts.size() - 1);
        // Strips the handler prefix and the ", true);" suffix, leaving the quoted literal; e.g.
        // PluginManager.onNativeEvent("{\"a\":1}", true); leaves "{\"a\":1}", which nextValue
        // unquotes.
        String quoted = script.substring(HANDLER.length(), script.length() - ", true);".length());
        return new JSONObject((String) new JSONTokener(quoted).nextValue());
    }

    static int count(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Substring match, so "identity link" counts every identity link entry whatever its
            // map.
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** The plug-ins and SDKs keep static state, which outlives a test. */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
