/*
 * Mutable record for one facility, filled field by field through setters; every value, coordinates
 * and distance included, is kept as text, so any arithmetic needs parsing first and must allow for
 * the missing-value markers. The SectionManager links the facility to its sections, whose
 * InspectionsManager leads on to each inspection and its violations.
 */
package com.cytario.safedine.datastructures;

/**
 * One facility as the server describes it. Missing values arrive as "-", and "-1" marks an
 * unknown coordinate.
 */
public class Resturant {
    private String id;
    private String name;
    private String address;
    private String city;
    private String state;
    private String zip;
    /**
     * Held as text exactly as set; nothing here converts it or checks its unit.
     */
    private String distance;
    /**
     * Latitude and longitude are separate strings: a point needs both parsed, and either may be
     * the unknown marker.
     */
    private String latitude;
    private String longitude;
    /**
     * Read back unchanged by getStatus; this class gives its values no meaning.
     */
    private String status;
    private String RN;
    private String inspectorPhoneNumber;
    /**
     * Null until setSectionManager is called; getSectionManager returns that same reference.
     */
    private SectionManager sectionManager;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    public String getInspectorPhoneNumber() {
        return inspectorPhoneNumber;
    }

    public void setInspectorPhoneNumber(String inspectorPhoneNumber) {
        this.inspectorPhoneNumber = inspectorPhoneNumber;
    }

    public SectionManager getSectionManager() {
        return sectionManager;
    }

    public void setSectionManager(SectionManager sectionManager) {
        this.sectionManager = sectionManager;
    }
}
