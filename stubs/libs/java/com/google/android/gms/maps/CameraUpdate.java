// Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate): a camera move to apply; written from this app's callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
