package com.cytario.safedine.directionsroute;

/**
 * A parsed route, as Parser produces it and IRoutingListener receives it.
 */
public class Route {
}
