/*
 * Callbacks for one routing request: start, failure, or success with a polyline and a Route.
 */
package com.cytario.safedine.directionsroute;

import com.google.android.gms.maps.model.PolylineOptions;

public interface IRoutingListener {
    public void onRoutingFailure();

    public void onRoutingStart();

    public void onRoutingSuccess(PolylineOptions mPolyOptions, Route route);
}
