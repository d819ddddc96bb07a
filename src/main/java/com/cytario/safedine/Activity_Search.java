/*
 * Collects a search by business name, street and city, with a "sounds like" option, and sends it
 * to the server through CommunicationModule behind a progress dialog. Results are kept in the
 * static resturantManager, and onTaskComplete opens the results screen only when it holds at least
 * one restaurant. The input views and the page counter are static so the results screen can
 * reissue the same query for later pages. Each new search, and each return from a started
 * activity, clears the results and resets the page.
 */
package com.cytario.safedine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cytario.safedine.classes.IActivity;
import com.cytario.safedine.datastructures.ResturantsManager;
import com.cytario.safedine.methods.UtilityMethods;

public class Activity_Search extends Activity implements IActivity {
    /**
     * Shared result store: set to null before each search and on return from another activity,
     * then read by onTaskComplete and by the results screen. This class never fills it itself.
     */
    public static ResturantsManager resturantManager;
    /**
     * Page counter set to 1 at startup, on each new search and in onActivityResult; nothing here
     * advances it.
     */
    public static int currentPage = 1;
    /**
     * Static so Activity_SearchResults can read the current query when it loads more pages; these
     * fields point at this activity's views.
     */
    public static EditText editTextBusinessName, editTextStreetName;
    public static TextView textViewCityName;
    public static CheckBox checkBoxSoundLike;
    ProgressDialog progressDialog = null;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from a started activity drops the stored results and restarts paging at page
        // 1.
        resturantManager = null;
        currentPage = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search);
        initialization();
    }

    public void performSearch() {
        // Hides the soft keyboard before searching, using the street field's window token.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextStreetName.getWindowToken(), 0);
        // Without a connection nothing is reset or sent; only a message dialog appears.
        if (UtilityMethods.isInternetConnectionAvailable(this)) {
            resturantManager = null;
            currentPage = 1;
            String city = textViewCityName.getText().toString();
            // The label text "CITY" is sent as an empty city, so only a picked city narrows the
            // search.
            if (city.equals("CITY"))
                city = "";
            progressDialog = ProgressDialog.show(this, getString(R.string.txt_searching), getString(R.string.txt_pleasewait), false, true);
            CommunicationModule cm = new CommunicationModule();
            // The three texts are passed with 1 or 0 for the sounds-like box, and false for the
            // paging flag, where the results screen's Load More passes true. The dialog goes along
            // with the request.
            cm.searchRecords(this, this, Constants.TASK_SEARCH, "" + editTextBusinessName.getText().toString(), "" + editTextStreetName.getText().toString(), "" + city, checkBoxSoundLike.isChecked() ? 1 : 0, false, progressDialog);

        } else
            UtilityMethods.showSimpleMessageDialog(getString(R.string.networkNotEnabled), "", this);

    }

    @Override
    public void initialization() {
        currentPage = 1;
        resturantManager = null;
        // Set the listener of all selected Buttons
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are separate ifs rather than else-ifs, but each view id matches at most
                // one of them.
                if (v.getId() == R.id.imagebuttonBack) {
                    finish();
                }
                if (v.getId() == R.id.buttonSearch) {
                    performSearch();
                }
                if (v.getId() == R.id.relativeLayoutSelectCity) {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextStreetName.getWindowToken(), 0);
                    // The picker offers a fixed list of city names after a first "Default (No
                    // City)" entry; textViewCityName is passed as the target view of the selection
                    // dialog.
                    ArrayAdapter<String> selectCity = new ArrayAdapter<String>(Activity_Search.this, R.layout.select_dialog);
                    selectCity.add("Default (No City)");
                    selectCity.add("CAMARILLO");
                    selectCity.add("CASITAS SPRINGS");
                    selectCity.add("EL RIO");
                    selectCity.add("FILLMORE");
                    selectCity.add("FRAZIER PARK");
                    selectCity.add("LOOCKWOOD VALLEY");
                    selectCity.add("MALIBU");
                    selectCity.add("MARICOPA");
                    selectCity.add("MEINERS OAKS");
                    selectCity.add("MIRAMONTE");
                    selectCity.add("MOORPARK");
                    selectCity.add("NEWBURY PARK");
                    selectCity.add("OAK PARK");
                    selectCity.add("OAK VIEW");
                    selectCity.add("OJAI");
                    selectCity.add("OXNARD");
                    selectCity.add("PIRU");
                    selectCity.add("POCOIMA");
                    selectCity.add("POINT MUGU");
                    selectCity.add("PORT HUENEME");
                    selectCity.add("SANTA PAULA");
                    selectCity.add("SANTA SUSANA");
                    selectCity.add("SATICOY");
                    selectCity.add("SILVER STRAND");
                    selectCity.add("SIMI VALLEY");
                    selectCity.add("SOMIS");
                    selectCity.add("THOUSAND OAKS");
                    selectCity.add("VALENCIA");
                    selectCity.add("VENTURA");
                    selectCity.add("WESTLAKE");
                    UtilityMethods.showListDialogForSingleSelection(Activity_Search.this, true, "Select City", getString(R.string.cityList_DefaultHint), selectCity, textViewCityName);
                }
            }
        };
        findViewById(R.id.imagebuttonBack).setOnClickListener(clickListener);
        findViewById(R.id.buttonSearch).setOnClickListener(clickListener);
        findViewById(R.id.relativeLayoutSelectCity).setOnClickListener(clickListener);
        editTextBusinessName = findViewById(R.id.editTextBusinessName);
        editTextStreetName = findViewById(R.id.editTextStreetName);
        textViewCityName = findViewById(R.id.textViewCityName);
        checkBoxSoundLike = findViewById(R.id.checkBoxSoundLike);

        editTextBusinessName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the search and consumes the event;
                // returning false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        editTextStreetName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onTaskComplete(int taskCompletedId) {
        // Dismissed before either branch, so it closes whether or not results arrived.
        progressDialog.dismiss();
        // A null or empty manager counts as no results and shows the no-facilities message, so the
        // list screen is not opened empty from here.
        if (resturantManager != null && resturantManager.getSize() > 0)
            // Go to Search list activity
            startActivity(new Intent(this, Activity_SearchResults.class));
        else
            UtilityMethods.showSimpleMessageDialog(getString(R.string.search_nofacilities_Found), "", this);
    }
}
