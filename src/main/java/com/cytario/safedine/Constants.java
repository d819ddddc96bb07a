/*
 * Holds the server base URL and the path suffixes CommunicationModule appends to it, along with
 * integer task codes and a timeout value.
 */
package com.cytario.safedine;

public class Constants {

    public static String URL = "https://api.example/safe_diner_server/facilities/";

    public static String URL_GEOLOCATION = "/geolocations.htm";

    public static String URL_SEARCH = "/search.htm";

    public static String URL_GET_SECRETS = "https://api.example/keys/get_value.htm?key=VenturaSafeDineSTORE";
    /**
     * Ends in the query key, so the facility id is appended right after it.
     */
    public static String URL_INSPECTION = "/inspections.htm?facility_id=";

    public static int TASK_GEOLOCATION = 444;
    public static int TASK_INSPECTION_DETAIL = 222;
    public static int TASK_SEARCH = 333;
    public static int TASK_GETLATLONG = 555;
    public static int TIMEOUT_VALUE = 45000;
    
}
