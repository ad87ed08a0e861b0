/*
 * Builds rows for a list of series, each showing its code, localized description and icon, under a
 * division header that appears only on the first series of each division. Callers fill the list
 * with clear and addSerie in display order. getView reads the current language and the division
 * lookup from ListiniMacchinaApplication. The header height is captured once and reused to restore
 * recycled rows.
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

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Serie;
import it.syreren.android.listinimacchina.ui.R;

import java.util.ArrayList;
import java.util.List;

public class SerieAdapter extends BaseAdapter {
	protected Context context;
	private final List<Serie> series = new ArrayList<Serie>();

	/**
	 * Height of the division header as inflated, kept so that rows collapsed to zero can be
	 * restored later.
	 */
	private int titleHeight = 0;

	public SerieAdapter(Context context) {
		this.context = context;
	}

	private void setSerieIcon(final Serie serie, final ImageView icon) {
		icon.setImageResource(Serie.getIconResource(serie.getSerieCode()));
	}

	public void clear() {
		series.clear();
	}

	public void addSerie(Serie item) {
		series.add(item);
	}

	/**
	 * Returns true only for the first series in the list whose division matches, since the first
	 * match decides. For example, with [A1 in X, A2 in X, B1 in Y], A1 and B1 get true and A2 gets
	 * false. So series of one division must be added next to each other.
	 */
	public boolean shouldShowTitle(Serie serie) {
		for (Serie current : series) {
			if (current.getDivision().equals(serie.getDivision()))
				if (current.getSerieId() == serie.getSerieId())
					return true;
				else
					return false;
		}
		return false;
	}

	@Override
	public int getCount() {
		return series.size();
	}

	@Override
	public Object getItem(int position) {
		return series.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView != null) {
			view = convertView;
		} else {
			int layoutID;
			// The layout is chosen only when inflating, and a recycled convertView is reused as it
			// is.
			if (ListiniMacchinaApplication.isTablet()) {
				layoutID = R.layout.row_serie;
			} else {
				layoutID = R.layout.row_serie_phone;
			}

			view = LayoutInflater.from(context).inflate(layoutID, null);
		}

		TextView codeTextView = view
				.findViewById(R.id.row_series_textView1);
		TextView descriptionTextView = view
				.findViewById(R.id.row_series_textView2);

		codeTextView.setText(series.get(position).getSerieCode());
		descriptionTextView.setText(series.get(position).getDescription(
				ListiniMacchinaApplication.getLanguage()));

		ImageView icon = view.findViewById(R.id.row_series_icon);
		setSerieIcon(series.get(position), icon);

		TextView divisionNameTextView = view
				.findViewById(R.id.row_series_title_textView1);
		TextView divisionDescriptionTextView = view
				.findViewById(R.id.row_series_title_textView2);

		divisionNameTextView.setText(ListiniMacchinaApplication
				.findDivision(series.get(position).getDivision())
				.getDescription(ListiniMacchinaApplication.getLanguage()));
		divisionDescriptionTextView.setText(ListiniMacchinaApplication
				.findDivision(series.get(position).getDivision())
				.getDescriptionExtended(
						ListiniMacchinaApplication.getLanguage()));

		LinearLayout titleLayout = view
				.findViewById(R.id.row_series_title);
		// Read only while still 0, so it captures the inflated height before any row sets it to 0.
		if (titleHeight == 0) {
			titleHeight = titleLayout.getLayoutParams().height;
		}

		// A recycled view may arrive with its header collapsed from an earlier position, so the
		// header is restored before checking.
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.getLayoutParams().height = titleHeight;

		if (!shouldShowTitle(series.get(position))) {
			// Setting zero height as well as INVISIBLE removes the header's space, which INVISIBLE
			// alone would leave as a gap.
			titleLayout.setVisibility(View.INVISIBLE);
			titleLayout.getLayoutParams().height = 0;
		}

		return view;
	}
}
