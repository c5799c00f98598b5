// Stand-in for Google Maps (com.google.android.gms.maps.GoogleMap): a plain map that draws no tiles; it keeps the
// camera position last set, its markers and listeners, and feeds device fixes from LocationManager to the
// my-location listener; written from this app's callers.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /** Told whenever the camera changes, so the map's view can show the centre. */
    interface CameraChangeObserver {
        void onCameraChanged(CameraPosition position);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0));
    private CameraChangeObserver observer;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private boolean myLocationEnabled;
    private boolean attached;
    private boolean listeningToLocation;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (onMyLocationChangeListener != null && location != null) {
                onMyLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Applies the move at once; the move listener hears it now, the idle listener once the main looper runs. */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        if (observer != null) {
            observer.onCameraChanged(cameraPosition);
        }
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    /**
     * The marker is only kept in a list and never drawn, unlike Google Maps, which shows it on the
     * map.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * The switches set here are only stored and change nothing, since this panel takes no map
     * gestures, unlike Google Maps, where they turn the touch gestures on or off.
     */
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /**
     * Without location permission this never throws, unlike Google Maps, which throws
     * SecurityException, and no my-location dot is drawn either way.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationUpdates();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
        updateLocationUpdates();
    }

    void setCameraChangeObserver(CameraChangeObserver observer) {
        this.observer = observer;
        if (observer != null) {
            observer.onCameraChanged(cameraPosition);
        }
    }

    void setAttached(boolean attached) {
        this.attached = attached;
        updateLocationUpdates();
    }

    private void updateLocationUpdates() {
        boolean wanted = attached && myLocationEnabled && onMyLocationChangeListener != null;
        if (wanted == listeningToLocation) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            if (wanted) {
                for (String provider : manager.getProviders(true)) {
                    manager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
                }
            } else {
                manager.removeUpdates(locationListener);
            }
            listeningToLocation = wanted;
        } catch (SecurityException e) {
            // no location permission: the my-location layer stays without fixes
            listeningToLocation = false;
        }
    }
}
