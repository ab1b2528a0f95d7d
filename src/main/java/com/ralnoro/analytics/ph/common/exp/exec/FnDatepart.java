/*
 * Truncates a date argument to midnight of the same calendar day. It rebuilds the calendar from
 * year, month and day with zero hour, minute and second in the argument's own time zone, so the
 * day does not shift.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;

public class FnDatepart extends FunctionCallBuiltin
{
	public FnDatepart( AbstractTreeFactory factory, CompiledTree inVal )
	{
		super( factory, inVal );
	}

	private static final long serialVersionUID = 1L;

	@Override
	protected Calendar getDateValue( ParseTreeExecutionContext cxt )
			throws EvaluationException
	{
		Calendar cal = getArg( 1 ).getDateValue( cxt );
		return com.ralnoro.analytics.ph.common.exp.LiteralDate.createCalendar( cal.get( Calendar.YEAR ), cal.get( Calendar.MONTH ), cal.get( Calendar.DAY_OF_MONTH ), 0, 0, 0, cal.getTimeZone() );
	}
}
