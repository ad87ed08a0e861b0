package it.syreren.android.listinimacchina.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import app.database.DatabaseManager;
import app.permission.PermissionUtils;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Visit;

/**
 * Shows one visit in three tabs (report, company details, attachments), each built from the same
 * visit id.
 */
public class MeetingActivity extends TabbedActivity {

	// === constants ===
	protected static final String logTag = "MeetingActivity";

	/** Tags of the tabs. */
	private static enum Tags {REPORT, DETAIL, ATTACHMENT};

	// === static data ===
	
	// === attributes ===
	/** The id of the visit currently displayed. */
	private int visitId = 0;

    private Visit visit = null;  
    
	// === services ===

	// === private methods ===
	/** Requests the camera permission. */
	private void requestCameraPermission() {
		PermissionUtils.requestCameraPermission(this);
	}

	/** Requests the storage permission. */
	private void requestStoragePermission() {
		PermissionUtils.requestStoragePermission(this);
	}
	
	/**
	 * The visit id goes back to the caller with result code Constants.tabOne. It must be set
	 * before super.onBackPressed(), which finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		
	        Bundle data = new Bundle();
	        data.putInt("Extra_IdVisit_Int", visitId);
	        Intent intent = new Intent();
	        intent.putExtras(data);
	        setResult(Constants.tabOne,intent);	
			
			super.onBackPressed();
		
	}
	
	// === UI handlers ===
		
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		
		setContentView(R.layout.activity_meeting);
		
		ActionBar actionBar = getActionBar();
		
		ImageView androidHome = findViewById(android.R.id.home);
		if (androidHome != null)
			androidHome.setPadding(10, 0, 20, 0);
		
		actionBar.setSubtitle(getString(R.string.menu_add_visit));
		
		// Retrieve the code of the visit to display.
		if (savedState != null && savedState.containsKey("Extra_IdVisit_Int")) 
			// get from the state of the fragment.
			visitId = savedState.getInt("Extra_IdVisit_Int");
		else {
			// get from the starting intent.
			Bundle bundle = getIntent().getExtras();
			// The saved state wins over the intent. With neither holding the key, visitId stays 0.
			if (bundle != null && bundle.containsKey("Extra_IdVisit_Int"))
				visitId = bundle.getInt("Extra_IdVisit_Int");
		}

			// The subtitle keeps the add-visit caption set above unless a visit with this id is
			// found.
			visit = ListiniMacchinaApplication.findVisitById(visitId);
			if (visit != null)
				actionBar.setSubtitle(visit.getName());

		// An id of 0 means no visit was given, and then no tabs are added at all.
		if (visitId != 0)
		{
		
			setContainerId(R.id.meeting_fragment_container);

			// Add the tabs.
			addFragmentTab(
					MeetingFragment.newInstance(visitId),
					Tags.REPORT.toString(), 
					getString(R.string.caption_tab_report)
					);
			addFragmentTab(
					CompanyDetailsFragment.newInstance(visitId),
					Tags.DETAIL.toString(), 
					getString(R.string.caption_tab_company_det)
					);
			addFragmentTab(
					AttachmentsFragment.newInstance(visitId),
					Tags.ATTACHMENT.toString(), 
					getString(R.string.caption_tab_attachments)
					);
			
		}

		// Complete initialization.
		requestCameraPermission();
		if (PermissionUtils.hasCameraPermission(this)) requestStoragePermission();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.activity_meeting_menu, menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == R.id.pack_menu_back) {
			onBackPressed();
		}

		return false;		
	}	
	
	@Override
	protected void onPause() {
		
		super.onPause();
			
		// Saves the visit to the database whenever the activity goes to the background.
		DatabaseManager dm = ListiniMacchinaApplication.getRepository();
		// The visit is looked up again by id just before saving, instead of reusing the one read
		// in onCreate.
		visit = ListiniMacchinaApplication.findVisitById(visitId);
		dm.saveVisit(visit);		
	}	
	
    /** {@inheritDoc} */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 129 is handled. The result is only logged, then the storage permission
        // is requested.
        if (requestCode == 129) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.d(logTag, "Permission READ_CAMERA granted");
            } else {
                Log.d(logTag, "Permission READ_CAMERA NOT granted!");
            }
            requestStoragePermission();
            return;
        }
    }		
		
}
