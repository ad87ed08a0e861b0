package it.syreren.android.listinimacchina.models;

import java.util.Comparator;

public class QuoteItemComparator implements Comparator<Pack>
{
	@Override
	public int compare(Pack lhs, Pack rhs)
	{
		int compareResult = 0;
		
		// Nulls and packs with packId or valueId 0 sort first, equal among themselves. Then
		// ascending packId, then orderNumber, where equal orderNumber returns 0.
		if( lhs == null )
			compareResult = rhs == null ? 0 : -1;
		else if( rhs == null )
			compareResult = 1;
		else if( lhs.getPackId() == 0 || lhs.getValueId() == 0 )
			compareResult = rhs.getPackId() == 0 || rhs.getValueId() == 0 ? 0 : -1;
		else if( rhs.getPackId() == 0 || rhs.getValueId() == 0 )
			compareResult = 1;
		else if( lhs.getPackId() > rhs.getPackId() )
			compareResult = 1;
		else if( lhs.getPackId() < rhs.getPackId() )
			compareResult = -1;
		else if( lhs.getOrderNumber() > rhs.getOrderNumber() )
			compareResult = 1;
		else if( lhs.getOrderNumber() < rhs.getOrderNumber() )
			compareResult = -1;
				
		return compareResult;
	}
}
