/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps), whose map is drawn by the
 * Google Play services app that no machine here has. Called members only; it keeps what the app
 * hands it so that a run or a test can read it and make the taps a user makes on the map.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * A fragment with a plain view of its own and one GoogleMap.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap googleMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Hands the map to the callback on the main thread, after the caller returns.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(googleMap));
    }
}
