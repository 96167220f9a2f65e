/*
 * Feeds accelerometer events, a battery broadcast and a wifi reading into the running activity,
 * then checks GetRecordByPhone's JSON and the game's return lines.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowWifiInfo;

public class MonitorTest extends EngineTest {
    private void accelerate(float x, float y, float z, long millis) {
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Timestamps are set in nanoseconds, so millis is scaled by 1,000,000 to match how the
        // shake detector reads them.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { x, y, z })
                .setTimestamp(millis * 1000000).build());
    }

    @Test
    public void recordsMotionAndShakes() throws Exception {
        accelerate(0.5f, 0.25f, 9.75f, 1000);
        JSONObject record = new JSONObject(AppActivity.GetRecordByPhone());
        assertEquals(0.5, record.getDouble("x"), 0);
        assertEquals(0.25, record.getDouble("y"), 0);
        assertEquals(9.75, record.getDouble("z"), 0);
        // At 1050 ms the reading is only 50 ms after the one at 1000 ms, so it is not compared. At
        // 1200 ms it is, and the jump from (0.5, 0.25, 9.75) to (20, 0, 9.75) is about 19.5, over
        // 15, so one shake is logged under shake2.
        accelerate(20, 0, 9.75f, 1050);
        assertTrue("readings closer than 100 ms are not compared", ShadowLog.getLogsForTag("shake2").isEmpty());
        accelerate(20, 0, 9.75f, 1200);
        assertEquals(1, ShadowLog.getLogsForTag("shake2").size());
        // From (20, 0, 9.75) to (21, 0, 9.75) the change is 1.0, so the count stays at one.
        accelerate(21, 0, 9.75f, 1400);
        assertEquals("a small change is no shake", 1, ShadowLog.getLogsForTag("shake2").size());
    }

    @Test
    public void reportsTheBattery() throws Exception {
        AppActivity.ToMonitorBattery();
        // Level 30 on a scale of 200 is 15 percent. The game must hear 15, and the record holds it
        // with the charging status.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30)
                .putExtra("scale", 200).putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        assertTrue(heard().contains("BatteryReturn 15"));
        JSONObject record = new JSONObject(AppActivity.GetRecordByPhone());
        assertEquals(15, record.getInt("powerlev"));
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, record.getInt("powerstate"));
    }

    @Test
    public void reportsTheWifiSignal() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(-60);
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        AppActivity.ToMonitorWifi();
        // The expected value is calculateSignalLevel for -60 dBm on 100 levels, a number from 0 to
        // 99.
        String expected = "WifiStateReturn " + WifiManager.calculateSignalLevel(-60, 100);
        // The wifi report comes asynchronously, so this polls up to 30 times, 100 ms apart.
        for (int i = 0; i < 30 && !heard().contains(expected); i++) {
            Thread.sleep(100);
        }
        assertTrue(heard().contains(expected));
    }
}
