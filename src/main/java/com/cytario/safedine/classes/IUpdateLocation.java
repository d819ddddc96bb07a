/*
 * Callback that MyLocation's runnable invokes when a location attempt ends.
 */
package com.cytario.safedine.classes;

public interface IUpdateLocation {
    public void updateLatLng();
}
