/*
 * Checks the device, build and package facts that AppActivity's static getters report. Known
 * values are first planted in Robolectric's wifi, settings, build and telephony shadows.
 * GetSysInfo is addressed by index: 0 MAC address, 1 Android id, 2 and 5 model, 3 device id, 4
 * release and display joined by a space, 6 an installation UUID.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

public class DeviceInfoTest extends EngineTest {
    @Test
    public void tellsTheDevice() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setModel("Mate");
        // The telephony device id is readable only with READ_PHONE_STATE granted, so the
        // permission is granted before index 3 is asked.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");

        assertEquals("00:11:22:33:44:55", AppActivity.GetSysInfo(0));
        assertEquals("a1b2c3", AppActivity.GetSysInfo(1));
        assertEquals("Mate", AppActivity.GetSysInfo(2));
        assertEquals("861234567890123", AppActivity.GetSysInfo(3));
        assertEquals(Build.VERSION.RELEASE + " " + Build.DISPLAY, AppActivity.GetSysInfo(4));
        assertEquals("Mate", AppActivity.GetSysInfo(5));
        String uuid = AppActivity.GetSysInfo(6);
        assertTrue(uuid.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        // A second call must return the same UUID, showing the id is kept rather than drawn anew
        // each time.
        assertEquals(uuid, AppActivity.GetSysInfo(6));
        assertEquals(Build.DISPLAY, activity.getSysProperty("ro.build.display.id"));
        assertTrue(activity.getCupId().startsWith("processor"));
        assertNotNull(AppActivity.getCpuName());
    }

    @Test
    public void tellsTheOperatorChannelAndVersion() throws Exception {
        assertEquals(1, AppActivity.GetOperatorsID());
        assertEquals("huawei", AppActivity.GetChannel());
        assertEquals("huawei", AppActivity.GetSDKChannel());
        // Builds a fake apk whose only entry is a META-INF channel marker and points sourceDir at
        // it. _channel is reset to null so getChannel has to work the channel out again, this time
        // from that apk.
        File apk = new File(activity.getCacheDir(), "base.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("META-INF/channel_huawei"));
        zip.close();
        activity.getApplicationInfo().sourceDir = apk.getPath();
        AppActivity._channel = null;
        assertEquals("huawei", AppActivity.getChannel(activity));
        assertEquals("1.0", AppActivity.GetAppVersion());
        assertEquals(1, AppActivity.getVersionCode(activity));
        assertEquals("dzdh.zlkj.huawei", AppActivity.getPakName());
    }

    @Test
    public void checksTheNetwork() {
        // CheckNetWork reports 1 here and keeps the URL it was given in ServerUrl.
        assertEquals(1, AppActivity.CheckNetWork("http://game.example/ping"));
        assertEquals("http://game.example/ping", AppActivity.ServerUrl);
    }

    @Test
    public void launchesAnotherAppOnlyWhenInstalled() {
        // Gives 0 while no activity of that package answers a MAIN/LAUNCHER query. Once one is
        // registered it gives 1 and also starts that activity.
        assertEquals(0, AppActivity.GetAppInstalled("com.other.game"));
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertEquals(1, AppActivity.GetAppInstalled("com.other.game"));
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
