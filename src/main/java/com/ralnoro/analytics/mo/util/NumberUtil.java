package com.ralnoro.analytics.mo.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.apache.commons.validator.routines.DoubleValidator;
import org.apache.commons.validator.routines.IntegerValidator;

/**
 * Static helpers that format and parse numbers, currencies and percents. Every method obtains its
 * own NumberFormat, since those instances are not thread-safe; keep them local rather than in
 * static fields. Methods without a Locale argument use the default locale at the time of the call.
 */
public class NumberUtil {

	/**
	 * Smallest fraction-digit count used when decimal places are taken from the input, so "1.5" is
	 * shown with 2 places.
	 */
	public static final int MIN_NUMBER_DECIMAL_PLACES = 2; 
	
	/**
	 * Return the currency symbol for the default number locale
	 * @return currency symbol for the default number locale
	 */
	public static String getCurrencySymbol() {
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
		return format.getCurrency().getSymbol();
	}
	
	/**
	 * Return a string representation of a double value in currency format
	 * with a minimum of 2 decimal places and a maximum of 2 decimal places
	 * i.e. (#,##0.00 USD)
	 * @param value
	 * @return string representation of a double value in currency format
	 */
	public static String convertDoubleToStringCurrency(Double value) {
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
		// Minimum and maximum are equal, so the digit count is fixed. The default HALF_EVEN
		// rounding turns 1.125 into 1.12.
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		// A null value throws NullPointerException here. An empty string reaches this point as
		// null when it comes through convertStringToDouble.
		return format.format(value.doubleValue());
	}
	
	/**
	 * Return a string representation of a double value in currency format
	 * with a minimum of numberDecimalPlaces and a maximum of numberDecimalPlaces
	 * i.e. (#,##0.0000 USD)
	 * @param value
	 * @param numberDecimalPlaces
	 * @return string representation of a double value in currency format
	 */ 
	public static String convertDoubleToStringCurrency(Double value, int numberDecimalPlaces) {
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
		// Setting minimum and maximum to the same value fixes the digit count. Each setter adjusts
		// the other when they cross, so the order of the two calls does not matter. A negative
		// count is treated as 0.
		format.setMinimumFractionDigits(numberDecimalPlaces);
		format.setMaximumFractionDigits(numberDecimalPlaces);
		return format.format(value.doubleValue());
	}
	
	public static String convertStringDoubleToStringCurrency(String value) throws ParseException {
		return convertDoubleToStringCurrency(convertStringToDouble(value));
	}
	

	public static String convertStringDoubleToStringCurrency(String value, int numberDecimalPlaces) throws ParseException {
		String formattedString = convertDoubleToStringCurrency(convertStringToDouble(value), numberDecimalPlaces);
		return formattedString;
	}
	
	/**
	 * Take a string value, and if keepAllDecimalPlaces is true, format the 
	 * string so that the number of decimal places remains the same as the original
	 * string argument, or if it has fewer decimal places, uses a minimum of 2 decimal places
	 * @param value
	 * @param keepAllDecimalPlaces
	 * @return
	 * @throws ParseException
	 */
	public static String convertStringDoubleToStringCurrency(String value, boolean keepAllDecimalPlaces) throws ParseException {
		
		String formattedString = "";
		
		if (keepAllDecimalPlaces) {
			// The minimum also applies when the value has no decimal separator. So "12" is
			// formatted with 2 fraction digits, "12.5" with 2 and "12.345" with 3.
			int numberDecimalPlaces = Math.max(getNumberDecimalPlaces(value), MIN_NUMBER_DECIMAL_PLACES);
			formattedString = convertDoubleToStringCurrency(convertStringToDouble(value), numberDecimalPlaces);
		} else {
			formattedString = convertDoubleToStringCurrency(convertStringToDouble(value));
		}
		
		return formattedString;		
	}
	
	/**
	 * Return a string representation of a double value in percent format
	 * with a minimum of 2 decimal places and a maximum of 2 decimal places
	 * @return string representation of a double value in percent format
	 * i.e. (#,##0.00%)
	 */
	public static String convertDoubleToStringPercent(Double value) {
		NumberFormat format = NumberFormat.getPercentInstance(Locale.getDefault());
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		// A Double selects the format(Object) overload without unboxing, so a null value throws
		// IllegalArgumentException. The percent formatter multiplies by 100, so 0.1234 is shown as
		// 12.34 percent.
		return format.format(value);
	}
	
