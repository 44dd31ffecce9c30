/*
 * Runs one lookup for each start. With request=true it takes the freshest fix the system already
 * has cached from any provider and saves its latitude and longitude through
 * SharedPreferencesUtils, then stops itself. It never asks for a new fix.
 */
package antivirus.ahundredorso.com.antivirusone.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;

/**
 * Started by MainActivity with extra request=true: stores the newest last known location of the
 * device's location providers (auto_location_lat/lon, which MainActivity polls), then stops.
 * Without location permission or a known location nothing is stored.
 */
public class MyLocationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing request extra skips the lookup but still reaches stopSelf
        // below, so the service never lingers.
        if (intent != null && intent.getBooleanExtra("request", false)) {
            Location location = getLastLocation();
            if (location != null) {
                SharedPreferencesUtils.setAutoLocationData(this, location.getLatitude(), location.getLongitude());
            }
        }
        // stopSelf(startId) stops the service only if this is the latest start, so an older start
        // finishing cannot end a newer one still in progress.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private Location getLastLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(false) includes disabled providers, so a cached fix from a provider
            // that is now switched off still counts.
            for (String provider : manager.getProviders(false)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix by timestamp wins: a fix at time 1000 replaces one at 900,
                // whichever provider gave it.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
        return best;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
