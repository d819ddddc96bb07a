/*
 * Drives the restaurant detail screen and the screens it opens through taps under Robolectric,
 * starting each test from the Near by list and taking each started activity with next(). Each tap
 * is checked either by the activity it starts, read from the shadow activity's queue of started
 * intents, or by the latest message or dialog shown. detail() and complaint() chain these steps,
 * so the Near by screen is loaded first. Where a test builds the detail screen itself, it sets the
 * static Activity_ResturantDetail.resturant before building it.
 */
package com.cytario.safedine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cytario.safedine.datastructures.Resturant;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RestaurantDetailTest extends AppTestBase {

    /**
     * The detail screen of Near by's row, its inspection history loaded.
     */
    private static Activity_ResturantDetail detail(Activity_NearBy nearBy, int position) throws Exception {
        row(nearBy.findViewById(R.id.listViewInspection), position).performClick();
        Activity_ResturantDetail detail = next(nearBy, Activity_ResturantDetail.class);
        // Waits until the progress dialog stops showing, so the inspection history is in place
        // before a caller taps the history button; without the wait, the counts checked below
        // could be read too early.
        AppStart.idleUntil(() -> !detail.progressDialog.isShowing());
        return detail;
    }

    /**
     * Taps a row of the listViewRecord list, the list id that the section, inspection and
     * violation screens all use in these tests.
     */
    private static void click(Activity activity, int position) {
        row(activity.findViewById(R.id.listViewRecord), position).performClick();
    }

    @Test
    public void detailShowsTheRestaurantAndOpensDialerAndDirections() throws Exception {
        // Row 0 is the restaurant with several sections, a phone number and known coordinates.
        Activity_ResturantDetail detail = detail(nearBy(), 0);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Plaza Park Grill", text(screen, R.id.textViewName));
        assertEquals("500 S C St, OXNARD, CA 93030", text(screen, R.id.textViewAddress));
        assertEquals("0.11mi", text(screen, R.id.textViewDistance));
        // The activity gets its map through getMapAsync, which posts the callback to the main
        // looper; the markers and camera read below are what the activity handed to that
        // GoogleMap.
        GoogleMap map = AppStart.map(detail);
        assertEquals(1, map.getMarkers().size());
        assertEquals("Plaza Park Grill", map.getMarkers().get(0).getTitle());
        assertEquals(120f, map.getMarkers().get(0).getHue(), 0);
        assertEquals(34.193348, map.getCameraTarget().latitude, 1e-9);
        // GoogleMap keeps the last zoom that any move supplied, because moveCamera leaves the zoom
        // alone when an update carries none; here the detail screen's move set it to 15.
        assertEquals(15f, map.getCameraZoom(), 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearLayoutPhone).getVisibility());
        assertEquals("805-654-2813", text(screen, R.id.textViewPhone));

        // The dial intent carries tel: plus the exact text of the phone field, with no
        // reformatting.
        detail.findViewById(R.id.imagebuttonPhone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:805-654-2813", dial.getDataString());

        // The directions intent puts the restaurant's latitude and longitude as the destination,
        // followed by the name in parentheses, and names the maps activity class explicitly
        // instead of letting the system pick a handler.
        detail.findViewById(R.id.imagebuttonRoute).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("http://maps.google.com/maps?daddr=34.193348,-119.190826 (Plaza Park Grill)", route.getDataString());
        assertEquals("com.google.android.maps.MapsActivity", route.getComponent().getClassName());
    }

    @Test
    public void routeBeforeTheMapArrivesDoesNothing() throws Exception {
        nearBy();
        // The detail screen takes its restaurant from this static field, so it is set before the
        // activity is built.
        Activity_ResturantDetail.resturant = Activity_NearBy.resturantManager.getresturantAt(0);
        // Only create() runs, and the map callback is still waiting on the main looper, so the tap
        // below comes before the screen has a map.
        Activity_ResturantDetail detail = Robolectric.buildActivity(Activity_ResturantDetail.class).create().get();
        detail.findViewById(R.id.imagebuttonRoute).performClick();
        // peek leaves the queue intact; null means the tap started nothing.
        assertNull(shadowOf(detail).peekNextStartedActivity());
        // The loading queued by create() is allowed to finish before the test ends.
        AppStart.idleUntil(() -> !detail.progressDialog.isShowing());
    }

    @Test
    public void phoneRowHidesForNullTextNullAndEmptyAndDistanceForUnknownPlace() throws Exception {
        nearBy();
        // Each of three phone values must hide the phone row: a null reference, the literal text
        // null and an empty string.
        for (String phone : new String[]{null, "null", ""}) {
            Resturant resturant = new Resturant();
            resturant.setId("0");
            resturant.setName("Unknown");
            resturant.setStatus("Open");
            // Coordinates of -1 mark a place whose position is unknown; the screen then hides the
            // distance as INVISIBLE, which keeps its space, while the phone row goes GONE.
            resturant.setLatitude("-1");
            resturant.setLongitude("-1");
            resturant.setInspectorPhoneNumber(phone);
            Activity_ResturantDetail.resturant = resturant;
            // setup() runs the full create, start and resume sequence, unlike the bare create() in
            // the route test.
            Activity_ResturantDetail detail = Robolectric.buildActivity(Activity_ResturantDetail.class).setup().get();
            AppStart.idleUntil(() -> !detail.progressDialog.isShowing());
            assertEquals(View.GONE, detail.findViewById(R.id.linearLayoutPhone).getVisibility());
            assertEquals(View.INVISIBLE, detail.findViewById(R.id.textViewDistance).getVisibility());
        }
    }

    @Test
    public void historyButtonFollowsTheSectionCount() throws Exception {
        Activity_NearBy nearBy = nearBy();
        // Rows 2 and 3 carry no usable inspections, row 1 exactly one section and row 0 several;
        // where the history button leads depends on that count.
        Activity_ResturantDetail none = detail(nearBy, 2);
        none.findViewById(R.id.buttonInspectionhistory).performClick();
        assertEquals(none.getString(R.string.message_no_inspection), latestMessage());

        Activity_ResturantDetail nullInspection = detail(nearBy, 3);
        nullInspection.findViewById(R.id.buttonInspectionhistory).performClick();
        // The message is the same whether the inspection list is empty or null, and the empty
        // queue confirms that no screen opened.
        assertEquals(none.getString(R.string.message_no_inspection), latestMessage());
        assertEquals(null, shadowOf(nullInspection).peekNextStartedActivity());

        Activity_ResturantDetail oneSection = detail(nearBy, 1);
        oneSection.findViewById(R.id.buttonInspectionhistory).performClick();
        // With one section, the section list is skipped and the inspection list opens directly,
        // its first row named after that section.
        assertEquals("Routine Inspection - Retail Food",
                text(row(next(oneSection, Activity_InspectionList.class).findViewById(R.id.listViewRecord), 0), R.id.textViewSectionName));

        Activity_ResturantDetail sections = detail(nearBy, 0);
        sections.findViewById(R.id.buttonInspectionhistory).performClick();
        // Two or more sections open the section list instead.
        next(sections, Activity_SectionList.class);
    }

    @Test
    public void sectionsInspectionsAndViolationsOpenInTurn() throws Exception {
        Activity_ResturantDetail detail = detail(nearBy(), 0);
        detail.findViewById(R.id.buttonInspectionhistory).performClick();
        Activity_SectionList sections = next(detail, Activity_SectionList.class);
        assertEquals("Public Pool", text(row(sections.findViewById(R.id.listViewRecord), 1), R.id.textViewSectionName));
        // Section row 1 has no inspections, so tapping it shows a message instead of opening a
        // screen.
        click(sections, 1);
        assertEquals(sections.getString(R.string.message_section_no_inspection), latestMessage());

        // Section row 2 has an inspection, but that inspection has no violations.
        click(sections, 2);
        Activity_InspectionList bar = next(sections, Activity_InspectionList.class);
        click(bar, 0);
        assertEquals(bar.getString(R.string.message_no_violation), latestMessage());

        // Section row 0 holds an inspection with violations in its first row; its second row has
        // none.
        click(sections, 0);
        Activity_InspectionList inspections = next(sections, Activity_InspectionList.class);
        assertEquals("05/12/2026", text(row(inspections.findViewById(R.id.listViewRecord), 0), R.id.textViewDate));
        click(inspections, 1);
        assertEquals(bar.getString(R.string.message_no_violation), latestMessage());

        click(inspections, 0);
        Activity_ViolationList violations = next(inspections, Activity_ViolationList.class);
        View first = row(violations.findViewById(R.id.listViewRecord), 0);
        assertEquals("Hand washing facilities", text(first, R.id.textViewTitle));
        assertEquals("Soap dispenser empty at the front sink.", text(first, R.id.textViewDescription));

        // Violation row 1 has no comments, so its dialog hides the comments block and shows the
        // text as the description.
        click(violations, 1);
        Dialog dialog = latestDialog();
        assertEquals("Cold holding above 41F.", text(dialog.getWindow().getDecorView(), R.id.textViewDescription));
        assertEquals(View.GONE, dialog.findViewById(R.id.linearLayoutComments).getVisibility());
        dialog.findViewById(R.id.buttonClose).performClick();
        assertFalse(dialog.isShowing());

        // Violation row 0 has comments: the dialog moves the text into the comments field and
        // leaves the description empty, while the list row showed the same text as its
        // description.
        click(violations, 0);
        dialog = latestDialog();
        assertEquals("", text(dialog.getWindow().getDecorView(), R.id.textViewDescription));
        assertEquals("Soap dispenser empty at the front sink.", text(dialog.getWindow().getDecorView(), R.id.textViewComments));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linearLayoutComments).getVisibility());
    }

    /**
     * Opens the complaint form from the detail screen of Near by's row 0; that restaurant fills
     * the form's business fields.
     */
    private static Activity_FileComplaint complaint() throws Exception {
        Activity_ResturantDetail detail = detail(nearBy(), 0);
        detail.findViewById(R.id.buttonFileacomplaint).performClick();
        return next(detail, Activity_FileComplaint.class);
    }

    /**
     * Sets the text of the EditText with the given id on the given screen.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void complaintOpensTheMailAppWithTheForm() throws Exception {
        Activity_FileComplaint form = complaint();
        View screen = form.getWindow().getDecorView();
        assertEquals("Plaza Park Grill", text(screen, R.id.editTextBusinessName));
        // The address field takes only the street part of the restaurant's full address, and the
        // city field takes the city.
        assertEquals("500 S C St", text(screen, R.id.editTextAddressOrLocation));
        assertEquals("OXNARD", text(screen, R.id.editTextCityOrCommunity));

        form.findViewById(R.id.relativeLayoutComplaintType).performClick();
        ListView types = ((AlertDialog) latestDialog()).getListView();
        // performItemClick needs a row view, so getView builds one for position 1; position and id
        // are both passed as 1.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        assertEquals("Restaurant Problems", text(screen, R.id.textViewComplaintType));

        form.findViewById(R.id.relativelayoutDateofIncident).performClick();
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        // DatePicker months count from zero, so month index 2 appears as 3 in the field; the
        // expected text ends with a space.
        date.updateDate(2026, 2, 5);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The dialog button reaches its listener through a message on the main looper, so the
        // looper is idled before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/5/2026 ", text(screen, R.id.textViewIncidentDate));

        form.findViewById(R.id.relativelayoutTimeofIncident).performClick();
        TimePickerDialog time = (TimePickerDialog) latestDialog();
        // An hour of 14 in 24-hour time shows as 2 PM, and the minute is padded to two digits.
        time.updateTime(14, 5);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2:05 PM", text(screen, R.id.textViewIncidentTime));

        type(form, R.id.editTextName, "Ann Lee");
        type(form, R.id.editTextPhoneNumber, "805-555-0100");
        type(form, R.id.editTextEmail, "ann@example.org");
        form.findViewById(R.id.buttonSubmit).performClick();
        Intent mail = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // SENDTO with a bare mailto: leaves the recipient to EXTRA_EMAIL, whose first entry must
        // be the app's complaint address.
        assertEquals("mailto:", mail.getDataString());
        assertEquals(Common.fileComplaintEmailId, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Restaurant Complaint - via SafeDine App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // Each expected line is checked with contains, and the whole body serves as the failure
        // message; the description reads as - because no other complaint text was typed.
        for (String line : new String[]{"Type of Complaint: Restaurant Problems", "Description of Complaint: -",
                "Date of Incident: 3/5/2026", "Time of Incident: 2:05 PM", "Location: 500 S C St",
                "Business Name: Plaza Park Grill", "City: OXNARD", "Name: Ann Lee", "Contact Number: 805-555-0100",
                "Email Address: ann@example.org"})
            assertTrue(body, body.contains(line));
    }

    @Test
    public void nameThenPhoneThenEmailAreRequired() throws Exception {
        Activity_FileComplaint form = complaint();
        // The fields and their empty-field messages, in the order the form checks them.
        int[] fields = {R.id.editTextName, R.id.editTextPhoneNumber, R.id.editTextEmail};
        int[] messages = {R.string.message_fileComplaint_NameEmpty, R.string.message_fileComplaint_PhoneEmpty,
                R.string.message_fileComplaint_EmailEmpty};
        // Each round submits while the current field is still empty, expects that field's message
        // and no started intent, then fills the field so the next round reaches the following
        // check; the test relies on the form checking name, phone and email in that order.
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.buttonSubmit).performClick();
            assertEquals(form.getString(messages[i]), latestMessage());
            assertEquals(null, shadowOf(form).peekNextStartedActivity());
            type(form, fields[i], "x");
        }
        // With no complaint type picked, the type line reads - and the typed other text becomes
        // the description.
        type(form, R.id.editTextOtherTypeofComplaint, "Dirty tables");
        form.findViewById(R.id.buttonSubmit).performClick();
        String body = shadowOf(form).getNextStartedActivity().getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Type of Complaint: -"));
        assertTrue(body, body.contains("Description of Complaint: Dirty tables"));
    }
}