	/**
	 * Return a string representation of a double value in percent format
	 * with a minimum of numberDecimalPlaces and a maximum of numberDecimalPlaces
	 * @param value
	 * @param numberDecimalPlaces
	 * @return string representation of a double value in percent format
	 * i.e. (#,##0.00%)
	 */ 
	public static String convertDoubleToStringPercent(Double value, int numberDecimalPlaces) {
		NumberFormat format = NumberFormat.getPercentInstance(Locale.getDefault());
		format.setMinimumFractionDigits(numberDecimalPlaces);
		format.setMaximumFractionDigits(numberDecimalPlaces);
		return format.format(value);
	}

	
	/**
	 * "0.5" becomes 50.00 percent. An empty string reaches the formatter as null.
	 */
	public static String convertStringDoubleToStringPercent(String value) throws ParseException {
		return convertDoubleToStringPercent(convertStringToDouble(value));
	}
	
	/**
	 * Take a string value and return an Integer object
	 * @param value
	 * @return an Integer object representing the string value, or null if the value is empty
	 * @throws ParseException
	 */
	public static Integer convertStringToInteger(String value) throws ParseException {
		Integer number = null;
		if (!StringUtil.isEmpty(value)) {
			NumberFormat format = getIntegerNumberFormatter();
			// The integer formatter parses the integer part only, so where '.' is the decimal
			// separator, "1.9" gives 1. Text after the number is ignored. Values outside the int
			// range are narrowed by intValue rather than rejected.
			number = new Integer(format.parse(value).intValue());
		}
		return number;
	}

	/**
	 * Take a string value and return a Double object
	 * @param value
	 * @return a Double object representing the string value, or null if the value is empty
	 * @throws ParseException
	 */
	public static Double convertStringToDouble(String value) throws ParseException {
		Double number = null;
		if (!StringUtil.isEmpty(value)) {
			// Parses in the default locale from the start of the text and ignores anything after
			// the number. Whitespace-only input returns null, and text that does not start with a
			// number throws ParseException.
			NumberFormat formatter = NumberFormat.getInstance();
			number = new Double(formatter.parse(value).doubleValue());
		}
		return number;
	}
	

	/**
	 * Return a string representation of a double value in default number format
	 * with a minimum of 2 decimal places and a maximum of 2 decimal places
	 * i.e. (#,##0.00)
	 * @param value
	 * @return string representation of a double value in default number format
	 * i.e. (#,##0.00)
	 */
	public static String convertDoubleToString(Double value) {
		
		String result = "";
		
		// A null value yields an empty string here, whereas the currency and percent methods
		// throw.
		if (value != null) {
			NumberFormat format = DecimalFormat.getInstance();
			format.setMinimumFractionDigits(2);
			format.setMaximumFractionDigits(2);
			
			result = format.format(value);
		}
		
		return result;
	}
	
	/**
	 * Return a string representation of a double value in default number format
	 * with a minimum of numberDecimalPlaces and a
	 * maximum of numberDecimalPlaces
	 * @param value
	 * @param numberDecimalPlaces
	 * @return string representation of a double value in default number format
	 * i.e. (#,##0.0000)
	 */ 
	public static String convertDoubleToString(Double value, int numberDecimalPlaces) {
		
		String result = "";
		if (value != null) {
			NumberFormat format = DecimalFormat.getInstance();
			format.setMinimumFractionDigits(numberDecimalPlaces);
			format.setMaximumFractionDigits(numberDecimalPlaces);
			
			result = format.format(value);
		}
		
		return result;
	}	
	
	/** 
	 * Return a string representation of a double value in a 
	 * locale-dependent number format with 2 decimal places. 
	 * @param value
	 * @param locale
	 * @return string representation of a double value in a 
	 * locale-dependent number format.
	 */
	public static String convertDoubleToString(Double value, Locale locale) {
		
		String result = "";
		
		if (value != null) {
			NumberFormat format = DecimalFormat.getInstance(locale);
			format.setMinimumFractionDigits(2);
			format.setMaximumFractionDigits(2);
			
			result = format.format(value);
		}		
		
		return result;
	}
	
