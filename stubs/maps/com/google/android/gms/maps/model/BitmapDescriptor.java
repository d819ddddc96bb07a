/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps), whose map is drawn by the
 * Google Play services app that no machine here has. Called members only; it keeps what the app
 * hands it so that a run or a test can read it and make the taps a user makes on the map.
 */
package com.google.android.gms.maps.model;

/**
 * A default marker icon of one hue.
 */
public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
