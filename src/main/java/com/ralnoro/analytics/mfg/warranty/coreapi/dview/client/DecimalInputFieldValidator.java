package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.text.SASFormat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class DecimalInputFieldValidator extends NumericInputFieldValidator
{
	private static final long serialVersionUID = 16448L;

	private static final char NULL_CHAR = '\u0000';
	
	private char _groupingSeparator = NULL_CHAR;
	private char _decimalSeparator = NULL_CHAR;

	private DecimalFormat _numericFormat;
	
	public DecimalInputFieldValidator(Locale locale, boolean allowZero, boolean bigNumber, short dbSize, short precision) throws IllegalArgumentException
	{
		super(locale, allowZero, bigNumber, dbSize);
		
		DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(getLocale());

		_numericFormat = new DecimalFormat();
		_numericFormat.setDecimalFormatSymbols(formatSymbols);
		
		_numericFormat.setMaximumFractionDigits(precision);
		// this forces the number to always be shown with the right number of decimal places
		_numericFormat.setMinimumFractionDigits(precision);
		
		_numericFormat.setDecimalSeparatorAlwaysShown(true);
		
		_groupingSeparator = (_numericFormat.getDecimalFormatSymbols()).getGroupingSeparator();
		_decimalSeparator = (_numericFormat.getDecimalFormatSymbols()).getDecimalSeparator();
	}

	public DecimalInputFieldValidator(Locale locale, SASFormat sasFormat) throws IllegalArgumentException
	{
		super(locale, sasFormat);

		DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(getLocale());
		_groupingSeparator = formatSymbols.getGroupingSeparator();
		_decimalSeparator = formatSymbols.getDecimalSeparator();
	}

	/* @see InputFieldValidator#parseValue(String) */
	public Object parseValue(String aDisplayValue) throws IllegalArgumentException
	{
		try
		{
			Number number;
			
			if (hasSASFormat())
				number = (Number) getSASFormat().parseObject(aDisplayValue);
			else
				number = parse(_numericFormat, aDisplayValue);

			// return a Double for big numbers, a Float otherwise; reject values that overflow
			{
				Class clazz;
				double n;
				if (isBigNumber())
				{
					clazz = Double.class;
					n = number.doubleValue();
					if (n == Double.POSITIVE_INFINITY || n == Double.NEGATIVE_INFINITY)
					{
						throw new IllegalArgumentException("Invalid decimal value: " + aDisplayValue);
					}
				}
				else
				{
					clazz = Float.class;
					n = number.floatValue();
					if (n == Double.POSITIVE_INFINITY || n == Double.NEGATIVE_INFINITY)
					{
						throw new IllegalArgumentException("Invalid decimal value: " + aDisplayValue);
					}
				}

				number = cast(number, clazz);
			}
			
			{
				checkCommonNumericAttributes(number);
			}
			
			return number;
		}
		catch (ParseException pe)
		{
			throw new IllegalArgumentException("Invalid decimal value: " + aDisplayValue);
		}
		catch (NumberFormatException e2)
		{
			throw new IllegalArgumentException("Invalid decimal value: " + aDisplayValue);
		}
	} //end parseValue(String)

	/* @see InputFieldValidator#formatValue(Object) */
	public String formatValue(Object aValue) throws IllegalArgumentException
	{
		Number number = checkCommonNumericAttributes((Number) aValue);
		String result = null;

		// got formatter, so try to format
		// with the formatter
		if (hasSASFormat())
			result = getSASFormat().format(aValue);
		else
			result = _numericFormat.format(number);

		if (result != null)
			result = result.trim();

		return result;
	} //end formatValue(Object)

	public boolean isValidChar(char aChar)
	{
		return Character.isDigit(aChar) ||
			(getSign() <= 0 && aChar == '-') ||
			(_groupingSeparator != NULL_CHAR && aChar == _groupingSeparator) ||
			(_decimalSeparator != NULL_CHAR && aChar == _decimalSeparator);
	} //end isValidChar(char)

	/* @see NumericInputFieldValidator#getNumberFormat() */
	protected NumberFormat getNumberFormat()
	{
		return _numericFormat;
	}
}
