// Stand-in for the Facebook SDK's FacebookSdk (analytics): it only keeps the context given to
// sdkInitialize, which the app uses as its global context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context sApplicationContext;

    public static synchronized void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
