/*
 * Exercises the search screen and its results under Robolectric, opening search from the Near by
 * screen and reading results both from the static Activity_Search.resturantManager and from the
 * results list. The GeocoderAnswer shadow named in @Config answers geocoding with fixed values.
 * Searches finish after the tap returns, so results() waits until the search screen has started an
 * activity before taking it, and tests that expect no results wait for the no-facilities message
 * instead. The static manager and currentPage belong to the search screen, so a new search
 * replaces the earlier list instead of adding to it.
 */
package com.cytario.safedine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytario.safedine.datastructures.Resturant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Installs GeocoderAnswer as a shadow, so rows without coordinates get its fixed answers in place
 * of a real geocoder.
 */
@Config(shadows = GeocoderAnswer.class)
public class SearchTest extends AppTestBase {

    /**
     * The Search screen, opened from Near by's Search button.
     */
    private static Activity_Search search() throws Exception {
        Activity_NearBy nearBy = nearBy();
        nearBy.findViewById(R.id.buttonSearch).performClick();
        return next(nearBy, Activity_Search.class);
    }

    /**
     * The results screen that the search opened.
     */
    private static Activity_SearchResults results(Activity_Search search) throws Exception {
        // Polls until the search screen has queued an activity start, because the search finishes
        // after the button tap returns.
        AppStart.idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        return next(search, Activity_SearchResults.class);
    }

    /**
     * Reads the name text of the result row at the given position.
     */
    private static String name(Activity_SearchResults results, int position) {
        ListView list = results.findViewById(R.id.listViewRecord);
        return text(row(list, position), R.id.textViewName);
    }

    private static void pickCity(Activity_Search search, String city) {
        search.findViewById(R.id.relativeLayoutSelectCity).performClick();
        ListView cities = ((AlertDialog) latestDialog()).getListView();
        // Every item equal to city is tapped; if the city is not in the list, nothing is chosen.
        for (int i = 0; i < cities.getCount(); i++)
            if (city.equals(cities.getItemAtPosition(i)))
                cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
    }

    /**
     * The results of a search for the name "taco".
     */
    private static Activity_SearchResults tacoResults() throws Exception {
        Activity_Search search = search();
        ((EditText) search.findViewById(R.id.editTextBusinessName)).setText("taco");
        search.findViewById(R.id.buttonSearch).performClick();
        return results(search);
    }

    @Test
    public void searchByNameOpensTheResults() throws Exception {
        Activity_SearchResults results = tacoResults();
        // Three results are fewer than a page of 10, so no load-more footer is counted in the
        // adapter.
        assertEquals(3, ((ListView) results.findViewById(R.id.listViewRecord)).getAdapter().getCount());
        assertEquals("Harbor Taco Stand", name(results, 0));
        assertEquals("Tacos El Rio", name(results, 1));
        assertEquals("Main Street Taco", name(results, 2));
    }

    @Test
    public void keyboardSearchActionSearchesFromEitherField() throws Exception {
        Activity_Search search = search();
        EditText street = search.findViewById(R.id.editTextStreetName);
        street.setText("wooley");
        // onEditorAction with IME_ACTION_SEARCH starts the same search that the button does.
        street.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Wooley Road Pizza", name(results(search), 0));

        // The street field is cleared so that the second search carries only the business name.
        street.setText("");
        EditText business = search.findViewById(R.id.editTextBusinessName);
        business.setText("burger");
        business.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Channel Burger", name(results(search), 0));
    }

    @Test
    public void cityPickerSendsTheChosenCityAndItsDefaultEntrySendsNone() throws Exception {
        Activity_Search search = search();
        TextView city = search.findViewById(R.id.textViewCityName);
        pickCity(search, "VENTURA");
        assertEquals("VENTURA", city.getText().toString());
        search.findViewById(R.id.buttonSearch).performClick();
        Activity_SearchResults ventura = results(search);
        // Only two restaurants match the chosen city.
        assertEquals(2, Activity_Search.resturantManager.getSize());
        assertEquals("Ventura Harbor Chowder", name(ventura, 0));

        pickCity(search, "Default (No City)");
        // Choosing the default entry resets the label to the hint text and sends no city, so the
        // search returns a full first page of 10.
        assertEquals(search.getString(R.string.cityList_DefaultHint), city.getText().toString());
        search.findViewById(R.id.buttonSearch).performClick();
        results(search);
        assertEquals(10, Activity_Search.resturantManager.getSize());
        assertEquals("Harbor Taco Stand", Activity_Search.resturantManager.getresturantAt(0).getName());
    }

    @Test
    public void soundAlikeBoxFindsNamesThatSoundLikeTheQuery() throws Exception {
        Activity_Search search = search();
        ((EditText) search.findViewById(R.id.editTextBusinessName)).setText("tako");
        search.findViewById(R.id.buttonSearch).performClick();
        String none = search.getString(R.string.search_nofacilities_Found);
        // With the sound-alike box off, the misspelt query matches nothing; the wait ends once a
        // dialog shows the no-facilities message.
        AppStart.idleUntil(() -> latestDialog() != null && none.equals(latestMessage()));
        assertEquals(none, latestMessage());

        ((android.widget.CheckBox) search.findViewById(R.id.checkBoxSoundLike)).setChecked(true);
        search.findViewById(R.id.buttonSearch).performClick();
        Activity_SearchResults results = results(search);
        assertEquals("Harbor Taco Stand", name(results, 0));
        assertEquals("Main Street Taco", name(results, 1));
    }

