/*
 * Renders one machine of a quote as a list row. bindView shows its code, its description in the
 * current language, the total for the list type chosen at construction and its series icon, then
 * styles the row by mSelected. Each bind installs a row listener and one QuoteMachineClickListener
 * shared by the five submenu buttons, which is handed the tapped view.
 */
package it.syreren.android.listinimacchina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.adapter.DtoListAdapter;
import app.ui.DateUtils;
import it.app3.android.libs.ui.dto.AbstractDto;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.ListType;
import it.syreren.android.listinimacchina.models.Machine;
import it.syreren.android.listinimacchina.models.QuoteMachine;
import it.syreren.android.listinimacchina.models.Serie;
import it.syreren.android.listinimacchina.ui.R;

public class QuoteMachineDto extends AbstractDto<QuoteMachine> 
{
	private static final long serialVersionUID = -2900691693813081907L;
	/**
	 * Set only through setSelected; read when the row is bound.
	 */
	private boolean mSelected = false;
	/**
	 * Fixed for each row and passed to calculateTotal, so it decides which total is shown.
	 */
	private ListType mListType;

	public QuoteMachineDto(QuoteMachine item, ListType listType) {
		super(item);
		mListType = listType;
	}

	
	/**
	 * Falls back to the default icon when no machine has this id. A found machine's serie id must
	 * resolve through findSerieById, because its code is read without a null check.
	 */
	private void setSerieIcon(int machineId, ImageView icon){
		
	    Machine machine = ListiniMacchinaApplication.findMachineById(machineId);
	    int serieRes = R.drawable.syreren_icon;
	    if (machine != null)
	    {
	    	String code = ListiniMacchinaApplication.findSerieById(machine.getSerieId()).getSerieCode();
	    	serieRes = Serie.getIconResource(code);
	    }

	    icon.setImageResource(serieRes); 
	    return;
	}

	
	@Override
	public int getViewType() {
		return item.getId();
	}

	@Override
	public View createView(Context context,
			DtoListAdapter<QuoteMachine, AbstractDto<QuoteMachine>> adapter) 
	{
		// With a null parent, the layout_ attributes on the XML root are not applied.
		return LayoutInflater.from(context).inflate(R.layout.row_quote_machine, null);
	}

	@Override
	public void bindView(Context context, View view,
			DtoListAdapter<QuoteMachine, AbstractDto<QuoteMachine>> adapter) {
		
		QuoteMachine quoteMachine = getItem();
		
		TextView rowName = view.findViewById(R.id.row_quotemachine_name_textview);
		TextView rowDescrizione = view.findViewById(R.id.row_quotemachine_description_textview);
		TextView rowPrezzo = view.findViewById(R.id.row_quotemachine_price_textView);
		LinearLayout rowNomeLayout = view.findViewById(R.id.row_quotemachine_dto_linearlayout);
		LinearLayout sottoMenuOffertaRow = view.findViewById(R.id.row_quotemachine_dto_submenu_layout);
		
		rowName.setText(quoteMachine.getMachineCode());
		// The description is shown in the language returned by getLanguage.
		rowDescrizione.setText(quoteMachine.getMachineDescription(ListiniMacchinaApplication.getLanguage()));
		// The total is computed again on each bind and shown through formatCurrency.
		rowPrezzo.setText(DateUtils.formatCurrency(quoteMachine.calculateTotal(mListType)));
		
		ImageView machineImageView = view.findViewById(R.id.row_quotemachine_icon);
		setSerieIcon(quoteMachine.getIdMachine(), machineImageView);
		
		// Both branches give rowNomeLayout the same 10,5,10,5 padding; only the text colour,
		// background and submenu visibility differ.
		if(mSelected == true)
		{	
			rowName.setTextColor(context.getResources().getColor(R.color.white));
			rowDescrizione.setTextColor(context.getResources().getColor(R.color.white));
			rowNomeLayout.setPadding(10, 5, 10, 5);
			rowNomeLayout.setBackgroundResource(R.drawable.listview_background_sel);
			sottoMenuOffertaRow.setVisibility(View.VISIBLE);
			rowNomeLayout.setPadding(10, 5, 10, 5);
		}
		else
		{
			rowName.setTextColor(context.getResources().getColor(R.color.black));
			rowDescrizione.setTextColor(context.getResources().getColor(R.color.black));
			rowNomeLayout.setBackgroundResource(R.color.smi_trasparent);
			rowNomeLayout.setPadding(10, 5, 10, 5);
			sottoMenuOffertaRow.setVisibility(View.GONE);
		}
		
		// Listeners are created on every bind and replace those of a recycled view, so taps reach
		// this dto.
		view.setOnClickListener(new QuoteMachineSelectClickListener(this, adapter));
		
		// One listener instance handles the up, down, price list, packs and trash buttons.
		QuoteMachineClickListener quoteMachineClickListener = new QuoteMachineClickListener(this, adapter);
		View menuUpImageView = view.findViewById(R.id.row_quotemachine_dto_submenu_up);
		View menuDownImageView = view.findViewById(R.id.row_quotemachine_dto_submenu_down);
		View menuPriceListButton = view.findViewById(R.id.row_quotemachine_dto_submenu_pricelist);
		View menuPackButton = view.findViewById(R.id.row_quotemachine_dto_submenu_packs);
		View menuTrashImageView = view.findViewById(R.id.row_quotemachine_dto_submenu_trash);
		
		menuUpImageView.setOnClickListener(quoteMachineClickListener);
		menuDownImageView.setOnClickListener(quoteMachineClickListener);
		menuPriceListButton.setOnClickListener(quoteMachineClickListener);
		menuPackButton.setOnClickListener(quoteMachineClickListener);
		menuTrashImageView.setOnClickListener(quoteMachineClickListener);
	}
	
	/**
	 * Only changes the flag; the row restyles on its next bindView.
	 */
	public void setSelected(boolean selected)
	{
		mSelected  = selected;
	}
}