	/** 
	 * Return a string representation of a double value in a 
	 * locale-dependent number format, with exactly
	 * numberDecimalPlaces decimal places
	 * @param value
	 * @param locale
	 * @param numberDecimalPlaces
	 * @return string representation of a double value in a 
	 * locale-dependent number format.
	 */
	public static String convertDoubleToString(Double value, Locale locale, int numberDecimalPlaces) {
		
		String result = "";
		
		if (value != null) {
			NumberFormat format = DecimalFormat.getInstance(locale);
			format.setMinimumFractionDigits(numberDecimalPlaces);
			format.setMaximumFractionDigits(numberDecimalPlaces);
			
			result = format.format(value);
		}
		
		return result;
	}
	

	/** 
	 * Return a string representation of an int value in the 
	 * default locale-dependent number format. 
	 * @param value
	 * @return string representation of an int value in the 
	 * default locale-dependent number format. 
	 */
	public static String convertIntegerToString(Integer value) {
		
		String result = "";
		if (value != null) {
			NumberFormat format = getIntegerNumberFormatter();
			
			result = format.format(value);
		}
		return result;
	}	

	/** 
	 * Return a string representation of an int value in a 
	 * locale-dependent number format. 
	 * @param value
	 * @param locale
	 * @return string representation of an int value in a 
	 * locale-dependent number format.
	 */
	public static String convertIntegerToString(Integer value, Locale locale) {
		
		String result = "";
		if (value != null) {
			NumberFormat format = getIntegerNumberFormatter(locale);
			
			result = format.format(value);
		}
		return result;
	}		
	
	/**
	 * Take a string integer value, convert to an Integer object, and 
	 * convert back to a string using the default locale-dependent
	 * integer format.
	 * 
	 * @param value
	 * @return a formatted string integer
	 * @throws ParseException
	 */
	public static String convertStringToFormattedIntegerString(String value) throws ParseException {

		return convertIntegerToString(convertStringToInteger(value));
	}
	
	/**
	 * Take a string double value, convert to a double object, and 
	 * convert back to a string using the default locale-dependent
	 * number format with a minimum of 2 decimal places 
	 * and a maximum of 2 decimal places.
	 * 
	 * @param value
	 * @return a formatted string double 
	 * @throws ParseException
	 */
	public static String convertStringToFormattedDoubleString(String value) throws ParseException {

		return convertDoubleToString(convertStringToDouble(value));
	}
	
	/**
	 * Take a string double value, convert to a double object, and 
	 * convert back to a string using the default locale-dependent
	 * number format with a minimum of numberDecimalPlaces 
	 * and a maximum of numberDecimalPlaces.
	 * 
	 * @param value
	 * @param numberDecimalPlaces
	 * @return a formatted string double 
	 * @throws ParseException
	 */
	public static String convertStringToFormattedDoubleString(String value, int numberDecimalPlaces) throws ParseException {

		String formattedString = convertDoubleToString(convertStringToDouble(value), numberDecimalPlaces);
		return formattedString;
	}
	
	/**
	 * Take a string value, and if keepAllDecimalPlaces is true, format the 
	 * string so that the number of decimal places remains the same as the original
	 * string argument, or if it has fewer decimal places, uses a minimum of 2 decimal places
	 * @param value
	 * @param keepAllDecimalPlaces
	 * @return
	 * @throws ParseException
	 */
	public static String convertStringToFormattedDoubleString(String value, boolean keepAllDecimalPlaces) throws ParseException {
		
		String formattedString = "";
		
		if (keepAllDecimalPlaces) {
			// getNumberDecimalPlaces applies its floor of 2 only when a separator is present. This
			// max also covers the no-separator case, so "12" is shown with 2 places instead of
			// none.
			int numberDecimalPlaces = Math.max(getNumberDecimalPlaces(value), MIN_NUMBER_DECIMAL_PLACES);
			formattedString = convertDoubleToString(convertStringToDouble(value), numberDecimalPlaces);
		} else {
			formattedString = convertDoubleToString(convertStringToDouble(value));
		}
		
		return formattedString;		
	}

