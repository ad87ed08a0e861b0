/*
 * Serves as the home screen and routes users by prefix. Users without a matching user prefix are
 * sent to MachinePriceListActivity and this activity finishes; the rest get a grid menu from
 * MainMenuAdapter. Setup for that second group also checks the last sync date and asks for storage
 * permission; a denial leads to an alert that closes through ExitDialogListener. The options menu
 * offers exit, logout and preferences, and coming back from preferences repeats the sync-date
 * check.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;

import it.syreren.android.listinimacchina.adapter.MainMenuAdapter;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import app.permission.PermissionUtils;
import app.ui.ActivityUtils;
import app.ui.Dialogs;
import app.ui.SyncLauncher;

public class MainActivity extends Activity {

    protected static final String TAG = MainActivity.class.getSimpleName();
    GridView menuGridView;

    private void requestStoragePermission() {
        PermissionUtils.requestStoragePermission(this);
    }

    private void openPreferences() {
        Intent intent = new Intent(this, PreferencesActivity.class);
        intent.putExtra(Constants.preferenceType, 1);
        // This is the same request code that onActivityResult checks, so closing preferences
        // triggers checkLastDate.
        startActivityForResult(intent, Constants.tabFive);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.tabFive) {
            SyncLauncher.checkLastDate(this);
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (!ListiniMacchinaApplication.hasMatchingUserPrefix()) {
            startActivity(new Intent(MainActivity.this, MachinePriceListActivity.class));
            // finish takes this screen off the back stack, so pressing back on the price list does
            // not come back here.
            finish();
        } else {
            final ImageView homeIcon = findViewById(android.R.id.home);
            if (homeIcon != null)
                homeIcon.setPadding(0, 0, 20, 0);
            menuGridView = findViewById(R.id.mainactivity_menu_gridview);
            menuGridView.setAdapter(new MainMenuAdapter(this));

            ActivityUtils.setFooterVersion(this);

            SyncLauncher.checkLastDate(this);
            // Asked last, after the grid and the sync check are set up; the handler below matches
            // request code 127.
            requestStoragePermission();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_mainactivity_menu_exit:
                this.finish();
                return true;
            case R.id.menu_mainactivity_menu_logout:
                ActivityUtils.confirmLogout(this);
                return true;
            case R.id.menu_pricelist_settings:
                openPreferences();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 127 is handled; an empty result or a denial shows an alert whose
        // listener is ExitDialogListener.
        if (requestCode == 127) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Permission WRITE_EXTERNAL_STORAGE granted");
            } else {
                Log.d(TAG, "Permission WRITE_EXTERNAL_STORAGE NOT granted!");
                Dialogs.showAlert(this, getString(R.string.msg_needs_write_external_storage_grant), new ExitDialogListener(this));
            }
        }
    }
}
