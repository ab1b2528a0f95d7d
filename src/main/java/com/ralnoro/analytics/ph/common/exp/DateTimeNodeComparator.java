package com.ralnoro.analytics.ph.common.exp;

import java.util.Calendar;
import java.util.Comparator;

/** provide a comparator interface for Date and DateTime values */
public class DateTimeNodeComparator implements Comparator<Calendar>
{
    /**
     * The nodes are fixed when the comparator is built, so every pair of values is treated as
     * having these two nodes' types.
     */
    private final ParseTree _lhs; // needed to pick up the object types.
    private final ParseTree _rhs;

    DateTimeNodeComparator(ParseTree lhs, ParseTree rhs)
    { 
		_lhs = lhs;
		_rhs = rhs;
    }    
    
    public int compare(Calendar o1, Calendar o2)
	{
		return cmpDate(_lhs, o1, _rhs, o2);
	}

    /**
     * Compare date values.  One may be a DATE and the other a DATETIME.<br>
	 * 
     * @param lhs The left parse tree node.
     * @param lhsValue The left value.
     * @param rhs The right parse tree node.
     * @param rhsValue The right value.
     */
    static int cmpDate(ParseTree lhs, Calendar lhsValue, 
    					ParseTree rhs, Calendar rhsValue)
    {
		// A null node counts as not a date literal.
		boolean lhsIsLiteral = (null == lhs) ? false : lhs instanceof LiteralDate;
		boolean rhsIsLiteral = (null == rhs) ? false : rhs instanceof LiteralDate;
		
		Long lhsMillis = lhsValue.getTimeInMillis();
		Long rhsMillis = rhsValue.getTimeInMillis();		

		// - If both are the same type (both date or both datetime) then use the values as-is.
		// - If one is a date and the other a datetime then adjust the date to match up
		//   with the timezone of the other
		if ((lhsIsLiteral && !rhsIsLiteral) ||
		    (!lhsIsLiteral && rhsIsLiteral)) {
			if (lhsIsLiteral)  { // is a LiteralDate
				 // adjust tz of date value.  perturb this so date and datetime are the same.
				long rhsOffset = rhsValue.getTimeZone().getOffset(rhsValue.getTimeInMillis());
				lhsMillis = lhsMillis - rhsOffset;
			} else if (rhsIsLiteral) { // adjust if rhs is a literal.
				// adjust tz of date value.  perturb this so date and datetime are the same.
				long lhsOffset = lhsValue.getTimeZone().getOffset(lhsValue.getTimeInMillis());
				rhsMillis = rhsMillis - lhsOffset;
			}
		}
		
		return lhsMillis.compareTo(rhsMillis);
    }
}
