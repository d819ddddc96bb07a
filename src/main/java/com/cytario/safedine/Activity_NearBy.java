/*
 * Shows restaurants around a chosen point, both as coloured markers on a map tab and as rows on a
 * list tab. onCreate asks for the map asynchronously, starts a remote notice check, and asks for
 * fine location permission; initialization must run before loadView, because loadView uses the
 * dialog, the locations and the views without null checks. loadView either asks for a location
 * fix, which comes back through updateLatLng, or recentres the map and starts a nearby search
 * through loadInspections. onTaskComplete then renders whatever the static resturantManager holds.
 * Markers and list rows both open Activity_ResturantDetail, handing over the chosen entry through
 * a static field.
 */
package com.cytario.safedine;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.cytario.safedine.classes.IActivity;
import com.cytario.safedine.classes.IUpdateLocation;
import com.cytario.safedine.classes.MyLocation;
import com.cytario.safedine.classes.MyMap;
import com.cytario.safedine.datastructures.Resturant;
import com.cytario.safedine.datastructures.ResturantsManager;
import com.cytario.safedine.methods.UtilityMethods;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IActivity for initialization and onTaskComplete, and IUpdateLocation for
 * updateLatLng, so helper objects can call back into this screen.
 */
public class Activity_NearBy extends FragmentActivity implements IActivity,IUpdateLocation {

    /**
     * The point being searched around: a device fix, a tapped map point, or a copy of
     * userDeviceLocation. Coordinates are kept as strings, and "-1" in both of them marks the
     * location as unknown.
     */
    public static MyLocation currentLocation;
    /**
     * Last device fix, copied in updateLatLng; the current-location button uses it to return the
     * search to the device after a map tap moved it.
     */
    public  static MyLocation userDeviceLocation;
    /**
     * Static and replaced by loadInspections on every search; marker values and list row tags are
     * indices into it.
     */
    public static ResturantsManager resturantManager;

    private GoogleMap googleMap;
    /**
     * Gets each result marker added in onTaskComplete.
     */
    private ArrayList<Marker> markerList = new ArrayList<Marker>();
    /**
     * Positions of the result markers, handed to the camera fit; cleared at the start of each
     * search.
     */
    private ArrayList<LatLng> latlangList = new ArrayList<LatLng>();
    /**
     * Scratch value holding the position of the marker being built in the onTaskComplete loop.
     */
    LatLng latitudeLongitude;
    LatLngBounds.Builder builder = null;

    TabHost tabHost;
    Button buttonCenterPoint;
    private SupportMapFragment mapFragment;
    ListView listViewInspection;
    TextView textViewNoRecordFound;
    ProgressDialog progressDialog = null;
    LatLng defaultlatitudeLongitude = new LatLng(34.1919166667, -119.1917);
    /**
     * Maps each result marker to its index in resturantManager, so an info-window tap can find its
     * restaurant.
     */
    private HashMap<Marker, Integer> hashMapMarkers;
    // result adapter
    private AdapterResturants adapterRecords;
    private View.OnClickListener clickListener;
    private View.OnClickListener clickListenerListItem;
    /**
     * Checked row of the distance dialog, 0 (first option) at start. It is also the row
     * pre-checked the next time the dialog opens.
     */
    int selectedPosition = 0;
    /**
     * Filled by the getSecrets response and read by shouldDisplayPopUp.
     */
    private AppSecret appSecret;
    /**
     * Package info read in shouldDisplayPopUp for the versionName comparison.
     */
    PackageInfo info = null;

    /**
     * The map arrives asynchronously, so googleMap stays null until this runs, and every use
     * before then has to be guarded. Its listeners are attached as soon as it arrives.
     */
    private final OnMapReadyCallback callback = googleMap -> {
        // The lambda parameter shadows the field, so the qualified this is needed to store the
        // map.
        Activity_NearBy.this.googleMap = googleMap;
        applyMarkerListeners();
    };

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires. initialization runs whether or not permission was granted, so the tabs and buttons
     * always work, but a search only starts when it was granted.
     */
    private final ActivityResultLauncher<String> mPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                initialization();
                if (isGranted) {
                    loadView();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_nearby);
        // The map is requested before initialization, so the callback may fire before or after the
        // listeners and views exist.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        if (mapFragment != null)
            mapFragment.getMapAsync(callback);

