/* Stand-in for the channel SDK (sign-in and payment, not rebuilt here): it keeps the activity
 * and names the channel from the application's CHANNEL meta-data. */
package com.migame.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;

public class GameSDK {
    private static GameSDK instance = new GameSDK();
    private Activity activity;

    public static void init(Activity activity) {
        instance.activity = activity;
    }

    public static GameSDK getInstance() {
        return instance;
    }

    public String getChannel() {
        try {
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
