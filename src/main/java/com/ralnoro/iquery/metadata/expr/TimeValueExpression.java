package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.serverprop.ConnectionType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A time value expression holds a time of day (expression type 5), written as a time literal
 * ('13:45:00't), or as an SQL99 one (TIME '13:45:00') on a TS SQL connection.
 */
public final class TimeValueExpression extends AbstractTimeValueExpression {

	private static final String SAS_TIME8_PATTERN = "''HH:mm:ss'''t'";  // '13:45:00't

	private static final String SQL99_TIME_PATTERN = "'TIME '''HH:mm:ss''";  // TIME '13:45:00'

	public TimeValueExpression() {
		super();
	}

	public TimeValueExpression(java.util.Date timeValue) {
		setValue(timeValue);
	}

	/** The formatter of the common code: a time in GMT, so that the stored milliseconds print as they are. */
	@Override
	protected SimpleDateFormat getFormatter() {
		SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.ENGLISH);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter;
	}

	@Override
	protected String getPattern(DataSelection dataSelection, ConnectionType connectionType) throws MetadataException {
		return (connectionType == ConnectionType.IOM_TSSQL) ? SQL99_TIME_PATTERN : SAS_TIME8_PATTERN;
	}

	@Override
	java.util.Date newCoreObject(long longValue) {
		return new java.sql.Time(longValue);
	}

	@Override
	public int getExpressionType() {
		return 5;
	}

	@Override
	protected String getDefinitionElementName() {
		return "TimeValue";
	}
}
