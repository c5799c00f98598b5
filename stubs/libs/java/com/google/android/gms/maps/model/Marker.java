// Stand-in for Google Maps (com.google.android.gms.maps.model.Marker): a marker added to the map; written from this app's callers.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }
}
