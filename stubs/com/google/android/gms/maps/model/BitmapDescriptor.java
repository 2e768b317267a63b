/*
 * Stand-in for Google Maps' BitmapDescriptor (see GoogleMap): a marker image, never drawn here.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
