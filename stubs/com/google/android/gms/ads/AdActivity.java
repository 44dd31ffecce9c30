// Stand-in for Google Mobile Ads' AdActivity (the activity that shows a full-screen ad). No ad is
// ever shown; the app only tests `instanceof AdActivity`.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
