/*
 * Builds the editing form for one expense pack of a quote machine, and lets the user change or
 * delete it. onCreate must run first: it reads the quote, machine and pack ids from the arguments,
 * resolves them through the application and sorts the machine's pack definitions. onCreateView
 * then adds a label and an editor for each definition whose id matches packId. It keeps the Pack
 * object as the editor's tag so listeners can write edits back into it. List-type packs are edited
 * through showChoiceDialog, whose chosen row travels through selectedIndex.
 */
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
    int packId;
    private LinearLayout linearLayout;
    /**
     * Machine-change callbacks collected by addListener in registration order; the same listener
     * can be added more than once.
     */
    List<OnMachineChangeListener> listeners = new ArrayList<OnMachineChangeListener>();

    public interface OnMachineChangeListener {
        void onChanged(QuoteMachine machine, int packId);
    }

    /**
     * Row index shared with the dialog listeners; showChoiceDialog resets it to 0 for each dialog
     * and ChoiceClickListener reads it to pick the key and the label.
     */
    protected int selectedIndex;

    /**
     * Turns the key-to-label map into two parallel arrays in the map's iteration order. It
     * preselects the row whose key equals defaultValue, or row 0 when defaultValue is null or not
     * found. Row taps go to listener, Done to ChoiceClickListener and Cancel to
     * DismissClickListener. Example: entries A→Alpha, B→Beta with default B give keys [A,B],
     * labels [Alpha,Beta] and row 1 checked.
     */
    final void showChoiceDialog(Context ctx, String title, Map<String, String> values, String defaultValue, TextView target, DialogInterface.OnClickListener listener) {
        String labels[];
        String keys[];
        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
        dialog.setTitle(title);
        labels = new String[values.size()];
        keys = new String[values.size()];
        int defaultPosition = 0;
        int count = 0;
        this.selectedIndex = 0;
        for (Map.Entry<String,String> entry : values.entrySet()) {
            labels[count] = entry.getValue();
            keys[count] = entry.getKey();
            // A compareTo result of 0 means an exact, case-sensitive key match.
            if(null != defaultValue && keys[count].compareTo(defaultValue) == 0) {
                defaultPosition = count;
            }
            count++;
        }
        dialog.setSingleChoiceItems(labels, defaultPosition, listener);
        dialog.setNegativeButton(getString(R.string.cancel), new DismissClickListener(this));
        dialog.setPositiveButton(getString(R.string.done), new ChoiceClickListener(this, target, keys, labels));
        dialog.create().show();

    }

    static ExpenseFragment newInstance() {
        return new ExpenseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The form is built only when onCreate resolved a machine with a pack list; otherwise the
        // inflated layout is returned with no fields and the trash button gets no click listener.
        View view = inflater.inflate(R.layout.fragment_pack2, container, false);
        linearLayout = view.findViewById(R.id.fragment_pack2_linearlayout);
        if (quoteMachine != null && quoteMachine.getQuoteMachineDefPacks() != null) {
            for (Pack packMachineDef : quoteMachine.getQuoteMachineDefPacks()) {
                // Only definitions of this fragment's pack are shown, in the order left by the
                // sort in onCreate.
                if (packMachineDef.getPackId() == this.packId) {
                    TextView labelView = (TextView) inflater.inflate(R.layout.template_expense_label, null);
                    linearLayout.addView(labelView);
                    labelView.setText(packMachineDef.getDescription(ListiniMacchinaApplication.getLanguage()));

                    // Type "list" gets a TextView that opens a choice dialog when clicked; every
                    // other type gets a free-text EditText.
                    if (packMachineDef.getType().equals("list")) {
                        final TextView valueTextView = (TextView) inflater.inflate(R.layout.template_expense_textview, null);
                        // The Pack tag is how ChoiceClickListener finds the object to update when
                        // Done is pressed.
                        valueTextView.setTag(packMachineDef);
                        linearLayout.addView(valueTextView);
                        // Text is set only when a value exists, so an unset list field keeps the
                        // template's own text.
                        if (null != packMachineDef.getValue()) {
                            valueTextView.setText(packMachineDef.getDisplayValue());
                        }
                        valueTextView.setOnClickListener(new ChoiceButtonClickListener(this, packMachineDef, valueTextView));
                    } else {
                        final EditText valueEditText = (EditText) inflater.inflate(R.layout.template_expense_edittext, null);
                        valueEditText.setTag(packMachineDef);
                        valueEditText.setText(packMachineDef.getValue());
                        linearLayout.addView(valueEditText);
                        // Numeric packs switch the keyboard to plain number input.
                        if (packMachineDef.isNumeric()) {
                            valueEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        valueEditText.addTextChangedListener(new ExpenseTextWatcher(this, valueEditText));
                    }
                }
            }
            ImageButton trashButton = view.findViewById(R.id.fragment_pack2_trash_imagebutton);
            trashButton.setOnClickListener(new TrashClickListener());
        }

        return view;
    }

    public void addListener(OnMachineChangeListener listener) {
        this.listeners.add(listener);
    }


    class TrashClickListener implements View.OnClickListener {
        /**
         * Reference to the enclosing fragment, reachable from code that holds this listener, such
         * as the ConfirmNotifyListener built below.
         */
        final ExpenseFragment outer = ExpenseFragment.this;

        private TrashClickListener() {
        }

        @Override
        public void onClick(View view) {
            // The delete message is the msg_confirm_delete string formatted with the pack label;
            // the user's answer goes to ConfirmNotifyListener, which receives this listener.
            final String message = getString(R.string.msg_confirm_delete, getString(R.string.pack));
            final String ok = getString(R.string.ok);
            final String cancel = getString(R.string.cancel);
            Dialogs.showConfirmDialog(getActivity(), message, ok, cancel, new ConfirmNotifyListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // All three ids must be present; if any is missing, quote and quoteMachine stay null and
        // onCreateView builds an empty form.
        if (args != null && args.containsKey(Constants.quoteKey) && args.containsKey(Constants.quoteMachineKey)
                && args.containsKey(Constants.quoteMachineIdPackKey)) {
            int quoteId = args.getInt(Constants.quoteKey);
            int quoteMachineId = args.getInt(Constants.quoteMachineKey);
            this.packId = args.getInt(Constants.quoteMachineIdPackKey);
            this.quote = ListiniMacchinaApplication.findQuoteById(quoteId);
            this.quoteMachine = this.quote.findMachineById(quoteMachineId);
            // The sort works in place on the machine's own pack list, so every other holder of
            // that list sees the new order.
            Collections.sort(this.quoteMachine.getQuoteMachineDefPacks(), new QuoteItemComparator());
        }
    }
}
