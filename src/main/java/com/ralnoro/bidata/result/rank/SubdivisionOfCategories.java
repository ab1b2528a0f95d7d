/*
 * Splits a query's category values into pieces bounded on the first category column, and turns
 * each piece into a filter. The public constructor makes a piece with both bounds open.
 * generateSubdividingBoundaries splits a piece into two halves that meet at a middle value, and
 * each half can be split again. generateFilterOperationFromSubdivisionBoundry keeps values greater
 * than the bottom bound and less than or equal to the top bound, so a value of the split piece
 * lands in exactly one half. Numeric middles are computed on doubles; text middles on a base-95
 * number built from the first eight characters.
 */
package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.function.GenericFilterOperand;
import com.ralnoro.bidata.util.EqualsUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * A piece of the space of a query's category values, bounded on its first category column: the
 * values above a bottom value and up to a top value (a null bound leaves that side open). Each
 * subdivision halves the piece at the value between its bounds, text values in the order of their
 * characters and numbers in their numeric order, so that each half asks the server for fewer
 * groups.
 */
public class SubdivisionOfCategories
{
	/** the printable characters that text values are halved over, and the length compared */
	private static final int FIRST_CHARACTER = 32;
	/**
	 * Character codes 32 to 126 map to the digits 0 to 94; codes outside that range are clamped to
	 * the nearest end.
	 */
	private static final int CHARACTER_COUNT = 95;
	/**
	 * Only this many leading characters count, so two texts that agree on their first eight
	 * characters have no middle between them.
	 */
	private static final int TEXT_LENGTH = 8;

	private String _dataItemIdentifier;

	private boolean _numeric;

	private Object _bottomValue;

	private Object _topValue;

	private QueryProperties _queryProperties;

	public SubdivisionOfCategories(List<CategoryColumn> categoryColumnList, QueryProperties queryProperties)
	{
		_queryProperties = queryProperties;
		if (categoryColumnList != null && !categoryColumnList.isEmpty())
		{
			CategoryColumn categoryColumn = categoryColumnList.get(0);
			_dataItemIdentifier = categoryColumn.getName();
			// Any data type other than "string", including a null type, is halved numerically, and
			// its bounds are then cast to Number.
			_numeric = !EqualsUtil.areEquals(categoryColumn.getDataType(), "string");
		}
	}

	public SubdivisionOfCategories(SubdivisionOfCategories that)
	{
		_dataItemIdentifier = that._dataItemIdentifier;
		_numeric = that._numeric;
		_bottomValue = that._bottomValue;
		_topValue = that._topValue;
		_queryProperties = that._queryProperties;
	}

	/**
	 * Copies the column, type and query properties of the other piece, then replaces its bounds.
	 */
	private SubdivisionOfCategories(SubdivisionOfCategories that, Object bottomValue, Object topValue)
	{
		this(that);
		_bottomValue = bottomValue;
		_topValue = topValue;
	}

	/**
	 * The two halves of this piece; this piece alone where it has no column or cannot be halved.
	 */
	public List<SubdivisionOfCategories> generateSubdividingBoundaries()
	{
		List<SubdivisionOfCategories> list = new ArrayList<SubdivisionOfCategories>();
		// With no category column there is nothing to bound, so the piece is returned unchanged.
		Object middle = (_dataItemIdentifier == null) ? null : getMiddleValue();
		if (middle == null)
		{
			list.add(new SubdivisionOfCategories(this));
		}
		else
		{
			// The halves share the middle value: the first keeps values up to and including it,
			// and the second keeps values above it.
			list.add(new SubdivisionOfCategories(this, _bottomValue, middle));
			list.add(new SubdivisionOfCategories(this, middle, _topValue));
		}
		return list;
	}

