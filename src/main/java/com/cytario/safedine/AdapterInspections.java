/*
 * Adapts an InspectionsManager's list to ListView rows, each showing the inspection name with the
 * current section and its date. Every call inflates a fresh row instead of reusing convertView.
 * Each row carries the shared click listener and its position as tag.
 */
package com.cytario.safedine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytario.safedine.datastructures.Inspection;
import com.cytario.safedine.datastructures.InspectionsManager;

public class AdapterInspections extends ArrayAdapter<Inspection> {

	private InspectionsManager inspectionsManager;
	private OnClickListener clickListenerListItem;

	public AdapterInspections(Context context, int textViewResourceId, InspectionsManager inspectionsManager, OnClickListener clickListenerListItem) {
		super(context, textViewResourceId, inspectionsManager.getInspectionList());
		this.inspectionsManager = inspectionsManager;
		this.clickListenerListItem = clickListenerListItem;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {
			// Any exception while building the row is caught, and the recycled view, which may be
			// null, is returned instead.
			vi = loadView(vi, (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), position);
		} catch (Exception ex) {
		}

		return vi;
	}

	private View loadView(View vi, LayoutInflater inflater, int position) {
		View rowView = inflater.inflate(R.layout.row_inspections, null);

		Inspection inspection = inspectionsManager.getInspectionAt(position);

		TextView textViewSectionName = rowView.findViewById(R.id.textViewSectionName);
		TextView textViewDate = rowView.findViewById(R.id.textViewDate);

		// Reads the static Activity_InspectionList.section, which must be set before this list is
		// shown; for example, "Routine" and "Kitchen" give "Routine - Kitchen".
		textViewSectionName.setText(inspection.getInspection()+" - "+Activity_InspectionList.section.getSection());
		textViewDate.setText(inspection.getInspectionDate() + "");

		rowView.setOnClickListener(clickListenerListItem);
		rowView.setTag(position);
		return rowView;
	}

}
