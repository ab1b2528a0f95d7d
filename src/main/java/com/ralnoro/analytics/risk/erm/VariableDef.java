package com.ralnoro.analytics.risk.erm;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A variable (column) of a data set: its name and label, and whether it holds character data.
 */
public class VariableDef implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String _name;
	private final String _label;
	private boolean _character;
	private String _formatName;
	private String _valueClassName;

	public VariableDef(String name, String label)
	{
		_name = name;
		_label = label;
	}

	public VariableDef(String name, String label, boolean character)
	{
		this(name, label);
		_character = character;
	}

	public String getName()
	{
		return _name;
	}

	/** The label, or the name where the variable has none. */
	public String getLabel()
	{
		return _label == null || _label.trim().length() == 0 ? _name : _label;
	}

	public boolean isCharacter()
	{
		return _character;
	}

	public String toString()
	{
		return _name;
	}

	/** The name of the column's type, as the result set's metadata gives it. */
	public String getFormatName()
	{
		return _formatName;
	}

	public void setFormatName(String formatName)
	{
		_formatName = formatName;
	}

	/** The name of the Java class of the column's values, as the result set's metadata gives it. */
	public String getValueClassName()
	{
		return _valueClassName;
	}

	public void setValueClassName(String valueClassName)
	{
		_valueClassName = valueClassName;
	}

	/** The class of the values: the class named by the value class name, Object where none is named or it is not found. */
	public Class getValueClass()
	{
		if (_valueClassName == null)
			return Object.class;
		try
		{
			return Class.forName(_valueClassName);
		}
		catch (ClassNotFoundException e)
		{
			return Object.class;
		}
	}

	/**
	 * The value that {@link #format} shows as the text: a medium date as a date (for a date or a
	 * SAS date), a number as a double, other text as it is.
	 */
	public Object parseObject(String text, Locale locale) throws ParseException
	{
		Class c = getValueClass();
		if (Date.class.isAssignableFrom(c))
			return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).parse(text);
		if (Number.class.isAssignableFrom(c))
		{
			if (_name.toUpperCase(Locale.ENGLISH).endsWith("DATE"))
			{
				DateFormat f = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
				f.setTimeZone(TimeZone.getTimeZone("UTC"));
				return f.parse(text);
			}
			return Double.valueOf(NumberFormat.getInstance(locale).parse(text).doubleValue());
		}
		return text;
	}

	/**
	 * The value as text for the locale: a date (or a SAS date, days since 1 January 1960) as a
	 * medium date, a number as a number, other values as they are.
	 */
	public String format(Object value, Locale locale)
	{
		if (value == null)
			return "";
		if (value instanceof Date)
			return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format((Date) value);
		if (value instanceof Number)
		{
			if (_name.toUpperCase(Locale.ENGLISH).endsWith("DATE"))
			{
				Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				c.clear();
				c.set(1960, Calendar.JANUARY, 1);
				c.add(Calendar.DAY_OF_MONTH, ((Number) value).intValue());
				DateFormat f = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
				f.setTimeZone(TimeZone.getTimeZone("UTC"));
				return f.format(c.getTime());
			}
			return NumberFormat.getInstance(locale).format(value);
		}
		return value.toString();
	}
}
