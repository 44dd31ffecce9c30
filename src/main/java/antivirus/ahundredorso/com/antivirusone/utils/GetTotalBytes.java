/*
 * Reads the two TrafficStats counters for a uid, one per direction. Nothing is kept between calls,
 * so the caller must hold the previous sample to compute a rate.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.net.TrafficStats;

/**
 * Cumulative bytes one uid has received and sent since boot, as TrafficStats counts them. The
 * network monitor turns the growth between two samples into a rate; where the platform does not
 * report another app's uid it returns TrafficStats.UNSUPPORTED every time, so that rate stays 0.
 */
public class GetTotalBytes {

    public long getTotalBytesDowm(int uid) {
        return TrafficStats.getUidRxBytes(uid);
    }

    public long getTotalBytesSend(int uid) {
        return TrafficStats.getUidTxBytes(uid);
    }
}
