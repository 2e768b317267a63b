/*
 * Stand-in for Play services location, a device service that is not rebuilt here: the fused
 * location comes from Android's own LocationManager, GPS provider.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