        // The notice check runs alongside the permission flow and does not block it.
        CheckAppSecrets();

        // Both branches end in initialization followed by loadView: at once, or after the
        // permission dialog returns.
        if (!Utils.isLocationPermissionGranted(this)) {
            mPermissionResult.launch(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            initialization();
            loadView();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The dialog is dismissed and dropped when the activity is destroyed.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Three branches: GPS and network, GPS only, and neither. In each one an unknown location
     * ("-1" for both coordinates) triggers a fix request, whose result lands in updateLatLng; a
     * known location is drawn and searched at once. A tapped point counts as known, so a search
     * can run even with GPS off.
     */
    public void loadView()
    {
        if(googleMap != null)
            googleMap.clear();

        if(UtilityMethods.isGPSEnabled(Activity_NearBy.this)&& UtilityMethods.isInternetConnectionAvailable(Activity_NearBy.this))
        {
            // Shown before the fix request; updateLatLng hides it first thing.
            progressDialog.show();
            // Both coordinates must be "-1" to count as unknown; a point where only one equals
            // "-1" is treated as a real location.
            if (currentLocation.getLatitude().equals("-1") && currentLocation.getLongitude().equals("-1"))
                currentLocation.getCurrentLocation();
            else
            {
                if (googleMap != null)
                    googleMap.clear();
                progressDialog.show();
                moveMaptoCurrentLocation();
                loadInspections();
            }
        }
        else if(UtilityMethods.isGPSEnabled(Activity_NearBy.this))
        {
            progressDialog.show();
            // Only the text is set here; the message becomes visible when loadInspections takes
            // its offline branch.
            textViewNoRecordFound.setText(getString(R.string.nearby_networkNotEnabled));
            if (currentLocation.getLatitude().equals("-1") && currentLocation.getLongitude().equals("-1"))
                currentLocation.getCurrentLocation();
            else
            {
                if (googleMap != null)
                    googleMap.clear();

                progressDialog.show();
                moveMaptoCurrentLocation();
                loadInspections();
            }
        }
        else
        {
            // No GPS and no known point: show the GPS message and reset both locations, so the
            // current-location button has nothing to return to until a new fix arrives.
            if (currentLocation.getLatitude().equals("-1") && currentLocation.getLongitude().equals("-1")) {
                textViewNoRecordFound.setVisibility(View.VISIBLE);
                textViewNoRecordFound.setText(getString(R.string.nearby_GpsNotEnabled));
                listViewInspection.setVisibility(View.GONE);
                if (googleMap != null)
                    googleMap.clear();
                currentLocation.setLatitude("-1");
                currentLocation.setLongitude("-1");
                userDeviceLocation.setLatitude("-1");
                userDeviceLocation.setLongitude("-1");
            }
            else
            {
                if (googleMap != null)
                    googleMap.clear();
                progressDialog.show();
                moveMaptoCurrentLocation();
                loadInspections();
            }
        }
    }

    /**
     * Clears the map, drops an azure marker at currentLocation and animates there at
     * Common.mapZoom. It returns silently when the map is not ready yet, so early searches run
     * without a map.
     */
    public void moveMaptoCurrentLocation()
    {
        if (googleMap == null)
            return;
        googleMap.clear();
        MarkerOptions optLocation = new MarkerOptions();
        // The string coordinates are parsed here; parseDouble throws NumberFormatException on text
        // that is not numeric.
        optLocation.position(new LatLng(Double.parseDouble(currentLocation.getLatitude()), Double.parseDouble(currentLocation.getLongitude())));
        optLocation.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        googleMap.addMarker(optLocation);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(currentLocation.getLatitude()),Double.parseDouble(currentLocation.getLongitude())), Common.mapZoom));
    }

    public void loadInspections()
    {
        // These are replaced or emptied on every search, so marker indices and camera positions
        // from a previous result no longer count.
        resturantManager  = new ResturantsManager();
        hashMapMarkers = new HashMap<Marker, Integer>();
        latlangList.clear();

        // With no network the search is skipped and the list is swapped for the offline message.
        if (UtilityMethods.isInternetConnectionAvailable(Activity_NearBy.this))
        {
            CommunicationModule communicationModule = new CommunicationModule();
            // The activity is passed as both context and listener, along with the shared progress
            // dialog; the result is handled in onTaskComplete.
            communicationModule.getNearByRecord(Activity_NearBy.this,Activity_NearBy.this,Constants.TASK_GEOLOCATION, currentLocation.getLatitude(), currentLocation.getLongitude(), progressDialog);
        }
        else
        {
            // hide, not dismiss, keeps the single dialog instance usable for later show calls.
            progressDialog.hide();
            textViewNoRecordFound.setVisibility(View.VISIBLE);
            textViewNoRecordFound.setText(getString(R.string.nearby_networkNotEnabled));
            listViewInspection.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the child view with id 1 inside the map fragment's view and, when it sits in a
     * RelativeLayout, pins it top-right with 10dp margins. For example, at a display density of
     * 2.0, 10dp becomes 20px; the int cast truncates fractional pixels.
     */
    public void changeZoomInControlsPosition() {
        View view = mapFragment.getView().findViewById(1);

        if (view != null && view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

            //setting alignment to Top|Right
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            //setting margin on all sides
            int margin_top = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10, getResources().getDisplayMetrics());

            int margin_bottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10, getResources().getDisplayMetrics());

            int margin_right = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10, getResources().getDisplayMetrics());

            int margin_left = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10, getResources().getDisplayMetrics());

            params.setMargins(margin_left, margin_top, margin_right, margin_bottom);
        }
    }

    private View buildTabLayout(String tag)
    {
        // The tab widget is passed as parent only for layout params; attachToRoot is false because
        // TabHost adds the indicator itself.
        View view = LayoutInflater.from(Activity_NearBy.this).inflate(R.layout.tabtheme_tab_indicator_holo, tabHost.getTabWidget(), false);
        TextView textView = view.findViewById(android.R.id.title);
        textView.setText(tag);
        return view;
    }

    /**
     * Builds the shared dialog, both locations, the two tabs and all listeners. It must run before
     * loadView or any callback that touches these fields.
     */
    @Override
    public void initialization()
    {
        // show creates the dialog, and hide hides it right away, so later code can just show and
        // hide one instance. Arguments are indeterminate false and cancelable true.
        progressDialog = ProgressDialog.show(Activity_NearBy.this, getString(R.string.txt_loading), getString(R.string.txt_pleasewait), false, true);
        progressDialog.hide();
        userDeviceLocation = new MyLocation(Activity_NearBy.this,Activity_NearBy.this);

        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup();

        // Map is added first, so it is the tab shown at start; the Map tab holds the tab2 content
        // and the List tab holds tab1.
        tabHost.addTab(tabHost.newTabSpec("Map").setIndicator(buildTabLayout("Map")).setContent(R.id.tab2));
        tabHost.addTab(tabHost.newTabSpec("List").setIndicator(buildTabLayout("List")).setContent(R.id.tab1));

        // Initialize Gps Location
        currentLocation = new MyLocation(Activity_NearBy.this,Activity_NearBy.this);
        resturantManager = new ResturantsManager();
        // One listener serves four buttons and dispatches on the view id.
        clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (view.getId() == R.id.buttonCenterPoint)
                {
                    // The activated state arms the next map tap to pick a new search centre;
                    // onMapClick disarms it after one tap.
                    if (buttonCenterPoint.isActivated())
                    {
                        buttonCenterPoint.setActivated(false);
                        buttonCenterPoint.setBackgroundResource(R.drawable.buttoncenterpoint_disable);
                    }
                    else
                    {
                        buttonCenterPoint.setActivated(true);
                        buttonCenterPoint.setBackgroundResource(R.drawable.buttoncenterpoint_active);
                        Toast.makeText(Activity_NearBy.this, getString(R.string.chooseCenterPoint), Toast.LENGTH_LONG).show();
                    }
                }
                else if(view.getId() == R.id.buttonSearch)
                {
                    Intent intent = new Intent(Activity_NearBy.this, Activity_Search.class);
                    startActivity(intent);
                }
                else if(view.getId() == R.id.buttonCurrentLocation)
                {
                    // Proceeds when at least one coordinate is not "-1", which matches the "both
                    // -1 means unknown" rule. It copies the device fix back into currentLocation
                    // and searches again.
                    if(userDeviceLocation != null &&( !userDeviceLocation.getLatitude().equals("-1") || !userDeviceLocation.getLongitude().equals("-1")))
                    {
                        currentLocation.setLatitude(userDeviceLocation.getLatitude());
                        currentLocation.setLongitude(userDeviceLocation.getLongitude());
                        loadView();
                    }
                }
                else if(view.getId() == R.id.buttonDistance)
                {
                    // The chosen label is stored as a string in Common.selectedDistance; the units
                    // are defined by whoever reads it.
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Activity_NearBy.this, R.layout.select_dialog);
                    arrayAdapter.add("0.5");
                    arrayAdapter.add("1");
                    arrayAdapter.add("2");

                    new AlertDialog.Builder(Activity_NearBy.this).setTitle("Select Distance")
                            .setSingleChoiceItems(arrayAdapter, selectedPosition, new DialogInterface.OnClickListener()
                            {
                                // The selection is read only when OK is pressed, so taps in the
                                // list change nothing until then.
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            })
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // getCheckedItemPosition gives -1 when no row is checked.
                                    // Picking "2" sets position 2, stores "2" and searches again.
                                    // With -1 nothing is reloaded, but the next dialog opens with
                                    // no row checked.
                                    selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
                                    if (selectedPosition != -1) {
                                        Common.selectedDistance = "" + arrayAdapter.getItem(selectedPosition);
                                        loadView();
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                        .show();
                }
            }
        };

        // Expects each row's tag to be an Integer index into resturantManager; without a network
        // connection only a message is shown.
        clickListenerListItem = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (UtilityMethods.isInternetConnectionAvailable(Activity_NearBy.this))
                {
                    int rowID = (Integer) view.getTag();
                    Resturant resturant = resturantManager.getresturantAt(rowID);

                    // The detail screen reads this static field, so it must be set before
                    // startActivity.
                    Activity_ResturantDetail.resturant = resturant;

                    Intent intent = new Intent(Activity_NearBy.this, Activity_ResturantDetail.class);
                    startActivity(intent);
                }
                else
                    UtilityMethods.showSimpleMessageDialog(getString(R.string.networkNotEnabled), "", Activity_NearBy.this);
            }
        };

        // The button starts disarmed, matching its disabled look.
        buttonCenterPoint = findViewById(R.id.buttonCenterPoint);
        buttonCenterPoint.setActivated(false);
        buttonCenterPoint.setOnClickListener(clickListener);
        findViewById(R.id.buttonSearch).setOnClickListener(clickListener);
        findViewById(R.id.buttonDistance).setOnClickListener(clickListener);
        findViewById(R.id.buttonCurrentLocation).setOnClickListener(clickListener);
        textViewNoRecordFound = findViewById(R.id.textViewNoRecordFound);
        textViewNoRecordFound.setVisibility(View.GONE);
        // zoom in controls
        changeZoomInControlsPosition();
        listViewInspection = findViewById(R.id.listViewInspection);
        // Covers the case where the map arrived before initialization, when onMapClick would have
        // had no button to check.
        applyMarkerListeners();
    }

    private void applyMarkerListeners()
    {
        // Listeners attach only once the map exists, which is why this is called again when the
        // map arrives and after the markers are drawn.
        if(googleMap != null)
        {
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
            {
                @Override
                public void onInfoWindowClick(Marker marker)
                {
                    // The marker's index in the current search is looked up before the network
                    // check.
                    int rowID = hashMapMarkers.get(marker);

                    if (UtilityMethods.isInternetConnectionAvailable(Activity_NearBy.this))
                    {
                        Resturant resturant = resturantManager.getresturantAt(rowID);

                        Activity_ResturantDetail.resturant = resturant;

                        Intent intent = new Intent(Activity_NearBy.this, Activity_ResturantDetail.class);
                        startActivity(intent);
                    }
                    else
                        UtilityMethods.showSimpleMessageDialog(getString(R.string.networkNotEnabled), "", Activity_NearBy.this);
                }
            });

            // Map taps act only while the centre-point button is armed. Tapping (34.2, -119.1)
            // stores "34.2" and "-119.1" in currentLocation; loadView then treats that point as
            // known and searches there.
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener()
            {
                @Override
                public void onMapClick(LatLng point)
                {
                    if (!buttonCenterPoint.isActivated())
                        return;

                    buttonCenterPoint.setActivated(false);
                    buttonCenterPoint.setBackgroundResource(R.drawable.buttoncenterpoint_disable);
                    currentLocation.setLatitude(point.latitude + "");
                    currentLocation.setLongitude(point.longitude + "");
                    loadView();
                }
            });
        }
    }

    /**
     * Called back with the outcome of a fix request. If both coordinates are still "-1", the GPS
     * message replaces the list; otherwise the fix is drawn and searched.
     */
    @Override
    public void updateLatLng()
    {
        progressDialog.hide();

        if (currentLocation.getLatitude().equals("-1") && currentLocation.getLongitude().equals("-1"))
        {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
            listViewInspection.setVisibility(View.GONE);
            textViewNoRecordFound.setText(getString(R.string.nearby_GpsNotEnabled));
        }
        else
        {
            // Remembering the fix gives the current-location button somewhere to return to after
            // map taps.
            userDeviceLocation.setLatitude(currentLocation.getLatitude());
            userDeviceLocation.setLongitude(currentLocation.getLongitude());
            if (googleMap != null)
                googleMap.clear();
            progressDialog.show();
            moveMaptoCurrentLocation();
            loadInspections();
        }
    }

    /**
     * Asks for the map again, whose callback reattaches the listeners, then renders the result
     * held in resturantManager. taskCompletedId is not checked, so every completed task is handled
     * as a nearby search.
     */
    @Override
    public void onTaskComplete(int taskCompletedId)
    {
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);

        if (mapFragment != null) {
            mapFragment.getMapAsync(callback);
        }

        textViewNoRecordFound.setVisibility(View.GONE);
        listViewInspection.setVisibility(View.VISIBLE);

        // More than 100 results show only a message; neither list rows nor markers are drawn. For
        // example, 101 results hit this branch and 100 do not.
        if (resturantManager.getSize() > 100)
        {
            textViewNoRecordFound.setVisibility(View.VISIBLE);
            textViewNoRecordFound.setText(getString(R.string.nearby_moreThan100Record_Found));
            listViewInspection.setVisibility(View.GONE);
        }
        else
        {
            if (resturantManager != null && resturantManager.getSize() > 0)
            {
                // Rows get the list-item listener, which opens the detail screen by index.
                adapterRecords = new AdapterResturants(
                        Activity_NearBy.this,
                        R.layout.row_resturant,
                        resturantManager,
                        AdapterResturants.RecordType.NEARBY,
                        clickListenerListItem);
                listViewInspection.setAdapter(adapterRecords);

                //Display on map
                try
                {
                    // creating markers on the map
                    if(googleMap != null)
                    {
                        // The loop index is both the marker's value in hashMapMarkers and its
                        // position in resturantManager, so marker and row open the same entry.
                        for (int i = 0; i < resturantManager.getSize(); i++)
                        {
                            latitudeLongitude = new LatLng(Double.parseDouble(resturantManager.getresturantAt(i).getLatitude()), Double.parseDouble(resturantManager.getresturantAt(i).getLongitude()));
                            MarkerOptions optLocation = new MarkerOptions();
                            optLocation.position(latitudeLongitude);
                            optLocation.title(resturantManager.getresturantAt(i).getName());

                            // Only a status of exactly "Open" gives a green marker; any other
                            // value gives red.
                            if (resturantManager.getresturantAt(i).getStatus().equals("Open"))
                                optLocation.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                            else
                                optLocation.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

                            Marker marker = googleMap.addMarker(optLocation);
                            hashMapMarkers.put(marker, i);
                            markerList.add(marker);
                            latlangList.add(latitudeLongitude);
                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }//for
                        // Listeners are attached again once the markers exist.
                        applyMarkerListeners();
                        // Hands the collected positions and the map to MyMap.zoomToCoverAllMarkers
                        // to set the camera.
                        MyMap.zoomToCoverAllMarkers(latlangList,googleMap);
                    }//null
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                // No results: show the message and centre the camera on the searched point.
                textViewNoRecordFound.setVisibility(View.VISIBLE);
                textViewNoRecordFound.setText(getString(R.string.nearby_nofacilities_Found));
                listViewInspection.setVisibility(View.GONE);
                if (googleMap != null)
                {
                    CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(currentLocation.getLatitude()) , Double.parseDouble(currentLocation.getLongitude())), Common.mapZoom);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.animateCamera(camera);
                }
            }
        }

        // Reached on every branch, so the dialog never stays up after a result.
        progressDialog.hide();
    }

    /**
     * Uses a fresh AppSecret filled by getSecrets. On success, shouldDisplayPopUp either shows a
     * dialog itself and returns false, or returns true so a plain alert is shown here; failures
     * are only logged.
     */
    private void CheckAppSecrets() {
        appSecret = new AppSecret();
        getSecrets(appSecret, new AccelaTaskNew() {
            @Override
            public void onSuccess(JSONObject response) {
                if (shouldDisplayPopUp()) {
                    // Dialogs are posted with runOnUiThread, so they reach the UI thread whichever
                    // thread the callback runs on.
                    runOnUiThread(() -> {
                        Utils.alertDialog(Activity_NearBy.this, appSecret.getTitle(), appSecret.getMessage());
                    });
                }
            }

            @Override
            public void onFailure(String errorMessage, int statusCode) {
                Log.e("getSecrets", "onFailure: statusCode => " + statusCode + " errorMessage => " + errorMessage);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Returns true only when title and message are non-empty, today falls in the date window, the
     * notice is not blocking and versionCheck is 0. The blocking and version branches show their
     * own dialog and return false, and any exception also gives false.
     */
    private boolean shouldDisplayPopUp() {
        Date today = null;
        Date startDate = null;
        Date endDate = null;

        try {
            try {
                // If the lookup fails, info stays null; the later versionName read then throws and
                // lands in the outer catch.
                info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Formatting today and parsing it back drops the time of day, so today compares as
            // equal to a start or end date on the same day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

            try {
                if (appSecret.hasValidDate(appSecret.getStartDate())) {
                    startDate = sdf.parse(appSecret.getStartDate());
                }

                if (appSecret.hasValidDate(appSecret.getEndDate())) {
                    endDate = sdf.parse(appSecret.getEndDate());
                }
                today = sdf.parse(sdf.format(new Date()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Without both texts no dialog is shown, whatever the dates say.
            if (appSecret.getTitle().equals("") || appSecret.getMessage().equals("")) {
                Log.e("shouldDisplayPopUp", "title and msg are empty: ");
                return false;
            }

            // Three cases decide on the raw date strings: start only means show on or after the
            // start, end only means show on or before the end, and both means show within the
            // range with both ends included. With neither date set, no date check is made.
            if (appSecret.getStartDate() != null && appSecret.getEndDate() == null) {
                //1 check with start date
                if (!today.equals(startDate) && !today.after(startDate)) {
                    Log.e("shouldDisplayPopUp", "date check 1");
                    return false;
                }
            } else if (appSecret.getEndDate() != null && appSecret.getStartDate() == null) {
                //2 check end date
                if (!today.before(endDate) && !today.equals(endDate)) {
                    Log.e("shouldDisplayPopUp", "date check 2");
                    return false;
                }
            } else if (appSecret.getStartDate() != null && appSecret.getEndDate() != null) {
                //3 check start date to end date
                if (!today.equals(startDate) &&
                        !today.equals(endDate) &&
                        !(today.after(startDate) && today.before(endDate))) {
                    Log.e("shouldDisplayPopUp", "date check 3");
                    return false;
                }
            }

            // A blocking notice shows its own dialog and returns false, so the caller does not
            // show a second one.
            if (appSecret.isBlockingCall()) {
                Log.e("shouldDisplayPopUp", "isBlockingCall");
                runOnUiThread(() -> {
                    Utils.alertDialogBlocking(Activity_NearBy.this, appSecret.getTitle(), appSecret.getMessage());
                });
                return false;
            } else {
                // A versionCheck of 0 turns the version test off. For example, versionCheck 3.2
                // with versionName "3.1" shows a prompt, and versionName "3.2" shows nothing. A
                // versionName such as "3.1.4" fails parseDouble and ends in the outer catch.
                if (appSecret.getVersionCheck() != 0) {
                    Log.e("shouldDisplayPopUp", "getVersionCheck");
                    if (appSecret.getVersionCheck() <= Double.parseDouble(info.versionName))
                        return false;
                    else {
                        // The version prompt is blocking or dismissible depending on this flag;
                        // either way the method returns false.
                        if (appSecret.isBlockingCallVersionCheck()) {
                            Log.e("shouldDisplayPopUp", "isBlockingCallVersionCheck");
                            runOnUiThread(() -> {
                                Utils.alertDialogBlocking(Activity_NearBy.this, appSecret.getTitle(), appSecret.getMessage());
                            });
                            return false;
                        } else {
                            runOnUiThread(() -> {
                                Utils.alertDialog(Activity_NearBy.this, appSecret.getTitle(), appSecret.getMessage(), getString(R.string.txt_ok), (dialog, which) -> dialog.dismiss());
                            });
                            return false;
                        }
                    }
                }
            }
            // Reached only when no branch has already shown or suppressed a dialog.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Static, so it needs no activity state: it fetches the notice JSON and copies the "android"
     * object into appSecret. Every field is read with a throwing getter, so a missing key is
     * logged as a JSONException and onSuccess is not called. Empty strings are skipped, leaving
     * the values appSecret already had.
     */
    public static void getSecrets(AppSecret appSecret, AccelaTaskNew accelaTask) {
        try {
            MyAPICallingClass myAPICallingClass = new MyAPICallingClass(Constants.URL_GET_SECRETS);
            myAPICallingClass.getResponse(new MyAPICallingClassListener() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        Log.e("getSecrets", "response" + jsonObject);
                        JSONObject androidObject = jsonObject.getJSONObject("android");

                        String title = androidObject.getString("title");
                        String message = androidObject.getString("message");
                        String startDate = androidObject.getString("startDate");
                        String endDate = androidObject.getString("endDate");
                        boolean blockingCall = androidObject.getBoolean("blockingCall");
                        boolean blockingCallVersionCheck = androidObject.getBoolean("blockingCallVersionCheck");
                        // getDouble returns a primitive that is boxed here, so the null check
                        // below always passes and setVersionCheck always runs.
                        Double versionCheck = androidObject.getDouble("versionCheck");

                        if (!title.isEmpty())
                            appSecret.setTitle(title);
                        if (!message.isEmpty())
                            appSecret.setMessage(message);
                        if (!startDate.isEmpty())
                            appSecret.setStartDate(startDate);
                        if (!endDate.isEmpty())
                            appSecret.setEndDate(endDate);
                        appSecret.setBlockingCall(blockingCall);
                        appSecret.setBlockingCallVersionCheck(blockingCallVersionCheck);
                        if (versionCheck != null)
                            appSecret.setVersionCheck(versionCheck);

                        // Called only after all fields are copied, so the success handler sees a
                        // filled appSecret.
                        accelaTask.onSuccess(jsonObject);
                    } catch (JSONException e) {
                        Log.d("AppSecret JSONException", e.toString());
                    }
                }

                @Override
                public void onError(String errorMessage, int statusCode) {
                    // Errors and completion pass straight through to the caller's callback.
                    accelaTask.onFailure(errorMessage, statusCode);
                }

                @Override
                public void onFinish() {
                    accelaTask.onFinish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
