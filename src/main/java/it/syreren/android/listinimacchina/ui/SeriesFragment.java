/*
 * Fragment listing product series, narrowed to a division taken from its arguments and to search
 * text matched against the localized description or the serie code. onCreate reads the division.
 * onCreateView builds the adapter and the list and fills it through an unfiltered filterSeries
 * call, and every search keystroke refills it. A row tap slides the list out, and when the slide
 * ends SerieAnimationListener hands the chosen serie to every registered listener.
 */
package it.syreren.android.listinimacchina.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import it.syreren.android.listinimacchina.adapter.SerieAdapter;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Division;
import it.syreren.android.listinimacchina.models.Serie;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SeriesFragment extends Fragment {

    /**
     * Callback interface which allow to communicate selected serie to components interested in them.
     */
    public interface OnSerieSelectedListener {

        /**
         * Called with the serie from the tapped row, only after the slide-out animation has ended.
         */
        public void onSerieSelected(final Serie serie);
    }

    /**
     * Serie click listener.
     */
    class SerieItemClickListener implements AdapterView.OnItemClickListener {

        // Enclosing fragment, used by the animation listener
        final SeriesFragment fragment = SeriesFragment.this;

        /**
         * Private constructor; onCreateView in the enclosing fragment creates the only instances.
         */
        private SerieItemClickListener() {
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

            // animate the parent
            Animation animation = new TranslateAnimation(0, -parent.getWidth(), 0, 0);
            // The whole list slides left by its own width over 300 ms. Selection is delivered by
            // SerieAnimationListener at the end of the slide, not here.
            animation.setDuration(300);
            animation.setAnimationListener(new SerieAnimationListener(this, position));

            // The animation runs on the list view passed in as parent, not on the tapped row.
            parent.startAnimation(animation);

        }

    }

    private class SerieQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the search view, since filtering already
            // ran on each text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Refilters on every change. An empty text shows every serie of the division again.
            filterSeries(newText);
            return false;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_series, container, false);

        ListView listView = rootView.findViewById(R.id.fragment_series_listView);

        // The adapter must exist before filterSeries runs, because filterSeries clears it without
        // a null check.
        seriesAdapter = new SerieAdapter(getActivity());

        listView.setAdapter(seriesAdapter);
        listView.setOnItemClickListener(new SerieItemClickListener());

        this.searchView = rootView.findViewById(R.id.fragment_series_searchView);
        this.searchView.setOnQueryTextListener(new SerieQueryListener());

        // Filter null to obtain all series on list.
        filterSeries(null);

        return rootView;
    }

    /**
     * Listener registration.
     *
     * @param listener listener
     */
    public void addOnSerieSelectedListener(final OnSerieSelectedListener listener) {
        // Listeners are appended with no duplicate check, so a listener added twice is notified
        // twice for each selection.
        listeners.add(listener);
    }

    // by text filter
    public void filterSeries(final String query) {

        // Both sides are lowercased with the default locale, which makes the match
        // case-insensitive.
        final Locale locale = Locale.getDefault();

        // Cleared first, so each call rebuilds the list from the full application series rather
        // than narrowing the current list.
        seriesAdapter.clear();

        // A null series list leaves the adapter empty.
        if (ListiniMacchinaApplication.getSeries() != null) {

            // select only division series
            for (Serie serie : ListiniMacchinaApplication.getSeries()) {

                // apply filters only when set
                if (((division == null) || ((division != null) && division.getCode().equals(serie.getDivision())))
                    && ((query == null) || query.equals("")
                        || serie.getDescription(ListiniMacchinaApplication.getLanguage()).toLowerCase(locale).contains(query.toLowerCase(locale))
                        || serie.getSerieCode().toLowerCase(locale).contains(query.toLowerCase(locale)))) {
                    // A serie is added when the division is null or its code equals the serie's
                    // division, and the query is null, empty, or found in the lowercased
                    // description or code. For example, query "AB" and serie code "xab1" give "ab"
                    // inside "xab1", so the serie is added.
                    seriesAdapter.addSerie(serie);
                }
            }
        }

        // The adapter is notified through runOnUiThread. getActivity() must return an attached
        // activity here, or this line throws NullPointerException.
        getActivity().runOnUiThread(new SeriesRefreshRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // react to set division
        this.division = (Division) getArguments().getSerializable(Constants.divisionKey);

        // A null division leaves the list unfiltered by division and shows no toast.
        if (this.division != null) {
            // Show a visual feedback to user
            Toast.makeText(getActivity(), division.getDescription(ListiniMacchinaApplication.getLanguage()) + " " + division.getDescriptionExtended(ListiniMacchinaApplication.getLanguage()), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Package-visible so that SeriesRefreshRunnable and SerieAnimationListener can read it.
     */
    SerieAdapter seriesAdapter;

    private SearchView searchView;

    /**
     * Package-visible so that SerieAnimationListener can notify each registered listener.
     */
    List<OnSerieSelectedListener> listeners = new ArrayList<OnSerieSelectedListener>();

    /**
     * Null means no division filter is applied in filterSeries.
     */
    private Division division;
}
