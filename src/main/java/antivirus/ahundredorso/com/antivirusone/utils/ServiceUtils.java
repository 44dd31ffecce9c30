/*
 * Starts the gallery service and then the call detection service from any context. Calling it
 * while they already run only delivers each service another start command, not a second instance.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.Intent;

import antivirus.ahundredorso.com.antivirusone.service.CallDetectService;
import antivirus.ahundredorso.com.antivirusone.service.GalleryService;

/**
 * Starts the background services that nothing else starts: the gallery service (screen receivers,
 * scan reminder, resident notification) and the call detector.
 */
public class ServiceUtils {

    public static void startServices(Context context) {
        context.startService(new Intent(context, GalleryService.class));
        context.startService(new Intent(context, CallDetectService.class));
    }
}
