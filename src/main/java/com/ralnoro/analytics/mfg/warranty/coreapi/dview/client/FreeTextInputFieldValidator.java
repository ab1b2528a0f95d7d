/*
 * Validates free text by checking a string against an optional regular expression and returning it
 * unchanged. Parsing delegates to formatting, so both directions apply the same check and give
 * back the same string or throw. A maximum length is stored and reported, with zero meaning no
 * limit.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * FreeTextInputFieldValidator validates free text input,
 * optionally against a regular expression.
 */
public class FreeTextInputFieldValidator extends InputFieldValidator
{
	private static final long serialVersionUID = 16448L;
	
	/** Matches values that contain none of the characters , ' " &amp; % */
	public static final Pattern STANDARD_FILTER_ATTR_REGEX = Pattern.compile("[^,'\"&%]*");
	
	/** Matches values that contain none of the characters , ' " &amp; */
	public static final Pattern TEXT_SEARCH_REGEX = Pattern.compile("[^,'\"&]*");
	
	/**
	 * Null means any string is accepted.
	 */
	private Pattern _regexPattern;
	
	private int _maxLength;
	
	public FreeTextInputFieldValidator(Locale locale) throws IllegalStateException
	{
		super(locale);
	}
	
	public FreeTextInputFieldValidator(Locale locale, String formatRegex) throws IllegalStateException
	{
		super(locale);
		
		setRegularExpression(formatRegex);
	}
	
	public FreeTextInputFieldValidator(Locale locale, Pattern regexPattern) throws IllegalStateException
	{
		super(locale);
		
		setRegularExpressionPattern(regexPattern);
	}
	
	public void setRegularExpression(String formatRegex)
	{
		// Cleared first so a null or empty expression removes any earlier pattern instead of
		// keeping it; an invalid expression makes Pattern.compile throw.
		_regexPattern = null;
		if (formatRegex != null && formatRegex.length() > 0)
			_regexPattern = Pattern.compile(formatRegex);
	}

	public void setRegularExpressionPattern(Pattern regexPattern)
	{
		_regexPattern = regexPattern;
	}
	
	public Pattern getRegularExpressionPattern()
	{
		return _regexPattern;
	}
	
	public Object parseValue(String aDisplayValue) throws IllegalStateException, IllegalArgumentException
	{
		// Parsing a display value yields that same string once it passes the check.
		return formatValue(aDisplayValue);
	}

	public String formatValue(Object aValue) throws IllegalStateException, IllegalArgumentException
	{
		if (!(aValue instanceof String))
		{
			throw new IllegalArgumentException("Unsupported value: " + aValue);
		}
		else
		{
			if (_regexPattern != null)
			{
				Matcher m = _regexPattern.matcher((String) aValue);
				
				// matches() tests the whole string: with STANDARD_FILTER_ATTR_REGEX, "a,b" fails
				// on the comma, while "" passes because the class may repeat zero times.
				if (!m.matches())
					throw new IllegalArgumentException("Value [" + aValue + "] does not match regex: " +
							_regexPattern.pattern());
			}
			return (String) aValue;
		}
	}

	public boolean isValidChar(char aChar)
	{
		return true;
	}
	
	public void setMaximumLength(int maxLength)
	{
		// Zero is allowed and leaves hasMaximumLength false, meaning no limit.
		if (maxLength < 0)
			throw new IllegalArgumentException("maxLength < 0");
		_maxLength = maxLength;
	}
	
	public int getMaximumLength()
	{
		return _maxLength;
	}
	
	public boolean hasMaximumLength()
	{
		return _maxLength > 0;
	}
}
