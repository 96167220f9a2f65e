/*
 * Drives AppActivity's download calls against a local HTTP server. The server answers /game.apk
 * with a three-byte body and every other path with 404. The tests then check the view intent
 * handed to the package installer and the saved file's content. Downloads finish on a background
 * thread, so the tests poll the main looper until an activity start appears.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class DownloadTest extends EngineTest {
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the OS choose a free port; url reads the real one back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("apk".getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    // Waits for the download thread to hand the apk to the installer.
    private ShadowActivity waitForInstaller() throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // Polls up to 50 times, 100 ms apart, about 5 seconds in all; each idle runs the install
        // step the download thread posted.
        for (int i = 0; i < 50 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        return shadow;
    }

    private static void assertInstalls(File apk, Intent install) throws Exception {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("apk", new String(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void downloadsAndInstallsTheUpdate() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "game.apk");
        AppActivity.ToDownLoadApk(url("/game.apk"));
        idle();
        assertInstalls(apk, waitForInstaller().getNextStartedActivity());
        // On an already saved file, InstallUpdateFile must start the same installer intent
        // straight away.
        AppActivity.InstallUpdateFile(apk.getPath());
        idle();
        assertInstalls(apk, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tellsTheGameWhenTheNamedInstallEnds() throws Exception {
        AppActivity.DownloadApkWithName("other", url("/game.apk"));
        idle();
        Intent install = waitForInstaller().getNextStartedActivityForResult().intent;
        assertInstalls(new File(Environment.getExternalStorageDirectory(), "other.apk"), install);
        // The result arrives while paused and the activity is then resumed, as when coming back
        // from the installer. The game must hear the named apk's state change and exactly one
        // foreground notice. A further pause and resume adds a second notice.
        controller.pause();
        shadowOf(activity).receiveResult(install, Activity.RESULT_OK, null);
        controller.resume();
        assertTrue(heard().contains("changeDownloadState other"));
        assertEquals(1, Collections.frequency(heard(), "gameComesToForeground"));
        controller.pause().resume();
        assertEquals(2, Collections.frequency(heard(), "gameComesToForeground"));
    }

    @Test
    public void aFailedDownloadInstallsNothing() throws Exception {
        AppActivity.ToDownLoadApk(url("/missing.apk"));
        idle();
        // The 404 makes the background download fail. The fixed wait gives it time to do so, and
        // the checks show that no installer started and no file was written.
        Thread.sleep(1000);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "missing.apk").exists());
    }
}
