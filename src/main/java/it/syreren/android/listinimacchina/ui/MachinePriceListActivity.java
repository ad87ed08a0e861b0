/*
 * Runs a three-tab price-list browser that leads from a division to its series to a machine, then
 * opens that machine's prices. The fragments list holds one fragment per tab: 0 for divisions, 1
 * for series, 2 for machines. Each fragment reports selections back through the listener
 * interfaces this activity implements. A selection builds a fresh fragment for the next tab,
 * switches the tab and shows the fragment with the chosen item in its arguments. loadOnTabSelect
 * stops the tab callback from doing its own empty load during that switch. Machines whose price
 * list has expired are refused with a message.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Division;
import it.syreren.android.listinimacchina.models.Machine;
import it.syreren.android.listinimacchina.models.Serie;
import app.ui.ActivityUtils;
import app.ui.DateUtils;
import app.ui.Dialogs;
import app.ui.SyncLauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MachinePriceListActivity extends FragmentActivity implements
        ActionBar.TabListener,
        SeriesFragment.OnSerieSelectedListener,
        DivisionsFragment.DivisionListener,
        MachinesFragment.MachineSelectListener {


    /**
     * The serialization (saved instance state) Bundle key representing the
     * current tab position.
     */
    private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    /**
     * Indexed by tab position; createFragments fills three slots before any tab exists.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Set to false just before a programmatic selectTab, so the onTabSelected it triggers does not
     * replace the fragment with one that has no arguments.
     */
    private boolean loadOnTabSelect = true;

    /**
     * Sets the arguments first, then swaps the fragment into the container with a support-library
     * transaction; a null slot is ignored.
     */
    private void showFragment(int idx, Bundle bundle) {
        if  (fragments.get(idx) != null) {
            Fragment fragment = fragments.get(idx);
            fragment.setArguments(bundle);
            android.support.v4.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.machine_price_list_container, fragment);
            transaction.commit();
        }
    }

    /**
     * The three null placeholders must come first, because ArrayList.set on an empty list throws
     * IndexOutOfBoundsException.
     */
    private void createFragments(List<Fragment> fragments) {
        this.fragments.add(null);
        this.fragments.add(null);
        this.fragments.add(null);
        createDivisionFragment(this.fragments);
        createSerieFragment(this.fragments);
        createMachineFragment(this.fragments);
    }

    private void createDivisionFragment(List<Fragment> fragments) {
        // Each create method puts a new fragment in its fixed slot and registers this activity as
        // its listener.
        fragments.set(0, new DivisionsFragment());
        ((DivisionsFragment) fragments.get(0)).addDivisionListener(this);
    }

    private void createMachineFragment(List<Fragment> fragments) {
        fragments.set(2, new MachinesFragment());
        ((MachinesFragment) fragments.get(2)).addSelectListener(this);
    }

    private void createSerieFragment(List<Fragment> fragments) {
        fragments.set(1, new SeriesFragment());
        ((SeriesFragment) fragments.get(1)).addOnSerieSelectedListener(this);
    }


    /**
     * Preferences come back through onActivityResult with request code Constants.tabFive, which
     * triggers a sync-date check.
     */
    private void openPreferences() {
        Intent intent = new Intent(this, PreferencesActivity.class);
        intent.putExtra(Constants.preferenceType, 1);
        startActivityForResult(intent, Constants.tabFive);
    }

    // Divisions Listener
    @Override
    public void onDivisionSelected(Division division) {
        // Example: picking a division puts it in a bundle, replaces slot 1 with a new
        // SeriesFragment, selects tab 1 with loading suppressed, then shows the series fragment
        // with that bundle.
        Bundle serieBundle = new Bundle();
        serieBundle.putSerializable(Constants.divisionKey, division);
        this.loadOnTabSelect = false;
        this.createSerieFragment(fragments);
        this.getActionBar().selectTab(this.getActionBar().getTabAt(1));
        this.showFragment(1, serieBundle);
    }

    //Machine Listener
    @Override
    public void onMachineSelected(Machine machine) {
        Calendar c = Calendar.getInstance();
        // A machine whose end-list date is before now only gets an OK-only dialog; a null end date
        // counts as still valid.
        if(machine.getEndListDate() != null && c.getTime().after(machine.getEndListDate())) {
            Dialogs.showConfirmDialog(this, getString(R.string.message_price_list_too_old),getString(R.string.ok), null, null);
        } else {
            Intent priceActivity = new Intent(this, PricesActivity.class);
            priceActivity.putExtra(Constants.machineKey, machine.getMachineId());
            // The access is recorded before the prices screen starts, keyed by the same machine id
            // passed in the intent.
            ActivityUtils.recordPriceListAccess(machine.getMachineId());
            startActivity(priceActivity);
        }
    }

    // Series Listener
    @Override
    public void onSerieSelected(Serie serie) {
        // Works like onDivisionSelected one step further on: the serie goes to a new
        // MachinesFragment shown on tab 2.
        Bundle machineBundle = new Bundle();
        machineBundle.putSerializable(Constants.serieKey, serie);
        this.loadOnTabSelect = false;
        this.createMachineFragment(fragments);
        this.getActionBar().selectTab(this.getActionBar().getTabAt(2));
        this.showFragment(2, machineBundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from preferences is handled, by checking the last sync date again.
        if(requestCode == Constants.tabFive) {
            SyncLauncher.checkLastDate(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_price_list);
        // Fragments must exist before the tabs are added, because adding the first tab selects it
        // and calls onTabSelected, which shows slot 0.
        this.createFragments(this.fragments);

        final ImageView homeIcon = findViewById(android.R.id.home);
        final ActionBar actionBar = getActionBar();


        /**
         navigation mode:
         NAVIGATION_MODE_STANDARD (default) - regular mode for navigating between activities
         NAVIGATION_MODE_LIST - replaces spinner from older version, or you can say another type
         NAVIGATION_MODE_TABS - fixed (not scrollable) set of tabs
         **/
        // Specify that tabs should be displayed in the action bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setSubtitle(R.string.subtitle_pricelist);
        if (homeIcon != null)
            homeIcon.setPadding(0, 0, 20, 0);

        // Add 3 tabs, specifying the tab's text and TabListener
        actionBar.addTab(actionBar.newTab().setText(R.string.title_section1).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(R.string.title_section2).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(R.string.title_section3).setTabListener(this));

        ActivityUtils.setFooterVersion(this);
        // The toast is skipped while the last sync date equals new Date(0); otherwise it shows
        // that date formatted by DateUtils.dateTimeToJson.
        if (!ListiniMacchinaApplication.getLoggedUser().getLastSynchronyDate().equals(new Date(0))) {
            Toast.makeText(this, getString(R.string.last_update) + " " + DateUtils.dateTimeToJson(ListiniMacchinaApplication.getLoggedUser().getLastSynchronyDate()),Toast.LENGTH_LONG).show();
        }
        // checkLastDate runs on every creation, and again each time preferences close.
        SyncLauncher.checkLastDate(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Users without a matching prefix get the main-activity menu here, because MainActivity
        // sends those users straight to this screen.
        if(!ListiniMacchinaApplication.hasMatchingUserPrefix()) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.activity_machine_price_list_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles items from both possible menus; back and exit both just finish this activity.
        switch (item.getItemId()) {
            case R.id.menu_pricelist_settings:
                openPreferences();
                return true;
            case R.id.menu_pricelist_menu_back:
            case R.id.menu_mainactivity_menu_exit:
                this.finish();
                return true;
            case R.id.menu_mainactivity_menu_logout:
                ActivityUtils.confirmLogout(this);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore the previously serialized current tab position.
        if (savedInstanceState.containsKey(STATE_SELECTED_NAVIGATION_ITEM)) {
            // Selecting the restored tab calls onTabSelected, which loads that tab's fragment with
            // an empty bundle.
            getActionBar().setSelectedNavigationItem(
                    savedInstanceState.getInt(STATE_SELECTED_NAVIGATION_ITEM));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Serialize the current tab position.
        outState.putInt(STATE_SELECTED_NAVIGATION_ITEM, this.getActionBar()
                .getSelectedNavigationIndex());
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // A user tap loads the tab's fragment with an empty bundle; after a programmatic switch
        // the load is skipped once and the flag is set back to true.
        if (this.loadOnTabSelect) {
            this.showFragment(tab.getPosition(), new Bundle());
        }
        this.loadOnTabSelect = true;
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
