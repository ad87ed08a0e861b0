package it.syreren.android.listinimacchina.models;

import java.util.Comparator;

public class VisitComparator implements Comparator<Visit> 
{

	@Override
	public int compare(Visit lhs, Visit rhs) 
	{
		int compareResult = 0;
		if( lhs == null )
			compareResult = -1;
		else if( rhs == null )
			compareResult = 1;
		else
		{
			// Empty names sort first. A null name throws on isEmpty, and the catch turns that into
			// 0, meaning equal.
			try
			{
				if( lhs.getName().isEmpty() )
					compareResult = -1;
				else if( rhs.getName().isEmpty() )
					compareResult = 1;
				else if( rhs.getName() != null && lhs.getName() != null )
					compareResult = lhs.getName().compareToIgnoreCase( rhs.getName() );
			}
			catch( Exception ex )
			{
				compareResult = 0;
			}
		}
				
		return compareResult;
	}

}
