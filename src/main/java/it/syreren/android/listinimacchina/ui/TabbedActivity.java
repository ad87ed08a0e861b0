package it.syreren.android.listinimacchina.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * For tabbed activities with fragments.
 * </p>
 */
public class TabbedActivity extends Activity implements ActionBar.TabListener {

    /**
     * Returns current fragment, according to the current tag maintained by the class.
     *
     * @return the current fragment
     */
    protected Fragment getCurrentFragment() {
        // Null when no tab has been added yet or the tag is unknown.
        return getFragmentByTag(currentTag);
    }

    /**
     * Returns the fragment with requested tag.
     *
     * @param tag fragment tag
     * @return requested fragment instance
     */
    protected Fragment getFragmentByTag(final String tag) {
        return getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Sets container identifier for fragments on this activity. This value should be provided
     * on all instances as it will be the place where fragments will be mounted.
     *
     * @param id container identifier
     */
    protected void setContainerId(final int id) {
        // Must be called before addFragmentTab, which mounts every fragment in this container.
        containerId = id;
    }

    /**
     * <p>
     * Add a fragment tab supplying tag identifying it and tab title.
     * </p>
     *
     * @param fragment fragment instance
     * @param tag      fragment tag
     * @param title    tab title
     */
    protected void addFragmentTab(final Fragment fragment, final String tag, final String title) {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // add the fragment as a tab
        fragmentTransaction.add(containerId, fragment, tag);

        if (currentTag != null) {
            // Only the first added fragment stays visible. Later ones start hidden.
            fragmentTransaction.hide(fragment);
        } else {
            // set the first added tag as the current
            currentTag = tag;
        }

        // commit is asynchronous, so the fragment may not be findable by tag right after this
        // call.
        fragmentTransaction.commit();

        // add the fragment to the list of managed
        fragments.add(fragment);

        // getActionBar() returns null when the activity has no action bar
        if (actionBar != null) {
            // create the tab, with its title and this activity as listener
            ActionBar.Tab tab = actionBar.newTab()
                .setText(title)
                .setTabListener(this);

            // The tab tag must equal the fragment tag, because onTabSelected passes it to showTab.
            tab.setTag(tag);

            actionBar.addTab(tab);
        }
    }

    /**
     * Select and shift focus to the tab identified by supplied tag.
     *
     * @param tag the tag
     */
    protected void showTab(final String tag) {

        // An unknown tag, or a fragment whose add has not run yet, leaves the tabs unchanged.
        final Fragment fragment = getFragmentManager().findFragmentByTag(tag);

        if (fragment == null) {
            return;
        }

        // set the fragment of the new current tab
        currentTag = tag;

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // Hiding every managed fragment and then showing one keeps exactly one visible.
        for (Fragment f : fragments) {
            fragmentTransaction.hide(f);
        }

        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();

        // select the tab of the fragment
        int position = fragments.indexOf(fragment);

        // fragments keeps add order, which matches tab order, so indexOf gives the tab position.
        if (position != -1) {
            // getActionBar() returns null when the activity has no action bar
            if (actionBar != null) {
                // When this changes the selection, onTabSelected calls showTab again with the same
                // tag.
                actionBar.setSelectedNavigationItem(position);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Read after super.onCreate, once the window and its action bar are set up.
        actionBar = getActionBar();

        // getActionBar() returns null when the activity has no action bar
        if (actionBar != null) {
            // use tab navigation
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        }
    }

    // ActionBar.TabListener

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        // NO-OP
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        // shift focus to the the fragment
        showTab(tab.getTag().toString());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        // NO-OP
    }

    // Window events

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Assumes at least one tab was added, so getCurrentFragment finds a fragment.
        if (hasFocus) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.show(getCurrentFragment());
            fragmentTransaction.commit();
        }

    }

    /**
     * The container identifier where all fragments of the tabs will be mounted.
     */
    protected int containerId;

    // The fragments added as tabs.

    protected List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * The current tag of the tab.
     */
    protected String currentTag;

    /**
     * Null when the activity has no action bar. Every use checks for it.
     */
    protected ActionBar actionBar;


}
