// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils): writes to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(String content) {
        Log.e(TAG, content);
    }
}
