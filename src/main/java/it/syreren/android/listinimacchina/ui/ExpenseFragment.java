package it.syreren.android.listinimacchina.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Pack;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.QuoteItemComparator;
import it.syreren.android.listinimacchina.models.QuoteMachine;
import app.ui.Dialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ExpenseFragment extends Fragment {
    private Quote quote;
    QuoteMachine quoteMachine;
    int machineIndex;
    private LinearLayout linearLayout;
    List<OnMachineChangeListener> listeners = new ArrayList<OnMachineChangeListener>();

    public interface OnMachineChangeListener {
        void onChanged(QuoteMachine machine, int packPosition);
    }

    protected int selectedIndex;

    final void showChoiceDialog(Context ctx, String title, Map<String, String> values, String defaultValue, TextView target, DialogInterface.OnClickListener listener) {
        String values_str[];
        String keys_str[];
        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
        dialog.setTitle(title);
        values_str = new String[values.size()];
        keys_str = new String[values.size()];
        int defaultPosition = 0;
        int count = 0;
        this.selectedIndex = 0;
        for (Map.Entry<String,String> entry : values.entrySet()) {
            values_str[count] = entry.getValue();
            keys_str[count] = entry.getKey();
            if(null != defaultValue && keys_str[count].compareTo(defaultValue) == 0) {
                defaultPosition = count;
            }
            count++;
        }
        dialog.setSingleChoiceItems(values_str, defaultPosition, listener);
        dialog.setNegativeButton(getString(R.string.cancel), new DismissClickListener(this));
        dialog.setPositiveButton(getString(R.string.done), new ChoiceClickListener(this, target, keys_str, values_str));
        dialog.create().show();

    }

    static ExpenseFragment newInstance() {
        ExpenseFragment f = new ExpenseFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pack2, container, false);
        linearLayout = (LinearLayout) v.findViewById(R.id.fragment_pack2_linearlayout);
        if (quoteMachine != null && quoteMachine.getQuoteMachineDefPacks() != null) {
            for (Pack packMachineDef : quoteMachine.getQuoteMachineDefPacks()) {
                if (packMachineDef.getPackId() == this.machineIndex) {
                    TextView label_view = (TextView) inflater.inflate(R.layout.template_expense_label, null);
                    linearLayout.addView(label_view);
                    label_view.setText(packMachineDef.getDescription(ListiniMacchinaApplication.getLanguage()));

                    if (packMachineDef.getType().equals("list")) {
                        final TextView v1 = (TextView) inflater.inflate(R.layout.template_expense_textview, null);
                        v1.setTag(packMachineDef);
                        linearLayout.addView(v1);
                        if (null != packMachineDef.getValue()) {
                            v1.setText(packMachineDef.getDisplayValue());
                        }
                        v1.setOnClickListener(new ChoiceButtonClickListener(this, packMachineDef, v1));
                    } else {
                        final EditText v1 = (EditText) inflater.inflate(R.layout.template_expense_edittext, null);
                        v1.setTag(packMachineDef);
                        v1.setText(packMachineDef.getValue());
                        linearLayout.addView(v1);
                        if (packMachineDef.isNumeric()) {
                            v1.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        v1.addTextChangedListener(new ExpenseTextWatcher(this, v1));
                    }
                }
            }
            ImageButton trashbutton = (ImageButton) v.findViewById(R.id.fragment_pack2_trash_imagebutton);
            trashbutton.setOnClickListener(new TrashClickListener());
        }

        return v;
    }

    public void addListener(OnMachineChangeListener l) {
        this.listeners.add(l);
    }


    class TrashClickListener implements View.OnClickListener {
        final ExpenseFragment outer = ExpenseFragment.this;

        private TrashClickListener() {
        }

        @Override
        public void onClick(View view) {
            final String quotazione = getString(R.string.msg_confirm_delete, getString(R.string.pack));
            final String ok = getString(R.string.ok);
            final String cncl = getString(R.string.cancel);
            Dialogs.showConfirmDialog(getActivity(), quotazione, ok, cncl, new ConfirmNotifyListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(Constants.quoteKey) && args.containsKey(Constants.quoteMachineKey)
                && args.containsKey(Constants.quoteMachineIdPackKey)) {
            int contextMessage = args.getInt(Constants.quoteKey);
            int packNumber = args.getInt(Constants.quoteMachineKey);
            this.machineIndex = args.getInt(Constants.quoteMachineIdPackKey);
            this.quote = ListiniMacchinaApplication.findQuoteById(contextMessage);
            this.quoteMachine = this.quote.findMachineById(packNumber);
            Collections.sort(this.quoteMachine.getQuoteMachineDefPacks(), new QuoteItemComparator());
        }
    }
}
