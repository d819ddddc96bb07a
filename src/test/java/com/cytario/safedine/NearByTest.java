/*
 * Drives the Near by screen under Robolectric against the facilities server that AppTestBase
 * starts: the splash hand-over, the list and map built from a fix, the GPS and network checks, the
 * distance and center-point searches, opening a restaurant, and the notice read from the secrets
 * document. Many tests reach the loaded screen through nearBy(), then act on views and wait on the
 * main looper, which carries the server's answers. Counts such as 4 and 12 and the place names
 * come from the server's data around AppStart's point.
 */
package com.cytario.safedine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import okhttp3.mockwebserver.MockWebServer;

public class NearByTest extends AppTestBase {

    /**
     * The manifest's launcher must be the splash, and it hands over at exactly 2 s: at 1900 ms
     * nothing has started, while 100 ms more, 2000 in all, starts Near by and finishes the splash.
     */
    @Test
    public void splashOpensNearByAfterTwoSecondsAndFinishes() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(Activity_Splash.class.getName(), launch.getComponent().getClassName());
        ActivityController<Activity_Splash> splash = Robolectric.buildActivity(Activity_Splash.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Activity_NearBy.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashRecreatedWithinTheTwoSecondsOpensNearByOnceAndFinishes() throws Exception {
        ActivityController<Activity_Splash> splash = Robolectric.buildActivity(Activity_Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Recreated halfway, at 1000 ms; the next 2000 ms pass both the original 2 s mark and 2 s
        // after the recreate.
        splash.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Activity_NearBy.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // A second start would show up here, so null proves a single hand-over.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void fixArrivingBeforeTheMapStillLoadsTheList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Only onCreate runs, so the activity is neither started nor resumed when the fix arrives.
        Activity_NearBy nearBy = Robolectric.buildActivity(Activity_NearBy.class).create().get();
        // currentLocation is static and takes strings; setting it and calling updateLatLng
        // directly acts as the fix without going through the LocationManager.
        Activity_NearBy.currentLocation.setLatitude("" + AppStart.LATITUDE);
        Activity_NearBy.currentLocation.setLongitude("" + AppStart.LONGITUDE);
        nearBy.updateLatLng();
        ListView list = nearBy.findViewById(R.id.listViewInspection);
        AppStart.idleUntil(() -> list.getAdapter() != null);
        // Four restaurants lie within the 0.5 mi that AppTestBase selects before each test.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void nearByListsAndMapsTheRestaurantsAroundTheFix() throws Exception {
        Activity_NearBy nearBy = nearBy();
        ListView list = nearBy.findViewById(R.id.listViewInspection);
        assertEquals(4, list.getAdapter().getCount());
        View open = row(list, 0);
        assertEquals("Plaza Park Grill", text(open, R.id.textViewName));
        assertEquals("500 S C St, OXNARD, CA 93030", text(open, R.id.textViewAddress));
        assertEquals("0.11mi", text(open, R.id.textViewDistance));
        // The two labels are exclusive: row 0 shows only the passed one, row 1 only the not-passed
        // one.
        assertEquals(View.VISIBLE, open.findViewById(R.id.textViewPassedLastInspection).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.textViewDidNotPassedLastInspection).getVisibility());
        View closed = row(list, 1);
        assertEquals("Tacos El Rio", text(closed, R.id.textViewName));
        assertEquals(View.GONE, closed.findViewById(R.id.textViewPassedLastInspection).getVisibility());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.textViewDidNotPassedLastInspection).getVisibility());

