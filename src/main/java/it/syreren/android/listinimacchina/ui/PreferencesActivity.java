/*
 * Hosts the preferences fragment for one of two preference types, 1 and 2, read from the starting
 * intent together with a flag telling whether it was opened from the main flow. Every way out (the
 * back key, the back menu item or the fragment's done callback) ends in finishAndRedirect,
 * sometimes after an alert whose listener then calls it. With the flag set, type 1 chains to a new
 * instance of this activity for type 2, and type 2 then goes on to MainActivity.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import app.ui.Dialogs;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

import java.util.Date;

/**
 * Preferences container activity
 */

public class PreferencesActivity extends FragmentActivity implements PreferencesFragment.StartListener {

	/**
	 * Set in onCreate; 1 and 2 are the values acted on, and a missing or zero extra becomes 1.
	 */
	protected int preferenceType;
	
	protected boolean fromMainActivity = false;
	
	/** {@inheritDoc} */
	@Override
	public void onPreferencesDone() {
		finishAndRedirect();
	}
	
	public void confirmExit() {
		// The alert is shown only when the logged user's last synchronization date equals new
		// Date(0), the epoch; any other date leaves at once.
		if (ListiniMacchinaApplication.getLoggedUser().getLastSynchronyDate().equals(new Date(0)))
		{
		String question;
		DialogInterface.OnClickListener listener;
		switch (preferenceType)
		{
			case 1:
				question = getString(R.string.message_list_languages_changed);
				listener = new LanguageChangedListener(this);
				break;
			case 2:
				question = getString(R.string.message_list_areas_changed);
				listener = new AreasChangedListener(this);
				break;
			// Any type other than 1 or 2 returns without an alert and without finishing.
			default:
				return;
		}
		Dialogs.showAlert(
				this, 
				question, 
				listener);
		}
		else
			finishAndRedirect();
	}
	
	public void finishAndRedirect() {
		Intent intent;
		// The new instance gets the flag and type 2, so its own exit leads on to MainActivity.
		if ((preferenceType == 1) & (fromMainActivity)) {
			intent = new Intent(this, PreferencesActivity.class);
			intent.putExtra(Constants.startFromLoginKey, true);
			intent.putExtra(Constants.preferenceType, 2);
			startActivity(intent);
		} else if (fromMainActivity) {
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		finish();
	}
	
	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {
		confirmExit();
	}	
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preferences);
				
		// getExtras() returns null when the intent carries no extras, which makes this call throw;
		// the catch covers that case. An absent key yields false.
		try {
			fromMainActivity = getIntent().getExtras().getBoolean(Constants.startFromLoginKey);
		} catch (NullPointerException e)
		{
			fromMainActivity = false;
		}
		
		try {
			// An absent key yields 0, which is mapped to 1, the same as the missing-extras case
			// below.
			preferenceType = getIntent().getExtras().getInt(Constants.preferenceType);
			if (preferenceType == 0)
				preferenceType = 1;
		} catch (NullPointerException e)
		{
			preferenceType = 1;
		}
		
		// The fragment receives the same extras and reports completion through onPreferencesDone.
		PreferencesFragment preferencesFragment = new PreferencesFragment();
		preferencesFragment.addStartListener(this);
		preferencesFragment.setArguments(getIntent().getExtras());
		
		ActionBar actionBar = getActionBar();
		actionBar.setSubtitle(getResources().getString(R.string.preferences));
		
		ImageView androidHome = findViewById(android.R.id.home);
		if (androidHome != null)
			androidHome.setPadding(0, 0, 20, 0);
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.preferences_container, preferencesFragment);
		transaction.commit();
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.only_back_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The back item goes through the same confirmation as the back key.
		if (item.getItemId() == R.id.menu_back) {
			confirmExit();
		}
		return false;
	}		
}
