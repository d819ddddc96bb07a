/*
 * Shows one restaurant's details: its name, its address, its distance from the user and a map
 * marker. The data comes from the static resturant field, which the caller fills before starting
 * the activity. onCreate lays out the screen, asks the map fragment for its map and starts a
 * request for the inspection details behind a progress dialog. The map-ready callback places the
 * marker, and onTaskComplete reveals the inspector's phone number once the details arrive. Buttons
 * dial that number, open directions in a maps app, start the complaint screen, or go to the
 * inspection or section lists depending on how many the restaurant holds. Coordinates are strings,
 * and "-1" is read as an unknown position.
 */
package com.cytario.safedine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cytario.safedine.classes.IActivity;
import com.cytario.safedine.classes.MyLocation;
import com.cytario.safedine.datastructures.Resturant;
import com.cytario.safedine.directionsroute.IRoutingListener;
import com.cytario.safedine.directionsroute.Route;
import com.cytario.safedine.methods.UtilityMethods;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Locale;

public class Activity_ResturantDetail extends FragmentActivity implements IActivity, IRoutingListener {
    /**
     * Input for this screen, set by the launching activity; the search results list assigns it
     * just before startActivity. onCreate skips all loading when it is null, and the button
     * handlers read it without a null check.
     */
    public static Resturant resturant;
    ImageButton imageButtonback;
    TextView textViewname;
    TextView textViewaddress;
    TextView textViewphone;
    TextView textViewdistance;
    LinearLayout linearLayoutPhone;
    /**
     * Created in onCreate only when resturant is set; onTaskComplete hides it and onDestroy
     * cancels it and clears the reference.
     */
    ProgressDialog progressDialog = null;
    /**
     * Assigned only when the marker is placed (in the map-ready callback or the guarded block in
     * onCreate); the route button does nothing while it is null.
     */
    LatLng resturantLatitudeLongitude;
    /**
     * User position, or null when both current-location coordinates are "-1"; onRoutingSuccess
     * uses it for the second marker.
     */
    LatLng currentLocationLatitudeLongitude;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;

