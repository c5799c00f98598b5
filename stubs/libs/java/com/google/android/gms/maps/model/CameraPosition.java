// Stand-in for Google Maps (com.google.android.gms.maps.model.CameraPosition): where the camera looks; written from this app's callers.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
