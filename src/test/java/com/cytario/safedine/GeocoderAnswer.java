/*
 * Robolectric shadow for Geocoder's name lookup: instead of a real search, every name yields one
 * US-locale address at a fixed point, and UNKNOWN yields an empty list, which lets tests reach the
 * null result of UtilityMethods.getLocationFromAddress.
 */
package com.cytario.safedine;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The geocoder's answer, as the device's would give it: every address but UNKNOWN is found at one
 * point.
 */
@Implements(Geocoder.class)
public class GeocoderAnswer {
    public static final double LATITUDE = 34.2, LONGITUDE = -119.2;
    public static final String UNKNOWN = "101 Ocean Dr";

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        // maxResults is ignored, since at most one address is returned anyway.
        if (locationName.equals(UNKNOWN))
            return new ArrayList<>();
        Address address = new Address(Locale.US);
        address.setLatitude(LATITUDE);
        address.setLongitude(LONGITUDE);
        List<Address> addresses = new ArrayList<>();
        addresses.add(address);
        return addresses;
    }
}
