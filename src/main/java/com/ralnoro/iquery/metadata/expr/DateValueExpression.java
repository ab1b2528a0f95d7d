package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.serverprop.ConnectionType;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date value expression captures data value information for dates.
 * 
 *
 */
@SASScope("ALL")
@SubjectToChange
public final class DateValueExpression extends AbstractTimeValueExpression {

	/**
	 * In a SimpleDateFormat pattern, a doubled single quote gives a literal quote, and text
	 * between single quotes is copied as is. That is how the quote marks and the trailing d get
	 * into the output.
	 */
	private static final String SAS_DATE9_PATTERN = "''ddMMMyyyy'''d'";  // '01JAN2006'd
	
	private static final String SQL99_DATE_PATTERN = "'DATE '''yyyy-MM-dd''";  // DATE '2010-06-01'

	
	/**
	 * Default constructor
	 */
	
	public DateValueExpression() {
		super();
	
	}
	
	/**
	 * Constructor that sets the value and will have an expression type of <code>DATE</code>
	 * @param value the value to set
	 */
	public DateValueExpression(java.sql.Date value)
	{
		this();
		setDateValue(value);
	}
	
	
	public DateValueExpression(java.util.Date dateValue) {
		setValue(dateValue);
	}

	/**
	 * Returns the date value for this <code>DateValueExpression</code>. 
	 * @return a date
	 * @see java.util.Date
	 * @see java.sql.Date
	 */

	public java.sql.Date getDateValue() {
		// The cast throws ClassCastException if the stored value is not a java.sql.Date.
		// newCoreObject creates that type.
		return (java.sql.Date)super.getValue();
	}


	/**
	 * Sets the date value for this <code>DateValueExpression</code>. 
	 * @param value the date value to use
	 * @see java.sql.Date
	 */
	
	public void setDateValue(java.sql.Date value)
	{
		super.setValue(value);
	}
	

	//--------------------------------------------------------------------------------------------------------------
	// Common code
	
	/**
	 * This methods sets up the GMT timezone for the date formatting. This is used by the common code.
	 */
	@Override
	@SASScope
	protected SimpleDateFormat getFormatter() {
		// A new formatter is built on each call because SimpleDateFormat keeps mutable state. GMT
		// makes the printed day follow the stored milliseconds directly. Under a zone behind GMT,
		// a value at midnight GMT would print as the previous day.
		SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
		TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
		formatter.setTimeZone(gmtTimeZone);
		return formatter;
	}
	
	@Override
	@SASScope
	protected String getPattern(DataSelection dataSelection,
					            ConnectionType connectionType) throws MetadataException 
	{
		// Only IOM_TSSQL connections get the SQL99 literal. Every other connection type, and null,
		// gets the SAS literal.
		String pattern = ( connectionType == ConnectionType.IOM_TSSQL ) ? 
				SQL99_DATE_PATTERN :
				SAS_DATE9_PATTERN;
		return pattern;
	}
	
	/*
	 * @see com.ralnoro.iquery.metadata.expr.AbstractTimeValueExpression#newCoreObject(long)
	 */
	@Override
	@SASScope
	java.util.Date newCoreObject(long longValue) {
		// Creates a java.sql.Date
			return new Date(longValue);
	} //--------------------------------------------------------------------------------

	
	@Override
	public int getExpressionType() {
		return 4;
	}
	//-----------------------------------------------------------------------------------
			// 'write' methods
			
	@Override
	@SASScope
	protected String getDefinitionElementName() {
		return "DateValue";
	}

}
