/*
 * Orders two sort values for ranking and sorting. compareTo dispatches on the runtime types of
 * both values and on the direction string. It hands the "OTHER_AND_TOTALS" direction to
 * compareToWithTotalsAndOtherOnly, which orders only nulls and OtherObject markers. Nulls are
 * placed by the two returnComparison helpers according to totalsOnBottom, and OtherObject markers
 * sort after other values. isTypeNumeric classifies a data type name.
 */
package com.ralnoro.bidata.util;

import com.ralnoro.bidata.result.rank.OtherObject;
import com.ralnoro.nls.collator.SASStringComparator;

public class ComparisonUtil
{
	public static int compareToWithTotalsAndOtherOnly(Object first, Object second,
		boolean totalsOnBottom)
	{
		// The result stays 0 for two nulls, for two OtherObject values and for any pair of
		// ordinary non-null values, so only nulls and OtherObject markers are moved.
		int result = 0;
		if (first == null &&
		    second == null)
		{
			result = 0;
		}
		else if (first == null)
		{
			return returnComparisonWhenSecondIsParentOfFirst(totalsOnBottom);
		}
		else if (second == null)
		{
			return returnComparisonWhenFirstIsParentOfSecond(totalsOnBottom);
		}
		else
		{
			// An OtherObject sorts after any other non-null value here and in compareTo, and this
			// placement is not flipped for descending.
			if (first instanceof OtherObject && second instanceof OtherObject)
			{
				result = 0;
			}
			else if (first instanceof OtherObject)
			{
				result = 1;
			}
			else if (second instanceof OtherObject)
			{
				result = -1;
			}
		}
		
		return result;
	}
	
	public static int compareTo(Object first,Object second,String direction,
			SASStringComparator stringComparator,
			boolean totalsOnBottom)
	{
		int result = 0;
		// This direction returns before any type test, so two Doubles or two Strings compare as
		// equal under it.
		if (EqualsUtil.areEquals(direction,"OTHER_AND_TOTALS"))
		{
			return compareToWithTotalsAndOtherOnly(first,second,totalsOnBottom);
		}
		if (first instanceof Double && second instanceof Double)
		{
			boolean invertNumericComparison = false;
			if (EqualsUtil.areEquals(direction,"descending"))
			{
				invertNumericComparison = true;
			}
			// Descending order is passed as the invert flag rather than negating the result
			// afterwards, as the other branches do.
			result = EqualsUtil.compareTo((Double) first, (Double) second, invertNumericComparison);
		}
		else if (first instanceof OtherObject && second instanceof OtherObject)
		{
			result = 0;
		}
		else if (first instanceof OtherObject)
		{
			// needs to go at the end
			result = 1;
		}
		else if (second instanceof OtherObject)
		{
			result = -1;
		}
		else if (first instanceof Long && second instanceof Long)
		{
			Long firstLong = Math.abs((Long)first);
			Long secondLong = Math.abs((Long)second);
			result = EqualsUtil.compareTo(firstLong, secondLong);
			if (EqualsUtil.areEquals(direction,"descending"))
			{
				result *= -1;
			}
		}
		else if (first instanceof Integer && second instanceof Integer)
		{
			result = EqualsUtil.compareTo((Integer) first, (Integer) second);
			
			if (EqualsUtil.areEquals(direction,"descending"))
			{
				result *= -1;
			}
		}
		else if (first instanceof String &&
				 second instanceof String)
		{
			// Strings are ordered by the supplied collator, so stringComparator must be non-null
			// whenever both values are Strings.
			result = stringComparator.compare((String) first,(String) second);
			if (EqualsUtil.areEquals(direction,"descending"))
			{
				result *= -1;
			}
		}
		else if (first == null &&
				 second == null)
		{
			result = 0;
		}
		else if (first == null)
		{
			return returnComparisonWhenSecondIsParentOfFirst(totalsOnBottom);
		}
		else if (second == null)
		{
			return returnComparisonWhenFirstIsParentOfSecond(totalsOnBottom);
		}
		else
		{
			// Mixed or unlisted type pairs land here, and the result stays 0 unless a NaN Double
			// is present. A NaN second gives 1, and a NaN first gives -1, which wins when both are
			// NaN. For example, NaN versus "abc" is -1 ascending and 1 descending.
			if (second instanceof Double)
			{
				Double doubleSecond = (Double) second;
				if (doubleSecond.isNaN())
				{
					result = 1;
				}
			}
			if (first instanceof Double)
			{
				Double doubleFirst = (Double) first;
				if (doubleFirst.isNaN())
				{
					result = -1;
				}
			}
			
			if (EqualsUtil.areEquals(direction,"descending"))
			{
				result *= -1;
			}
		}
		
		return result;
	}

	/**
	 * Returns 1 when totalsOnBottom is true and -1 otherwise; compareTo uses it when the second
	 * value is null, and the helper below mirrors it for a null first value.
	 */
	public static int returnComparisonWhenFirstIsParentOfSecond (boolean totalsOnBottom)
	{
		if (totalsOnBottom)
		{	
			return 1;
		}
		
		return -1;
	}
	
	public static int returnComparisonWhenSecondIsParentOfFirst (boolean totalsOnBottom)
	{
		if (totalsOnBottom)
		{	
			return -1;
		}
		
		return 1;
	}
	/**
	 * Only "character" and "string" count as non-numeric; every other type name is treated as
	 * numeric.
	 */
	public static boolean isTypeNumeric(String type){
		
		if (EqualsUtil.areEquals(type,"character")){
			return false;
		}else if (EqualsUtil.areEquals(type,"string")){
			return false;
		}
		return true;
	}
}
