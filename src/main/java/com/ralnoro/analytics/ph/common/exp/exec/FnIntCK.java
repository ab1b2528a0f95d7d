/*
 * Counts the intervals between two dates: the first argument names the interval, and the second
 * and third give the dates, all passed to DateTimeFunctions.intck. FnDateDiff uses the same static
 * helper. The helper turns interval-name and range failures into EvaluationException, so callers
 * see one exception type.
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

public class FnIntCK extends FunctionCallBuiltin
{
	public FnIntCK( AbstractTreeFactory factory, CompiledTree inVal )
	{
		super( factory, inVal );
	}

	private static final long serialVersionUID = 1L;

	@Override
	protected long getLongValue( ParseTreeExecutionContext cxt )
			throws EvaluationException
	{
		// All three arguments are evaluated in argument order before any counting starts.
		String leftVal = getArg( 1 ).getStringValue( cxt );
		Calendar rightVal = getArg( 2 ).getDateValue( cxt );
		Calendar thirdVal = getArg( 3 ).getDateValue( cxt );
		return getLongValue(leftVal, rightVal, thirdVal);
	}

	protected static long getLongValue(String interval, Calendar cal1, Calendar cal2) throws EvaluationException
	{
		try 
		{
			return DateTimeFunctions.intck( interval, cal1, cal2 );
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
