package com.ralnoro.analytics.crm.app.multiselect;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to represent the filter value.
 * Contains actual and formatted values, either single, list, or range.
 */
public class Value
{
	// Separator between list of values.
	public static final String LIST_VALUE_SEPARATOR = ";";
	
	// List of actual values.
	private List _actualValues = new ArrayList();
	
	// List of formatted values.
	private List _formattedValues = new ArrayList();
	
	// Whether or not this value is a range.
	private boolean _range = false;
	
	// Whether this value needs to update the metadata cache of char discrete variables values.
	private boolean _needsMetadataUpdate = false;
	
	// Value separator token between two value when a range entered.
	public static final String RANGE_SEPARATOR = AppResources.getResource("MultiSelectDialog.rangeSeparator.txt");
		
	// Month values.
	public static final List MONTHS = new ArrayList();
	/**
	 * Index n - 1 holds month n, and parseMonth depends on this order. The names come from
	 * resources, and the entries are handed out as shared instances.
	 */
	static
	{
		MONTHS.add(new Value(new Double(1), AppResources.getResource("MultiSelectDialog.months.jan.txt")));
		MONTHS.add(new Value(new Double(2), AppResources.getResource("MultiSelectDialog.months.feb.txt")));
		MONTHS.add(new Value(new Double(3), AppResources.getResource("MultiSelectDialog.months.mar.txt")));
		MONTHS.add(new Value(new Double(4), AppResources.getResource("MultiSelectDialog.months.apr.txt")));
		MONTHS.add(new Value(new Double(5), AppResources.getResource("MultiSelectDialog.months.may.txt")));
		MONTHS.add(new Value(new Double(6), AppResources.getResource("MultiSelectDialog.months.jun.txt")));
		MONTHS.add(new Value(new Double(7), AppResources.getResource("MultiSelectDialog.months.jul.txt")));
		MONTHS.add(new Value(new Double(8), AppResources.getResource("MultiSelectDialog.months.aug.txt")));
		MONTHS.add(new Value(new Double(9), AppResources.getResource("MultiSelectDialog.months.sep.txt")));
		MONTHS.add(new Value(new Double(10), AppResources.getResource("MultiSelectDialog.months.oct.txt")));
		MONTHS.add(new Value(new Double(11), AppResources.getResource("MultiSelectDialog.months.nov.txt")));
		MONTHS.add(new Value(new Double(12), AppResources.getResource("MultiSelectDialog.months.dec.txt")));
	}
	
	/**
	 * Constructor.
	 */
	public Value()
	{
	}
	
	/**
	 * Constructs a Value which contains a single value.
	 * 
	 * @param actualValue  Actual value.
	 * @param formattedValue  Formatted value.
	 */
	public Value(Object actualValue, String formattedValue)
	{
		// Values are set only by the constructors; no method changes the lists afterwards.
		_actualValues.add(actualValue);
		_formattedValues.add(formattedValue);
	}
	
	/**
	 * Constructs a Value which contains multiple values.
	 * Lists must have values in the same order as they were entered.
	 * The size of both lists must match.
	 * 
	 * @param actualValues  Actual values.
	 * @param formattedValues  Formatted values.
	 */
	public Value(List actualValues, List formattedValues)
	{
		this(actualValues, formattedValues, false);
	}
	
	/**
	 * Constructs a Value which contains multiple values (possibly a range).
	 * Lists must have values in the same order as they were entered.
	 * The size of both lists must match.
	 * 
	 * @param actualValues  Actual values.
	 * @param formattedValues  Formatted values.
	 * @param range  Whether the values represent a range.
	 */
	public Value(List actualValues, List formattedValues, boolean range)
	{
		// The two lists stay index-aligned: entry i of the formatted list formats entry i of the
		// actual list. Both are copied, so later changes to the caller's lists have no effect
		// here.
		if (actualValues.size() != formattedValues.size())
		{
			throw new IllegalArgumentException("Size of actual values list and formatted values list are not equal.");
		}
		_actualValues.addAll(actualValues);
		_formattedValues.addAll(formattedValues);
		_range = range;
	}
	
