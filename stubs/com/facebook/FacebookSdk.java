// Stand-in for com.facebook.FacebookSdk (the Facebook SDK is not served here).
// Plain: there is no Facebook service to set up, so initialising only records the context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
