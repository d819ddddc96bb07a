/*
 * Fetches restaurant and inspection data through MyAPICallingClass and turns each JSON reply into
 * Resturant, Section, Inspection and Violation objects. These objects are stored in static fields
 * of Activity_NearBy, Activity_Search and Activity_ResturantDetail rather than returned. Each
 * network method builds a request; on the main thread its listener parses again the array held
 * under "arrayResponse", installs the result and calls taskListener.onTaskComplete with the
 * caller's taskID. Both restaurant searches measure distance from
 * Activity_NearBy.userDeviceLocation. getLatLongFromAddress works on a worker thread over
 * Activity_Search.resturantManager, filling in coordinates that arrived as "-1". The three network
 * methods dismiss the progress dialog in onFinish.
 */
package com.cytario.safedine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import com.cytario.safedine.classes.IActivity;
import com.cytario.safedine.classes.MyLocation;
import com.cytario.safedine.datastructures.Inspection;
import com.cytario.safedine.datastructures.InspectionsManager;
import com.cytario.safedine.datastructures.Resturant;
import com.cytario.safedine.datastructures.ResturantsManager;
import com.cytario.safedine.datastructures.Section;
import com.cytario.safedine.datastructures.SectionManager;
import com.cytario.safedine.datastructures.Violation;
import com.cytario.safedine.datastructures.ViolationManager;
import com.cytario.safedine.methods.UtilityMethods;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own and sends every result to the activities' static fields, so one
 * instance can serve any number of calls.
 */
