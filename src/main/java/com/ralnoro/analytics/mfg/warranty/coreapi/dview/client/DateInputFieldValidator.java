package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateInputFieldValidator extends FormattedInputFieldValidator
{
	private static final long serialVersionUID = 16448L;

	private DateFormat _dateFormat;

	/**
	 * No SAS format is set here, so parsing and formatting go through dateFormat.
	 */
	public DateInputFieldValidator(Locale locale, DateFormat dateFormat) throws IllegalArgumentException
	{
		super(locale);
		_dateFormat = dateFormat;
	}

	/**
	 * Leaves the DateFormat null; getStylePattern then returns null.
	 */
	public DateInputFieldValidator(Locale locale, SASFormat sasDateFormat) throws IllegalArgumentException
	{
		super(locale, sasDateFormat);
	}

	@Override
	public Object parseValue(String aDisplayValue) throws IllegalArgumentException
	{
		Date retValue;
		
		try
		{
			if (hasSASFormat())
			{
				retValue = (Date) getSASFormat().parseObject(aDisplayValue);
			}
			else
				retValue = _dateFormat.parse(aDisplayValue);
		}
		catch (ParseException pe)
		{
			// fall back to interpreting the value as a raw SAS datetime number
			try
			{
				// Text that is not a number fails here with NumberFormatException, which is
				// reported as IllegalArgumentException naming the text.
				double dRval = Double.parseDouble(aDisplayValue);
				
				long javaDate = SASDateTimeFormat.SASDateTimeToJavaDate(dRval);
				
				retValue = new Date(javaDate);
			}
			catch (NumberFormatException e2)
			{
				throw new IllegalArgumentException("Problem parsing [" + aDisplayValue + "]: " + e2.getMessage());
			}
		}
		
		return retValue;
	}

	@Override
	public String formatValue(Object aValue) throws IllegalArgumentException
	{
		String result = null;

		if (hasSASFormat())
			result = formatSASDateValue(aValue);
		else
		{
			if (!(aValue instanceof Date))
				throw new IllegalArgumentException("Unsupported date value: " + aValue);
			else
				result = _dateFormat.format((Date)aValue);
		}

		if (result != null)
			result = result.trim();

		return result;
	}
	
	private String formatSASDateValue(Object aValue)
	{
		String result = getSASFormat().format(aValue);
		
		return result;
	}
	
	public String getStylePattern()
	{
		String rval = null;
		
		// Null when the format is not a SimpleDateFormat, including when a SAS format was given.
		if (_dateFormat instanceof SimpleDateFormat)
			rval = ((SimpleDateFormat)_dateFormat).toLocalizedPattern();
		
		return rval;
	}
	/**
	 * Returns true for every character; any character may
	 * be typed into a date input field.
	 * 
	 * @param aChar the character to test
	 * @return always true
	 */
	public boolean isValidChar(char aChar)
	{
		// = and ' characters are just used for escaping in a format.
		//	They are always allowed when inputting dates.
		return true;
	}
}
