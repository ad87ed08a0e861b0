/*
 * Orders QuoteMachine objects by their order value, lowest first; both arguments must be non-null.
 */
package it.syreren.android.listinimacchina.models;

import java.util.Comparator;

public class QuoteMachineComparator  implements Comparator<QuoteMachine>
{

	@Override
	public int compare(QuoteMachine lhs, QuoteMachine rhs)
	{
		// Explicit comparisons are used instead of subtraction, so extreme order values can't
		// overflow the result.
		int compareResult = 0;

		// Sorts ascending by getOrder(); equal orders return 0.
		if( lhs.getOrder() > rhs.getOrder())
			compareResult = 1;
		else if( lhs.getOrder() < rhs.getOrder())
			compareResult = -1;
		
		
		return compareResult;
	}

}
