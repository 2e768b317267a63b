/*
 * Stand-in for Google Maps' Circle (see GoogleMap).
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> shown;
    private LatLng center;
    private final double radius;

    public Circle(CircleOptions options, List<Circle> shown) {
        this.center = options.center;
        this.radius = options.radius;
        this.shown = shown;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Colours are not kept: the stand-in draws nothing.
     */
    public void setFillColor(int color) {
    }

    /**
     * Also ignored, whereas the real Circle draws its outline in this colour.
     */
    public void setStrokeColor(int color) {
    }

    public void remove() {
        shown.remove(this);
    }
}
