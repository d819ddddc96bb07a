/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps), whose map is drawn by the
 * Google Play services app that no machine here has. Called members only; it keeps what the app
 * hands it so that a run or a test can read it and make the taps a user makes on the map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move: a target, a zoom, or bounds to fit; what it leaves null stays as it was.
 */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
