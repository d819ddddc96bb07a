/*
 * Lists the sections of the restaurant held in Activity_ResturantDetail.resturant and opens the
 * inspection list for a tapped section. onCreate builds the views and listeners through
 * initialization, then hands the section manager and the row listener to AdapterSections. The
 * adapter tags each row with its position, and the listener reads that tag back to find the
 * section. The chosen section reaches the next screen through a static field, not through the
 * intent.
 */
package com.cytario.safedine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cytario.safedine.classes.IActivity;
import com.cytario.safedine.datastructures.Section;
import com.cytario.safedine.methods.UtilityMethods;

public class Activity_SectionList extends Activity implements IActivity {
    private AdapterSections adapterRecord;
    ProgressDialog progressDialog = null;
    ListView listViewRecord;
    private OnClickListener clickListenerListItem;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list);
        initialization();
        // Must run after initialization, which assigns both clickListenerListItem and
        // listViewRecord; run before it, the adapter would get a null row listener and setAdapter
        // would be called on a null list.
        adapterRecord = new AdapterSections(this, R.layout.row_sections, Activity_ResturantDetail.resturant.getSectionManager(), clickListenerListItem);
        listViewRecord.setAdapter(adapterRecord);
    }

    @Override
    public void initialization() {

        ((TextView) findViewById(R.id.textViewNavigationTitle)).setText(getString(R.string.select_section));
        ((TextView) findViewById(R.id.textViewTitle)).setText(Activity_ResturantDetail.resturant.getName() + " ");
        clickListenerListItem = new OnClickListener() {

            public void onClick(View rowView) {
                // The tag is the row position that AdapterSections boxed as an Integer, so this
                // cast unboxes it.
                int selectedRecordIndex = (int) rowView.getTag();
                Section section = Activity_ResturantDetail.resturant.getSectionManager().getSectionAt(selectedRecordIndex);
                // Only a section with at least one inspection opens the next screen; a null
                // section or one with no inspections shows a message instead.
                if (section != null && section.getInspectionManager().getSize() > 0) {
                    // Set before startActivity because Activity_InspectionList and
                    // AdapterInspections read this static field while the new screen builds.
                    Activity_InspectionList.section = section;
                    Intent intent = new Intent(Activity_SectionList.this, Activity_InspectionList.class);
                    startActivity(intent);
                } else {
                    Activity_ViolationList.inspection = null;
                    UtilityMethods.showSimpleMessageDialog(Activity_SectionList.this.getString(R.string.message_section_no_inspection), "", Activity_SectionList.this);
                }
            }
        };

        OnClickListener clickListener = new OnClickListener() {
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.imagebuttonBack:
                        Activity_SectionList.this.finish();
                        break;
                }
            }
        };
        findViewById(R.id.imagebuttonBack).setOnClickListener(clickListener);
        listViewRecord = findViewById(R.id.listViewRecord);
    }

    @Override
    public void onTaskComplete(int taskCompletedId) {
    }
}
