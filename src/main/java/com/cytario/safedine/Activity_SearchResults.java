/*
 * Lists the restaurants held in Activity_Search.resturantManager and lets the user open one or
 * load more pages. On start it also requests coordinates for the listed addresses, and
 * onTaskComplete tells that reply apart from a further page of search results. Load More reissues
 * the stored query through CommunicationModule and remembers how many rows were shown, and after
 * the refresh the list scrolls to the first new row. A page holds ten results, so a total that is
 * not a multiple of ten removes the Load More footer.
 */
package com.cytario.safedine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cytario.safedine.classes.IActivity;
import com.cytario.safedine.datastructures.Resturant;
import com.cytario.safedine.methods.UtilityMethods;

public class Activity_SearchResults extends Activity implements IActivity {
    ProgressDialog progressDialog = null;
    private AdapterResturants adapterRecord;
    private View.OnClickListener clickListenerListItem;
    /**
     * Row index to scroll to after a refresh; -1 means no scroll. It is set to the row count just
     * before Load More: with 10 rows shown it becomes 10, the first row of the next page.
     */
    private int listViewItemPosition = -1;
    Button btnLoadMore;
    ListView listViewRecord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list);
        // Must run before the adapter is built, because it assigns listViewRecord and the row
        // click listener that the adapter receives.
        initialization();
        // Load Data on List
        adapterRecord = new AdapterResturants(this, R.layout.row_resturant, Activity_Search.resturantManager, AdapterResturants.RecordType.SEARCH, clickListenerListItem);
        listViewRecord.setAdapter(adapterRecord);
        scrollListView();

        listViewRecord.addFooterView(btnLoadMore);
        // Load the next page of results from the server
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterRecord != null) {
                    // The scroll target is the count before the new page arrives, so after the
                    // reload the list lands on the first newly added row.
                    listViewItemPosition = adapterRecord.getCount();
                }
                progressDialog = ProgressDialog.show(Activity_SearchResults.this, getString(R.string.txt_searching), getString(R.string.txt_pleasewait), false, true);
                CommunicationModule cm = new CommunicationModule();
                // Reissues the query from Activity_Search's static views, with true as the paging
                // flag.
                cm.searchRecords(Activity_SearchResults.this, Activity_SearchResults.this, Constants.TASK_SEARCH, "" + Activity_Search.editTextBusinessName.getText().toString(), "" + Activity_Search.editTextStreetName.getText().toString(), "" + Activity_Search.textViewCityName.getText().toString(), Activity_Search.checkBoxSoundLike.isChecked() ? 1 : 0, true, progressDialog);

            }
        });
        // A page holds 10 results; a partial page means there is nothing more to load
        if (Activity_Search.resturantManager.getSize() % 10 != 0)
            listViewRecord.removeFooterView(btnLoadMore);

    }

    @Override
    public void initialization() {
        // Starts the coordinate request before the list is bound; onTaskComplete handles the reply
        // under TASK_GETLATLONG.
        getLatLonFromAddress();

        // The footer button is built in code rather than in the layout, and onCreate attaches it.
        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        // Set the title of the navigation bar
        TextView textViewTitle = findViewById(R.id.textViewNavigationTitle);
        textViewTitle.setText(getString(R.string.resturants));
        findViewById(R.id.relativeLayoutTitle).setVisibility(View.GONE);
        clickListenerListItem = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the detail screen is not opened, since that screen fetches
                // its details from the server.
                if (UtilityMethods.isInternetConnectionAvailable(Activity_SearchResults.this)) {
                    // Each row's tag carries its index in resturantManager, and the chosen
                    // restaurant reaches the detail screen through its static field before the
                    // screen starts.
                    int position = (Integer) v.getTag();
                    Resturant resturant = Activity_Search.resturantManager.getresturantAt(position);
                    Activity_ResturantDetail.resturant = resturant;
                    Intent i = new Intent(Activity_SearchResults.this, Activity_ResturantDetail.class);
                    startActivity(i);
                } else
                    UtilityMethods.showSimpleMessageDialog(getString(R.string.networkNotEnabled), "", Activity_SearchResults.this);
            }
        };
        // Set the listener of the Back Button
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.imagebuttonBack) {
                    finish();
                }
            }
        };
        findViewById(R.id.imagebuttonBack).setOnClickListener(clickListener);
        listViewRecord = findViewById(R.id.listViewRecord);
    }

    public void getLatLonFromAddress() {
        // Request coordinates for the listed addresses from the geocoder
        CommunicationModule cm = new CommunicationModule();
        cm.getLatLongFromAddress(this, this, Constants.TASK_GETLATLONG, progressDialog);
    }

    private void scrollListView() {
        if (listViewItemPosition != -1) {
            listViewRecord.clearFocus();
            // Posted so the selection is applied after the list has processed the newly set
            // adapter.
            listViewRecord.post(new Runnable() {
                @Override
                public void run() {
                    listViewRecord.setSelection(listViewItemPosition);
                }
            });
        }
    }

    @Override
    public void onTaskComplete(int taskCompletedId) {
        // 2 cases here : search and get Latitude and Longitude task is complete
        // If search task is complete update data on list of row list
        if (taskCompletedId == Constants.TASK_SEARCH) {
            // With a full page, for example a total of 20, the footer stays and the list is
            // rebuilt with the saved scroll target. With a total of 23 the footer is removed and
            // the existing adapter is only redrawn.
            if (Activity_Search.resturantManager.getSize() % 10 != 0)
                listViewRecord.removeFooterView(btnLoadMore);
            else {
                adapterRecord = new AdapterResturants(Activity_SearchResults.this, R.layout.row_resturant, Activity_Search.resturantManager, AdapterResturants.RecordType.SEARCH, clickListenerListItem);
                listViewRecord.setAdapter(adapterRecord);
                scrollListView();
            }
            listViewRecord.invalidateViews();
            progressDialog.hide();
            // If the coordinates have arrived, rebuild the list
        } else if (taskCompletedId == Constants.TASK_GETLATLONG) {
            // The list is rebuilt from the shared manager and returned to the saved row, if there
            // is one.
            adapterRecord = new AdapterResturants(Activity_SearchResults.this, R.layout.row_resturant, Activity_Search.resturantManager, AdapterResturants.RecordType.SEARCH, clickListenerListItem);
            listViewRecord.setAdapter(adapterRecord);
            listViewRecord.invalidateViews();
            scrollListView();
        }
    }
}
