// Stand-in for the "adsplugin" ad SDK's AdConfig (com.bestgo.adsplugin), which no registry serves:
// the ad control values the SDK would fetch; here fixed defaults.
package com.bestgo.adsplugin.ads;

public class AdConfig {
    public AdCtrl ad_ctrl = new AdCtrl();

    public static class AdCtrl {
        /** How long (ms) the splash screen may wait for an interstitial. */
        public long home_delay_time = 5000;
    }
}
