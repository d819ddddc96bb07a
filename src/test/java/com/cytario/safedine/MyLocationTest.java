/*
 * Checks the unit codes of calculateDistance on one degree of longitude along the equator: M gives
 * miles, K kilometres and N nautical miles, each as text with two decimals.
 */
package com.cytario.safedine;

import static org.junit.Assert.assertEquals;

import com.cytario.safedine.classes.MyLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

    @Test
    public void distanceInMilesKilometresAndNauticalMiles() {
        assertEquals("69.09", MyLocation.calculateDistance(0, 0, 0, 1, "M"));
        assertEquals("111.19", MyLocation.calculateDistance(0, 0, 0, 1, "K"));
        assertEquals("60.00", MyLocation.calculateDistance(0, 0, 0, 1, "N"));
    }
}
