/* Stand-in for the Testin crash-report SDK (a service, not rebuilt here): it reports nothing. */
package com.testin.agent;

import android.content.Context;

public class TestinAgent {
    public static void init(Context context) {
    }

    public static void setLocalDebug(boolean debug) {
    }
}
