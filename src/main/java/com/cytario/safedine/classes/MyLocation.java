/*
 * Gets a one-off device location and reports it through an IUpdateLocation callback.
 * getCurrentLocation registers this listener on every enabled provider and starts a 20-second
 * timeout. Whichever comes first, the second fix from any provider or the timeout, removes the
 * updates and posts runnableLocation, which calls updateLatLng. counterLocationUpdated is shared
 * by both paths: setting it to 5 makes later fixes miss the check for 2. calculateDistance is a
 * separate static helper that does not touch this state.
 */
package com.cytario.safedine.classes;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.cytario.safedine.R;
import com.cytario.safedine.methods.UtilityMethods;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyLocation implements LocationListener {
    private LocationManager locationManager;
    private Activity activity;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs
     * this object, which must have one.
     */
    private Handler handlerLocation = new Handler();
    private Runnable runnableLocation;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private int counterLocationUpdated = 0;
    /**
     * The coordinates are kept as text and stay "-1" until a fix arrives. A timeout does not reset
     * them, so the callback then sees the previous values.
     */
    private String longitude = "-1";
    private String latitude = "-1";
    private IUpdateLocation updateUI;
    private String formatAddress;

    public MyLocation(Activity activity, IUpdateLocation updateUI) {
        this.activity = activity;
        this.updateUI = updateUI;
        setLocationRunnables();
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public void setFormatAddress(String formatAddress)
    {
        this.formatAddress=formatAddress;
    }
    public String getFormatAddress()
    {
        return  formatAddress;
    }
    @Override
    public void onLocationChanged(Location location) {
        counterLocationUpdated++;

        // Only the second update is used
        if (counterLocationUpdated == 2) {


            if (timer != null) {
                timer.cancel();
            }

            // Unregisters from every provider at once, so the remaining providers stop delivering
            // fixes too.
            locationManager.removeUpdates(this);


            setLatitude(location.getLatitude() + "");
            setLongitude(location.getLongitude() + "");

            handlerLocation.post(runnableLocation);
        }

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


    public void getCurrentLocation() {

        if (!UtilityMethods.isGPSEnabled(activity)) {
            UtilityMethods.showSimpleMessageDialog(activity.getString(R.string.messageGPSCouldNotBeDetermined),"Error",activity);
            // Pushes the counter past 2 so that any update still in flight from an earlier request
            // is ignored. This path shows a dialog and never fires the callback.
            counterLocationUpdated = 5;

            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }

            return;
        }
        locationManager =
                (LocationManager) activity.getSystemService(activity.LOCATION_SERVICE);

        // Set to 5 first so stale updates stay ignored if no manager is returned. The counter is
        // restarted at 0 only once a manager exists.
        counterLocationUpdated = 5;

        if (locationManager == null) return;

        counterLocationUpdated = 0;

        // The timeout starts before the permission check below, so even if that check returns,
        // updateLatLng still runs after 20 seconds.
        startTimer();

        List<String> providers = locationManager.getProviders(true);

        // All enabled providers feed one counter, so the second fix from any of them wins. Updates
        // are requested at most every 400 ms and 1 m apart.
        for (int i = providers.size() - 1; i >= 0; i--) {

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            locationManager.requestLocationUpdates(providers.get(i), 400, 1, this);

        }

    }


    private void startTimer() {
        // A timeout still pending from an earlier request is replaced, not left running.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {

                // The TimerTask runs on the Timer's own thread, so the work is moved to the UI
                // thread before touching the manager and handler.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (locationManager != null) {
                            locationManager.removeUpdates(MyLocation.this);
                        }

                        timer.cancel();
                        counterLocationUpdated = 5;

                        handlerLocation.post(runnableLocation);
                    }
                });


            }
        };

        // The first run comes after 20 s and cancels the timer, so the 20 s period never repeats.
        timer.schedule(timerTask, 20000, 20000);

    }

    public void setLocationRunnables() {
        runnableLocation = new Runnable() {

            public void run() {

                if (MyLocation.this != null) {
                    updateUI.updateLatLng();
                } else {
                    Toast.makeText(activity, "Current location not found", Toast.LENGTH_LONG).show();
                }

            }
        };

    }

    /**
     * Uses the spherical law of cosines: the central angle in degrees times 60 nautical miles
     * times 1.1515 gives statute miles. "K" converts to kilometres, "N" to nautical miles, and any
     * other unit, null included, stays in miles. For example, (0,0) to (0,1) is 1°, and 60 ×
     * 1.1515 gives "69.09" miles, or "111.19" for "K". The result has two decimals and uses the
     * default locale's separator.
     */
    public static String calculateDistance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Rounding can put the cosine of a zero distance just above 1, where acos gives NaN.
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        if ("K".equals(unit)) {
            dist = dist * 1.609344;
        } else if ("N".equals(unit)) {
            dist = dist * 0.8684;
        }

        DecimalFormat formatDistance=new DecimalFormat("0.00");

        return formatDistance.format(dist);
    }



    public static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }



    public static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
}
