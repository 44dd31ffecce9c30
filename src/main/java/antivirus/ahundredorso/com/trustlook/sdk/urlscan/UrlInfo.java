/*
 * Immutable value with three strings, set only by the constructor.
 */
package antivirus.ahundredorso.com.trustlook.sdk.urlscan;

/**
 * The web filter's verdict for one URL: its category id and description.
 */
public class UrlInfo {
    private String url;
    private String id;
    private String desc;

    public UrlInfo(String url, String id, String desc) {
        this.url = url;
        this.id = id;
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
