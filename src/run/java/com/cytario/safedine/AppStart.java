package com.cytario.safedine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cytario.safedine.stubs.FacilitiesServer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app the way Android does, with Robolectric doing the host's part: the facilities
 * server stand-in on 127.0.0.1, the location permission, the launcher activity, a GPS fix. Then it
 * prints what the Near by screen shows. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * A point in the stand-in's data: downtown Oxnard.
     */
    public static final double LATITUDE = 34.1919, LONGITUDE = -119.1917;

    @Test
    public void start() throws Exception {
        FacilitiesServer server = startServer();
        Activity_NearBy nearBy = launch();
        deliverFix(LATITUDE, LONGITUDE);
        ListView list = nearBy.findViewById(R.id.listViewInspection);
        idleUntil(() -> list.getAdapter() != null);
        System.out.println("Near by " + Common.selectedDistance + " mi of " + LATITUDE + ", " + LONGITUDE + ":");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.textViewName) + " | " + text(row, R.id.textViewAddress) + " | "
                    + text(row, R.id.textViewDistance) + " | " + text(row, R.id.textViewPassedLastInspection)
                    + text(row, R.id.textViewDidNotPassedLastInspection));
        }
        System.out.println("Map markers:");
        for (Marker marker : map(nearBy).getMarkers())
            System.out.println("  " + marker.getTitle() + " at " + marker.getPosition().latitude + ", "
                    + marker.getPosition().longitude + ", hue " + marker.getHue());
        server.stop();
    }

    private static String text(View row, int id) {
        TextView textView = row.findViewById(id);
        return textView.getVisibility() == View.VISIBLE ? textView.getText().toString() : "";
    }

    /**
     * Starts the stand-in server and points the app's two server settings at it.
     */
    public static FacilitiesServer startServer() throws Exception {
        FacilitiesServer server = FacilitiesServer.start();
        Constants.URL = server.getUrl();
        Constants.URL_GET_SECRETS = server.getSecretsUrl();
        return server;
    }

    /**
     * Grants the location permission, launches the manifest's launcher activity and lets the
     * splash hand over to the Near by screen, whose map is then delivered.
     */
    public static Activity_NearBy launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launchIntent.getComponent().getClassName())
                .asSubclass(Activity.class), launchIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity_NearBy nearBy = Robolectric.buildActivity(Activity_NearBy.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return nearBy;
    }

    /**
     * Two GPS updates at the point: MyLocation takes the second.
     */
    public static void deliverFix(double latitude, double longitude) {
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        for (int i = 0; i < 2; i++) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(location);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s: server answers come back
     * through it.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The map that the activity's map fragment hands out.
     */
    public static GoogleMap map(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
