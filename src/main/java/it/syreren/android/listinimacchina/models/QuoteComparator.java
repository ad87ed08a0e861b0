package it.syreren.android.listinimacchina.models;

import app.ui.DateUtils;

import java.util.Comparator;

public class QuoteComparator implements Comparator<Quote>
{

	@Override
	public int compare(Quote lhs, Quote rhs)
	{
		int compareResult = 0;
		// Nulls sort first, then ids 0 or -1, then missing creation dates, each equal among
		// themselves. The rest sort newest first by ISO date string, and equal dates put the
		// higher id first.
		if( lhs == null )
			compareResult = rhs == null ? 0 : -1;
		else if( rhs == null )
			compareResult = 1;
		else if( lhs.getId() == 0 || lhs.getId() == -1)
			compareResult = rhs.getId() == 0 || rhs.getId() == -1 ? 0 : -1;
		else if( rhs.getId() == 0 || rhs.getId() == -1 )
			compareResult = 1;
		else if( lhs.getCreationDate() == null )
			compareResult = rhs.getCreationDate() == null ? 0 : -1;
		else if( rhs.getCreationDate() == null )
			compareResult = 1;
		else if(DateUtils.dateToIsoString(rhs.getCreationDate()).toString().compareTo(DateUtils.dateToIsoString(lhs.getCreationDate()).toString())==0)
				if(rhs.getId()>lhs.getId())
				{
					compareResult = 1 ; 
				}
			else
			{
				compareResult = rhs.getId()<lhs.getId() ? -1 : 0 ;
			}
		else 
			compareResult =  DateUtils.dateToIsoString(rhs.getCreationDate()).toString().compareTo(DateUtils.dateToIsoString(lhs.getCreationDate()).toString());
		
		return compareResult;
	}
}
