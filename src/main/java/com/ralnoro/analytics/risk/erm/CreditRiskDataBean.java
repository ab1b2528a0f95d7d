package com.ralnoro.analytics.risk.erm;

import com.ralnoro.storage.BaseDataBean;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Base for data beans on a SAS connection. Commit stamps the processed time first, and dates use
 * one fixed text format.
 */
public abstract class CreditRiskDataBean extends BaseDataBean
{
	private static final long serialVersionUID = 2727171556577820675L;
	private static Logger log = Logger.getLogger(CreditRiskDataBean.class);

    /**
     * kk gives hours 1 to 24, so midnight is written as 24, not 00. Month abbreviations follow the
     * JVM default locale at class load.
     */
    private static final String DATE_FORMAT_STRING = "ddMMMyyyy:kk:mm:ss";
    private static final DateFormat theDateFormat = new SimpleDateFormat(DATE_FORMAT_STRING);

    private Locale _locale;

	/**
	 * Default constructor
	 *
	 * @throws SQLException
	 */
	public CreditRiskDataBean()
	throws SQLException
	{
		super();
	}

	/**
	 * @param dataSource
	 * @param queryStatement
	 * @throws SQLException
	 * @see BaseDataBean#BaseDataBean(Connection, String)
	 */
	public CreditRiskDataBean(Connection dataSource, String queryStatement)
	throws SQLException
	{
		super(dataSource, queryStatement);
	}

	@Override
    public ResultSetMetaData getResultSetMetaData()
	throws SQLException
	{
		return super.getResultSetMetaData();
	}

	@Override
    public Object getObjectColumn(int columnIndex)
	throws SQLException
	{
		return super.getObjectColumn(columnIndex);
	}
	
	/**
	 * The stored exception is cleared before it is thrown, so it is reported once. A second call
	 * returns normally until a new error is recorded.
	 */
	public void checkErrors() throws Exception {
		Exception exc = getStatusException();
		if (exc != null) {
			/*
			 * Reset the status exception to null now that it is reported
			 */
			setStatusException(null);
			throw exc;
		}
	}

	/**
	 * Setter for the PROCESSED_DTTM field. It is called by the
	 * {@link #commit()} method with the current time and does nothing here.
	 *
	 * @param newValue
	 *            Process date time value
	 *
	 * @throws SQLException
	 */
	public void setProcessed_dttm(Date newValue)
		throws SQLException
	{
	}

	/**
	 * Sets the processed date time, then calls
	 * {@link com.ralnoro.storage.BaseDataBean#commit()}.
	 *
	 * @return true if commit is successful, false otherwise.
	 */
	@Override
    public boolean commit()
	{

		// If setProcessed_dttm throws, the commit is abandoned and false is returned without
		// calling the superclass.
		Date now = new Date(System.currentTimeMillis());
		try
		{
			setProcessed_dttm(now);
		}
		catch (SQLException sqlE)
		{
			log.error("Error calling setProcessed_dttm on " + this.getClass().getName(), sqlE);
			return false;
		}

		return super.commit();
	}

	/**
	 * Utility method to convert a date to our standard date format.
	 *
	 * @param aDate
	 *            to be formatted into a string.
	 * @return the proper formatted string. If null is passed in an empty string
	 *         is returned.
	 */
	protected String dateToString(java.util.Date aDate)
	{
		if (aDate == null)
		{
			return "";
		}

		synchronized (theDateFormat)
		{
			return theDateFormat.format(aDate);
		}
	}

	/**
	 * Utility method to convert a string to our standard java.sql.Date date
	 * format.
	 *
	 * @param aString
	 *            to be parsed into a date.
	 * @return the proper formatted date. If null or a blank string is passed
	 *         in, then null is returned.
	 * @throws ParseException
	 *             if the string cannot be parsed into the correct format.
	 */
	protected Date stringToDate(String aString)
	throws ParseException
	{
		// Null, empty or whitespace-only input returns null instead of a parse error. Other input
		// is trimmed before parsing.
		if ((aString == null) || (aString.trim().equals("")))
		{
			return null;
		}

		java.util.Date date;
		synchronized (theDateFormat)
		{
			date = theDateFormat.parse(aString.trim());
		}
		// The full millisecond value is kept, so the time of day is carried inside the
		// java.sql.Date.
		return new Date(date.getTime());
	}

	/**
	 * This method returns the date format in a string form.
	 *
	 * @return String
	 */
	public static String getDateFormatString(Locale aLoc)
	{
		return DATE_FORMAT_STRING;
	}

	/**
	 * This method returns locale.
	 *
	 * @return Locale
	 */
	public Locale getLocale()
	{
		return _locale;
	}

	/**
	 * This method sets the locale object.
	 *
	 * @param locale
	 *            Locale
	 */
	public void setLocale(Locale locale)
	{
		_locale = locale;
	}

	/**
	 * Tells whether a non null value is required for the given property.
	 * Always false here.
	 *
	 * @param property
	 *            the name of the property.
	 */
	public boolean requiresNonNull(String property)
	throws SQLException
	{
		return false;
	}
}
