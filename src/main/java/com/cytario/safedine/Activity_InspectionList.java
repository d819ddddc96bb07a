/*
 * Lists the inspections of the statically set section and opens the violations of a tapped one.
 * onCreate inflates the layout and runs initialization, which builds the row click listener and
 * finds the list view. Only then is AdapterInspections created with that listener and attached. A
 * tap reads the row index from the view's tag. It then either passes the inspection to
 * Activity_ViolationList through that class's static field and starts it, or clears that field and
 * shows a no-violation message.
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
import com.cytario.safedine.datastructures.Inspection;
import com.cytario.safedine.datastructures.Section;
import com.cytario.safedine.methods.UtilityMethods;

public class Activity_InspectionList extends Activity implements IActivity{

	private AdapterInspections adapterInspections;
	ProgressDialog progressDialog = null;
	ListView listViewRecord;
	/**
	 * Must be assigned before this activity starts, because onCreate dereferences it.
	 */
	public static Section section;
	private OnClickListener clickListenerListItem;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_list);
		initialization();

		// Must follow initialization, because clickListenerListItem and listViewRecord are still
		// null before it runs.
		adapterInspections = new AdapterInspections(this,
				R.layout.row_inspections, section.getInspectionManager(),clickListenerListItem);
		listViewRecord.setAdapter(adapterInspections);

		
	 }
	 @Override
		public void initialization() {
			TextView textViewHeader=findViewById(R.id.textViewNavigationTitle);
			textViewHeader.setText(getString(R.string.select_inspection));

			TextView textViewTitle=findViewById(R.id.textViewTitle);
			// Activity_ResturantDetail.resturant must be set already; its name becomes the title
			// text.
			textViewTitle.setText(""+Activity_ResturantDetail.resturant.getName());
			
			clickListenerListItem = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cast expects the clicked row's tag to hold an Integer index into the
					// section's inspections.
					int  inspectionIndex=(Integer)v.getTag();
					Inspection inspection=section.getInspectionManager().getInspectionAt(inspectionIndex);
					// The inspection opens only if it exists and has violations.
					if(inspection != null && inspection.getViolationManager().getSize() > 0){
						// A first violation whose title is the literal string "null" counts as
						// having no violations, so it gets the same message as an empty list.
						if(inspection.getViolationManager().getViolationAt(0).getTitle().equals("null")){
							Activity_ViolationList.inspection=null;
							UtilityMethods.showSimpleMessageDialog(
									"" + getString(R.string.message_no_violation), "",
									 Activity_InspectionList.this);
						}else{
							Activity_ViolationList.inspection = inspection;
							Intent intent = new Intent(Activity_InspectionList.this, Activity_ViolationList.class);
							startActivity(intent);
						}
					}else{
						Activity_ViolationList.inspection=null;
						UtilityMethods.showSimpleMessageDialog(
								"" + getString(R.string.message_no_violation), "",
								 Activity_InspectionList.this);
					}
					
				 }
			 };
			 
			OnClickListener backClickListener=new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(v.getId()==R.id.imagebuttonBack)
					{
						finish();
					}
				}
			};
			findViewById(R.id.imagebuttonBack).setOnClickListener(backClickListener);
			listViewRecord = findViewById(R.id.listViewRecord);
			
		}
	 
	 @Override
	public void onTaskComplete(int taskCompletedId) {
	}

}
