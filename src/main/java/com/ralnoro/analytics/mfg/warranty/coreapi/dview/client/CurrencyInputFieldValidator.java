package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.text.SASFormat;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class CurrencyInputFieldValidator extends NumericInputFieldValidator
{
	private static final long serialVersionUID = 16448L;

	private final static String INTERNAL_CURRENCY_SYMBOL = "¤"; //$NON-NLS-1$
	private static final char NULL_CHAR = '\u0000';
			
	private char _groupingSeparator = NULL_CHAR;
	private char _decimalSeparator = NULL_CHAR;
	
	private NumberFormat _numericFormat;
	private NumberFormat _numberFormatWithoutCurrencySymbol;
	private String _currencySymbol;

	public CurrencyInputFieldValidator(Locale locale, boolean allowZero, boolean bigNumber, short dbSize) throws IllegalArgumentException
	{
		super(locale, allowZero, bigNumber, dbSize);
		
		_numericFormat = NumberFormat.getCurrencyInstance(getLocale());
		
		if (_numericFormat instanceof DecimalFormat)
		{
			_numberFormatWithoutCurrencySymbol = removeSymbolFromNumberFormat((DecimalFormat) _numericFormat, INTERNAL_CURRENCY_SYMBOL);
			
			_groupingSeparator = ((DecimalFormat) _numericFormat).getDecimalFormatSymbols().getGroupingSeparator();
			_decimalSeparator = ((DecimalFormat) _numericFormat).getDecimalFormatSymbols().getDecimalSeparator();
			_currencySymbol = ((DecimalFormat) _numericFormat).getDecimalFormatSymbols().getCurrencySymbol();
		}
		else
			_numberFormatWithoutCurrencySymbol = _numericFormat; // better than nothing
	}

	public CurrencyInputFieldValidator(Locale locale, SASFormat sasFormat) throws IllegalArgumentException
	{
		super(locale, sasFormat);
		
		NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(getLocale());
		
		if (currencyFormat instanceof DecimalFormat)
		{
			_groupingSeparator = ((DecimalFormat) currencyFormat).getDecimalFormatSymbols().getGroupingSeparator();
			_decimalSeparator = ((DecimalFormat) currencyFormat).getDecimalFormatSymbols().getDecimalSeparator();
			_currencySymbol = ((DecimalFormat) currencyFormat).getDecimalFormatSymbols().getCurrencySymbol();
		}
	}

	/* @see InputFieldValidator#parseValue(String) */
	public Object parseValue(String aDisplayValue) throws IllegalArgumentException
	{
		Number number;

		if (hasSASFormat())
			number = parseAsPerSASFormat(aDisplayValue);
		else
			number = parseAsPerJavaFormat(aDisplayValue);
		
		checkCommonNumericAttributes(number);

		// always return a Double
		{
			number = cast(number, Double.class);
		}
		
		return number;
	} //end parseValue(String)

	private Number parseAsPerSASFormat(String aDisplayValue)
	{
		Number result = null;

		SASFormat format = getSASFormat();

		// got SASFormat, so try to parse
		try
		{
			result = (Number) format.parseObject(aDisplayValue);
		}
		catch (ParseException e)
		{
			throw new IllegalArgumentException(aDisplayValue);
		}
		
		return result;
	}
	
	private Number parseAsPerJavaFormat(String aDisplayValue)
	{
		NumberFormat format;
		
		if (_currencySymbol != null)
		{
			if (aDisplayValue.indexOf(_currencySymbol) != -1)
				format = _numericFormat;
			else
				format = _numberFormatWithoutCurrencySymbol;
		}
		else
			format = _numericFormat;
		
		Number number = parse(format, aDisplayValue);
		
		return number;
	}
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

	/* @see InputFieldValidator#isValidChar(char) */
	public boolean isValidChar(char aChar)
	{
		return Character.isDigit(aChar) ||
			(getSign() <= 0 && aChar == '-') ||
			(_groupingSeparator != NULL_CHAR && aChar == _groupingSeparator) ||
			(_decimalSeparator != NULL_CHAR && aChar == _decimalSeparator) ||
			(_currencySymbol != null && _currencySymbol.indexOf(aChar) != -1);
	} //end isValidChar(char)

	/* @see NumericInputFieldValidator#getNumberFormat() */
	protected NumberFormat getNumberFormat()
	{
		return _numericFormat;
	}
}
