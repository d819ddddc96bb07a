/*
 * Collects a complaint about a restaurant and hands it to an email app as a prefilled message.
 * onCreate sets a full-screen layout, then initialization binds the views, prefills business name,
 * address and city from the restaurant held statically by Activity_ResturantDetail, and sets the
 * time text to the current time. One click listener routes the back, complaint-type, date, time
 * and submit taps. Date and time taps go through showDialog to onCreateDialog, whose listeners
 * write the picked values back into the text views. Submit requires name, phone and email, then
 * builds an HTML body from the fields and starts an ACTION_SENDTO mailto intent.
 */
package com.cytario.safedine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cytario.safedine.classes.IActivity;
import com.cytario.safedine.methods.UtilityMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Activity_FileComplaint extends Activity implements IActivity {

	/**
	 * Captured once at creation; it supplies the initial time text and the pickers' starting
	 * values, and neither picker listener writes back to it.
	 */
	Calendar c = Calendar.getInstance();
	TextView textViewIncidentDate;
	TextView textViewIncidentTime;
	TextView textViewCompalintType;
	TextView textViewAddressOrLocation;
	TextView textViewBusinessName;
	TextView textViewCityOrCommunity;
	EditText editTextOtherTypeofComplaint;
	EditText editTextName;
	EditText editTextPhoneNumber;
	EditText editTextEmail;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; they only need to differ from
	 * each other.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 2;
	/**
	 * Twelve-hour format with an AM/PM marker, so 14:05 shows as "2:05 PM"; both the initial time
	 * text and onTimeSet use it.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_filecomplaint);
		// Runs after setContentView because the findViewById lookups inside need the inflated
		// layout.
		initialization();
	}

	@Override
	public void initialization() {
		// One listener serves every clickable view and dispatches on the clicked view's id.
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.imagebuttonBack) {

					finish();
				}

				else if (v.getId() == R.id.relativeLayoutComplaintType) {

					// The adapter is rebuilt on each tap, so the list always holds the same eight
					// entries.
					final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							Activity_FileComplaint.this, R.layout.select_dialog);
					adapter.add("Foodborne Illness");
					adapter.add("Restaurant Problems");
					adapter.add("Abandoned Rubbish");
					adapter.add("Mosquito Breeding");
					adapter.add("Public Swimming Pools/Spas");
					adapter.add("Hazardous Waste/MaterialsSewage or Water");
					adapter.add("Body Art");
					adapter.add("Medical Waste");
					// The prompt text passed here is the same string that submit compares against
					// to detect that no type was chosen.
					UtilityMethods.showListDialogForSingleSelection(
							Activity_FileComplaint.this, false,
							"Select Complaint Type",
							"Please select type of complaint", adapter,
							textViewCompalintType);

				}

				else if (v.getId() == R.id.imagebuttonBack) {
					finish();
				} else if (v.getId() == R.id.relativelayoutDateofIncident) {

					showDialog(DATE_DIALOG_ID);
				}

				else if (v.getId() == R.id.relativelayoutTimeofIncident) {

					showDialog(TIME_DIALOG_ID);
				}

				else if (v.getId() == R.id.buttonSubmit) {

					// Checks name, then phone, then email; the first empty one shows its message
					// and returns, so no intent is built.
					if (editTextName.getText().toString().isEmpty()) {

						UtilityMethods
								.showSimpleMessageDialog(
										"" + getString(R.string.message_fileComplaint_NameEmpty),
										"", Activity_FileComplaint.this);
						return;
					}

					else if (editTextPhoneNumber.getText().toString()
							.isEmpty()) {
						UtilityMethods
								.showSimpleMessageDialog(
										""
												+ getString(R.string.message_fileComplaint_PhoneEmpty),
										"", Activity_FileComplaint.this);
						return;
					}

					else if (editTextEmail.getText().toString().isEmpty()) {
						UtilityMethods
								.showSimpleMessageDialog(
										""
												+ getString(R.string.message_fileComplaint_EmailEmpty),
										"", Activity_FileComplaint.this);
						return;
					}
					// If the type text still equals the prompt, "-" is sent instead, so an
					// untouched picker gives "Type of Complaint: -".
					String complaintType = textViewCompalintType.getText()
							.toString()
							.equals("Please select type of complaint") ? "-"
							: textViewCompalintType.getText().toString();
					// An empty description is sent as "-".
					String description = !editTextOtherTypeofComplaint
							.getText().toString().equals("") ? editTextOtherTypeofComplaint
							.getText().toString() : "-";

					// A bare mailto: with ACTION_SENDTO limits the chooser to apps that handle
					// email; the recipient comes from Common.fileComplaintEmailId via EXTRA_EMAIL.
					final Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SENDTO,
							Uri.parse("mailto:"));
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Restaurant Complaint - via SafeDine App");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { Common.fileComplaintEmailId });

					// Html.fromHtml turns the tags into a styled Spanned, so each <br> becomes a
					// line break and the section headings are bold and underlined.
					emailIntent
							.putExtra(
									Intent.EXTRA_TEXT,
									Html.fromHtml("<u><b>Complaint Detail</b></u>: <br>Type of Complaint: "
											+ complaintType
											+ "<br>Description of Complaint: "
											+ description
											+ "<br>Date of Incident: "
											+ textViewIncidentDate.getText()
													.toString()
											+ "<br>Time of Incident: "
											+ textViewIncidentTime.getText()
													.toString()
											+ "<br>Location: "
											+ textViewAddressOrLocation
													.getText().toString()
											+ "<br>Business Name: "
											+ textViewBusinessName.getText()
													.toString()
											+ "<br>City: "
											+ textViewCityOrCommunity.getText()
													.toString()
											+ "<br><br><u><b>Your Contact Information</b></u> : <br>Name: "
											+ editTextName.getText().toString()
											+ "<br>Contact Number: "
											+ editTextPhoneNumber.getText()
													.toString()
											+ "<br>Email Address: "
											+ editTextEmail.getText().toString()
											+ "<br><br>Sent Via SafeDine App<br>"));

					startActivity(emailIntent);

				}

			}

		};
		// Listeners are registered before the fields below are bound; this is fine because the
		// listener reads those fields only when a click arrives.
		findViewById(R.id.imagebuttonBack).setOnClickListener(clickListener);
		findViewById(R.id.relativeLayoutComplaintType).setOnClickListener(
				clickListener);
		findViewById(R.id.relativelayoutTimeofIncident).setOnClickListener(
				clickListener);
		findViewById(R.id.relativelayoutDateofIncident).setOnClickListener(
				clickListener);
		findViewById(R.id.buttonSubmit).setOnClickListener(clickListener);
		
		textViewIncidentDate = findViewById(R.id.textViewIncidentDate);
		textViewIncidentTime = findViewById(R.id.textViewIncidentTime);
		textViewCompalintType = findViewById(R.id.textViewComplaintType);
		textViewAddressOrLocation = findViewById(R.id.editTextAddressOrLocation);
		textViewBusinessName = findViewById(R.id.editTextBusinessName);
		textViewCityOrCommunity = findViewById(R.id.editTextCityOrCommunity);
		editTextOtherTypeofComplaint = findViewById(R.id.editTextOtherTypeofComplaint);
		editTextName = findViewById(R.id.editTextName);
		editTextPhoneNumber = findViewById(R.id.editTextPhoneNumber);
		editTextEmail = findViewById(R.id.editTextEmail);
		// Activity_ResturantDetail.resturant must already be set when this screen opens, because
		// its name, address and city are read here without a check.
		textViewBusinessName.setText(Activity_ResturantDetail.resturant.getName());
		textViewAddressOrLocation.setText(Activity_ResturantDetail.resturant.getAddress());
		textViewCityOrCommunity.setText(Activity_ResturantDetail.resturant.getCity());
		// Only the time is prefilled; the date text keeps its layout value until a date is picked.
		textViewIncidentTime.setText(timeFormat.format(c.getTime()));

	}

	/**
	 * The Activity creates each managed dialog once and reuses it, so the values from c only set
	 * the picker's first opening. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int pId) {
		switch (pId) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, myDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));

		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, myTimesetListner,
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);

		}
		return null;
	}

	@Override
	public void onTaskComplete(int taskCompletedId) {

	}

	DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayofMonth) {
			// monthOfYear is zero-based, so a picked monthOfYear of 2 with day 5 is shown as
			// "3/5/" followed by the year and a trailing space.
			textViewIncidentDate.setText((monthOfYear + 1) + "/" + dayofMonth
					+ "/" + year + " ");

		}
	};

	TimePickerDialog.OnTimeSetListener myTimesetListner = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			// A fresh Calendar takes only the hour and minute from the picker, since only the time
			// is formatted; hourOfDay 0 with minute 7 shows "12:07 AM".
			Calendar datetime = Calendar.getInstance();
			datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			datetime.set(Calendar.MINUTE, minute);
			textViewIncidentTime.setText(timeFormat.format(datetime.getTime()));
		}

	};
}