	/**
	 * Constructs a range Value containing a firstValue and a secondValue.
	 * The order of the two values is not checked here.
	 * 
	 * @param firstValue  Single-valued Value object.
	 * @param secondValue  Single-valued Value object.
	 */
	public Value(Value firstValue, Value secondValue)
	{
		// Each end must hold at most one value; an empty Value contributes null to both lists. The
		// from <= to check is left to the caller.
		if (firstValue.hasMultipleValues() || secondValue.hasMultipleValues())
		{
			throw new IllegalArgumentException("Attempted to create range with Value that has multiple values.");
		}
		_actualValues.add(firstValue.getActualValue());
		_formattedValues.add(firstValue.getFormattedValue());
		_actualValues.add(secondValue.getActualValue());
		_formattedValues.add(secondValue.getFormattedValue());
		_range = true;
	}
	
	/**
	 * Copy constructor.
	 * 
	 * @param value  Value object.
	 */
	public Value(Value value)
	{
		// The metadata-update flag is not copied and starts as false.
		_actualValues.addAll(value.getActualValues());
		_formattedValues.addAll(value.getFormattedValues());
		_range = value.isRange();
	}
	
	/**
	 * Returns whether this value contains mulitple values.
	 * 
	 * @return TRUE if it contains mulitple values.
	 */
	public boolean hasMultipleValues()
	{
		// A range built from two Values always has two entries and so counts as multiple.
		return _actualValues.size() > 1;
	}
	
	/**
	 * Returns whether this value is a range.
	 * 
	 * @return TRUE if it is a range.
	 */
	public boolean isRange()
	{
		return _range;
	}
	
	/**
	 * Returns the first actual value.
	 * Null if there are no values.
	 * 
	 * @return first actual value. Otherwise null.
	 */
	public Object getActualValue()
	{
		if (_actualValues.size() > 0)
		{
			return _actualValues.get(0);
		}
		
		return null;
	}
	
	/**
	 * Returns the first formatted value.
	 * Null if there are no values.
	 * 
	 * @return first formatted value. Otherwise null.
	 */
	public String getFormattedValue()
	{
		if (_formattedValues.size() > 0)
		{
			return (String)_formattedValues.get(0);
		}
		
		return null;
	}
	
	/**
	 * Returns the list of actual values.
	 * 
	 * @return list of actual values.
	 */
	public List getActualValues()
	{
		// This returns a copy, so callers cannot change the stored list.
		return new ArrayList(_actualValues);
	}
	
	/**
	 * Returns the list of formatted values.
	 * 
	 * @return list of formatted values.
	 */
	public List getFormattedValues()
	{
		return new ArrayList(_formattedValues);
	}
	
	/**
	 * Returns the display value.
	 * If multiple values, they are separated by ";" for list types and the range separator for ranges.
	 * Otherwise returns the formatted value.
	 * 
	 * @return the display value.
	 */
	public String getDisplayValue()
	{
		String rval = "";
		if (hasMultipleValues())
		{
			if (isRange())
			{
				// Only the first two entries are shown for a range. With formatted ends "1" and
				// "10" this gives "1", the separator and "10", joined by single spaces, a form
				// parseRange reads back.
				rval = _formattedValues.get(0) +  " " + RANGE_SEPARATOR + " " + _formattedValues.get(1);
			}
			else
			{
				rval = AppUtil.formatList(_formattedValues, LIST_VALUE_SEPARATOR);
			}
		}
		else
		{
			// An empty Value displays as null, and so toString returns null too.
			rval = getFormattedValue();
		}
		
		return rval;
	}
	
	/**
	 * Returns whether this ValueObject needs to update the metadata cache of char discrete variable values.
	 * 
	 * @return TRUE if it does, FALSE otherwise.
	 */
	public boolean needsMetadataUpdate()
	{
		return _needsMetadataUpdate;
	}
	
	/**
	 * Sets whether this Value object needs to update the metadata cache of char discrete variable values.
	 * 
	 * @param flag  TRUE if it does, FALSE otherwise.
	 */
	public void setNeedsMetadataUpdate(boolean flag)
	{
		_needsMetadataUpdate = flag;
	}
	
	/**
	 * Returns a display version of the value.
	 * 
	 * @return a display version of the value.
	 */
	public String toString()
	{
		return getDisplayValue();
	}
}
