/*
 * Adapts a SectionManager's list to ListView rows showing each section name. Each call inflates a
 * fresh row and tags it with its position, so the shared click listener in Activity_SectionList
 * can find the section again.
 */
package com.cytario.safedine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytario.safedine.datastructures.Section;
import com.cytario.safedine.datastructures.SectionManager;

public class AdapterSections extends ArrayAdapter<Section> {

	private SectionManager sectionManager;
	private OnClickListener clickListenerListItem;

	public AdapterSections(Context context, int textViewResourceId, SectionManager sectionManager, OnClickListener clickListenerListItem) {
		super(context, textViewResourceId, sectionManager.getSectionList());
		this.sectionManager = sectionManager;
		this.clickListenerListItem = clickListenerListItem;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {
			// If building the row throws, for example on a null section, the recycled view is
			// returned as it is.
			vi = loadView(vi, (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), position);
		} catch (Exception ex) {
		}

		return vi;
	}

	private View loadView(View vi, LayoutInflater inflater, int position) {
		View rowView = inflater.inflate(R.layout.row_sections, null);
		Section section = sectionManager.getSectionAt(position);
		TextView textViewSectionName = rowView.findViewById(R.id.textViewSectionName);
		textViewSectionName.setText(section.getSection()+"");
		rowView.setOnClickListener(clickListenerListItem);
		// The position is boxed to Integer here and cast back to int by the click listener.
		rowView.setTag(position);
		return rowView;
	}

}