	/**
	 * Take a string double value that is in the fromLocale and convert it
	 * to a string double value that has the toLocale.
	 * When keeping all decimal places, always return
	 * a value that contains at least 2 decimal places, even if 
	 * there <= 1 decimal places in the numberString
	 * 
	 * @param value
	 * @param fromLocale
	 * @param toLocale
	 * @param keepAllDecimalPlaces
	 * @return
	 * @throws ParseException
	 */
	public static String convertStringToFormattedDoubleString(String value, 
															  Locale fromLocale,
															  Locale toLocale,
															  boolean keepAllDecimalPlaces) throws ParseException {
		
		String formattedString = "";
		
		if (keepAllDecimalPlaces) {
			// fromLocale governs both counting and parsing; toLocale only shapes the output. For
			// example, "1,5" read as Locale.FRANCE has 2 places and is written for Locale.US as
			// "1.50".
			int numberDecimalPlaces = Math.max(getNumberDecimalPlaces(value, fromLocale), MIN_NUMBER_DECIMAL_PLACES);
			formattedString = convertDoubleToString(convertStringToDouble(value, fromLocale), toLocale, numberDecimalPlaces);
		} else {
			formattedString = convertDoubleToString(convertStringToDouble(value, fromLocale), toLocale);
		}
		
		return formattedString;
	}
	
	/** 
	 * Take a string integer value that has the fromLocale and 
	 * convert it back to a string integer value that has the toLocale. 
	 * 
	 * @param value
	 * @param fromLocale
	 * @param toLocale
	 * @return a string formatted integer value that has the toLocale
	 * @throws ParseException
	 */
	public static String convertStringToFormattedIntegerString(String value, Locale fromLocale, Locale toLocale) throws ParseException {

		return convertIntegerToString(convertStringToInteger(value, fromLocale), toLocale);
	}		
	
	/** 
	 * Take a string double value that has the fromLocale and 
	 * convert it back to a string double value that has the toLocale,
	 * formatted with a minimum of 2 decimal places 
	 * and a maximum of 2 decimal places
	 * 
	 * @param value
	 * @param fromLocale
	 * @param toLocale
	 * @return a string formatted double value that has the toLocale
	 * @throws ParseException
	 */
	public static String convertStringToFormattedDoubleString(String value, Locale fromLocale, Locale toLocale) throws ParseException {

		return convertDoubleToString(convertStringToDouble(value, fromLocale), toLocale);
	}			
	
	
	/**
	 * There is no empty check. An empty string throws ParseException and a null one throws
	 * NullPointerException; convertStringToInteger adds the null-on-empty rule.
	 */
	public static int convertStringToInt(String value, Locale locale) throws ParseException {
		NumberFormat format = getIntegerNumberFormatter(locale);
		return format.parse(value).intValue();
	}
	
	public static Integer convertStringToInteger(String value, Locale locale) throws ParseException {
		Integer number = null;
		if (!StringUtil.isEmpty(value)) {
			number = new Integer(convertStringToInt(value, locale));
		}
		return number;
	}	
	
	public static Double convertStringToDouble(String value, Locale locale) throws ParseException {
		Double number = null;
		if (!StringUtil.isEmpty(value)) {
			NumberFormat formatter = NumberFormat.getInstance(locale);
			number = new Double(formatter.parse(value).doubleValue());
		}
		return number;
	}
	

	/**
	 * Return a number formatter having 2 decimal places
	 * @return
	 */
	public static NumberFormat getDecimalNumberFormatter() {
		// Each call returns a new formatter. NumberFormat is not thread-safe, so the result should
		// not be shared across threads.
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(2);
		formatter.setMinimumFractionDigits(2);
		
		return formatter;		
	}	

	/**
	 * Return a number formatter having 2 decimal places
	 * for the user locale
	 * @return
	 */
	public static NumberFormat getDecimalNumberFormatter(Locale locale) {
		NumberFormat formatter = NumberFormat.getInstance(locale);
		formatter.setMaximumFractionDigits(2);
		formatter.setMinimumFractionDigits(2);
		
		return formatter;		
	}	
	
