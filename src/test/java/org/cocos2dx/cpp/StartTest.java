/*
 * Checks what launch and teardown leave behind, plus a few static helpers. Launch covers the
 * game's first calls, the keep-screen-on flag, the log file named after the package on external
 * storage, and the shake listener's lifetime. The helpers cover the alarm-based restart,
 * stack-trace text and file sizes.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class StartTest extends EngineTest {
    private static List<String> logFile() throws Exception {
        return Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "dzdh.zlkj.huawei_log.txt").toPath());
    }

    @Test
    public void startsTheGame() throws Exception {
        List<String> heard = heard();
        assertTrue(heard.indexOf("setSDKType 1") >= 0);
        // The sdk type call must come before the first foreground notice.
        assertTrue(heard.indexOf("gameComesToForeground") > heard.indexOf("setSDKType 1"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The first line is a timestamp in yyyy-MM-dd HH:mm:ss form, then " : " and a start marker
        // framed by equals signs.
        assertTrue(logFile().get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d : =+start=+"));
        assertTrue(shadowOf(sensors).hasListener(activity.mShaker));
        // Full teardown must unregister the shaker from the sensor manager.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(sensors).hasListener(activity.mShaker));
    }

    @Test
    public void logsToFile() throws Exception {
        AppActivity.saveLog("hello");
        List<String> lines = logFile();
        assertTrue(lines.get(lines.size() - 1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d : hello"));
    }

    @Test
    public void restartsThroughAnAlarm() {
        // restartApp ends in System.exit. A security manager that allows everything but exit turns
        // that into a SecurityException so the test JVM survives, and finally removes it again.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, AppActivity::restartApp);
        } finally {
            System.setSecurityManager(null);
        }
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Before exiting, restartApp has scheduled an RTC alarm whose PendingIntent starts
        // AppActivity again, and it has finished the activity.
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(AppActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tellsErrorsAndFileSizes() throws Exception {
        String trace = AppActivity.getErrorInfoFromException(new IllegalStateException("boom"));
        // The text starts with CRLF and the exception's toString, and it includes this test
        // method's own frame.
        assertTrue(trace.startsWith("\r\njava.lang.IllegalStateException: boom"));
        assertTrue(trace.contains("at org.cocos2dx.cpp.StartTest.tellsErrorsAndFileSizes"));
        File file = new File(activity.getFilesDir(), "size.txt");
        // A missing file is created and reported as 0 bytes; after 5 bytes are written the size is
        // 5.
        assertEquals(0, AppActivity.getFileSize(file));
        assertTrue(file.exists());
        Files.write(file.toPath(), new byte[5]);
        assertEquals(5, AppActivity.getFileSize(file));
    }
}
