/* Stand-in for the Umeng push SDK (a service, not rebuilt here): no push server is reached. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void enable() {
    }

    public void onAppStart() {
    }
}
