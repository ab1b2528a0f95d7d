/*
 * Holds a date literal as a Calendar that is parsed once at construction, and supplies static
 * helpers that resolve time zone IDs and range-check year, month and day arguments. Ordinary
 * evaluation returns the stored Calendar itself. The assignment operator instead calls
 * execForAssignment, so the value it assigns is a new Calendar rather than the stored literal.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.DateTimeFunctions;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.ArgumentOutOfRangeEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.TimeZoneIDInvalidEvaluationException;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;

import java.util.Calendar;
import java.util.TimeZone;

public class LiteralDate extends ExecutableTree {

	private static final long serialVersionUID = 1L;

	private Calendar _val;
	
	public LiteralDate(AbstractTreeFactory factory, CompiledTree inVal) {
		super(factory, inVal);
		_val = com.ralnoro.analytics.ph.common.exp.LiteralDate.parseDateLiteral(null, inVal.getText());
	}

	@Override
	protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		return _val;
	}

	/**
	 * Copies the year through second fields of the parsed literal into a new Calendar built in the
	 * client time zone; milliseconds are not copied. Throws if the context's client zone ID cannot
	 * be resolved.
	 */
	protected Calendar execForAssignment(ParseTreeExecutionContext cxt) throws TimeZoneIDInvalidEvaluationException {
		TimeZone tz = getClientTimeZone(cxt);
		
		return com.ralnoro.analytics.ph.common.exp.LiteralDate.createCalendar(_val.get(Calendar.YEAR), _val.get(Calendar.MONTH), _val.get(Calendar.DAY_OF_MONTH),
				    	_val.get(Calendar.HOUR_OF_DAY), _val.get(Calendar.MINUTE), _val.get(Calendar.SECOND), tz);
	}


	protected static TimeZone getTimeZone(String tzID, String fnName, int argPosition) {
		TimeZone tz = com.ralnoro.analytics.ph.common.exp.LiteralDate.findTimeZone(tzID);
		if ( null==tz ) {
			throw new TimeZoneIDInvalidEvaluationException(fnName, argPosition, tzID);
		}
		
		return tz;
	}
	
	protected static TimeZone getClientTimeZone(ParseTreeExecutionContext cxt)  {
		// Passes -1 as the argument position because the zone ID comes from the context, not from
		// a function argument.
		return getTimeZone(cxt.getClientTimeZoneID(), "Client Time Zone ID", -1);
	}
	
	protected static int rangeCheckYear(int year, String fnName, int argNumber) throws ArgumentOutOfRangeEvaluationException {
	    final int YEAR_MIN = 1900;
	    final int YEAR_MAX = 9900;
		
	    // The range check applies to the year after adjustYear, and that adjusted year is the
	    // return value, so callers should pass the returned year on to rangeCheckDay.
	    year = DateTimeFunctions.adjustYear(year);
		if ( (year < YEAR_MIN) || (year > YEAR_MAX) ) {
			throw new ArgumentOutOfRangeEvaluationException(fnName,
					argNumber,
					Long.toString(year),
					Long.toString(YEAR_MIN),
					Long.toString(YEAR_MAX));
		}
		
		return year;
	}
	
	protected static void rangeCheckMonth(int month, String fnName, int argNumber) throws ArgumentOutOfRangeEvaluationException {
		if ( (month < 1) || (month > 12) ) {
			throw new ArgumentOutOfRangeEvaluationException(fnName,
					argNumber,
					Long.toString(month),
					Long.toString(1),
					Long.toString(12));
		}
	}
	
	protected static void rangeCheckDay(int day, int month, int year, String fnName, int argNumber) throws ArgumentOutOfRangeEvaluationException{
		final	int	daysPerMonth[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		// Precondition: month is 1 to 12, as rangeCheckMonth checks, because any other value
		// indexes outside the array. For example, month 4 reads 30, so day 31 is rejected with
		// bounds 1 to 30.
		int dayMax = daysPerMonth[month-1];
		
		// only February gains a day in a leap year
		if (month == 2 && TimeUtilities.isLeapYear(year)) {
			dayMax++;
		}
		
		if ( (day < 1) || (day > dayMax) ) {
			throw new ArgumentOutOfRangeEvaluationException(fnName,
					argNumber,
					Long.toString(day),
					Long.toString(1),
					Long.toString(dayMax));
		}
	}
}
