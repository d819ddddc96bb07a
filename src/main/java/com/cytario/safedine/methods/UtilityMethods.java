/*
 * Static helpers that need only a Context: two checks report whether the GPS provider is on and
 * whether a network is connected, two helpers build and show an AlertDialog at once, and one turns
 * an address into a LatLng through the platform Geocoder. None keeps state between calls.
 */
package com.cytario.safedine.methods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Device checks and the app's plain dialogs.
 */
public class UtilityMethods {

    public static boolean isGPSEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is asked; a network-based provider being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isInternetConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so that case reads as
        // offline rather than throwing.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * An OK button closes the dialog.
     */
    public static void showSimpleMessageDialog(String message, String title, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The chosen entry's text goes into textView. With hasDefaultEntry, the first entry stands for
     * no choice, and choosing it puts the hint back.
     */
    public static void showListDialogForSingleSelection(Activity activity, boolean hasDefaultEntry, String title, String hint,
                                                        final ArrayAdapter<String> adapter, final TextView textView) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped position in the adapter; with a default entry,
                        // position 0 writes the hint instead of the entry's text, and every other
                        // position writes adapter.getItem(which).
                        if (hasDefaultEntry && which == 0)
                            textView.setText(hint);
                        else
                            textView.setText(adapter.getItem(which));
                    }
                })
                .show();
    }

    /**
     * The Geocoder's first match for the address, or null when it finds none or fails.
     */
    public static LatLng getLocationFromAddress(String strAddress, Context context) {
        try {
            // A limit of 1 means at most one candidate comes back, so the first element is the
            // only one used.
            List<Address> addresses = new Geocoder(context).getFromLocationName(strAddress, 1);
            if (addresses == null || addresses.isEmpty())
                return null;
            return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
