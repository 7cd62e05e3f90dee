/*
 * Manual driver rather than an assertion test. After setting up AppActivity, it reads each
 * non-blank line of the calls file. For each line it finds, by reflection, every public method of
 * the named plug-in class with that name and at most one parameter, invokes it statically and
 * prints the result. Log output goes to standard out.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, then plays the scripts' part: each line of the file named by
 * -Dcalls is a call "Class.method [argument]" to a plug-in's static method. Run with -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Splits at the first space only, so the argument keeps its own spaces; e.g.
            // KochavaPlugin.setUserId {"uid": "u1"} yields KochavaPlugin.setUserId and the whole
            // JSON.
            String[] call = line.trim().split(" ", 2);
            int dot = call[0].lastIndexOf('.');
            Class<?> plugin = Class.forName("org.cocos2dx.javascript." + call[0].substring(0, dot));
            for (Method method : plugin.getMethods()) {
                if (method.getName().equals(call[0].substring(dot + 1)) && method.getParameterCount() < 2) {
                    // Every matching overload is invoked; a one-parameter method gets "" when the
                    // line has no argument.
                    Object result = method.getParameterCount() == 0
                            ? method.invoke(null) : method.invoke(null, call.length > 1 ? call[1] : "");
                    System.out.println(line.trim() + " -> " + result);
                }
            }
            // Runs posted main-looper tasks, such as an attribution update, before the next call.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        }
    }
}
