/*
 * Stand-in for the facilities server (Constants.URL: geolocations.htm, search.htm, inspections.htm) and
 * the secrets document (Constants.URL_GET_SECRETS), which can't be had here. A run or a test starts
 * it on 127.0.0.1 and points those two settings at getUrl() and getSecretsUrl(); it answers from
 * facilities.json.
 */
package com.cytario.safedine.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.language.Soundex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers HTTP requests on the loopback address from the facilities.json resource, which the
 * constructor reads once into a facility list and a secrets object before start() binds a free
 * port. handle merges the query string with a form-encoded body, body keys overriding query keys,
 * then picks nearBy, search, inspections or the secrets object by the path's ending. An unknown
 * path, an unknown facility id or an empty result array gives a 404 with a fixed message. A
 * RuntimeException or JSONException, such as a missing or non-numeric distance, count or
 * page_number, gives a 500 whose message is the exception's simple class name. setSecrets swaps
 * the document that later get_value.htm requests return.
 */
public class FacilitiesServer {
    private static final String[] ROW_FIELDS = {"id", "name", "address", "city", "state", "zip", "latitude", "longitude", "status"};
    private static final double EARTH_RADIUS_MILES = 3958.8;

    private final HttpServer server;
    private final List<JSONObject> facilities = new ArrayList<>();
    private JSONObject secrets;

    private FacilitiesServer() throws IOException, JSONException {
        try (InputStream in = FacilitiesServer.class.getResourceAsStream("/facilities.json")) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            secrets = data.getJSONObject("secrets");
            JSONArray array = data.getJSONArray("facilities");
            for (int i = 0; i < array.length(); i++)
                facilities.add(array.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on a free port of 127.0.0.1.
     */
    public static FacilitiesServer start() throws IOException, JSONException {
        FacilitiesServer facilitiesServer = new FacilitiesServer();
        facilitiesServer.server.start();
        return facilitiesServer;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The address that Constants.URL points at.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/facilities/";
    }

    /**
     * The address that Constants.URL_GET_SECRETS points at.
     */
    public String getSecretsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/keys/get_value.htm";
    }

    /**
     * The secrets document served from now on, in place of the data file's.
     */
    public void setSecrets(JSONObject secrets) {
        this.secrets = secrets;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        try {
            Object answer;
            if (path.endsWith("/geolocations.htm"))
                answer = nearBy(params);
            else if (path.endsWith("/search.htm"))
                answer = search(params);
            else if (path.endsWith("/inspections.htm"))
                answer = inspections(params.get("facility_id"));
            else if (path.endsWith("/get_value.htm"))
                answer = secrets;
            else
                answer = null;
            if (answer instanceof JSONArray && ((JSONArray) answer).length() == 0)
                answer = null;
            if (answer == null)
                send(exchange, 404, new JSONObject().put("message", "No facilities found").toString());
            else
                send(exchange, 200, answer.toString());
        } catch (RuntimeException | JSONException e) {
            send(exchange, 500, "{\"message\": \"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    /**
     * The facilities within distance miles of the point, nearest first, at most count.
     */
    private JSONArray nearBy(Map<String, String> params) throws JSONException {
        double distance = Double.parseDouble(params.get("distance"));
        double latitude = Double.parseDouble(params.get("latitude"));
        double longitude = Double.parseDouble(params.get("longitude"));
        int count = Integer.parseInt(params.get("count"));
        List<JSONObject> found = new ArrayList<>();
        Map<JSONObject, Double> miles = new HashMap<>();
        for (JSONObject facility : facilities) {
            if (facility.isNull("latitude") || facility.isNull("longitude"))
                continue;
            double d = miles(latitude, longitude, facility.getDouble("latitude"), facility.getDouble("longitude"));
            if (d <= distance) {
                found.add(facility);
                miles.put(facility, d);
            }
        }
        found.sort(Comparator.comparing(miles::get));
        JSONArray rows = new JSONArray();
        for (JSONObject facility : found.subList(0, Math.min(count, found.size())))
            rows.put(row(facility));
        return rows;
    }

    /**
     * One page of the facilities whose name contains query (or sounds like it with sound_like=1),
     * whose address contains address and whose city is city, when city is given.
     */
    private JSONArray search(Map<String, String> params) throws JSONException {
        String query = params.getOrDefault("query", "").toLowerCase(Locale.US);
        String address = params.getOrDefault("address", "").toLowerCase(Locale.US);
        String city = params.getOrDefault("city", "");
        boolean soundLike = "1".equals(params.get("sound_like"));
        int pageNumber = Integer.parseInt(params.get("page_number"));
        int pageCount = Integer.parseInt(params.get("page_count"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject facility : facilities) {
            String name = facility.getString("name").toLowerCase(Locale.US);
            boolean nameMatches = name.contains(query) || (soundLike && soundsLike(name, query));
            if (nameMatches && facility.getString("address").toLowerCase(Locale.US).contains(address)
                    && (city.isEmpty() || facility.getString("city").equalsIgnoreCase(city)))
                found.add(facility);
        }
        JSONArray rows = new JSONArray();
        for (int i = (pageNumber - 1) * pageCount; i >= 0 && i < found.size() && i < pageNumber * pageCount; i++)
            rows.put(row(found.get(i)).put("RN", i + 1));
        return rows;
    }

    private static boolean soundsLike(String name, String query) {
        Soundex soundex = new Soundex();
        String code = soundex.soundex(query);
        if (code.isEmpty())
            return false;
        for (String word : name.split("\\s+"))
            if (code.equals(soundex.soundex(word)))
                return true;
        return false;
    }

    /**
     * The facility's sections, or null for an unknown id.
     */
    private JSONArray inspections(String facilityId) throws JSONException {
        for (JSONObject facility : facilities)
            if (facility.getString("id").equals(facilityId))
                return facility.optJSONArray("sections");
        return null;
    }

    private static JSONObject row(JSONObject facility) throws JSONException {
        JSONObject row = new JSONObject();
        for (String field : ROW_FIELDS)
            row.put(field, facility.isNull(field) ? JSONObject.NULL : facility.get(field));
        return row;
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty())
            return params;
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