public class CommunicationModule {
    /**
     * Posts distance, device coordinates and a cap of 100 results.
     * Activity_NearBy.resturantManager is replaced only when the array is non-empty. An empty
     * array leaves it as the caller set it, and onTaskComplete is called either way.
     * progressDialog may be null.
     */
    public void getNearByRecord(final Activity activity, final IActivity taskListener,
                                final int taskID, String latitude, String longitude,
                                final ProgressDialog progressDialog) {

        // The endpoint is Constants.URL followed by the geolocation suffix; replaceAll escapes
        // only spaces and leaves every other character as it is.
        String url = Constants.URL + Constants.URL_GEOLOCATION;
        url = url.replaceAll(" ", "%20");
        MyAPICallingClass mapicc=new MyAPICallingClass(url, ApiMethodEnum.POST);
        // Float.parseFloat normalises the chosen distance, so "5" is sent as "5.0"; a value that
        // is not a number throws NumberFormatException here, before any request goes out.
        mapicc.addUrlEncodedParam("distance", "" + Float.parseFloat(Common.selectedDistance));
        // Latitude and longitude are sent as given; the "" + prefix turns a null into the text
        // "null".
        mapicc.addUrlEncodedParam("latitude", "" + latitude);
        mapicc.addUrlEncodedParam("longitude", "" + longitude);
        // The server is asked for at most 100 restaurants in one reply.
        mapicc.addUrlEncodedParam("count", "100");

        // MyAPICallingClass posts onResponse or onError and then onFinish to the main thread, so
        // the static fields below are written on the UI thread and the dialog closes after the
        // result has been handled.
        mapicc.getResponse(new MyAPICallingClassListener() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // MyAPICallingClass stores a top-level array under "arrayResponse" as its JSON
                    // text, so it is parsed again here; an object reply has no such key, and
                    // object.get throws JSONException, which the outer catch prints.
                    JSONArray jsonArrayResponse = new JSONArray(object.get("arrayResponse").toString());


                    if (jsonArrayResponse.length() > 0) {
                        ResturantsManager nearBy = new ResturantsManager();

                        // Each entry has its own try, so an entry that fails is printed and left
                        // out while the rest are still added; a coordinate that is not a number is
                        // one such failure.
                        for (int i = 0; i < jsonArrayResponse.length(); i++) {
                            try {
                                Resturant resturant = new Resturant();

                                JSONObject jsonObject = jsonArrayResponse.getJSONObject(i);

                                // Each field is copied only when its key is present; an absent key
                                // leaves the Resturant's own default.
                                if (jsonObject.has("id")) {
                                    resturant.setId(jsonObject.getString("id"));
                                }
                                if (jsonObject.has("name")) {

                                    // getString returns the text "null" for a JSON null, so this
                                    // test catches both that and a literal "null" string and shows
                                    // "-" instead; address, city, state, zip and status follow the
                                    // same rule.
                                    if (jsonObject.getString("name").equals("null")) {
                                        resturant.setName("-");
                                    } else {
                                        resturant.setName(jsonObject.getString("name"));
                                    }
                                }

                                if (jsonObject.has("address")) {


                                    if (jsonObject.getString("address").equals("null")) {
                                        resturant.setAddress("-");
                                    } else {
                                        resturant.setAddress(jsonObject.getString("address"));
                                    }


                                }
                                if (jsonObject.has("city")) {
                                    if (jsonObject.getString("city").equals("null")) {
                                        resturant.setCity("-");
                                    } else {
                                        resturant.setCity(jsonObject.getString("city"));
                                    }

                                }
                                if (jsonObject.has("state")) {
                                    if (jsonObject.getString("state").equals("null")) {
                                        resturant.setState("-");
                                    } else {
                                        resturant.setState(jsonObject.getString("state"));
                                    }
                                }
                                if (jsonObject.has("zip")) {
                                    if (jsonObject.getString("zip").equals("null")) {
                                        resturant.setZip("-");
                                    } else {
                                        resturant.setZip(jsonObject.getString("zip"));
                                    }
                                }

                                // Distance starts as "-" and stays so unless both coordinates
                                // below are usable.
                                resturant.setDistance("-");

                                if (jsonObject.has("latitude")) {
                                    // A null coordinate becomes "-1", the marker that
                                    // getLatLongFromAddress later looks for.
                                    if (jsonObject.getString("latitude").equals("null")) {
                                        resturant.setLatitude("-1");
                                    } else {
                                        resturant.setLatitude(jsonObject.getString("latitude"));
                                    }
                                }

                                if (jsonObject.has("longitude")) {
                                    if (jsonObject.getString("longitude").equals("null")) {
                                        resturant.setLongitude("-1");
                                    } else {
                                        resturant.setLongitude(jsonObject.getString("longitude"));

                                    }

                                }

                                // Distance is computed only when neither coordinate is "-1". It
                                // runs from the device location to the restaurant, with "M" passed
                                // as calculateDistance's unit argument, and is stored as text, so
                                // a result of 1.25 becomes "1.25". A coordinate that parseDouble
                                // rejects throws and drops this entry.
                                if (!resturant.getLatitude().equals("-1") && !resturant.getLongitude().equals("-1")) {
                                    resturant.setDistance("" + MyLocation.calculateDistance(
                                            Double.parseDouble(Activity_NearBy.userDeviceLocation.
                                                    getLatitude()),
                                            Double.parseDouble(Activity_NearBy.userDeviceLocation.
                                                    getLongitude()), Double.parseDouble(resturant.
                                                    getLatitude()), Double.parseDouble(resturant.
                                                    getLongitude()), "M"));
                                }

                                if (jsonObject.has("status")) {
                                    if (jsonObject.getString("status").equals("null")) {
                                        resturant.setStatus("-");
                                    } else {
                                        resturant.setStatus(jsonObject.getString("status"));
                                    }
                                }

                                // Reached only when nothing above threw, so the new manager holds
                                // the entries that parsed, in reply order.
                                nearBy.addresturant(resturant);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The whole list is swapped at once; the old manager is not merged with
                        // the new one.
                        Activity_NearBy.resturantManager = nearBy;

                    }
                    taskListener.onTaskComplete(taskID);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorResponse, int code) {
                // On error the static list is left as it was. Completion is reported before the
                // toast shows the message, for instance "Internet connection appears to be
                // offline." when the request failed at the network level.
                taskListener.onTaskComplete(taskID);
                Toast.makeText(activity, errorResponse, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * On a background thread, geocodes the address of every restaurant whose latitude is "-1",
     * from the first entry on. The Handler is bound to the calling thread's Looper, so this must
     * be called from a Looper thread.
     */
    public void getLatLongFromAddress(final Activity activity, final IActivity taskListener,
                                      final int taskID, final ProgressDialog progressDialog) {
        // r is posted back through this Handler, so onTaskComplete runs on the thread that made
        // the call and not on the worker.
        final Handler handler = new Handler();
        final ErrorReport errorReport = new ErrorReport();
        final Runnable r = new Runnable() {
            public void run() {
                taskListener.onTaskComplete(taskID);
            }
        };

        // A new Thread does the work, so each geocoding lookup, which returns its result directly,
        // happens off the calling thread.
        new Thread() {
            public void run() {
                super.run();
                if (UtilityMethods.isInternetConnectionAvailable(activity)) {
                    // getSize is read again on every pass, and the restaurants' addresses are
                    // geocoded one after another.
                    for (int counter = 0; counter < Activity_Search.
                            resturantManager.getSize(); counter++) {
                        Resturant resturant = Activity_Search.resturantManager.getresturantAt(counter);
                        // Only entries that still carry the "-1" latitude marker are looked up;
                        // the others keep the server's coordinates.
                        if (resturant.getLatitude().equals("-1")) {

                            // The "" + prefix turns a null address into the text "null" before it
                            // reaches the geocoder.
                            LatLng latLng = UtilityMethods.getLocationFromAddress("" + resturant.
                                    getAddress(), activity);
                            // An address the geocoder can't find stays at "-1".
                            if (latLng == null)
                                continue;

                            // The doubles become text, so 34.27 gives "34.27", the same string
                            // form the parsers store, and later Double.parseDouble calls accept
                            // it.
                            String latitude = "" + latLng.latitude;
                            String longitude = "" + latLng.longitude;
                            // Both values are written to the entry fetched again by index from the
                            // shared Activity_Search list.
                            Activity_Search.resturantManager.getresturantAt(counter).setLatitude(latitude);
                            Activity_Search.resturantManager.getresturantAt(counter).setLongitude(longitude);

                        }
                    }
                } else {
                    // When offline, the loop is skipped entirely and no coordinate changes.
                    errorReport.internetWorking = false;
                }
                // Posted in both branches, so the listener hears back once per call whether or not
                // a connection was found.
                handler.post(r);
            }
        }.start();
    }

    /**
     * Requests one page of search results. With isLoadMore the results are appended to
     * Activity_Search.resturantManager; otherwise they replace it. Activity_Search.currentPage
     * picks the page.
     */
    public void searchRecords(final Activity activity, final IActivity taskListener,
                              final int taskID, final String query, final String address, final String city,
                              final int soundlike, final Boolean isLoadMore,
                              final ProgressDialog progressDialog) {
        // The request and the page step below happen only when a connection is found; otherwise
        // the method does nothing further.
        if (UtilityMethods.isInternetConnectionAvailable(activity)) {


            String url = Constants.URL + Constants.URL_SEARCH;
            url = url.replaceAll(" ", "%20");
            MyAPICallingClass ac = new MyAPICallingClass(url, ApiMethodEnum.POST);
            ac.addUrlEncodedParam("query", "" + query);
            ac.addUrlEncodedParam("sound_like", "" + soundlike);
            ac.addUrlEncodedParam("address", "" + address);

            // A city equal to the city list's default hint text means none was chosen, so it is
            // sent as an empty string.
            if (city.equals(activity.getString(R.string.cityList_DefaultHint))) {
                ac.addUrlEncodedParam("city", "");
            } else {
                ac.addUrlEncodedParam("city", "" + city);
            }

            // page_number carries the value before the increment below, so with currentPage at 2
            // the request asks for page 2 and currentPage becomes 3.
            ac.addUrlEncodedParam("page_number", "" + Activity_Search.currentPage);
            // Advanced when the request is sent; onError takes it back, so the page is asked again.
            Activity_Search.currentPage++;
            // Each page holds up to ten results.
            ac.addUrlEncodedParam("page_count", "10");

            ac.getResponse(new MyAPICallingClassListener() {
                @Override
                public void onResponse(JSONObject object) {
                    try {
                        JSONArray jsonArrayResponse = new JSONArray(object.get("arrayResponse").toString());
                        if (jsonArrayResponse.length() > 0) {
                            ResturantsManager searchResults = new ResturantsManager();
                            // Fields are mapped exactly as in getNearByRecord, including the "-1"
                            // coordinate marker and the distance from the device location, with
                            // "RN" added.
                            for (int j = 0; j < jsonArrayResponse.length(); j++) {
                                try {

                                    Resturant resturant = new Resturant();
                                    JSONObject jsonObject = jsonArrayResponse.getJSONObject(j);

                                    if (jsonObject.has("id")) {
                                        resturant.setId(jsonObject.getString("id"));
                                    }
                                    if (jsonObject.has("name")) {

                                        if (jsonObject.getString("name").equals("null")) {
                                            resturant.setName("-");
                                        } else {
                                            resturant.setName(jsonObject.getString("name"));
                                        }
                                    }

                                    if (jsonObject.has("address")) {

                                        if (jsonObject.getString("address").equals("null")) {
                                            resturant.setAddress("-");
                                        } else {
                                            resturant.setAddress(jsonObject.getString("address"));
                                        }

                                    }
                                    if (jsonObject.has("city")) {
                                        if (jsonObject.getString("city").equals("null")) {
                                            resturant.setCity("-");
                                        } else {
                                            resturant.setCity(jsonObject.getString("city"));
                                        }

                                    }
                                    if (jsonObject.has("state")) {
                                        if (jsonObject.getString("state").equals("null")) {
                                            resturant.setState("-");
                                        } else {
                                            resturant.setState(jsonObject.getString("state"));
                                        }
                                    }
                                    if (jsonObject.has("zip")) {
                                        if (jsonObject.getString("zip").equals("null")) {
                                            resturant.setZip("-");
                                        } else {
                                            resturant.setZip(jsonObject.getString("zip"));
                                        }
                                    }

                                    resturant.setDistance("-");

                                    if (jsonObject.has("latitude")) {
                                        if (jsonObject.getString("latitude").equals("null")) {
                                            resturant.setLatitude("-1");
                                        } else {
                                            resturant.setLatitude(jsonObject.getString("latitude"));
                                        }
                                    }

                                    if (jsonObject.has("longitude")) {
                                        if (jsonObject.getString("longitude").equals("null")) {
                                            resturant.setLongitude("-1");
                                        } else {
                                            resturant.setLongitude(jsonObject.getString("longitude"));
                                        }

                                    }

                                    if (!resturant.getLatitude().equals("-1") && !resturant.getLongitude().equals("-1")) {
                                        resturant.setDistance("" +
                                                MyLocation.calculateDistance(Double.parseDouble(Activity_NearBy.userDeviceLocation.getLatitude()),
                                                        Double.parseDouble(Activity_NearBy.userDeviceLocation.getLongitude()),
                                                        Double.parseDouble(resturant.getLatitude()),
                                                        Double.parseDouble(resturant.getLongitude()), "M"));
                                    }

                                    if (jsonObject.has("status")) {
                                        if (jsonObject.getString("status").equals("null")) {
                                            resturant.setStatus("-");
                                        } else {
                                            resturant.setStatus(jsonObject.getString("status"));
                                        }
                                    }

                                    // RN is copied as given, with no "null" replacement.
                                    if (jsonObject.has("RN")) {
                                        resturant.setRN(jsonObject.getString("RN"));
                                    }

                                    // A load-more entry goes straight into the live list, so with
                                    // ten results already shown, a second page of ten grows it to
                                    // twenty; a new search collects its entries separately.
                                    if (isLoadMore) {
                                        Activity_Search.resturantManager.addresturant(resturant);
                                    } else {
                                        searchResults.addresturant(resturant);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!isLoadMore) {
                                // A fresh search replaces the list only after every entry has been
                                // parsed, and only when the reply was non-empty, so an empty
                                // search keeps the previous results.
                                Activity_Search.resturantManager = searchResults;
                            }

                        }
                        taskListener.onTaskComplete(taskID);

                    } catch (Exception e) {
                        // This catch takes any exception, not only JSONException.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorResponse, int code) {
                    Activity_Search.currentPage--;
                    // As in getNearByRecord, the list is unchanged and completion is reported
                    // before the toast.
                    taskListener.onTaskComplete(taskID);
                    Toast.makeText(activity, errorResponse, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFinish() {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Loads a facility's inspection history as a tree of sections, each holding inspections, each
     * holding violations. The tree is attached to Activity_ResturantDetail.resturant, which must
     * already be set.
     */
    public void getInspectionHistory(final Activity activity, final IActivity taskListener,
                                     final int taskID, String facilityId,
                                     final ProgressDialog progressDialog) {
        // facilityId is appended as the facility_id query value and only spaces are escaped, so
        // "FA 12" becomes facility_id=FA%2012.
        String url = Constants.URL + Constants.URL_INSPECTION + facilityId;
        url = url.replaceAll(" ", "%20");
        // The url-only constructor sets no body or method, so OkHttp sends a GET.
        MyAPICallingClass mapicc = new MyAPICallingClass(url);
        mapicc.getResponse(new MyAPICallingClassListener() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    JSONArray jsonArrayResponse = new JSONArray(object.get("arrayResponse").toString());

                    if (jsonArrayResponse.length() > 0) {
                        SectionManager sectionManager = new SectionManager();
                        // Emptied for each entry, so one without its own array has none
                        JSONArray violationArray = null;
                        JSONArray inspectionArray = null;
                        for (int counterSectionArray = 0; counterSectionArray <
                                jsonArrayResponse.length(); counterSectionArray++) {

                            Section section = new Section();
                            JSONObject objectSectionArray = jsonArrayResponse.
                                    getJSONObject(counterSectionArray);

                            if (objectSectionArray.has("id")) {
                                section.setId(objectSectionArray.getString("id"));
                            }

                            if (objectSectionArray.has("section")) {
                                section.setSection(objectSectionArray.
                                        getString("section"));
                            }

                            // Each section's phone overwrites the inspector phone on the shown
                            // restaurant, so when several sections carry one, the last one wins.
                            if (objectSectionArray.has("phone")) {
                                Activity_ResturantDetail.resturant.setInspectorPhoneNumber(objectSectionArray.
                                        getString("phone"));
                            }

                            inspectionArray = new JSONArray();
                            if (objectSectionArray.has("inspections")) {
                                inspectionArray = objectSectionArray.
                                        getJSONArray("inspections");
                            }
                            // Each section gets its own InspectionsManager, and each inspection
                            // below gets its own ViolationManager.
                            InspectionsManager inspectionsManager = new InspectionsManager();

                            for (int counterInspectionArray = 0; counterInspectionArray <
                                    inspectionArray.length(); counterInspectionArray++) {
                                Inspection inspection = new Inspection();

                                JSONObject objectInspectionArray = inspectionArray.
                                        getJSONObject(counterInspectionArray);
                                if (objectInspectionArray.has("inspection")) {
                                    inspection.setInspection(objectInspectionArray.
                                            getString("inspection"));
                                }

                                if (objectInspectionArray.has("inspection_date")) {
                                    inspection.setInspectionDate(objectInspectionArray.
                                            getString("inspection_date"));
                                }

                                if (objectInspectionArray.has("time")) {
                                    inspection.setInspectionTime(objectInspectionArray.
                                            getString("time"));
                                }

                                violationArray = new JSONArray();
                                if (objectInspectionArray.has("violations")) {
                                    violationArray = objectInspectionArray.
                                            getJSONArray("violations");
                                }
                                ViolationManager violationManager = new ViolationManager();

                                for (int counterViolationArray = 0;
                                     counterViolationArray < violationArray.length();
                                     counterViolationArray++) {
                                    Violation violation = new Violation();

                                    JSONObject objectViolationArray =
                                            violationArray.getJSONObject(counterViolationArray);

                                    if (objectViolationArray.has("title")) {
                                        violation.setTitle(objectViolationArray.
                                                getString("title"));
                                    }

                                    if (objectViolationArray.has("description")) {
                                        violation.setDescription(objectViolationArray.
                                                getString("description"));
                                    }

                                    if (objectViolationArray.has("comment")) {
                                        violation.setComments(objectViolationArray.
                                                getString("comment"));
                                    }

                                    // Violations, inspections and sections are all kept in reply
                                    // order.
                                    violationManager.addViolation(violation);
                                }

                                inspection.setViolationManager(violationManager);
                                inspectionsManager.addInspection(inspection);
                                // The same manager is set again after every inspection; a section
                                // whose inspection array is empty never has it set and keeps the
                                // Section's default.
                                section.setInspectionManager(inspectionsManager);

                            }
                            sectionManager.addSection(section);
                        }
                        // The tree is installed only after every level has parsed. Any exception
                        // jumps to the catch and no SectionManager is stored, though a phone read
                        // before the error stays set.
                        Activity_ResturantDetail.resturant.setSectionManager(sectionManager);
                        taskListener.onTaskComplete(taskID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorResponse, int code) {
                taskListener.onTaskComplete(taskID);
                Toast.makeText(activity, errorResponse, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }
}
