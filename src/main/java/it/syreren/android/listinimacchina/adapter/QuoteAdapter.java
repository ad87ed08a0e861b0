/*
 * Lists quotes, each with a day header, its zero-padded id, the logged user's name, the name of
 * the linked visit and a pending-sync icon. Rows keep the order of add. isFirstOfDay groups quotes
 * by the creation date as formatted by DateUtils.dateToIsoString, and getView shows the day header
 * only on the first quote of each group. clear and add do not refresh the list.
 */
package it.syreren.android.listinimacchina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.DateUtils;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter to show quotes into a list
 * 
 */
public class QuoteAdapter extends BaseAdapter {
	private final List<Quote> rows = new ArrayList<Quote>();
	protected Context context;
	
	public QuoteAdapter(Context context){
		this.context = context;
	}
	
	public void clear(){
		rows.clear();
	}
	
	public void add(Quote quote){
		rows.add(quote);
	}
	
	/**
	 * Checks if a given quote is the first one of its day in the display list
	 * 
	 * @param quote Quote to check
	 * @return flag determining whether the quote opens its day group
	 */
	public boolean isFirstOfDay(Quote quote){
		// The first quote in list order with the same ISO date string decides, and it counts only
		// when it has the same id. Example: with quotes 7 and 9 on the same day, in that order, 7
		// gives true and 9 gives false. A quote without a creation date always gives false.
		for(Quote test : rows){
			if(test.getCreationDate() != null && quote.getCreationDate() != null && DateUtils.dateToIsoString(quote.getCreationDate()).equals(DateUtils.dateToIsoString(test.getCreationDate()))){
				if(quote.getId() == test.getId()){
					return true;
				}
				
				return false;
			}
		}
		
		return false;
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
			view = LayoutInflater.from(context).inflate(R.layout.row_quote, null);
		}
		
		TextView dateTextView = view.findViewById(R.id.row_quotes_title_textView1);
		LinearLayout title = view.findViewById(R.id.row_quotes_title);
		TextView codeTextView = view.findViewById(R.id.row_quotes_textView1);
		TextView userTextView = view.findViewById(R.id.row_quotes_textView2);
		TextView organizationTextView = view.findViewById(R.id.row_quotes_textView3);
		ImageView sync = view.findViewById(R.id.row_quotes_to_be_synchronized);
		
		// A missing date leaves the recycled text in place. isFirstOfDay is false for such a
		// quote, so its header is hidden anyway.
		if(rows.get(position).getCreationDate() != null){
			dateTextView.setText(
					DateUtils.dateToRomeDayMonthYear(rows.get(position).getCreationDate()).toString()
			);
		}
		
		if(!this.isFirstOfDay(rows.get(position))){
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
		}
		
		// Pads the id to at least five digits, so 42 becomes "00042". Longer ids print in full.
		codeTextView.setText(String.format("%05d", rows.get(position).getId()));
		// Every row shows the currently logged user's name, or an empty string when no one is
		// logged in.
		userTextView.setText(
			(ListiniMacchinaApplication.getLoggedUser() != null)
				? ListiniMacchinaApplication.getLoggedUser().getName()
				: ""
		);
		// Shows an empty string when the quote's visit id is not found.
		organizationTextView.setText(
				(ListiniMacchinaApplication.findVisitById(rows.get(position).getIdVisit()) != null)
					? ListiniMacchinaApplication.findVisitById(rows.get(position).getIdVisit()).getName() : ""
		);
		
		// Only to-be-sent, unsynchronized quotes show the icon. INVISIBLE keeps its space so rows
		// stay aligned.
		if(rows.get(position).isToBeSended() && (!rows.get(position).isSynchronized())){
			sync.setVisibility(View.VISIBLE);
		} else {
			sync.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}
}
