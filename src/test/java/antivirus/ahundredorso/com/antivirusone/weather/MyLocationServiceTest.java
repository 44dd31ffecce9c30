/*
 * Robolectric test of how MyLocationService handles a location request. With both location
 * permissions granted and last-known fixes on two providers, starting the service with the request
 * extra must store the fix with the latest time and then stop the service. The test runs create
 * and one start command synchronously, so the result is checked right after.
 */
package antivirus.ahundredorso.com.antivirusone.weather;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import antivirus.ahundredorso.com.antivirusone.service.MyLocationService;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyLocationServiceTest {

    /**
     * Builds a fix; the time is in epoch milliseconds, and it decides which fix is newest.
     */
    private static Location location(String provider, double lat, double lon, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time);
        return location;
    }

    @Test
    public void storesTheNewestLastKnownLocationAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
        long now = System.currentTimeMillis();
        // The network fix is 60 000 ms older than the GPS fix, so the GPS fix must win.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 51.5074, -0.1278, now - 60000));
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER, 40.7128, -74.006, now));

        // startCommand(0, 1) passes no flags and start id 1; get() returns the service after
        // onStartCommand has run.
        MyLocationService service = Robolectric.buildService(MyLocationService.class,
                new Intent(app, MyLocationService.class).putExtra("request", true)).create().startCommand(0, 1).get();

        // The GPS fix's latitude and longitude, joined by a comma.
        assertEquals("40.7128,-74.006", SharedPreferencesUtils.getAutoLocationData(app));
        // The service stopped itself once the fix was stored.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