	private Object getMiddleValue()
	{
		if (_numeric)
		{
			// An unbounded numeric piece is split at zero.
			if (_bottomValue == null && _topValue == null)
				return 0.0;
			if (_bottomValue == null)
			{
				double top = ((Number) _topValue).doubleValue();
				// When the bottom is open, the split moves outward. A top of 5 gives 0; a top of
				// -3 gives -7; a top of 0 gives -1.
				return (top > 0) ? 0.0 : top * 2 - 1;
			}
			if (_topValue == null)
			{
				double bottom = ((Number) _bottomValue).doubleValue();
				// When the top is open, the split also moves outward. A bottom of 5 gives 11; a
				// bottom of -2 gives 0.
				return (bottom < 0) ? 0.0 : bottom * 2 + 1;
			}
			double bottom = ((Number) _bottomValue).doubleValue();
			double top = ((Number) _topValue).doubleValue();
			double middle = bottom + (top - bottom) / 2;
			// For example, bottom 2 and top 10 give 6. When the two bounds are so close that the
			// halfway double equals one of them, the piece cannot be split, and null is returned.
			return (middle > bottom && middle < top) ? middle : null;
		}
		BigInteger bottom = (_bottomValue == null) ? BigInteger.ZERO : textToNumber((String) _bottomValue);
		// An open top stands for 95^8, one past the largest eight-digit value. So when both bounds
		// are open, the middle is (95^8 - 1) / 2, which is the digit 47 in every place, eight
		// characters of code 79.
		BigInteger top = (_topValue == null) ? BigInteger.valueOf(CHARACTER_COUNT).pow(TEXT_LENGTH) : textToNumber((String) _topValue);
		// Floor of the average. If the floor equals the bottom, the bounds are adjacent and there
		// is no middle.
		BigInteger middle = bottom.add(top).shiftRight(1);
		if (middle.compareTo(bottom) <= 0 || middle.compareTo(top) >= 0)
			return null;
		return numberToText(middle);
	}

	private static BigInteger textToNumber(String text)
	{
		BigInteger number = BigInteger.ZERO;
		BigInteger base = BigInteger.valueOf(CHARACTER_COUNT);
		for (int index = 0; index < TEXT_LENGTH; index++)
		{
			int digit = 0;
			if (index < text.length())
			{
				// Shorter texts are padded with digit 0 (a space), so "ab" and "ab " map to the
				// same number.
				digit = Math.max(0, Math.min(CHARACTER_COUNT - 1, text.charAt(index) - FIRST_CHARACTER));
			}
			number = number.multiply(base).add(BigInteger.valueOf(digit));
		}
		return number;
	}

	private static String numberToText(BigInteger number)
	{
		char[] characters = new char[TEXT_LENGTH];
		BigInteger base = BigInteger.valueOf(CHARACTER_COUNT);
		for (int index = TEXT_LENGTH - 1; index >= 0; index--)
		{
			BigInteger[] quotientAndRemainder = number.divideAndRemainder(base);
			// Digits are filled from the last place to the first, the reverse of textToNumber.
			characters[index] = (char) (FIRST_CHARACTER + quotientAndRemainder[1].intValue());
			number = quotientAndRemainder[0];
		}
		String text = new String(characters);
		int end = text.length();
		// Trailing spaces are digit 0, so dropping them leaves the same number under textToNumber
		// while shortening the filter value.
		while (end > 0 && text.charAt(end - 1) == ' ')
			end--;
		return text.substring(0, end);
	}

	public FilterSubdivisionBoundsSet getFilterSubdivisionBoundsSet()
	{
		FilterSubdivisionBoundsSet boundsSet = new FilterSubdivisionBoundsSet();
		if (_dataItemIdentifier != null)
		{
			boundsSet.getListOfBounds().add(new FilterSubdivisionBounds(_dataItemIdentifier, _bottomValue, _topValue));
		}
		return boundsSet;
	}

	/**
	 * The filter of this piece: the column above the bottom value and up to the top value.
	 */
	public FilterOperation generateFilterOperationFromSubdivisionBoundry()
	{
		List<FilterOperation> filterOperationList = new ArrayList<FilterOperation>();
		// Adds only the comparisons whose bound is set. A piece with both bounds open yields an
		// "and" over an empty list.
		for (FilterSubdivisionBounds bounds : getFilterSubdivisionBoundsSet().getListOfBounds())
		{
			if (bounds.getBottomValue() != null)
			{
				FilterOperandInterface dataItemOperand = GenericFilterOperand.getInstanceFromDataItemIdentifier(bounds.getDataItemIdentifier(), _queryProperties.getDataErrorHandler());
				// The bound is passed as a value operand with string escaping, because text
				// middles can contain any printable character, quotes included.
				FilterOperandInterface valueOperand = GenericFilterOperand.getInstanceEscapingStrings(bounds.getBottomValue());
				filterOperationList.add(new FilterOperation(FilterOperators.gt, dataItemOperand, valueOperand));
			}
			if (bounds.getTopValue() != null)
			{
				FilterOperandInterface dataItemOperand = GenericFilterOperand.getInstanceFromDataItemIdentifier(bounds.getDataItemIdentifier(), _queryProperties.getDataErrorHandler());
				FilterOperandInterface valueOperand = GenericFilterOperand.getInstanceEscapingStrings(bounds.getTopValue());
				filterOperationList.add(new FilterOperation(FilterOperators.le, dataItemOperand, valueOperand));
			}
		}
		return new FilterOperation(FilterOperators.and, filterOperationList);
	}

	@Override
	public String toString()
	{
		return getFilterSubdivisionBoundsSet().toString();
	}
}
