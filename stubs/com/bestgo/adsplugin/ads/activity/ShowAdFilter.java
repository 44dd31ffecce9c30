// Stand-in for the "adsplugin" ad SDK's ShowAdFilter (com.bestgo.adsplugin), which no registry
// serves: an activity implementing it tells the SDK whether ads may show over it.
package com.bestgo.adsplugin.ads.activity;

public interface ShowAdFilter {
    boolean allowShowAd();
}
