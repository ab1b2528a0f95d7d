/*
 * Advances a date by a number of intervals, passing the interval name, the start date and the
 * count to DateTimeFunctions.intnx. Argument evaluation sits inside the same try block, but only
 * interval-name and range failures are caught and rewrapped as EvaluationException. Other
 * exceptions pass through unchanged.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.DateTimeFunctions;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.DateTimeIntervalFormatException;
import com.ralnoro.analytics.ph.common.exp.exception.DateTimeRangeException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;

public class FnIntNX extends FunctionCallBuiltin
{
	public FnIntNX( AbstractTreeFactory factory, CompiledTree inVal )
	{
		super( factory, inVal );
	}

	private static final long serialVersionUID = 1L;

	@Override
	protected Calendar getDateValue( ParseTreeExecutionContext cxt )
			throws EvaluationException
	{
		try
		{
			String leftVal = getArg( 1 ).getStringValue( cxt );
			Calendar rightVal = getArg( 2 ).getDateValue( cxt );
			long thirdVal = getArg( 3 ).getLongValue( cxt );
			return DateTimeFunctions.intnx( leftVal, rightVal, thirdVal );
		}
		catch (DateTimeIntervalFormatException ex)
		{
			throw new EvaluationException( ex );
		}
		catch (DateTimeRangeException ex)
		{
			throw new EvaluationException( ex );
		}
	}
}
