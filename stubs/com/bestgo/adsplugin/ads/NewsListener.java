// Stand-in for the "adsplugin" ad SDK's NewsListener (com.bestgo.adsplugin), which no registry
// serves: callbacks for the news view; subclasses override them and call super.
package com.bestgo.adsplugin.ads;

public class NewsListener {
    public void onNewsClicked() {
    }

    public void onNewsReady() {
    }
}
