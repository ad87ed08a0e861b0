/*
 * Lists the packs of one machine in a quote and reports the tapped pack to registered callbacks.
 * onCreate finds the quote and machine from the argument ids and sorts the machine's packs.
 * onCreateView then builds the adapter and fills it through refreshItems, which needs both steps
 * done first. Each tap is sent to every callback registered through addCallback, in the order they
 * were added.
 */
package it.syreren.android.listinimacchina.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import it.syreren.android.listinimacchina.adapter.PackAdapter;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Pack;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.QuoteItemComparator;
import it.syreren.android.listinimacchina.models.QuoteMachine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuoteMachineFragment extends Fragment {
    private Quote quote;
    private QuoteMachine quoteMachine;
    PackAdapter adapter;
    private List<PackSelectionCallback> callbacks = new ArrayList<PackSelectionCallback>();

    public interface PackSelectionCallback {
        public void onPackSelected(Pack pack);
    }

    static QuoteMachineFragment newInstance() {
        return new QuoteMachineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pack1, container, false);
        ListView listView = view.findViewById(R.id.fragment_pack1_listview);
        adapter = new PackAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PackItemClickListener());
        refreshItems();
        return view;
    }

    public void addCallback(PackSelectionCallback callback) {
        callbacks.add(callback);
    }

    public void refreshItems() {
        adapter.clear();
        List<Integer>packIds = new ArrayList<Integer>();
        // A machine with no packs gets its default packs first, so they are the ones listed.
        if(quoteMachine.getQuoteMachineDefPacks().size() == 0) {
            quoteMachine.addDefaultPacks();
        }
        // Only the first pack with a given pack id is listed; later ones are skipped. Example: ids
        // 3, 5, 3 give two rows, 3 then 5. The packs were sorted in onCreate, so the first pack in
        // sort order wins.
        for(Pack pack : quoteMachine.getQuoteMachineDefPacks()) {
            if(!packIds.contains(pack.getPackId())) {
                packIds.add(pack.getPackId());
                adapter.add(pack);
            }
        }
        getActivity().runOnUiThread(new PacksRefreshRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        int quoteId = args.getInt(Constants.quoteKey);
        int quoteMachineId = args.getInt(Constants.quoteMachineKey);
        quote = ListiniMacchinaApplication.findQuoteById(quoteId);
        quoteMachine = quote.findMachineById(quoteMachineId);
        Collections.sort(quoteMachine.getQuoteMachineDefPacks(),new QuoteItemComparator());
    }

    private class PackItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            for (PackSelectionCallback callback : callbacks) {
                // The adapter item at the tapped index is cast to Pack and given to each callback
                // in turn.
                callback.onPackSelected((Pack) adapter.getItem(index));
            }
        }
    }
}