	/**
	 * Return a number formatter having numberDecimalPlaces
	 * @return
	 */
	public static NumberFormat getDecimalNumberFormatter(int numberDecimalPlaces) {
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(numberDecimalPlaces);
		formatter.setMinimumFractionDigits(numberDecimalPlaces);
		
		return formatter;		
	}	
	
	/**
	 * Return a number formatter having numberDecimalPlaces
	 * for the user locale
	 * @return
	 */
	public static NumberFormat getDecimalNumberFormatter(int numberDecimalPlaces, Locale locale) {
		NumberFormat formatter = NumberFormat.getInstance(locale);
		formatter.setMaximumFractionDigits(numberDecimalPlaces);
		formatter.setMinimumFractionDigits(numberDecimalPlaces);
		
		return formatter;		
	}		
	
	/**
	 * Return a number formatter having no decimal places
	 * @return
	 */
	public static NumberFormat getIntegerNumberFormatter() {
		// The integer instance rounds half-even when formatting fractional values (2.5 gives "2",
		// 3.5 gives "4") and parses only the integer part.
		NumberFormat formatter = NumberFormat.getIntegerInstance();
		
		return formatter;		
	}	
	
	/**
	 * Return a number formatter having no decimal places
	 * for the user locale
	 * @return
	 */
	public static NumberFormat getIntegerNumberFormatter(Locale locale) {
		NumberFormat formatter = NumberFormat.getIntegerInstance(locale);
		
		return formatter;		
	}			
	
	/**
	 * Return true if the value is a valid integer
	 * @param value
	 * @return
	 */
	public static boolean isValidInteger(final String value) {
		return 		
		IntegerValidator.getInstance().isValid(value, Locale.getDefault());
	}
	
	/**
	 * Return true if the value is a valid positive integer
	 * @param value
	 * @return
	 */
	public static boolean isValidPositiveInteger(final String value) {
		boolean valid = false;
		
		if (IntegerValidator.getInstance().isValid(value, Locale.getDefault())) {
			int intValue = IntegerValidator.getInstance().validate(value, Locale.getDefault());
			// Zero passes. An int can never exceed Integer.MAX_VALUE, so only the sign test
			// rejects values.
			if (intValue >= 0 && intValue <= Integer.MAX_VALUE) {
				valid = true;
			}
		} 
		
		return valid;
	}	
	
	/**
	 * Return true if the value is a valid positive integer that
	 * is less than or equal to maxNumber
	 * @param value
	 * @return
	 */
	public static boolean isValidPositiveInteger(final String value,  int maxNumber) {
		boolean valid = false;
		
		if (IntegerValidator.getInstance().isValid(value, Locale.getDefault())) {
			int intValue = IntegerValidator.getInstance().validate(value, Locale.getDefault());
			// maxNumber is inclusive and zero passes; a negative maxNumber rejects every value.
			if (intValue >= 0 && intValue <= maxNumber) {
				valid = true;
			}
		} 
		
		return valid;
	}		
	
	/**
	 * Return true if the value is a valid double
	 * @param value
	 * @return
	 */
	public static boolean isValidNumber(final String value) {
		boolean valid = false;
		
		try{
			// To count as valid, the value must be accepted both by the validator and by the
			// default-locale NumberFormat parse.
			valid = DoubleValidator.getInstance().isValid(value, Locale.getDefault());
			if (valid) {
				// do the internal conversion
				convertStringToDouble(value);
			}
		} catch (ParseException e) {
			// a ParseException will happen if the value is not a valid double
			valid = false;
		}
		
		return valid;
	}

	/**
	 * Return true if the value is a valid currency number
	 * @param value
	 * @return
	 */
	public static boolean isValidCurrencyNumber(String value) {
		boolean valid = true;
		
		try {
			// Only ParseException is caught, so a null value throws NullPointerException. The
			// currency symbol is part of the expected prefix, so with Locale.US as default "12.50"
			// is rejected while "$12.50" is accepted.
			NumberFormat.getCurrencyInstance().parse(value);
		} catch (ParseException e) {
			// a ParseException will happen if the value is not a valid currency number
			valid = false;
		}
		
		return valid;
	}	

