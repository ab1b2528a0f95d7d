/*
 * Holds one value of a discrete distribution, with its total and conditional counts and percents,
 * a display string, a sort priority, a selection flag and a source name. The counts and percents
 * start at -1, and resetCountsAndPercents puts them back to -1 while the value and its display
 * fields stay as they are. clone gives the copy its own value object for Date, Double and String
 * values. equals compares only priority and value, so two items with different counts can still be
 * equal.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Date;

/**
 * A DO that represents a pair of values and their count for a line item. For example, the data might contain Red=100, Green=200,
 * Blue=50, Yellow=300.
 */
public class DiscreteLineItemDO extends BaseDO implements SelectNodeLineItemDO
{
	private static final long serialVersionUID = 1L;
	private int _priority = 0; // constant to order top priority like missing data to bottom etc.!
	private int _percent = 0;
	private String _formattedValue;
	private int _conditionalPercent = 0;
	private boolean _selected = false;

	private Object _value;
	private long _count;
	private long _conditionalCount;

	private boolean _isMetadata = false;

	public DiscreteLineItemDO()
	{
		// These four calls set the same -1 values that resetCountsAndPercents restores, so a new
		// item and a reset item look alike; _priority and _isMetadata keep their defaults of 0 and
		// false.
		setCount(-1L);
		setPercent(-1);
		setConditionalCount(-1L);
		setConditionalPercent(-1);
		setFormattedValue(null);
		setSelected(false);
		setValue(null);
	}

	public boolean isMetadata()
	{
		return _isMetadata;
	}

	public void setIsMetadata(boolean isMetadata)
	{
		_isMetadata = isMetadata;
	}

	/**
	 * Reads the same field as isMetadata and pairs with setIsMetadata.
	 */
	public boolean getIsMetadata()
	{
		return _isMetadata;
	}

	public Object getValue()
	{
		return _value;
	}

	public void setValue(Object value)
	{
		this._value = value;
	}

	public int getPriority()
	{
		return _priority;
	}

	public void setPriority(int priority)
	{
		_priority = priority;
	}

	/**
	 * Unboxing a null Integer throws NullPointerException; the other boxed-argument setters below
	 * behave the same way.
	 */
	public void setPriority(Integer priority)
	{
		_priority = (int)priority;
	}

	public long getCount()
	{
		return _count;
	}

	public void setCount(long count)
	{
		_count = count;
	}

	public void setCount(Long count)
	{
		_count = count.longValue();
	}

	public int getPercent()
	{
		return _percent;
	}

	public void setPercent(int percent)
	{
		_percent = percent;
	}

	public void setPercent(Integer percent)
	{
		_percent = percent.intValue();
	}

	public String getFormattedValue()
	{
		return _formattedValue;
	}

	public void setFormattedValue(String formattedValue)
	{
		this._formattedValue = formattedValue;
	}

	public long getConditionalCount()
	{
		return _conditionalCount;
	}

	public void setConditionalCount(long conditionalCount)
	{
		_conditionalCount = conditionalCount;
	}

	public void setConditionalCount(Long conditionalCount)
	{
		_conditionalCount = conditionalCount.longValue();
	}

	public int getConditionalPercent()
	{
		return _conditionalPercent;
	}

	public void setConditionalPercent(int conditionalPercent)
	{
		_conditionalPercent = conditionalPercent;
	}

	public void setConditionalPercent(Integer conditionalPercent)
	{
		_conditionalPercent = conditionalPercent.intValue();
	}

	public boolean isSelected()
	{
		return _selected;
	}

	public void setSelected(boolean selected)
	{
		this._selected = selected;
	}

	/**
	 * Only the four numeric fields change; value, formatted value, priority, selection and
	 * metadata flag are kept.
	 */
	public void resetCountsAndPercents()
	{
		setConditionalCount(-1L);
		setCount(-1L);
		setPercent(-1);
		setConditionalPercent(-1);
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// super.clone copies fields shallowly, so _value still points at the original's object
		// until one of the branches below replaces it.
		DiscreteLineItemDO dvdo = (DiscreteLineItemDO)super.clone();

		Object val = getValue();
		if (val == null)
		{
			dvdo.setValue(null);
		}
		else if (val instanceof Date)
		{
			// Date is mutable, so without a separate copy, changing the clone's date would also
			// change the original's.
			Date newVal = (Date)((Date)val).clone();
			dvdo.setValue(newVal);
		}
		else if (val instanceof Double)
		{
			Double newVal = new Double(((Double)val).doubleValue());
			dvdo.setValue(newVal);
		}
		else if (val instanceof String)
		{
			String newVal = new String((String)val);
			dvdo.setValue(newVal);
		}

		// Any other value type, such as an Integer, is still shared by the original and the clone.
		return dvdo;
	}

	@Override
	public boolean equals(Object otherObject)
	{
		// Count, percent, formatted value, selection and source name take no part in the match:
		// Red with count 100 equals Red with count 5 when both have priority 0.
		boolean match = true;
		if (!(otherObject instanceof DiscreteLineItemDO))
		{
			match = false;
		}
		else
		{
			Object otherVal = ((DiscreteLineItemDO)otherObject).getValue();
			int otherPriority = ((DiscreteLineItemDO)otherObject).getPriority();
			Object thisVal = getValue();
			int thisPriority = getPriority();

			// A null value matches only another null value; a Double 1.0 does not match an Integer
			// 1, because Double.equals requires another Double.
			match = ((thisPriority == otherPriority) && ((thisVal == null && otherVal == null) || (thisVal != null && thisVal.equals(otherVal))));
		}

		return match;
	}

    private String _sourceName;

    public String getSourceName() {
        return _sourceName;
    }

    public void setSourceName(String sourceName) {
        _sourceName = sourceName;
    }
}
