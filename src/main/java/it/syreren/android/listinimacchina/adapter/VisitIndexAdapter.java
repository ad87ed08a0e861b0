package it.syreren.android.listinimacchina.adapter;

import android.content.Context;
import android.widget.SectionIndexer;

import app.ui.adapter.DtoListAdapter;

import java.util.Locale;

public class VisitIndexAdapter<T, TDto> extends
		DtoListAdapter implements SectionIndexer {

	/**
	 * Section 0 ('#') covers titles starting with a digit; sections 1 to 26 are the letters, 27
	 * entries in all.
	 */
	private String indexLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public VisitIndexAdapter(Context context) {
		super(context);
	}

	@Override
	public int getPositionForSection(int section) {
		Locale locale = Locale.getDefault();
		// A section with no match falls back to the nearest earlier section, e.g. no "C" titles
		// jumps to the first "B"; returns 0 if nothing matches. A null or empty title matches no
		// section.
		while (section >= 0) {

			for (int i = 0; i < getCount(); i++) {
				String name = ((VisitDto) getItem(i)).getTitle();
				if (name == null || name.isEmpty())
					continue;

				if (section == 0) {
					/* For numeric section */
					for (int j = 0; j <= 9; j++) {
						String title = String.valueOf(
								((VisitDto) getItem(i)).getTitle().charAt(0))
								.toLowerCase(locale);

						if (title.equals(String.valueOf(j).toLowerCase(locale)))
							return i;
					}

				} else {
					String title = String.valueOf(
							((VisitDto) getItem(i)).getTitle().charAt(0))
							.toLowerCase(locale);

					if (title.equals(String
							.valueOf(indexLetters.charAt(section))
							.toLowerCase(locale)))
						return i;
				}

			}
			section--;
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		// One single-character string per index letter, in the same order as the section numbers.
		String[] sections = new String[indexLetters.length()];
		for (int i = 0; i < indexLetters.length(); i++)
			sections[i] = String.valueOf(indexLetters.charAt(i));
		return sections;
	}
}
