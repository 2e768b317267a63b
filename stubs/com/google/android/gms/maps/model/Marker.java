/*
 * Stand-in for Google Maps' Marker (see GoogleMap).
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final String id;
    private final MarkerOptions options;
    private final List<Marker> shown;

    public Marker(String id, MarkerOptions options, List<Marker> shown) {
        this.id = id;
        this.options = options;
        this.shown = shown;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public void remove() {
        shown.remove(this);
    }
}
