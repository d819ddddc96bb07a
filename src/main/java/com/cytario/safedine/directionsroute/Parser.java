/*
 * Contract for building a Route from input held by the implementation.
 */
package com.cytario.safedine.directionsroute;

public interface Parser {
    public Route parse();
}
