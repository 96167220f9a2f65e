/*
 * Base for the tests. Before each test it registers a media content provider under the authority
 * media and adds an accelerometer to the sensor manager. It then brings AppActivity up through
 * create, start and resume, keeping the controller so tests can pause, resume or destroy it. heard
 * reads back what was logged under the gangaOnlineUnityHelper tag, and idle runs queued
 * main-looper work.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

// Launches AppActivity as Android does, on a device with an accelerometer, and reads what the engine heard.
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    protected SensorManager sensors;
    protected MediaProvider media;

    // The device's media store: every row it is asked for is one picture file; a scanned file keeps its file: Uri.
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by a test to the path that every query row returns as _data; null until then.
         */
        String picture;

        /**
         * Answers any method with the given path as a file: Uri under EXTRA_STREAM.
         */
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        /**
         * Ignores uri, projection and selection and always returns one row with one _data column
         * holding picture.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
            cursor.addRow(new Object[] { picture });
            return cursor;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void launch() {
        media = Robolectric.buildContentProvider(MediaProvider.class).create("media").get();
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before the activity is built, so the activity's shaker finds an accelerometer when
        // it registers.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    // The engine stand-in's lines, a call each, after the main looper has run.
    protected static List<String> heard() {
        // Idles first so log calls the activity posted to the main looper are included.
        idle();
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gangaOnlineUnityHelper")) {
            lines.add(item.msg);
        }
        return lines;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
