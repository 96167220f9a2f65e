/* Stand-in for the Umeng push registrar (a service, not rebuilt here): no push server registers
 * this device, so its registration id is empty. */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
