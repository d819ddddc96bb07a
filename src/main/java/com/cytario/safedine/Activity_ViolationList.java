/*
 * Shows the violations of the inspection held in the static field inspection and opens a detail
 * dialog for a tapped one. That field must be set before this activity starts, because onCreate
 * passes its violation manager straight to AdapterViolations. initialization builds the title bar,
 * the row listener and the back button before the adapter is attached. The adapter tags each row
 * with its position, and the listener uses that position to look the violation up again.
 */
package com.cytario.safedine;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytario.safedine.classes.IActivity;
import com.cytario.safedine.datastructures.Inspection;
import com.cytario.safedine.datastructures.Violation;

public class Activity_ViolationList extends Activity implements IActivity {
    private AdapterViolations adapterViolation;
    ProgressDialog progressDialog = null;
    ListView listViewRecord;
    private OnClickListener clickListenerListItem;
    /**
     * Static hand-off from the previous screen; onCreate dereferences it with no null check, and
     * Activity_SectionList sets it to null when a section has no inspections.
     */
    public static Inspection inspection;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list);
        initialization();
        // Needs initialization to have run first, since that is where clickListenerListItem and
        // listViewRecord are assigned.
        adapterViolation = new AdapterViolations(this, R.layout.row_violations, inspection.getViolationManager(), clickListenerListItem);
        listViewRecord.setAdapter(adapterViolation);
    }


    @Override
    public void initialization() {

        ((TextView) findViewById(R.id.textViewNavigationTitle)).setText(getString(R.string.select_violation));
        ((TextView) findViewById(R.id.textViewTitle)).setText(Activity_ResturantDetail.resturant.getName() + " ");

        clickListenerListItem = new OnClickListener() {

            public void onClick(View rowView) {
                // The position that AdapterViolations stored as the row tag, unboxed from Integer.
                int selectedRecordIndex = (int) rowView.getTag();
                Violation violation = inspection.getViolationManager().getViolationAt(selectedRecordIndex);
                // No dialog appears when the index yields no violation.
                if (violation != null) {
                    final Dialog dialog = new Dialog(Activity_ViolationList.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_violations_detail);
                    dialog.setTitle("");

                    TextView textViewDescription = dialog.findViewById(R.id.textViewDescription);

                    // A Java null and the literal text "null" both count as no description, and
                    // either leaves the field blank.
                    if (violation.getDescription() == null || violation.getDescription().equals("null"))
                        textViewDescription.setText("");
                    else
                        textViewDescription.setText("" + violation.getDescription());

                    LinearLayout linearLayoutComments = dialog.findViewById(R.id.linearLayoutComments);
                    TextView textViewComments = dialog.findViewById(R.id.textViewComments);

                    // For comments, the same two cases hide the whole comments block instead of
                    // leaving an empty label, so the dialog then shows only the description and
                    // the close button.
                    if (violation.getComments() == null || violation.getComments().equals("null"))
                        linearLayoutComments.setVisibility(View.GONE);
                    else
                        textViewComments.setText("" + violation.getComments());

                    Button buttonClose = dialog.findViewById(R.id.buttonClose);
                    // The listener captures the final dialog local, so each button closes only its
                    // own dialog.
                    buttonClose.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        };


        OnClickListener clickListener = new OnClickListener() {
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.imagebuttonBack:
                        Activity_ViolationList.this.finish();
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
