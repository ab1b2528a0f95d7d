/*
 * Builds java.text DateFormat objects per field name from a properties resource bundle, and uses
 * them to convert between Date and String. A constructor copies the bundle into a Properties
 * object and settles a default format. getDateFormatter looks up "<field>.dateFormat" and falls
 * back to that default. Values starting with DATE, DATETIME or TIME, in any case, are read as
 * style names such as "DATE.SHORT" or "DATETIME.LONG.SHORT"; any other value is used as a
 * SimpleDateFormat pattern. dateToString and stringToDate build a fresh formatter on each call.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class DateHandler {
	private static final String DEFAULT_PROPERTIES_FILE = "auxdataio-config";

	private static final String BUNDLE_LOCATION = "com.ralnoro.analytics.crm.auxdataio.util.";

	private static final String DEFAULTDATEFORMAT_PROP = "com.ralnoro.analytics.crm.auxdataio.defaultDateFormat";
	private static final String DEFAULTAUXDATAIODATEFORMAT_PROP = "defaultDateFormat";

	private static final String DATEFORMAT_PROP = ".dateFormat";

	private static final String DEFAULTDATEFORMAT = "DATE.SHORT";
	private static final String DEFAULTDATETYPE = "DATE";
	private static final String DEFAULTPREDEFINEDFORMAT = "SHORT";

	private ResourceBundle resourceBundle = null;
	private Properties propertiesFile = null;
	private String defaultDateFormat = null;
	private Log log = null;

	public DateHandler(Log log) {
		this.log = log;
		loadProperties(DEFAULT_PROPERTIES_FILE);
	}

	public DateHandler(Log log, String propFileName) {
		this.log = log;
		// A null or blank name loads the same default bundle as the one-argument constructor.
		if ((propFileName == null) || (propFileName.trim().equals(""))) {
			loadProperties(DEFAULT_PROPERTIES_FILE);
		} else {
			loadProperties(propFileName);
		}
	}

	@SuppressWarnings("unchecked")
	private void loadProperties(String resourceFileName) {
		this.propertiesFile = new Properties();

		// The default format is chosen in this order: a non-empty "defaultDateFormat" from
		// PropertyGetter, then the bundle's full "...auxdataio.defaultDateFormat" key, then
		// "DATE.SHORT".
		this.defaultDateFormat = DEFAULTDATEFORMAT;
		String auxdataioDefDateFormat = PropertyGetter.getProperty(
				DEFAULTAUXDATAIODATEFORMAT_PROP, "");
		if (auxdataioDefDateFormat.length() != 0) {
			this.defaultDateFormat = auxdataioDefDateFormat;
		}

		try {
			// The base name is the package prefix plus the file name, e.g.
			// "com.ralnoro.analytics.crm.auxdataio.util.auxdataio-config". A missing bundle is
			// only logged, which leaves propertiesFile empty so every lookup returns its default.
			this.resourceBundle = ResourceBundle.getBundle(BUNDLE_LOCATION
					+ resourceFileName);
		} catch (MissingResourceException e) {
			this.log.log(6, "Resource bundle not found\n" + e);
		}

		if (this.resourceBundle != null) {
			Enumeration keys = this.resourceBundle.getKeys();

			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = null;
				try {
					value = this.resourceBundle.getString(key);
				} catch (MissingResourceException e) {
				}

				if (value != null) {
					this.propertiesFile.put(key, value);
					if ((auxdataioDefDateFormat.length() == 0)
							&& (key.equals(DEFAULTDATEFORMAT_PROP))) {
						this.defaultDateFormat = value;
					}
				}
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	public String getProperty(String propertyName, String defaultValue) {
		String retVal = null;

		if (this.propertiesFile != null) {
			// loadProperties sets propertiesFile in every constructor path, so lookups go through
			// it and a missing key yields defaultValue.
			retVal = this.propertiesFile.getProperty(propertyName, defaultValue);
		} else {
			retVal = defaultValue;
		}

		return retVal;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	public String dateToString(String fieldName, Date dateIn) {
		DateFormat dateFormatter = getDateFormatter(fieldName);
		String retVal = dateFormatter.format(dateIn);

		return retVal;
	}

	public Date stringToDate(String fieldName, String dateIn)
			throws ApplicationException {
		DateFormat dateFormatter = getDateFormatter(fieldName);
		Date retVal = null;
		try {
			// DateFormat.parse reads from the start of the text and may stop before its end. Only
			// a failure at the start raises ParseException, which is rethrown naming both the
			// input and the field.
			retVal = (Date) dateFormatter.parse(dateIn);
		}

		catch (ParseException pe) {
			throw new ApplicationException("Failed to parse <" + dateIn
					+ "> for <" + fieldName + ">");
		}

		return retVal;

	}

	public DateFormat getDateFormatter(String fieldName) {
		String dateType = DEFAULTDATETYPE;
		String firstPredefinedFormat = DEFAULTPREDEFINEDFORMAT;
		String secondPredefinedFormat = DEFAULTPREDEFINEDFORMAT;
		int firstPredefinedFormatVal = DateFormat.SHORT;
		int secondPredefinedFormatVal = DateFormat.SHORT;
		DateFormat retVal = null;

		String dateFormat = getProperty(fieldName + DATEFORMAT_PROP,
				this.defaultDateFormat);
		String ucaseDateFormat = dateFormat.toUpperCase();

		// The test runs on the uppercased text, so "datetime.medium" matches. A value such as
		// "yyyy-MM-dd" matches none of the prefixes and becomes a SimpleDateFormat pattern below.
		if ((ucaseDateFormat.startsWith(DateHandler.DEFAULTDATETYPE))
				|| (ucaseDateFormat.startsWith("DATETIME"))
				|| (ucaseDateFormat.startsWith("TIME"))) {

			// find dateType
			int sep = ucaseDateFormat.indexOf(".");
			// With no dot, a leading dot or a trailing dot, dateType stays "DATE" and the style
			// stays SHORT. For example, a bare "TIME" yields a short date formatter, not a time
			// formatter.
			if ((sep <= 0) || (sep == (ucaseDateFormat.length() - 1))) {
				this.log.log(7,
						"ERROR: Problem with date format in properties file: "
								+ dateFormat);
			} else {
				dateType = ucaseDateFormat.substring(0, sep);
				firstPredefinedFormat = ucaseDateFormat.substring(sep + 1);
			}

			firstPredefinedFormatVal = getPredefinedFormatVal(firstPredefinedFormat);

			// For "DATETIME.LONG.SHORT", the text after the first dot is "LONG.SHORT", which
			// matches no style. It is split again into date style LONG and time style SHORT.
			// "DATETIME.LONG" alone gives date LONG with time SHORT.
			if (firstPredefinedFormatVal == -1) {
				if (dateType.equals("DATETIME")) {

					// find second predefinedFormat
					String dateTimeFormat = firstPredefinedFormat;
					sep = dateTimeFormat.indexOf(".");
					if (sep > 0) {
						firstPredefinedFormat = dateTimeFormat
								.substring(0, sep);
						secondPredefinedFormat = dateTimeFormat
								.substring(sep + 1);

						firstPredefinedFormatVal = getPredefinedFormatVal(firstPredefinedFormat);
						secondPredefinedFormatVal = getPredefinedFormatVal(secondPredefinedFormat);
					}
				} else {
					this.log
							.log(7,
									"ERROR: Problem with date predefined format used in properties file: "
											+ dateFormat);
				}
			}

			// An unrecognised style name falls back to SHORT.
			if (firstPredefinedFormatVal == -1) {
				firstPredefinedFormatVal = DateFormat.SHORT;
			}
			if (secondPredefinedFormatVal == -1) {
				secondPredefinedFormatVal = DateFormat.SHORT;
			}
			// dateType is the exact text before the first dot. So "DATEX.SHORT" passes the prefix
			// test but lands in the final branch and gets a short date formatter.
			if (dateType.equals("DATE")) {
				retVal = DateFormat.getDateInstance(firstPredefinedFormatVal);
			} else if (dateType.equals("DATETIME")) {
				retVal = DateFormat.getDateTimeInstance(firstPredefinedFormatVal,
						secondPredefinedFormatVal);
			} else if (dateType.equals("TIME")) {
				retVal = DateFormat.getTimeInstance(firstPredefinedFormatVal);
			} else {
				this.log.log(7,
						"ERROR: Problem with date type used in properties file: "
								+ dateFormat);
				retVal = DateFormat.getDateInstance(DateFormat.SHORT);
			}
		} else {
			retVal = new SimpleDateFormat(dateFormat);
		}

		return retVal;
	}

	/**
	 * Returns the DateFormat constant for an uppercase style name, or -1 when no name matches.
	 * Callers uppercase the text before passing it in.
	 */
	private int getPredefinedFormatVal(String datePredefinedFormat) {
		if (datePredefinedFormat.equals("DEFAULT")) {
			return DateFormat.DEFAULT;
		} else if (datePredefinedFormat.equals("SHORT")) {
			return DateFormat.SHORT;
		} else if (datePredefinedFormat.equals("MEDIUM")) {
			return DateFormat.MEDIUM;
		} else if (datePredefinedFormat.equals("LONG")) {
			return DateFormat.LONG;
		} else if (datePredefinedFormat.equals("FULL")) {
			return DateFormat.FULL;
		}

		return -1;
	}
}