    /**
     * Runs when the map fragment delivers its map; it stores the map for onRoutingSuccess and for
     * the guarded block in onCreate. A non-numeric coordinate makes Double.parseDouble throw,
     * which is printed and leaves the map without a marker.
     */
    private final OnMapReadyCallback callback = googleMap -> {
        // Set the GoogleMap object to the GoogleMap field
        this.googleMap = googleMap;
        // Place a marker at the restaurant and center the camera on it
        try {
            resturantLatitudeLongitude = new LatLng(Double.parseDouble(resturant.getLatitude()), Double.parseDouble(resturant.getLongitude()));
            // Both coordinates must be "-1" for the location to count as unknown; a single "-1" is
            // parsed as -1.0 like any other value.
            if (Activity_NearBy.currentLocation.getLatitude().equals("-1") && Activity_NearBy.currentLocation.getLongitude().equals("-1"))
                currentLocationLatitudeLongitude = null;
            else
                currentLocationLatitudeLongitude = new LatLng(Double.parseDouble(Activity_NearBy.currentLocation.getLatitude()), Double.parseDouble(Activity_NearBy.currentLocation.getLongitude()));
            // Marker at the restaurant location, green if open, red otherwise
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(Double.parseDouble(resturant.getLatitude()), Double.parseDouble(resturant.getLongitude())));
            options.title(resturant.getName());
            // Exact, case-sensitive match on "Open"; any other status value gets the red marker.
            if (resturant.getStatus().equals("Open"))
                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            else
                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            googleMap.addMarker(options);
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // The camera first jumps to the restaurant at Common.mapZoom, then runs a 2000 ms zoom
            // animation to the same level.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(resturantLatitudeLongitude, Common.mapZoom));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(Common.mapZoom), 2000, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if onCreate started a details request; it is cancelled here so it
        // does not outlive the window.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.hide();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, as Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_resturantdetails);
        // The map fragment is declared in the layout, so this lookup must follow setContentView;
        // if it is not found, no map callback is registered and the map stays empty.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(callback);
        }
        // Binds the views that the code below fills; calling it later would leave those fields
        // null.
        initialization();
        if (resturant != null) {
            //get Details from server
            progressDialog = ProgressDialog.show(this, getString(R.string.txt_loading), getString(R.string.txt_pleasewait), false, true);
            CommunicationModule cm = new CommunicationModule();
            // This activity is passed as both context and listener, keyed by the restaurant id;
            // onTaskComplete then reads the inspector phone number from resturant.
            cm.getInspectionHistory(this, this, Constants.TASK_INSPECTION_DETAIL, resturant.getId(), progressDialog);
            //set distance
            if (!(Activity_NearBy.currentLocation.getLatitude().equals("-1") || Activity_NearBy.currentLocation.getLongitude().equals("-1") || resturant.getLatitude().equals("-1") || resturant.getLongitude().equals("-1"))) {
                String distance = MyLocation.calculateDistance(Double.parseDouble(Activity_NearBy.currentLocation.getLatitude()), Double.parseDouble(Activity_NearBy.currentLocation.getLongitude()), Double.parseDouble(resturant.getLatitude()), Double.parseDouble(resturant.getLongitude()), "M");
                textViewdistance.setText(distance + "mi");
            } else
                textViewdistance.setVisibility(View.INVISIBLE);
            textViewname.setText(resturant.getName());
            // Street, city, state and zip are joined with ", " separators, except for a single
            // space before the zip.
            textViewaddress.setText(resturant.getAddress() + ", " + resturant.getCity() + ", " + resturant.getState() + " " + resturant.getZip());
            // Place a marker at the restaurant and center the camera on it
            try {
                // Same marker setup as the map-ready callback, but it runs only if googleMap is
                // already set. Only that callback assigns googleMap, so the callback path covers
                // the case where the map is not ready yet.
                if (googleMap != null) {
                    resturantLatitudeLongitude = new LatLng(Double.parseDouble(resturant.getLatitude()), Double.parseDouble(resturant.getLongitude()));
                    if (Activity_NearBy.currentLocation.getLatitude().equals("-1") && Activity_NearBy.currentLocation.getLongitude().equals("-1"))
                        currentLocationLatitudeLongitude = null;
                    else
                        currentLocationLatitudeLongitude = new LatLng(Double.parseDouble(Activity_NearBy.currentLocation.getLatitude()), Double.parseDouble(Activity_NearBy.currentLocation.getLongitude()));
                    // Marker at the restaurant location, green if open, red otherwise
                    MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(Double.parseDouble(resturant.getLatitude()), Double.parseDouble(resturant.getLongitude())));
                    options.title(resturant.getName());
                    if (resturant.getStatus().equals("Open"))
                        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                    else
                        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                    googleMap.addMarker(options);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(resturantLatitudeLongitude, Common.mapZoom));
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(Common.mapZoom), 2000, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initialization() {
        // The phone row starts hidden; onTaskComplete shows it only when a usable inspector number
        // arrives.
        linearLayoutPhone = findViewById(R.id.linearLayoutPhone);
        linearLayoutPhone.setVisibility(View.GONE);
        textViewname = findViewById(R.id.textViewName);
        textViewaddress = findViewById(R.id.textViewAddress);
        textViewphone = findViewById(R.id.textViewPhone);
        textViewdistance = findViewById(R.id.textViewDistance);
        // One listener serves all five buttons and switches on the clicked view's id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.imagebuttonBack) {
                    finish();
                } else if (v.getId() == R.id.imagebuttonPhone) {
                    // ACTION_DIAL opens the dialer with the trimmed number filled in but does not
                    // place the call.
                    String uri = "tel:" + resturant.getInspectorPhoneNumber().trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                } else if (v.getId() == R.id.imagebuttonRoute && resturantLatitudeLongitude != null) {
                    // Locale.ENGLISH keeps '.' as the decimal separator in the coordinates
                    // whatever the device locale. This uses the position set when the map became
                    // ready, so the button does nothing before then or without a usable position.
                    String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", resturantLatitudeLongitude.latitude, resturantLatitudeLongitude.longitude, resturant.getName());
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    // The explicit class name sends the intent to that maps activity, instead of
                    // letting the system pick an app.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                } else if (v.getId() == R.id.buttonFileacomplaint) {
                    Intent i = new Intent(Activity_ResturantDetail.this, Activity_FileComplaint.class);
                    startActivity(i);
                } else if (v.getId() == R.id.buttonInspectionhistory) {
                    // Routing by section count: no sections shows the no-inspection message, more
                    // than one opens the section list, and exactly one goes straight to that
                    // section's inspections.
                    if (resturant.getSectionManager() == null || resturant.getSectionManager().getSize() == 0)
                        UtilityMethods.showSimpleMessageDialog(getString(R.string.message_no_inspection), "", Activity_ResturantDetail.this);
                    else if (resturant.getSectionManager().getSize() == 1) {
                        try {
                            // Within a single section, one inspection whose value is the literal
                            // text "null" counts as none and shows the message. One real
                            // inspection or several open the inspection list, and zero does
                            // nothing. Exceptions from these lookups are swallowed, which also
                            // leaves the screen unchanged.
                            if (resturant.getSectionManager().getSectionAt(0).getInspectionManager().getSize() == 1) {
                                if (resturant.getSectionManager().getSectionAt(0).getInspectionManager().getInspectionAt(0).getInspection().equals("null"))
                                    UtilityMethods.showSimpleMessageDialog(getString(R.string.message_no_inspection), "", Activity_ResturantDetail.this);
                                else {
                                    // The section reaches the next screen through its static
                                    // field, so the field must be set before startActivity.
                                    Activity_InspectionList.section = resturant.getSectionManager().getSectionAt(0);
                                    Intent i = new Intent(Activity_ResturantDetail.this, Activity_InspectionList.class);
                                    startActivity(i);
                                }
                            } else if (resturant.getSectionManager().getSectionAt(0).getInspectionManager().getSize() > 1) {
                                Activity_InspectionList.section = resturant.getSectionManager().getSectionAt(0);
                                Intent i = new Intent(Activity_ResturantDetail.this, Activity_InspectionList.class);
                                startActivity(i);
                            }
                        } catch (Exception ignored) {
                        }
                    } else if (resturant.getSectionManager().getSize() > 1) {
                        Intent i = new Intent(Activity_ResturantDetail.this, Activity_SectionList.class);
                        startActivity(i);
                    }
                }
            }
        };
        findViewById(R.id.imagebuttonBack).setOnClickListener(clickListener);
        findViewById(R.id.buttonFileacomplaint).setOnClickListener(clickListener);
        findViewById(R.id.buttonInspectionhistory).setOnClickListener(clickListener);
        findViewById(R.id.imagebuttonPhone).setOnClickListener(clickListener);
        findViewById(R.id.imagebuttonRoute).setOnClickListener(clickListener);
    }

    @Override
    public void onTaskComplete(int taskCompletedId) {
        // Show the inspector's phone number once the details are loaded
        progressDialog.hide();
        // The three checks reject a null reference, the literal text "null" and an empty string;
        // for example, "" keeps the row hidden. The dialog started in onCreate is hidden first.
        if (resturant.getInspectorPhoneNumber() != null && !resturant.getInspectorPhoneNumber().equals("null") && resturant.getInspectorPhoneNumber().length() > 0) {
            textViewphone.setText(resturant.getInspectorPhoneNumber());
            linearLayoutPhone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routing start and failure leave the screen unchanged; only a successful route draws
     * anything.
     */
    @Override
    public void onRoutingFailure() {
    }

    @Override
    public void onRoutingStart() {
    }

    @Override
    public void onRoutingSuccess(PolylineOptions mPolyOptions, Route route) {
        // Copies the route's points into a new red polyline 8 pixels wide, so the styling set here
        // replaces that of the given options. A marker is then added at the user position stored
        // by the map-ready callback.
        if (googleMap != null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.RED);
            polylineOptions.width(8);
            polylineOptions.addAll(mPolyOptions.getPoints());
            googleMap.addPolyline(polylineOptions);
            // Marker to current location
            MarkerOptions options = new MarkerOptions();
            options.position(currentLocationLatitudeLongitude);
            options.title("Your current location");
            googleMap.addMarker(options);
        }
    }
}
