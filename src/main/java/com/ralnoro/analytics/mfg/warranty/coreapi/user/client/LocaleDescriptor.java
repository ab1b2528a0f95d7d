package com.ralnoro.analytics.mfg.warranty.coreapi.user.client;

import java.io.Serializable;
import java.util.Locale;

/**
 * Utility class to contain locale descriptor values
 * FMI: This class also contains internals on how SWA uses locales
 */
public class LocaleDescriptor implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Locale code is usually in language_COUNTRY format */
	private static final char LOCALE_SEPARATOR ='_';

	/** UTF-8 is the default character encoding */
	public static final String DEFAULT_CHAR_ENCODING = "UTF-8";

	/** The locale. */
	private Locale _locale;

	/** Description of the locale, spelled out for each locale selection. */
	private String _description;

	/** Flag indicating whether the Locale is default for the application.  */
	private boolean _isDefault;

	/** EncodingType value to use, if specified. */
	private String _charEncoding;

	/**
	 * Preferred constructor, at least need something to specify the locale
	 * @param locale Locale
	 */
	public LocaleDescriptor(Locale locale)
	{
		// Force the locale if not specified
		if (locale==null)
			locale = Locale.getDefault(); // system default...

		// A null locale has already been replaced by the JVM default. The description is its
		// toString(), e.g. "en_US".
		setLocale(locale);
		setDescription(locale.toString());
		setDefault(false);
		setCharEncoding(DEFAULT_CHAR_ENCODING);
	}

	/**
	 * Constructor that takes 2-part or 3-part locale
	 * @param localeCode String in the format ll_cc_vv:
	 * 	ll... is the language code
	 * 	cc... is the country code
	 * 	vv... is the variant
	 * @param localeDescription String - Description of the locale
	 * @param isDefault boolean - True if locale is default
	 * @param charEncoding String - EncodingType value for the locale
	 */
	public LocaleDescriptor(String localeCode, String localeDescription, boolean isDefault, String charEncoding)
	{
		// localeCode must not be null, because the parsing helpers call indexOf on it.
		Locale locale = createLocale(localeCode);
		
		setLocale(locale);
		setDescription(localeDescription);
		setDefault(isDefault);
		// charEncoding may be null here. getCharEncoding() substitutes UTF-8 on read.
		setCharEncoding(charEncoding);
	}

	/**
	 * Creates a locale based on a string locale code.
	 * @param localeCode String - locale string (ll_cc_vv)
	 * @return Locale
	 */
	public static Locale createLocale(String localeCode)
	{
		Locale locale = null;
		
		// "en_US_POSIX" gives "en", "US", "POSIX". "fr" gives "fr", null, null.
		String langCode = getLanguageCode(localeCode);
		String countryCode = getCountryCode(localeCode);
		String variant = getVariant(localeCode);
		
		locale = createLocale(langCode, countryCode, variant);
		
		return locale;
	}
	
	/**
	 * Returns the language code for the passed in locale
	 * @param localeCode String - locale code
	 * @return String - Language code of the locale
	 */
	private static String getLanguageCode(String localeCode)
	{
		String country = null;
		
		int lang_end = localeCode.indexOf(LOCALE_SEPARATOR);
		if (lang_end != -1)
			country = localeCode.substring(0, lang_end);
		else
			country = localeCode; // language-only code
		
		return country;
	}
	
	/**
	 * Returns the variant portion of the locale, if exists. Otherwise, returns a
	 * null String value.
	 * 
	 * @param localeCode String - locale code
	 * @return String - Variant of the locale or null
	 */
	private static String getVariant(String localeCode)
	{
		String variant = null;
		
		// Get the first separator position
		int lang_end = localeCode.indexOf(LOCALE_SEPARATOR);
		int len = localeCode.length();
		
		// Interested in the next portion after the first LOCALE_SEPARATOR only if not the
		// last character.
		if (lang_end > -1 && (lang_end + 1) < len)
		{
			// Locate the second LOCALE_SEPARATOR. Make sure it is valid.
			int variant_start = localeCode.indexOf(LOCALE_SEPARATOR, lang_end + 1);
			if (variant_start > -1)
				variant = localeCode.substring(variant_start + 1, len);
		}
		
		return variant;
	}

	/**
	 * Returns the country code for the passed in locale
	 * @param localeCode String - locale code
	 * @return String - Country code of the locale
	 */
	private static String getCountryCode(String localeCode)
	{
		String country = null;
		int len = localeCode.length();
		
		int lang_end = localeCode.indexOf(LOCALE_SEPARATOR);
		if (lang_end != -1)
		{
			// The country ends where the variant starts, if there is one
			int country_end = localeCode.indexOf(LOCALE_SEPARATOR, lang_end + 1);
			if (country_end == -1)
				country_end = len;
			// "en_" gives an empty country, which createLocale treats as language-only.
			country = localeCode.substring(lang_end + 1, country_end);
		}
		
		return country;
	}
	
	/**
	 * Creates a locale based on a language code
	 * @param languageCode String
	 * @param countryCode String
	 * @param variant String
	 * @return Locale
	 */
	private static Locale createLocale(String languageCode, String countryCode, String variant)
	{
		Locale locale = null;
		
		boolean has_var_value = (variant != null && variant.trim().length() > 0);
		
		// An empty or blank country discards any variant. Only this branch leaves the language
		// untrimmed.
		if (countryCode==null || countryCode.trim().length()<=0)
			locale = new Locale(languageCode);
		 else if(has_var_value)
			locale = new Locale(languageCode.trim(), countryCode.trim(), variant.trim());
		 else
			locale = new Locale(languageCode.trim(), countryCode.trim());
		
		return locale;
	}
	
	/**
	 * getLocale
	 * @return Locale
	 */
	public Locale getLocale()
	{
		return _locale;
	}

	/**
	 * getDescription
	 * @return String
	 */
	public String getDescription()
	{
		return _description;
	}

	/**
	 * isDefault
	 * @return boolean - Indicates default or not.
	 */
	public boolean isDefault()
	{
		return _isDefault;
	}
	
	/**
	 * Returns the character encoding to use for this locale.
	 * If the value is not available, then return the default which is UTF-8.
	 * @return String 
	 */
	public String getCharEncoding()
	{
		String value = DEFAULT_CHAR_ENCODING;
		
		// Only null falls back to the default. Any other stored value is returned unchanged.
		if (_charEncoding != null)
			 value = _charEncoding;
		
		return value;
	}

	/**
	 * setDefault
	 * @param isDefault - boolean value to set default to.
	 */
	protected void setDefault(boolean isDefault)
	{
		_isDefault = isDefault;
	}
	
	/**
	 * setDescription
	 * @param description
	 */
	protected void setDescription(String description)
	{
		_description = description;
	}

	/**
	 * setLocale
	 * @param locale
	 */
	protected void setLocale(Locale locale)
	{
		_locale = locale;
	}
	
	protected void setCharEncoding(String charEncoding)
	{
		_charEncoding = charEncoding;
	}
}
