/*
 * Gson fills query, lat and lon from the JSON keys of the same names. There are no setters, so
 * values come only from parsing, and a missing key leaves null or 0.0.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

/**
 * Gson model of the IP lookup answer (http://ip-api.com/json): the caller's address and its
 * coordinates.
 */
public class IPBean {
    private String query;
    private double lat;
    private double lon;

    public String getQuery() {
        return query;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
