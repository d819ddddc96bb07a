/*
 * Public mutable statics: a map zoom, a distance string and an email id.
 */
package com.cytario.safedine;

public class Common {

    public static int mapZoom = 15;
    public static String selectedDistance = "0.5";
    public static String fileComplaintEmailId = "reports@county-health.example";
}
