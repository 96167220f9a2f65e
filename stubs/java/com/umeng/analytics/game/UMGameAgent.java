/* Stand-in for the Umeng game analytics SDK (a service, not rebuilt here): in debug mode it logs
 * each call it gets under the tag UMGameAgent, and sends nothing. */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    private static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    private static void log(String call) {
        if (debugMode) {
            Log.d("UMGameAgent", call);
        }
    }

    public static void init(Context context) {
        log("init");
    }

    public static void onResume(Context context) {
        log("onResume");
    }

    public static void onPause(Context context) {
        log("onPause");
    }

    public static void onProfileSignIn(String account) {
        log("onProfileSignIn " + account);
    }
}
