/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps), whose map is drawn by the
 * Google Play services app that no machine here has. Called members only; it keeps what the app
 * hands it so that a run or a test can read it and make the taps a user makes on the map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, polylines, map type, camera and the two listeners; tap() and
 * tapInfoWindow() are the user's taps.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private int mapType;
    private LatLng cameraTarget;
    private float cameraZoom;
    private LatLngBounds cameraBounds;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;

    GoogleMap() {
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null)
            cameraTarget = update.target;
        if (update.zoom != null)
            cameraZoom = update.zoom;
        cameraBounds = update.bounds;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null)
            callback.onFinish();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public int getMapType() {
        return mapType;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    /**
     * The bounds of the last camera move, or null when it was not a bounds move.
     */
    public LatLngBounds getCameraBounds() {
        return cameraBounds;
    }

    /**
     * A tap on the map at point.
     */
    public void tap(LatLng point) {
        if (onMapClickListener != null)
            onMapClickListener.onMapClick(point);
    }

    /**
     * A tap on the marker's info window.
     */
    public void tapInfoWindow(Marker marker) {
        if (onInfoWindowClickListener != null)
            onInfoWindowClickListener.onInfoWindowClick(marker);
    }
}
