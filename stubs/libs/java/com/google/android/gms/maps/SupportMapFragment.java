// Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment): a support Fragment (usable in a
// layout's <fragment> tag or added in code) whose view is a plain panel showing the camera centre; getMapAsync
// hands over its GoogleMap on the main looper once the view exists; written from this app's callers.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SupportMapFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;
    private TextView centreView;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /**
     * No main-thread check is made here, unlike Google Maps, which throws IllegalStateException
     * when this is called off the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            deliver(callback);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4));
        centreView = new TextView(inflater.getContext());
        centreView.setTextColor(Color.DKGRAY);
        centreView.setGravity(Gravity.CENTER);
        root.addView(centreView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (map == null) {
            map = new GoogleMap(inflater.getContext());
        }
        map.setCameraChangeObserver(new GoogleMap.CameraChangeObserver() {
            @Override
            public void onCameraChanged(CameraPosition position) {
                if (centreView != null) {
                    centreView.setText(String.format(Locale.US, "%.6f, %.6f",
                            position.target.latitude, position.target.longitude));
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map.setAttached(true);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            deliver(callback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (map != null) {
            map.setAttached(false);
            map.setCameraChangeObserver(null);
        }
        centreView = null;
    }

    private void deliver(final OnMapReadyCallback callback) {
        final GoogleMap readyMap = map;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(readyMap);
            }
        });
    }
}