	/**
	 * Return true if the value is a valid percent number
	 * @param value
	 * @return
	 */
	public static boolean isValidPercentNumber(String value) {
		boolean valid = true;
		
		try {
			// Only ParseException is caught, so a null value throws NullPointerException. The
			// percent sign is required: "50%" parses (to 0.5), "50" does not.
			NumberFormat.getPercentInstance().parse(value);
		} catch (ParseException e) {
			// a ParseException will happen if the value is not a valid percent number
			valid = false;
		}
		
		return valid;
	}		
	

	public static int getNumberDecimalPlaces(String value) {
		return getNumberDecimalPlaces(value, Locale.getDefault());
	}
	
	/**
	 * Return the number of decimal places for a string representing a number. 
	 * Exponential representation is not compatible with this configuration or
	 * this method will fail.
	 * Grouping symbols are not compatible with this configuration 
	 * or this method will fail.
	 * Valid formats are:
	 * 		1           		-> 0
	 * 		1.0000      		-> 4
	 * 		1.x         		-> 2
	 * 		0.x         		-> 2
	 * 
	 * @param value
	 * @return
	 */
	private static int getNumberDecimalPlaces(String value, Locale locale) {
		int numberDecimalPlaces = 0;
		// Trimming keeps surrounding whitespace out of the length count. A null value throws
		// NullPointerException.
		value = value.trim();

		DecimalFormatSymbols s = new DecimalFormatSymbols(locale);     
		char	decimalSeparatorSymbol = s.getDecimalSeparator();

		// Get index of the decimal separator
		int decimalSeparatorIndex = value.indexOf(String.valueOf(decimalSeparatorSymbol));
		if (decimalSeparatorIndex != -1) { // found
			// Counts the digits after the first decimal separator, raised to
			// MIN_NUMBER_DECIMAL_PLACES. "1.0000" gives 6 - 1 - 1 = 4, "1.5" gives 1 and becomes
			// 2, and "1." gives 0 and becomes 2. Without a separator the result stays 0.
			numberDecimalPlaces = 	value.length() - decimalSeparatorIndex - 1;
			// use at least MIN_NUMBER_DECIMAL_PLACES decimal places
			numberDecimalPlaces = Math.max(numberDecimalPlaces, MIN_NUMBER_DECIMAL_PLACES);			
		}

		return numberDecimalPlaces;
	}	

	
	public static String convertUnformattedStringDoubleWithExponentSymbolToUnformattedStringDouble(Locale fromLocale, 
																								   Locale toLocale,
																								   String value) throws ParseException {
	
		// Decimal places are counted from the text before parsing, because the parsed double no
		// longer records how many digits were written.
		int numberDecimalPlaces = getNumberDecimalPlacesWithExponent(value, fromLocale);
		// convert the locale-dependent string to a double	
		Double number = convertStringToDouble(value, fromLocale);
		// put the number back to a string using the target locale
		String stringValue = convertDoubleToString(number, toLocale, numberDecimalPlaces);
		
		// Remove grouping separator symbols
		stringValue = removeGroupingSeparatorSymbols(toLocale, stringValue);
		
		return stringValue;
	}
	
