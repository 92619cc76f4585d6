package com.lannoren.www.utils.common;

import android.location.Location;

/**
 * Distance from the user's position to a place, in km with one decimal, as the lists print it.
 */
public class LBS {

    /** The user's last known position; null until the app learns it. */
    public static Location location;

    public static String getDistance(double latitude, double longitude) {
        if (location == null) {
            return "--";
        }
        float[] meters = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, meters);
        return String.format(java.util.Locale.US, "%.1f", meters[0] / 1000f);
    }
}
