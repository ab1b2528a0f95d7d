package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.DateTimeIntervalFormatException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnIntFmt extends FunctionCallBuiltin{

	private static final long serialVersionUID = 1L;

	/**
	 * Date and time interval formatting function.
	 * 
	 * This function returns a human-readable representation of an interval.
	 * The second argument selects either a "full" or "condensed" representation of the interval name.
	 * 
	 * @param tok parsed token
	 */
	public FnIntFmt(Token tok) {
		super(tok);
	}

	@Override
	protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException 
	{	
		// This function has no compile-time check, so a malformed interval is reported only here,
		// at evaluation.
		try {
			String leftVal = left().getStringValue(cxt);
			// Selects the full or the condensed form of the interval name.
			boolean rightVal = right().getBooleanValue(cxt);
			return DateTimeFunctions.intfmt(leftVal, rightVal);
    	} catch (DateTimeIntervalFormatException ex) { 
    		throw new EvaluationException(ex); 
    	}
	}

}
