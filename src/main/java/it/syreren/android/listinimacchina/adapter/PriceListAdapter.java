package it.syreren.android.listinimacchina.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.DateUtils;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.ListType;
import it.syreren.android.listinimacchina.models.Machine;
import it.syreren.android.listinimacchina.models.MachinePriceListRow;
import it.syreren.android.listinimacchina.models.QuoteMachine;
import it.syreren.android.listinimacchina.ui.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * List adapter to show machine price rows into a price list
 * 
 */
public class PriceListAdapter extends BaseAdapter {
	/**
	 * Row update notification
	 * 
	 */
	public interface RowUpdateListener {
		/**
		 * Called whenever a row gets changed
		 * 
		 * @param row Row that was changed
		 */
		public void onRowChanged(MachinePriceListRow row);
	}
	
	/**
	 * One listener per row. It finds its row by an identity scan of checkListeners, then sets the
	 * selected flag and notifies row listeners.
	 */
	private class PriceCheckListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean value) {
			MachinePriceListRow row = new MachinePriceListRow();
			
			for(Entry<MachinePriceListRow, PriceCheckListener> entry : checkListeners.entrySet()){
				if(entry.getValue() == this){
					row = entry.getKey();
				}
			}
			
			if(row != null){
				row.setSelected(value);
				notifyRowChanged(row);
			}
		}
	}
	
	/**
	 * Writes typed quantities into its row and refreshes the price view it is mapped to in
	 * watcherViews.
	 */
	private class PriceTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable editable) {
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			MachinePriceListRow row = new MachinePriceListRow();
			
			for(Entry<MachinePriceListRow, PriceTextWatcher> entry : textWatchers.entrySet()){
				if(entry.getValue() == this){
					row = entry.getKey();
				}
			}
			
			if(row != null){
				// Empty or unreadable text, such as "." or "1,5", counts as quantity 0.
				row.setQuantity(DateUtils.parseDecimal(text.toString()));
				
				((TextView) watcherViews.get(this)).setText(
					(row.calculatePrice(listType) != null)
						? DateUtils.formatCurrency(row.calculatePrice(listType))
						: ""
				);
			}
			
			PriceListAdapter.this.notifyRowChanged(row);
		}
	}
	
	protected final List<MachinePriceListRow> rows = new ArrayList<MachinePriceListRow>();
	protected List<RowUpdateListener> rowListeners = new ArrayList<RowUpdateListener>();
	protected Context context;
	protected ListType listType;
	protected Machine machine;
	protected QuoteMachine quoteMachine;
	/**
	 * Listeners and watchers are created lazily, one per row, and reused across binds.
	 */
	protected Map<MachinePriceListRow, PriceCheckListener> checkListeners = new HashMap<MachinePriceListRow, PriceCheckListener>();
	protected Map<MachinePriceListRow, PriceTextWatcher> textWatchers = new HashMap<MachinePriceListRow, PriceTextWatcher>();
	/**
	 * Maps each watcher to the price view it updates. bindQuantity keeps at most one watcher per
	 * price view.
	 */
	protected Map<PriceTextWatcher, View> watcherViews = new HashMap<PriceTextWatcher, View>();
	
	public PriceListAdapter(Context context, ListType listType, Machine machine, QuoteMachine quoteMachine){
		this.context = context;
		this.listType = listType;
		this.machine = machine;
		this.quoteMachine = quoteMachine;
	}
	
	/**
	 * Binds a check box to a row
	 * 
	 * @param row Row to bind
	 * @param check CheckBox to bind
	 */
	private void bindCheckBox(MachinePriceListRow row, CheckBox check){
		if(this.checkListeners.get(row) == null){
			this.checkListeners.put(row, new PriceCheckListener());
		}
		
		// Attached before setChecked below. Setting the state during bind fires it, which writes
		// the same flag back and notifies row listeners.
		check.setOnCheckedChangeListener(this.checkListeners.get(row));		
		
		// An optional row is always toggleable. A required row is toggleable only when the machine
		// has several priced rows and the quote has several active rows; a null machine or quote
		// does not restrict this.
		if(row.isOptional() || this.machine == null || this.machine.hasMultiplePricedRows(this.listType)){
			if(row.isOptional() || this.quoteMachine == null || this.quoteMachine.hasMultipleActiveRows(listType)){
				check.setEnabled(true);
			} else {
				check.setEnabled(false);
			}
		} else {
			check.setEnabled(false);
		}
		
		check.setChecked(row.isSelected());
	}
	
	/**
	 * Binds a quantity field to a row
	 * 
	 * @param row Row to bind
	 * @param quantity Quantity to bind
	 * @param price Associated price view
	 */
	private void bindQuantity(MachinePriceListRow row, EditText quantity, TextView price){
		// Detaches the watcher of the row this recycled view showed before. Otherwise the setText
		// below would write this row's quantity into that old row. The field's tag holds that
		// watcher even when its row has since been bound to another view.
		quantity.removeTextChangedListener((TextWatcher) quantity.getTag());
		
		quantity.setText((row.getQuantity() != null) ? row.getQuantity().toString() : "");
		if(this.textWatchers.get(row) == null){
			this.textWatchers.put(row, new PriceTextWatcher());
		}
		if(this.watcherViews.containsKey(this.textWatchers.get(row))){
			this.watcherViews.remove(this.textWatchers.get(row));
		}
		this.watcherViews.put(this.textWatchers.get(row), price);
		
		// Added after setText, so filling the field during bind is not taken as an edit.
		quantity.addTextChangedListener(this.textWatchers.get(row));
		quantity.setTag(this.textWatchers.get(row));
	}
	
	/**
	 * Binds prices to a row
	 * 
	 * @param row Row to bind
	 * @param parent Price layout element
	 * @param quantity Row quantity to bind
	 * @param currency Row currency to bind
	 * @param price Row price to bind
	 */
	private void bindPrices(MachinePriceListRow row, LinearLayout parent, EditText quantity, TextView currency, TextView price, CheckBox check){
		// Reset on every bind because a recycled view may have been hidden.
		parent.setVisibility(View.VISIBLE);
		if(row.calculatePrice(listType) != null){
			// EUR shows as €, USD as $, and any other code as itself. A nonzero increment appends
			// "*": USD with an increment shows "$*".
			String priceStr = DateUtils.formatCurrency(row.calculatePrice(listType));
			currency.setText(
				(listType.getCurrency().equals("EUR")) ? "€" 
					: (listType.getCurrency().equals("USD")) ? "$" 
							: listType.getCurrency()
				);
			if(listType.getIncrement() != 0){
				currency.setText(currency.getText() + "*");
			}
			price.setText(priceStr);
		} else {
			// With no price, the tablet keeps the column's space (INVISIBLE) and the phone
			// collapses it (GONE).
			parent.setVisibility((ListiniMacchinaApplication.isTablet()) ? View.INVISIBLE : View.GONE);
		}
	}

	/**
	 * Binds a price description to a row
	 * 
	 * @param row Row to bind
	 * @param description Text field to bind the description to
	 */
	private void bindDescription(MachinePriceListRow row, TextView description){
		// Uses the language from saved settings.
		description.setText(row.getDescription(ListiniMacchinaApplication.getLoggedUser().getSmileLanguage()));
	}
	
	/**
	 * Notifies a row change to listeners
	 * 
	 * @param row Row that has changed
	 */
	private void notifyRowChanged(MachinePriceListRow row){
		// Listeners are called in the order they were added.
		for(RowUpdateListener updateListener : this.rowListeners){
			updateListener.onRowChanged(row);
		}
	}
	
	public void clear(){
		rows.clear();
	}
	
	/**
	 * Adds a row change listener
	 * 
	 * @param listener Listener to add
	 */
	public void addRowListener(RowUpdateListener listener){
		this.rowListeners.add(listener);
	}
	
	public void add(MachinePriceListRow row){
		rows.add(row);
	}
	
	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int location) {
		return rows.get(location);
	}

	@Override
	public long getItemId(int location) {
		return 0;
	}

	@Override
	public View getView(int position, View existingView, ViewGroup parent) {
		View view = existingView;
		
		if(view == null){
			view = LayoutInflater.from(context).inflate((ListiniMacchinaApplication.isTablet()) ? R.layout.row_price : R.layout.row_price_phone, null);
		}
		
		// A null entry skips binding, and the view is returned as inflated or recycled.
		if(this.rows.get(position) != null){
			TextView description = view.findViewById(R.id.row_price_description_textView);
			LinearLayout prices = view.findViewById(R.id.row_price_prices_linear_layout);
			EditText quantity = view.findViewById(R.id.row_price_quantity_editText);
			TextView currency = view.findViewById(R.id.row_price_currency_textView);
			TextView price = view.findViewById(R.id.row_price_price_textView);
			CheckBox check = view.findViewById(R.id.row_price_price_checkBox);
			
			this.bindDescription(rows.get(position), description);
			// Quantity is bound before prices and the checkbox, so the old watcher is detached
			// before any text on this view changes.
			this.bindQuantity(rows.get(position), quantity, price);
			this.bindPrices(rows.get(position), prices, quantity, currency, price, check);
			this.bindCheckBox(rows.get(position), check);					
		}
		
		return view;
	}

}
