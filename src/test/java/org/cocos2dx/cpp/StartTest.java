package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class StartTest extends EngineTest {
    @Test
    public void startsTheGame() throws Exception {
        assertEquals("setSDKType 1", heard().get(0));
        assertEquals("gameComesToForeground", heard().get(1));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        List<String> log = Files.readAllLines(new File(Environment.getExternalStorageDirectory(),
                "dzdh.zlkj.huawei_log.txt").toPath());
        assertTrue(log.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d : =+start=+"));
        assertTrue(shadowOf(sensors).hasListener(activity.mShaker));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(sensors).hasListener(activity.mShaker));
    }
}