	/**
	 * Counts the fraction digits the plain value needs once the exponent is applied, never fewer
	 * than MIN_NUMBER_DECIMAL_PLACES. For "1.23456E2" that is 5 - 2 = 3 places (123.456). For
	 * "1.5E-3" it is 1 + 3 = 4 places (0.0015). For "2.0E10" the result 1 - 10 is negative, so 2
	 * places are used.
	 */
	private static int getNumberDecimalPlacesWithExponent(String value, Locale locale) {
		
		int numberDecimalPlaces = 0;
		
		// trim the value
		value = value.trim();
		
		// Remove grouping separator symbols before parsing
		value = removeGroupingSeparatorSymbols(locale, value);
		
		String exponentSeparator = "E";
		boolean containsExponent = false;
		// Get index of the exponent separator
		int exponentIndex = value.indexOf(exponentSeparator);

		int exponentValue=0;
		if (exponentIndex != -1) { // found
			containsExponent = true;
			// read the exponent that follows the separator
			int exponentValueStartingIndex = exponentIndex + exponentSeparator.length(); 
			String exponent = value.substring(exponentValueStartingIndex);
			// Only an uppercase "E" is recognised, and the text after it must be a plain integer.
			// Anything else, including an empty exponent, throws NumberFormatException rather than
			// ParseException.
			exponentValue = Integer.parseInt(exponent);
			// get the value before the exponent
			value = value.substring(0, exponentIndex);
		} 

	
		DecimalFormatSymbols s = new DecimalFormatSymbols(locale);     
		char	decimalSeparatorSymbol = s.getDecimalSeparator();

		// Get index of the decimal separator
		int decimalSeparatorIndex = value.indexOf(String.valueOf(decimalSeparatorSymbol));
		int numberDigitsAfterDecimalSeparator = 0;
		if (decimalSeparatorIndex != -1) { // found
			numberDigitsAfterDecimalSeparator = value.length() - decimalSeparatorIndex - 1;
		} 

		// Get number decimal places using the exponent,
		// using at least MIN_NUMBER_DECIMAL_PLACES decimal places
		if (containsExponent) {
			numberDecimalPlaces = numberDigitsAfterDecimalSeparator-exponentValue;
		} else {
			numberDecimalPlaces = numberDigitsAfterDecimalSeparator;
		}
		numberDecimalPlaces = Math.max(numberDecimalPlaces, MIN_NUMBER_DECIMAL_PLACES);
		
		return numberDecimalPlaces;
	}	
	
	public static String removeGroupingSeparatorSymbols(String value) {
		return removeGroupingSeparatorSymbols(Locale.getDefault(), value);
	}
	
	public static String removeGroupingSeparatorSymbols(Locale locale, String value) {

		StringBuffer b = new StringBuffer();
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);
		for (int i=0; i<value.length(); i++) {
			// Removes every occurrence of the locale's grouping separator, wherever it appears.
			// With Locale.US, "10,123,456.12" becomes "10123456.12".
			if (value.charAt(i) != decimalFormatSymbols.getGroupingSeparator()) {
				b.append(value.charAt(i));
			}
		}
		
		return b.toString();
	}
	
	/**
	 * Return a new string value that contains toLocale symbols for decimal
	 * separators
	 * @param fromLocale
	 * @param toLocale
	 * @param value
	 * @return
	 */
	public static String replaceDecimalSeparatorSymbol(Locale fromLocale, Locale toLocale, String value) {

		DecimalFormatSymbols fromLocaleDecimalFormatSymbols = new DecimalFormatSymbols(fromLocale);
		char fromLocaleDecimalSeparator = fromLocaleDecimalFormatSymbols.getDecimalSeparator();
		DecimalFormatSymbols toLocaleDecimalFormatSymbols = new DecimalFormatSymbols(toLocale);
		char toLocaleDecimalSeparator = toLocaleDecimalFormatSymbols.getDecimalSeparator();

		// Swaps every occurrence of the decimal separator only; grouping characters are copied
		// unchanged.
		String newValue = value.replace(fromLocaleDecimalSeparator, toLocaleDecimalSeparator);
		
		return newValue;
	}
	
	/**
	 * Prints sample conversions from Locale.US to Locale.FRANCE and some parse results to standard
	 * output.
	 */
	public static void main(String[] args) {

		try {
			{
				String[] values = { "1234567891011","10,123,456.123456", "2.0E10", "3E12", "5E1", "-7.32E2", "8E0" };
				for (int i=0; i<values.length; i++) {
					String value = convertUnformattedStringDoubleWithExponentSymbolToUnformattedStringDouble(Locale.US, Locale.FRANCE, values[i]);
					System.out.println("value for " + values[i] + " = " + " value = " + value);
				}
			}
			
			{
				String s = "123456789012345611";
				String s2 = "12345678901234560000000";
				// s2 carries more significant digits than a double holds, so the printed value is
				// rounded and shown by Double.toString in exponent notation.
				NumberFormat formatter = NumberFormat.getInstance();	
				Double number = new Double(formatter.parse(s2).doubleValue());
				System.out.println("before = " + s2);
				System.out.println("after  = " + number);
				
				// Grouping separators are accepted at any position when parsing, so with a comma
				// grouping separator this yields 15000 rather than an error.
				String num = "1,5000";
				Integer value = NumberUtil.convertStringToInteger(num);
				System.out.println(value.toString());				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
