/*
 * Turns a ResturantsManager's restaurant list into ListView rows showing name, address, distance
 * and a passed or not-passed marker. getView delegates to loadView, which inflates a new row on
 * each call. loadView fills the row from the restaurant at that position and tags it with the
 * position for the shared click listener. Text fields equal to "null" count as missing, and each
 * field then shows a dash or drops that part.
 */
package com.cytario.safedine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytario.safedine.datastructures.Resturant;
import com.cytario.safedine.datastructures.ResturantsManager;

public class AdapterResturants extends ArrayAdapter<Resturant> {

    private ResturantsManager resturantManager;
    private OnClickListener clickListenerListItem;
    public enum RecordType { SEARCH, NEARBY };
    RecordType recordType;

    public AdapterResturants(Context context, int textViewResourceId,
                             ResturantsManager resturantManager, RecordType recordType, OnClickListener clickListenerListItem) {
        super(context, textViewResourceId, resturantManager.getresturantList());
        this.resturantManager = resturantManager;
        this.clickListenerListItem = clickListenerListItem;
        this.recordType = recordType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            // If this throws, convertView is returned unchanged, possibly null.
            vi = loadView(vi, (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE), position);
        } catch (Exception ex) {
        }

        return vi;
    }

    private View loadView(View vi, LayoutInflater inflater, int position) {
        View rowView = inflater.inflate(R.layout.row_resturant, null);

        // A failure while filling, such as a null field, keeps whatever was filled so far and
        // still returns the row.
        try {
            Resturant resturant = resturantManager.getresturantAt(position);
            // A null restaurant yields a blank row with no listener or tag, so tapping it does
            // nothing.
            if (resturant != null) {
                TextView textViewName = rowView.findViewById(R.id.textViewName);
                TextView textViewAddress = rowView.findViewById(R.id.textViewAddress);
                TextView textViewDistance = rowView.findViewById(R.id.textViewDistance);

                // The text "-1" in any of the four coordinates marks an unknown position and hides
                // the distance; otherwise the distance shows as, for example, "0.4mi".
                if (Activity_NearBy.currentLocation.getLatitude().equals("-1") || Activity_NearBy.currentLocation.getLongitude().equals("-1")
                        || resturant.getLatitude().equals("-1") || resturant.getLongitude().equals("-1")) {
                    textViewDistance.setVisibility(View.GONE);
                } else {
                    textViewDistance.setText(resturant.getDistance() + "mi");
                }

                if (resturant.getName().equals("null") || resturant.getName().equals("")) {
                    textViewName.setText("-");
                } else
                    textViewName.setText(resturant.getName() + "");

                // Joins the parts that are not "null": address "12 Main St", city "null", state
                // "CA" and zip "90210" give "12 Main St, CA 90210"; when all four are "null", the
                // dash below is used.
                String address = "";
                if (!resturant.getAddress().equals("null"))
                    address += resturant.getAddress();
                if (!resturant.getCity().equals("null"))
                    address += ", " + resturant.getCity();
                if (!resturant.getState().equals("null"))
                    address += ", " + resturant.getState();
                if (!resturant.getZip().equals("null"))
                    address += " " + resturant.getZip();

                if (address.equals(""))
                    address = "-";
                textViewAddress.setText(address + "");

                // Only the exact status "Open" shows the passed marker; any other non-null value
                // shows the not-passed one.
                if (resturant.getStatus().equals("Open")) {
                    rowView.findViewById(R.id.textViewPassedLastInspection).setVisibility(View.VISIBLE);
                    rowView.findViewById(R.id.textViewDidNotPassedLastInspection).setVisibility(View.GONE);
                } else {
                    rowView.findViewById(R.id.textViewDidNotPassedLastInspection).setVisibility(View.VISIBLE);
                    rowView.findViewById(R.id.textViewPassedLastInspection).setVisibility(View.GONE);
                }

                rowView.setOnClickListener(clickListenerListItem);
                rowView.setTag(position);
            }
        } catch (Exception ex) {
        }
        return rowView;
    }
}
