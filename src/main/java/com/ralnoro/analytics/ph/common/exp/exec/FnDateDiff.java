/*
 * Computes the number of day intervals between two date arguments. It passes them, in argument
 * order, to the shared interval counter in FnIntCK with the interval name DAY, so interval errors
 * surface as EvaluationException from that helper.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;

public class FnDateDiff extends FunctionCallBuiltin
{
	public FnDateDiff( AbstractTreeFactory factory, CompiledTree inVal )
	{
		super( factory, inVal );
	}

	private static final long serialVersionUID = 1L;

	@Override
	protected long getLongValue( ParseTreeExecutionContext cxt )
			throws EvaluationException
	{
		Calendar calLeft = getArg( 1 ).getDateValue( cxt );
		Calendar calRight = getArg( 2 ).getDateValue( cxt );

		return FnIntCK.getLongValue( "DAY", calLeft, calRight );
	}

}
