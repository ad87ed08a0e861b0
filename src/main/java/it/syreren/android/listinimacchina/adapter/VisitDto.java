/*
 * Renders one visit as a list row, with a letter header over the first visit of each initial, its
 * name and a one-line address. In normal mode the row is styled by mSelected and gets a select
 * listener plus one listener shared by its two offer buttons. In dialog mode it skips selection
 * and listeners, hides the submenu and centres the header on a white background.
 * isFirstWithInitial scans the adapter's items and remembers answers in this row's own map.
 */
package it.syreren.android.listinimacchina.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.adapter.DtoListAdapter;
import it.app3.android.libs.ui.dto.AbstractDto;
import it.syreren.android.listinimacchina.models.Visit;
import it.syreren.android.listinimacchina.ui.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VisitDto extends AbstractDto<Visit> implements Selectable {
	
	private static final long serialVersionUID = -2900691693813081907L;
	private boolean mSelected = false;
	/**
	 * Chosen at construction; true drops selection styling and all click listeners.
	 */
	private boolean mUseForDialog = false;
	
	/**
	 * Cache from initial to first visit, held by each row, so it only saves rescans when the same
	 * row is bound again.
	 */
	private Map<String, Visit> mFirstVisitByInitial = new HashMap<String, Visit>();

	public VisitDto(Visit item) {
		super(item);
	}
	
	/**
	 * useForDialog is unboxed, so it must not be null.
	 */
	public VisitDto(Visit item, Boolean useForDialog) {
		super(item);
		mUseForDialog = useForDialog;
	}
	
	@Override
	public int getViewType() {
		return item.getId();
	}

	@Override
	public int getId() {
		return item.getId();
	}

	@Override
	public View createView(Context context,
			DtoListAdapter<Visit, AbstractDto<Visit>> adapter) {
		return LayoutInflater.from(context).inflate(R.layout.row_visit, null);
	}

	@Override
	public void bindView(Context context, View view,
			DtoListAdapter<Visit, AbstractDto<Visit>> adapter) {
		
		Visit visit = getItem();
		
		TextView rowTitle = view.findViewById(R.id.visit_title_textview);
		LinearLayout rowTitleLayout = view.findViewById(R.id.visit_title_LinearLayout);
		
		TextView name = view.findViewById(R.id.visit_name_textview);
		TextView rowDescription = view.findViewById(R.id.visit_description_textview);
		LinearLayout rowNameLayout = view.findViewById(R.id.visit_dto_linearlayout);
		LinearLayout sottoMenuOffertaRow = view.findViewById(R.id.visit_dto_submenu_layout);
		
		Locale locale = Locale.getDefault();
		// The header letter is the name's first character upper-cased with the default locale, or
		// empty when there is no name.
		rowTitle.setText((visit.getName() != null && !visit.getName().isEmpty()) ? visit.getName().substring(0, 1).toUpperCase(locale) : "");
		if (!isFirstWithInitial(visit, adapter))
		{
			rowTitleLayout.setVisibility(View.GONE);
		}
		else
			rowTitleLayout.setVisibility(View.VISIBLE);
		
		name.setText(visit.getName());
		// Fields are joined as address, cap and locality, then country after a dash; a null field
		// prints as null.
		rowDescription.setText(visit.getAddress() + ", " + visit.getCap() + " " + visit.getLocality() + " - " + visit.getCountry());
	
		if (!mUseForDialog)
		{
			if(mSelected == true)
			{	
				name.setTextColor(context.getResources().getColor(R.color.white));
				rowDescription.setTextColor(context.getResources().getColor(R.color.white));
				rowNameLayout.setPadding(10, 5, 10, 5);
				rowNameLayout.setBackgroundResource(R.drawable.listview_background_sel);
				sottoMenuOffertaRow.setVisibility(View.VISIBLE);
				rowNameLayout.setPadding(10, 5, 10, 5);
			}
			else
			{
				name.setTextColor(context.getResources().getColor(R.color.black));
				rowDescription.setTextColor(context.getResources().getColor(R.color.black));
				rowNameLayout.setBackgroundResource(R.color.smi_dark_gray);
				rowNameLayout.setPadding(10, 5, 10, 5);
				sottoMenuOffertaRow.setVisibility(View.GONE);
			}
			
			view.setOnClickListener(new VisitRowSelectListener(this, adapter));
			
			VisitRowClickListener rowListener = new VisitRowClickListener(this, adapter);
			View offerListButton = view.findViewById(R.id.visit_dto_submenu_offer_list);
			View offerCreationButton = view.findViewById(R.id.visit_dto_submenu_offer_creation);
			offerListButton.setOnClickListener(rowListener);
			offerCreationButton.setOnClickListener(rowListener);
		}
		else
		{
			// In dialog rows the name and description colours and the row background stay as they
			// are; only the header is restyled.
			rowTitleLayout.setBackgroundResource(R.color.smi_trasparent);
			rowTitleLayout.setBackgroundResource(R.color.smi_white_background);
			rowTitle.setGravity(Gravity.CENTER_HORIZONTAL);
			sottoMenuOffertaRow.setVisibility(View.GONE);
		}

	}
	
	public void setSelected(boolean selected) {
		this.mSelected  = selected;
	}

	/**
	 * Returns true only when visit is the first adapter item whose name starts with the same
	 * letter, ignoring case. Every adapter item must be a VisitDto. A visit with a null or empty
	 * name has no initial and gets no header.
	 */
	public boolean isFirstWithInitial(Visit visit, DtoListAdapter<Visit, AbstractDto<Visit>> adapter) {
		// A cached visit for this initial answers without a scan, giving true only when it equals
		// visit.
		if (visit.getName() == null || visit.getName().isEmpty())
			return false;
		else if (mFirstVisitByInitial.get(visit.getName().substring(0, 1)) != null && mFirstVisitByInitial.get(visit.getName().substring(0, 1)).equals(visit))
			return true;		
		else if (mFirstVisitByInitial.get(visit.getName().substring(0, 1)) != null)
			return false;
		else
		{
			// Scans in adapter order; the first item whose name shares the initial, ignoring case,
			// decides, compared by id. Example: with Atlas (id 3) before Alpha (id 7), Alpha gets
			// false and Atlas gets true, which is cached under A.
			for (Object nextItem : adapter.getItems())
			{
				VisitDto visitDto = (VisitDto) nextItem;
				Visit nextVisit = visitDto.getItem();
				if (nextVisit.getName() != null && !nextVisit.getName().isEmpty() && visit.getName() != null && !visit.getName().isEmpty() && nextVisit.getName().substring(0, 1).equalsIgnoreCase(visit.getName().substring(0, 1)) )
				{
					if (nextVisit.getId() == visit.getId())
					{
						mFirstVisitByInitial.put(nextVisit.getName().substring(0, 1), nextVisit);
						return true;
					}
					else
						return false;
				}
			}
		}
		return false;
	}
	
	public String getTitle()
	{
		return getItem().getName();
	}

}
