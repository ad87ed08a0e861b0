package it.syreren.android.listinimacchina.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import it.syreren.android.listinimacchina.adapter.QuoteAdapter;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.QuoteComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Lists quotes filtered by group, status and search text. Taps are forwarded to the registered
 * listeners.
 */
public class QuotesFragment extends Fragment {

    /**
     * Callback interface which allow to communicate selected quote to components interested in them.
     */
    public interface OnQuoteSelectedListener {

        public void onQuoteSelected(final Quote quote);
    }

    /**
     * Listener for click actions done on quotes.
     */
    private class QuoteItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

            // animate the parent
            ObjectAnimator animation = ObjectAnimator.ofFloat(parent, "rotationY", 0f, 360f);
            // The list spins one full turn over 700 ms. Listeners are notified right away, not
            // when the animation ends.
            animation.setDuration(700);
            animation.start();

            // Notify interested listeners of the quote selection
            for (Iterator<OnQuoteSelectedListener> i = listeners.iterator(); i.hasNext(); ) {
                final OnQuoteSelectedListener listener = i.next();
                listener.onQuoteSelected((Quote) quotesAdapter.getItem(position));
            }
        }

    }

    /**
     * Listener reacting to the user supplying a query into the search view.
     */
    private class QuoteQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the search view's default handling. Filtering
            // already runs on every text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            filterQuotes(newText);
            return false;
        }
    }

    // public

    /**
     * Create a fragment instance for specified filters.
     *
     * @param statusFilter status filter
     * @param groupFilter  group filter
     * @return instance
     */
    public static QuotesFragment newInstance(final String statusFilter, final int groupFilter) {

        // Filters are set before any view exists, so the first filterQuotes call in view creation
        // already uses them.
        final QuotesFragment instance = new QuotesFragment();
        instance.setStatusFilter(statusFilter);
        instance.setGroupFilter(groupFilter);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_quotes, container, false);

        ListView listView = rootView.findViewById(R.id.fragment_quotes_listView);
        quotesAdapter = new QuoteAdapter(getActivity());

        listView.setAdapter(quotesAdapter);
        listView.setOnItemClickListener(new QuoteItemClickListener());

        this.searchView = rootView.findViewById(R.id.fragment_quotes_searchView);
        this.searchView.setOnQueryTextListener(new QuoteQueryListener());

        // Filter null to obtain all (earlier set) quotes on list.
        filterQuotes(null);

        return rootView;
    }

    /**
     * Listener registration.
     *
     * @param listener listener
     */
    public void addOnQuoteSelectedListener(final OnQuoteSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * Filter quotes, selecting only quotes with groupId as specified and title containing (eventually null)
     * query string.
     *
     * @param query query
     */
    public void filterQuotes(final String query) {

        final Locale locale = Locale.getDefault();

        // Before the view is created the adapter is null, and the call does nothing.
        if (quotesAdapter != null) {

            // The adapter is emptied first, so every call rebuilds the list from scratch.
            quotesAdapter.clear();

            if (ListiniMacchinaApplication.getQuotes() != null) {

                // Sorts the application-wide list in place, so every other reader of it sees the
                // new order.
                Collections.sort(ListiniMacchinaApplication.getQuotes(), new QuoteComparator());

                // select only group quotes
                for (final Quote quote : ListiniMacchinaApplication.getQuotes()) {

                    // apply filters when set
                    if (((groupFilter == 0) || (quote.getIdVisit() == groupFilter))
                        && (((statusFilter.equals("O") && !quote.isSynchronized()))
                        || ((statusFilter.equals("C") && quote.isSynchronized())))
                        && ((query == null) || query.equals("")
                        || quote.getTitle().toLowerCase(locale).contains(query.toLowerCase(locale)))) {
                        // A quote is kept when groupFilter is 0 or equals its visit id, and when
                        // status O matches an unsynchronized quote or status C a synchronized one.
                        // Any other status keeps nothing. The query is matched case-insensitively
                        // in the default locale. For example, groupFilter 0, status C and query
                        // "ab" keep synchronized quotes titled "Abc".
                        quotesAdapter.add(quote);
                    }
                }
            }

            // Posting the refresh to the UI thread lets filterQuotes be called from any thread.
            getActivity().runOnUiThread(new QuotesRefreshRunnable(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates gets back the filters saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            setStatusFilter(savedInstanceState.getString("status_filter"));
            setGroupFilter(savedInstanceState.getInt("group_filter"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("status_filter", statusFilter);
        outState.putInt("group_filter", groupFilter);
    }

    /**
     * Set status filter.
     *
     * @param statusFilter status filter
     */
    public void setStatusFilter(final String statusFilter) {
        this.statusFilter = statusFilter;
    }

    /**
     * Set group filter.
     *
     * @param groupFilter group id
     */
    public void setGroupFilter(final int groupFilter) {
        this.groupFilter = groupFilter;
    }

    QuoteAdapter quotesAdapter;

    private SearchView searchView;

    /**
     * Listeners are held strongly, and nothing here removes them.
     */
    private List<OnQuoteSelectedListener> listeners = new ArrayList<OnQuoteSelectedListener>();

    /**
     * O selects quotes not yet synchronized and C synchronized ones. It must be set before
     * filtering.
     */
    protected String statusFilter;

    /**
     * 0 disables the group filter.
     */
    protected int groupFilter;

}