        GoogleMap map = AppStart.map(nearBy);
        // One marker for the fix plus one per listed restaurant, 1 + 4 = 5, the restaurants in
        // list order after it.
        assertEquals(5, map.getMarkers().size());
        Marker device = map.getMarkers().get(0);
        assertEquals(AppStart.LATITUDE, device.getPosition().latitude, 1e-9);
        // Hues on the Maps default-marker scale: 210 for the fix, 120 for a restaurant that
        // passed, 0 for one that did not.
        assertEquals(210f, device.getHue(), 0);
        assertEquals("Plaza Park Grill", map.getMarkers().get(1).getTitle());
        assertEquals(120f, map.getMarkers().get(1).getHue(), 0);
        assertEquals("Tacos El Rio", map.getMarkers().get(2).getTitle());
        assertEquals(0f, map.getMarkers().get(2).getHue(), 0);
        assertNotNull(map.getCameraBounds());
    }

    @Test
    public void gpsOffShowsItsMessage() throws Exception {
        // The GPS provider is off before launch, so the message appears without any fix being
        // delivered.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity_NearBy nearBy = AppStart.launch();
        TextView message = nearBy.findViewById(R.id.textViewNoRecordFound);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(nearBy.getString(R.string.nearby_GpsNotEnabled), message.getText().toString());
    }

    @Test
    public void noNetworkShowsItsMessage() throws Exception {
        // A null active network makes UtilityMethods.isInternetConnectionAvailable return false;
        // here a fix is delivered before the message is read.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity_NearBy nearBy = AppStart.launch();
        AppStart.deliverFix(AppStart.LATITUDE, AppStart.LONGITUDE);
        TextView message = nearBy.findViewById(R.id.textViewNoRecordFound);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(nearBy.getString(R.string.nearby_networkNotEnabled), message.getText().toString());
    }

    @Test
    public void serverErrorShowsNoFacilitiesAndACenterPointCanStillBeChosen() throws Exception {
        Activity_NearBy nearBy = AppStart.launch();
        // A fix away from AppStart's point, where the server gives no facilities; the answer comes
        // through the main looper, so the test waits for the toast.
        AppStart.deliverFix(35.5, -117.0);
        AppStart.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No facilities found", ShadowToast.getTextOfLatestToast());
        assertEquals(nearBy.getString(R.string.nearby_nofacilities_Found), text(nearBy.getWindow().getDecorView(), R.id.textViewNoRecordFound));

        // After the failed search the center-point mode still works: one tap at AppStart's point
        // loads the same four rows that a fix there gives.
        nearBy.findViewById(R.id.buttonCenterPoint).performClick();
        AppStart.map(nearBy).tap(new LatLng(AppStart.LATITUDE, AppStart.LONGITUDE));
        ListView list = nearBy.findViewById(R.id.listViewInspection);
        AppStart.idleUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void emptyAnswerReplacesTheListWithNoFacilities() throws Exception {
        Activity_NearBy nearBy = nearBy();
        // Redirects Constants.URL to a MockWebServer whose single answer is an empty array, so the
        // search from the Current location button gets it.
        MockWebServer web = answering("[]");
        nearBy.findViewById(R.id.buttonCurrentLocation).performClick();
        TextView message = nearBy.findViewById(R.id.textViewNoRecordFound);
        AppStart.idleUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(nearBy.getString(R.string.nearby_nofacilities_Found), message.getText().toString());
        assertEquals(View.GONE, nearBy.findViewById(R.id.listViewInspection).getVisibility());
        // @After stops only the facilities server, so this one is shut down here; the next test's
        // @Before points Constants.URL back.
        web.shutdown();
    }

    @Test
    public void distanceTwoReloadsTheWiderSet() throws Exception {
        Activity_NearBy nearBy = nearBy();
        nearBy.findViewById(R.id.buttonDistance).performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        ListView choices = dialog.getListView();
        // Picks position 2 of the distance choices, then confirms with OK; the assert on
        // Common.selectedDistance shows that entry is 2 mi.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = nearBy.findViewById(R.id.listViewInspection);
        // The list already holds an adapter, so the wait is on the wider count of 12 rather than
        // on a non-null adapter.
        AppStart.idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("2", Common.selectedDistance);
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void centerPointSearchesAroundTheTappedPointAndCurrentLocationComesBack() throws Exception {
        Activity_NearBy nearBy = nearBy();
        ListView list = nearBy.findViewById(R.id.listViewInspection);
        GoogleMap map = AppStart.map(nearBy);
        LatLng harbor = new LatLng(34.261414, -119.247836);
        // Outside center-point mode a tap does nothing: the same adapter instance shows no reload
        // happened.
        map.tap(harbor);
        assertSame(list.getAdapter(), ((ListView) nearBy.findViewById(R.id.listViewInspection)).getAdapter());

        Button centerPoint = nearBy.findViewById(R.id.buttonCenterPoint);
        centerPoint.performClick();
        // Clicking turns the mode on: the button is activated, swaps to its active drawable, and a
        // toast asks for a point.
        assertTrue(centerPoint.isActivated());
        assertEquals(R.drawable.buttoncenterpoint_active, shadowOf(centerPoint.getBackground()).getCreatedFromResId());
        assertEquals(nearBy.getString(R.string.chooseCenterPoint), ShadowToast.getTextOfLatestToast());
        map.tap(harbor);
        // The tap that picks the point also ends the mode, and only one restaurant lies within 0.5
        // mi of it.
        assertFalse(centerPoint.isActivated());
        AppStart.idleUntil(() -> "Ventura Harbor Chowder".equals(text(row(list, 0), R.id.textViewName)));
        assertEquals(1, list.getAdapter().getCount());
        // southwest.latitude is the lowest latitude of the bounds; 34.261415 lies above the tapped
        // 34.261414, so the bounds leave the tapped point out.
        assertEquals(34.261415, map.getCameraBounds().southwest.latitude, 1e-9);

        nearBy.findViewById(R.id.buttonCurrentLocation).performClick();
        AppStart.idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("Plaza Park Grill", text(row(list, 0), R.id.textViewName));
    }

    @Test
    public void listRowAndInfoWindowOpenTheRestaurant() throws Exception {
        Activity_NearBy nearBy = nearBy();
        ListView list = nearBy.findViewById(R.id.listViewInspection);
        // Row 1 opens the detail screen, handing over its restaurant through the static
        // Activity_ResturantDetail.resturant.
        row(list, 1).performClick();
        assertEquals(Activity_ResturantDetail.class.getName(), shadowOf(nearBy).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Tacos El Rio", Activity_ResturantDetail.resturant.getName());

        GoogleMap map = AppStart.map(nearBy);
        // Marker 0 is the fix, so marker 4 is the fourth restaurant; tapping its info window opens
        // the same detail screen.
        map.tapInfoWindow(map.getMarkers().get(4));
        assertEquals(Activity_ResturantDetail.class.getName(), shadowOf(nearBy).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Fifth Street Bakery", Activity_ResturantDetail.resturant.getName());
    }

    /**
     * Opens Near by with this secrets document served, and gives the notice it shows, or null.
     */
    private AlertDialog notice(String title, String startDate, String endDate, boolean blockingCall,
                               boolean blockingCallVersionCheck, double versionCheck) throws Exception {
        // The notice fields sit under an android key; the message is fixed, so only the title,
        // dates, blocking flags and version vary.
        server.setSecrets(new JSONObject().put("android", new JSONObject().put("title", title).put("message", "Notice text")
                .put("startDate", startDate).put("endDate", endDate).put("blockingCall", blockingCall)
                .put("blockingCallVersionCheck", blockingCallVersionCheck).put("versionCheck", versionCheck)));
        // Clears dialogs from earlier calls, so latestDialog cannot return an older notice.
        ShadowDialog.reset();
        nearBy();
        return (AlertDialog) latestDialog();
    }

    private static String day(int offset) {
        // Today shifted by whole days of 86,400,000 ms, formatted as yyyy/MM/dd; day(-1) is
        // yesterday's date.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @Test
    public void noticeShowsWithinItsDateWindowOnly() throws Exception {
        // A window from yesterday to tomorrow shows the notice with its title, its message and an
        // OK button.
        AlertDialog shown = notice("Notice", day(-1), day(1), false, false, 0);
        assertEquals("Notice", shadowOf(shown).getTitle().toString());
        assertEquals("Notice text", shadowOf(shown).getMessage().toString());
        assertEquals(View.VISIBLE, shown.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        // An empty date leaves that side open, and a start or end of today still shows, so both
        // ends include their day.
        assertNotNull(notice("Notice", day(0), "", false, false, 0));
        assertNotNull(notice("Notice", "", day(0), false, false, 0));
        assertNotNull(notice("Notice", day(0), day(0), false, false, 0));
        // A start tomorrow, an end yesterday, or a window wholly in the past shows nothing.
        assertNull(notice("Notice", day(1), "", false, false, 0));
        assertNull(notice("Notice", "", day(-1), false, false, 0));
        assertNull(notice("Notice", day(-3), day(-1), false, false, 0));
        // An empty title shows nothing, even inside the window.
        assertNull(notice("", day(-1), day(1), false, false, 0));
    }

    @Test
    public void blockingAndVersionNotices() throws Exception {
        // blockingCall hides OK and makes the notice uncancellable, so it cannot be closed.
        AlertDialog blocking = notice("Notice", "", "", true, false, 0);
        assertEquals(View.GONE, blocking.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertFalse(shadowOf(blocking).isCancelable());

        // A versionCheck of 1.5 raises the notice on its own, with OK still shown;
        // blockingCallVersionCheck then hides OK, and 1.4 raises nothing.
        AlertDialog update = notice("Update", "", "", false, false, 1.5);
        assertEquals("Update", shadowOf(update).getTitle().toString());
        assertEquals(View.VISIBLE, update.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());

        AlertDialog blockingUpdate = notice("Update", "", "", false, true, 1.5);
        assertEquals(View.GONE, blockingUpdate.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());

        assertNull(notice("Update", "", "", false, false, 1.4));
    }
}
