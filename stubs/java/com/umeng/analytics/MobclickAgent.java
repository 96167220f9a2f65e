/* Stand-in for the Umeng analytics SDK (a service, not rebuilt here): there is no online config to fetch. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void updateOnlineConfig(Context context) {
    }
}
