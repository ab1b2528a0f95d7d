package com.ralnoro.analytics.mfg.warranty.webapp.lpage;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.util.BaseStringComparator;
import com.ralnoro.util.GenericComparator;

import java.util.Locale;

/**
 * This class is more generic version of comparator than GraphTableModelDataComparator 
 * and more specific than BaseComparator, so that if both the objects are of same type and
 * if they are Comparable then it uses the same to compare them else delegates to super class.
 *
 */
public class DefaultDataComparator extends GenericComparator 
{

	/**
	 * Serial Version Id
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Comparator for Strings
	 */
	private BaseStringComparator stringComparator;
	
	/**
	 * Constructor
	 * @param locale 
	 * 
	 */
	public DefaultDataComparator(Locale locale) {
		// String pairs are compared with a locale-aware comparator that is built once per
		// instance.
		stringComparator = WebUtil.createBaseStringComparator(locale);
	}
	
	/**
	 * Compares two values; nulls sort first.
	 * @param first
	 * @param second
	 * @return -1, 0 or 1 for Comparable values, otherwise the result of the delegate comparator
	 */
	public int compare(Object first, Object second) 
	{
		int result;
		// Nulls sort before any non-null value, and two nulls compare as equal.
		if (null != first && null != second)
		{
			// Both values must be Strings. A String paired with another type falls through to the
			// delegate comparator.
			if (first instanceof String && second instanceof String)
			{
				result = stringComparator.compare(first, second);
			}
			else if ((first.getClass().isInstance(second) || second.getClass().isInstance(first)) && Comparable.class.isAssignableFrom(first.getClass()))
			{
				Comparable firstComparable = (Comparable) first;
				Comparable secondComparable = (Comparable) second;
				result = firstComparable.compareTo(secondComparable);
				// The result is reduced to its sign so callers only ever see -1, 0 or 1; for
				// example, 42 becomes 1.
				result = getResult(result);
			}
			else
			{
				// Pairs that are not Comparable of one class or its subclass use GenericComparator's ordering.
				result = super.compare(first, second);
			}
		}
		else if (null == first && null == second)
		{
			result = 0;
		}
		else if (null == first )
		{
			result = -1;
		}
		else
		{
			result = 1;
		}
		return result;
	}

	/**
	 * Reduces a comparison result to its sign.
	 * @param toEvaluate
	 * @return -1, 0 or 1
	 */
	protected int getResult(int toEvaluate) 
	{
		int result;
		// For example, -7 gives -1, 0 gives 0 and 15 gives 1.
		if (toEvaluate < 0)
			result = -1;
		else if (toEvaluate == 0)
			result = 0;
		else
			result = 1;
		return result;
	}

}
