/*
 * Moves a Google Map camera so that one rectangle covers every given point, with 50 px of padding.
 */
package com.cytario.safedine.classes;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class MyMap {
    /**
     * build() throws when the list is empty, because bounds need at least one point.
     * newLatLngBounds with padding also needs the map to be laid out already.
     */
    public static void  zoomToCoverAllMarkers(ArrayList<LatLng> markerArray, GoogleMap mMap)
    {

        LatLngBounds.Builder builder =new LatLngBounds.Builder();
        for(LatLng marker:markerArray)
        {
            builder.include(marker);
        }

        LatLngBounds bounds=builder.build();
        CameraUpdate cameraUpdate=CameraUpdateFactory.newLatLngBounds(bounds,50);

        mMap.moveCamera(cameraUpdate);
        mMap.animateCamera(cameraUpdate);

    }

}
