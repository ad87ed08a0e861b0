/*
 * Lists machines from ListiniMacchinaApplication in a ListView, narrowed by an optional serie from
 * the arguments and by text typed in a SearchView. onCreate reads the serie, onCreateView builds
 * the adapter and fills it with no text filter, and each query change refills it through
 * filterMachines. After each refill a MachinesRefreshRunnable is posted to the UI thread. Tapping
 * an item spins the list and hands the machine to every registered MachineSelectListener.
 */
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
import android.widget.Toast;

import it.syreren.android.listinimacchina.adapter.MachineListAdapter;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Machine;
import it.syreren.android.listinimacchina.models.Serie;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MachinesFragment extends Fragment {

    private SearchView searchView;
    /**
     * Package-visible adapter that filterMachines clears and refills on every call.
     */
    MachineListAdapter machineAdapter;

    /**
     * Null when no serie was passed in the arguments; then machines of every serie are listed.
     */
    private Serie selectedSerie;

    /**
     * Select listener
     */
    private List<MachineSelectListener> selectListeners = new ArrayList<>();

    /**
     * Implemented by any code that wants the tapped machine; register it with addSelectListener.
     */
    public interface MachineSelectListener {
        void onMachineSelected(Machine machine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_machines, container, false);

        final ListView listView = rootView.findViewById(R.id.fragment_machines_listView);

        machineAdapter = new MachineListAdapter(getActivity());
        listView.setAdapter(machineAdapter);

        listView.setOnItemClickListener(new MachineItemClickListener());

        searchView=rootView.findViewById(R.id.fragment_machines_searchView);
        searchView.setOnQueryTextListener(new MachineQueryTextListener());

        // Fills the list before the fragment is shown; null means no text filter, so only the
        // serie limit applies.
        filterMachines(null);

        return rootView;
    }

    /**
     * @param listener
     *            The listener to add.
     */
    public void addSelectListener(MachineSelectListener listener) {
        // Listeners are kept in order of adding and called in that order; adding the same one
        // twice makes it run twice.
        this.selectListeners.add(listener);
    }

    /**
     * Rebuilds the adapter from the full machine list on each call, so filters never stack. A
     * machine is kept when it matches the selected serie by id and, for non-null text, its
     * description in the application language or its code contains the text, ignoring case in the
     * default locale. For example, "ab" keeps code "XAB-10" but drops "X10"; an empty string keeps
     * every machine.
     */
    public void filterMachines(String filterText) {

        Locale currentLocale = Locale.getDefault();

        machineAdapter.clear();

        List<Machine> machineList = ListiniMacchinaApplication.getMachines();
        for (Machine machine: machineList) {
            if (selectedSerie != null) {
                if (selectedSerie == null || selectedSerie.getSerieId() != machine.getSerieId())
                    continue;
            }
            if (filterText != null) {
                if (!machine.getDescription(ListiniMacchinaApplication.getLanguage()).toLowerCase(currentLocale).contains(filterText.toLowerCase(currentLocale)) &&
                        !machine.getMachineCode().toLowerCase(currentLocale).contains(filterText.toLowerCase(currentLocale)))
                    continue;
            }
            machineAdapter.add(machine);
        }
        // Needs the fragment to be attached, since getActivity is called here.
        getActivity().runOnUiThread(new MachinesRefreshRunnable(this));
    }

    private class MachineItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Turns the whole list once around its vertical axis over 700 ms as tap feedback; the
            // listeners below are called at once, while it spins.
            ObjectAnimator animation = ObjectAnimator.ofFloat(parent, "rotationY", 0.0f, 360f);
            animation.setDuration(700);
            animation.start();

            for (MachineSelectListener listener : selectListeners) {
                listener.onMachineSelected((Machine) machineAdapter.getItem(position));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with an arguments bundle; the serie itself may be absent,
        // and when present a short toast shows its code and description.
        selectedSerie = (Serie) getArguments().getSerializable(Constants.serieKey);
        if (selectedSerie != null) {
            Toast.makeText(getActivity(), selectedSerie.getSerieCode() + " " + selectedSerie.getDescription(ListiniMacchinaApplication.getLanguage()), Toast.LENGTH_SHORT).show();
        }
    }

    private class MachineQueryTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String newText) {
            // Refilters on every change; returning false leaves the SearchView's default handling
            // in place.
            filterMachines(newText);
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submit adds nothing, since the list is already filtered as the text changes.
            return false;
        }
    }
}
