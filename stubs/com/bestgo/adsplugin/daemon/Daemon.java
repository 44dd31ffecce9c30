// Stand-in for the "adsplugin" SDK's Daemon (com.bestgo.adsplugin), which no registry serves: the
// SDK's keep-alive for a service. It does nothing here.
package com.bestgo.adsplugin.daemon;

import android.content.Context;

public class Daemon {
    public static void run(Context context, Class<?> serviceClass, int intervalSeconds) {
    }
}
