/*
 * Adapts a ViolationManager's list to ListView rows showing each violation's title and comments.
 * Each call inflates a fresh row and tags it with its position for the click listener that opens
 * the detail dialog.
 */
package com.cytario.safedine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytario.safedine.datastructures.Violation;
import com.cytario.safedine.datastructures.ViolationManager;

public class AdapterViolations extends ArrayAdapter<Violation> {

    private ViolationManager violationManager;
    private OnClickListener clickListenerListItem;

    public AdapterViolations(Context context, int textViewResourceId, ViolationManager violationManager, OnClickListener clickListenerListItem) {
        super(context, textViewResourceId, violationManager.getViolationList());
        this.violationManager = violationManager;
        this.clickListenerListItem = clickListenerListItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            // On any exception, the recycled view is returned unchanged.
            vi = loadView(vi, (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), position);
        } catch (Exception ex) {
        }

        return vi;
    }

    private View loadView(View vi, LayoutInflater inflater, int position) {
        View rowView = inflater.inflate(R.layout.row_violations, null);

        Violation violation = violationManager.getViolationAt(position);
        TextView textViewTitle = rowView.findViewById(R.id.textViewTitle);
        // Both a Java null and the text "null" display as a dash.
        if (violation.getTitle() == null || violation.getTitle().equals("null"))
            textViewTitle.setText("-");
        else
            textViewTitle.setText("" + violation.getTitle());

        // This description label shows the violation's comments, not its description; the full
        // description appears only in the detail dialog of Activity_ViolationList.
        TextView textViewDescription = rowView.findViewById(R.id.textViewDescription);
        if (violation.getComments() == null || violation.getComments().equals("null"))
            textViewDescription.setText("-");
        else
            textViewDescription.setText("" + violation.getComments());

        rowView.setOnClickListener(clickListenerListItem);
        // Read back as the index into violationManager when the row is tapped.
        rowView.setTag(position);
        return rowView;
    }

}
