/*
 * Value holder for one step of a route: an instruction text, a start LatLng, a double distance and
 * an int length. All of them are set through setters after the default construction.
 */
package com.cytario.safedine.directionsroute;

import com.google.android.gms.maps.model.LatLng;

public class Segment {

    private String instruction;
    private LatLng start;
    private double distance;
    private int length;

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setPoint(LatLng start) {
        this.start = start;
    }

    public LatLng startPoint() {
        return start;
    }


    /**
     * Shallow copy: the new segment shares the same String and LatLng objects. Both types are
     * immutable, so setting fields on the copy leaves the original unchanged.
     */
    public Segment copy() {
        Segment copy = new Segment();
        copy.start = start;
        copy.instruction = instruction;
        copy.length = length;
        copy.distance = distance;
        return copy;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }
}
