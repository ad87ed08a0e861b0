/*
 * Orders visits by name, ignoring case, with null visits first, then visits without a name, then
 * the rest alphabetically.
 */
package it.syreren.android.listinimacchina.models;

import java.util.Comparator;

public class VisitComparator implements Comparator<Visit> 
{

	@Override
	public int compare(Visit lhs, Visit rhs) 
	{
		int compareResult = 0;
		// A null visit sorts before any visit, even one whose name is empty.
		if( lhs == null )
			compareResult = rhs == null ? 0 : -1;
		else if( rhs == null )
			compareResult = 1;
		else
		{
			// Empty and null names sort first, equal among themselves.
			try
			{
				if( lhs.getName() == null || lhs.getName().isEmpty() )
					compareResult = rhs.getName() == null || rhs.getName().isEmpty() ? 0 : -1;
				else if( rhs.getName() == null || rhs.getName().isEmpty() )
					compareResult = 1;
				else if( rhs.getName() != null && lhs.getName() != null )
					compareResult = lhs.getName().compareToIgnoreCase( rhs.getName() );
			}
			catch( Exception ex )
			{
				// Any exception thrown while reading or comparing names makes the pair compare
				// equal rather than failing the sort.
				compareResult = 0;
			}
		}
				
		return compareResult;
	}

}
