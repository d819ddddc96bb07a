/*
 * Static helpers that check the fine-location permission and show alert dialogs built from a title
 * and a message.
 */
package com.cytario.safedine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class Utils 
{
	 public static boolean isLocationPermissionGranted(Context context) 
	    {
	        // Context.checkSelfPermission needs API level 23 or higher; only PERMISSION_GRANTED
	        // gives true, so a denied permission and one never asked for both give false.
	        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	    }
	 
	 
	/**
	 * The dialog has no button and can't be cancelled by the back key or an outside touch.
	 */
	public static void alertDialogBlocking(Context context,String title, String message) 
	{ 
		AlertDialog alertDialog = new AlertDialog.Builder(context).create(); 
		alertDialog.setCancelable(false);
		alertDialog.setTitle(title); 
		alertDialog.setMessage(message); 
		alertDialog.show(); 
	}
	
	/**
	 * Its single OK button is the only way to close it, because the dialog is not cancellable.
	 */
	public static void alertDialog(Context context,String title, String message) 
	{ 
		AlertDialog alertDialog = new AlertDialog.Builder(context).create(); 
		alertDialog.setTitle(title); 
		alertDialog.setMessage(message); 		
		
		
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() 
		{ 
			public void onClick(DialogInterface dialog, int which) 
			{ dialog.dismiss(); 
			return; 
		}
	}); 
		alertDialog.setCancelable(false);
		alertDialog.show(); 
	}
	
	/**
	 * The caller's listener runs when the button is pressed; unlike the other two, this dialog
	 * stays cancellable.
	 */
	public static void alertDialog(Context context,String title, String message,final String buttonTittle, final DialogInterface.OnClickListener listener) 
	{ 
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create(); 
		alertDialog.setTitle(title); 
		alertDialog.setMessage(message); 
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, buttonTittle, listener); 
		alertDialog.show(); 
	}
}
