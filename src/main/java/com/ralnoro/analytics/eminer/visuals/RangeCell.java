/*
 * Shows a text field for a number that must stay inside the range given by the property's
 * RangeControl. init() must run first: it builds the field and copies the bounds, the exclusion
 * flags, the lowercased type and a starting value. setValue and getValue both pass input through
 * isValid and fall back to m_value, the last accepted value, when a check fails.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.controls.RangeControl;

import java.awt.event.FocusEvent;

import javax.swing.SwingConstants;

public class RangeCell extends PropertyCell
{
	private boolean excludeMax;
	private boolean excludeMin;
	/**
	 * Fallback returned whenever input fails to parse or falls out of range; starts as the lower
	 * bound, or "" when that bound is excluded.
	 */
	private Object m_value;
	private CellTextField tf;
	private String m_type;
	private Double min;
	private Double max;

	public void focusLost(FocusEvent evt)
	{}

	/**
	 * Parses the text field; an invalid or unparsable entry yields the last
	 * accepted value, an empty entry yields "." when missing values are allowed.
	 * 
	 * @return Object
	 */
	public Object getValue()
	{
		Object val = null;
		String str_val = tf.getText().trim();
		// Blank text and "." both mean a missing value.
		if(str_val.length() == 0 || str_val.equals("."))
		{
			if(!propertyDescriptor.isMissingValueAllowed())
			{
				val = m_value;
			}
			else
			{
				val = ".";
			}
		}
		else
		{
			try
			{
				// Any type other than "double" is parsed as an Integer, so "2.5" on an int
				// property throws and yields m_value.
				if(m_type.equals("double"))
					val = new Double(str_val);
				else
					val = new Integer(str_val);
				if(!isValid(val))
					val = m_value;
			}
			catch(Exception exception)
			{
				val = m_value;
			}
		}

		return val;
	}

	public void init()
	{
		tf = new CellTextField();
		editorComponent = tf;
		tf.addActionListener(this);
		tf.setHorizontalAlignment(SwingConstants.LEFT);
		RangeControl rc = (RangeControl) propertyDescriptor.getControl();
		min = new Double(rc.getMin());
		max = new Double(rc.getMax());
		excludeMin = rc.isMinExcluded();
		excludeMax = rc.isMaxExcluded();
		m_type = propertyDescriptor.type.toLowerCase();
		// An excluded lower bound is not itself a legal value, so the field starts empty instead.
		if(excludeMin)
			m_value = "";
		else
		{
			try
			{
				if(m_type.equals("double"))
					m_value = new Double(min.doubleValue());
				else
					m_value = new Integer(min.intValue());
			}
			catch(Exception exception)
			{
				m_value = min;
			}
		}

	}

	/**
	 * isMissing
	 * 
	 * @param o
	 * @return boolean
	 */
	private boolean isMissing(Object o)
	{
		if(o == null)
			return true;
		String s = o.toString();
		return s.length() == 0 || s.equals(".");
	}

	/**
	 * Checks the value against the range; a NaN bound counts as absent.
	 * 
	 * @param o
	 * @return boolean
	 */
	private boolean isValid(Object o)
	{
		// A missing value passes only when the descriptor allows missing values; otherwise "" or
		// "." fail the Number check.
		if(propertyDescriptor.isMissingValueAllowed() && isMissing(o))
			return true;
		if(!(o instanceof Number))
			return false;
		if(min == null && max == null)
			return true;
		Number number = (Number) o;
		double d = number.doubleValue();
		boolean flag = false;
		double d1 = 0.0D;
		double d2 = 0.0D;
		Double d3 = new Double(min.doubleValue());
		Double d4 = new Double(max.doubleValue());
		// A NaN bound means that side of the range is unbounded.
		if(d3.isNaN())
			d3 = null;
		if(d4.isNaN())
			d4 = null;
		if(d3 != null)
			d1 = d3.doubleValue();
		if(d4 != null)
			d2 = d4.doubleValue();
		if(d3 == null)
			flag = excludeMax ? d < d2 : d <= d2;
		else if(d4 == null)
			flag = excludeMin ? d > d1 : d >= d1;
		else
			flag = excludeMin ? excludeMax ? d > d1 && d < d2 : d > d1 && d <= d2 : excludeMax ? d >= d1 && d < d2 : d >= d1 && d <= d2;

		return flag;
	}

	/**
	 * setValue
	 * 
	 * @param value
	 */
	public void setValue(Object value)
	{
		Object o = value;
		// Invalid input keeps the previous value and shows it again in the field.
		if(!isValid(o))
			o = m_value;
		if(o != null)
		{
			m_value = o;
			tf.setText(o.toString());
		}
		else
		{
			tf.setText("");
		}
	}

}
