/*
 * Brings AppActivity up through Robolectric's create, start and resume, then prints each message
 * logged under the gangaOnlineUnityHelper tag, one line per call the game made.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Starts the game as Android does (create, start, resume), with Robolectric as Android, and prints
// what the engine stand-in heard. Run it with: mvn -q test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Runs whatever setup left posted to the main looper, so calls the game defers are logged
        // before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gangaOnlineUnityHelper")) {
            System.out.println("the engine heard: " + item.msg);
        }
    }
}