    @Test
    public void offlineSearchSendsNothing() throws Exception {
        Activity_Search search = search();
        // Clearing the shadow's active network makes the app see no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        search.findViewById(R.id.buttonSearch).performClick();
        assertEquals(search.getString(R.string.networkNotEnabled), latestMessage());
        // The page counter stays at 1 and no results screen opens.
        assertEquals(1, Activity_Search.currentPage);
        assertNull(shadowOf(search).peekNextStartedActivity());
    }

    @Test
    public void loadMoreAppendsTheNextPagesUntilAPartialOne() throws Exception {
        Activity_Search search = search();
        search.findViewById(R.id.buttonSearch).performClick();
        Activity_SearchResults results = results(search);
        ListView list = results.findViewById(R.id.listViewRecord);
        assertEquals(10, Activity_Search.resturantManager.getSize());
        // A first page holds 10 rows and gets the load-more footer.
        assertEquals(1, list.getFooterViewsCount());

        results.btnLoadMore.performClick();
        // The adapter count is 21 because the list's wrapping adapter counts the footer: 20 rows
        // plus 1.
        AppStart.idleUntil(() -> Activity_Search.resturantManager.getSize() == 20 && list.getAdapter().getCount() == 21);
        assertEquals("Channel Burger", Activity_Search.resturantManager.getresturantAt(8).getName());
        assertEquals("Mandalay Seafood", Activity_Search.resturantManager.getresturantAt(10).getName());
        // The selection moves to position 10, the first row of the new page.
        assertEquals(10, list.getSelectedItemPosition());
        assertEquals(1, list.getFooterViewsCount());

        results.btnLoadMore.performClick();
        // The third page has only 5 rows, so 10 + 10 + 5 = 25; a short page removes the footer, so
        // the adapter count then equals the row count.
        AppStart.idleUntil(() -> Activity_Search.resturantManager.getSize() == 25);
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(25, list.getAdapter().getCount());

        // A new search starts over at page one, leaving 10 rows.
        search.findViewById(R.id.buttonSearch).performClick();
        results(search);
        assertEquals(10, Activity_Search.resturantManager.getSize());
    }

    @Test
    public void everyRowWithoutCoordinatesIsGeocodedTheFirstToo() throws Exception {
        Activity_Search search = search();
        ((EditText) search.findViewById(R.id.editTextBusinessName)).setText("an");
        search.findViewById(R.id.buttonSearch).performClick();
        results(search);
        Resturant first = Activity_Search.resturantManager.getresturantAt(0);
        // The rows at indexes 0, 4 and 7 are checked; row 4's address is the geocoder's unknown
        // answer.
        Resturant unknown = Activity_Search.resturantManager.getresturantAt(4);
        Resturant last = Activity_Search.resturantManager.getresturantAt(7);
        assertEquals(GeocoderAnswer.UNKNOWN, unknown.getAddress());
        // Geocoding runs after the results open, so the test waits for the last row's latitude to
        // change from -1; the first row lacks coordinates too and is checked as well.
        AppStart.idleUntil(() -> !last.getLatitude().equals("-1"));
        for (Resturant found : new Resturant[]{first, last}) {
            // Coordinates are stored as text, so the expected doubles are turned into strings for
            // the comparison.
            assertEquals("" + GeocoderAnswer.LATITUDE, found.getLatitude());
            assertEquals("" + GeocoderAnswer.LONGITUDE, found.getLongitude());
        }
        // The unknown address gives no coordinates, so this row keeps -1.
        assertEquals("-1", unknown.getLatitude());
    }

    @Test
    public void emptyAnswerSaysSoAndAMalformedEntryIsSkipped() throws Exception {
        Activity_Search search = search();
        // The two bodies answer the two searches in order: first an empty array, then one entry
        // without address or coordinates and one complete entry.
        MockWebServer web = answering("[]", "[{\"id\": \"1\", \"name\": \"No Coordinates\"}, {\"id\": \"2\", "
                + "\"name\": \"Good Eats\", \"address\": \"1 A St\", \"city\": \"OXNARD\", \"state\": \"CA\", "
                + "\"zip\": \"93030\", \"latitude\": \"34.19\", \"longitude\": \"-119.19\", \"status\": \"Open\"}]");
        search.findViewById(R.id.buttonSearch).performClick();
        String none = search.getString(R.string.search_nofacilities_Found);
        AppStart.idleUntil(() -> latestDialog() != null && none.equals(latestMessage()));
        assertEquals(none, latestMessage());

        search.findViewById(R.id.buttonSearch).performClick();
        Activity_SearchResults results = results(search);
        // The entry missing its fields is skipped, which leaves one result.
        assertEquals(1, Activity_Search.resturantManager.getSize());
        assertEquals("Good Eats", name(results, 0));
        // Stops the mock server once both answers have been used.
        web.shutdown();
    }

    @Test
    public void resultRowOpensTheRestaurant() throws Exception {
        Activity_SearchResults results = tacoResults();
        // Row 1 opens the detail screen and sets its static restaurant to that row's restaurant.
        row(results.findViewById(R.id.listViewRecord), 1).performClick();
        assertEquals(Activity_ResturantDetail.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Tacos El Rio", Activity_ResturantDetail.resturant.getName());
    }
}
