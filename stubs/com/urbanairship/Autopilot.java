// Stand-in for Airship's Autopilot (not served by Maven here). The app names its autopilot class
// in the manifest meta-data "com.urbanairship.autopilot"; automaticTakeOff() makes it, asks it for
// the configuration and takes off, and the autopilot hears onAirshipReady once Airship is ready.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class Autopilot {
    public static final String AUTOPILOT_MANIFEST_KEY = "com.urbanairship.autopilot";

    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return null;
    }

    public void onAirshipReady(Context context) {
    }

    public static synchronized void automaticTakeOff(Application application) {
        if ((Airship.isFlying() || Airship.isTakingOff()) && Airship.getApplicationContext() == application) {
            return;
        }
        String className;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            className = metaData == null ? null : metaData.getString(AUTOPILOT_MANIFEST_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            className = null;
        }
        if (className == null) {
            Log.e(Airship.TAG, "No autopilot named in the manifest; Airship does not take off");
            return;
        }
        Autopilot autopilot;
        try {
            autopilot = (Autopilot) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(Airship.TAG, "Unable to create autopilot " + className, e);
            return;
        }
        AirshipConfigOptions options = autopilot.createAirshipConfigOptions(application);
        // A null configuration stops take-off here, unlike the SDK, where an autopilot that
        // returns null makes take-off load the configuration from the app's
        // airshipconfig.properties.
        if (options == null) {
            Log.e(Airship.TAG, "The autopilot gave no configuration; Airship does not take off");
            return;
        }
        Airship.takeOff(application, options, airship -> autopilot.onAirshipReady(application));
    }
}
