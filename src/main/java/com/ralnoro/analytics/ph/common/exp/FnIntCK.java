package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.DateTimeIntervalFormatException;
import com.ralnoro.analytics.ph.common.exp.exception.DateTimeRangeException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.Calendar;

public class FnIntCK extends FunctionCallBuiltin{

	private static final long serialVersionUID = 1L;

	/**
	 * Date and time interval counting function.
	 * 
	 * This function returns the number of date or time intervals between two dates or times. 
	 * 
	 * The first argument specifies the interval(s). The second and third arguments specify the starting and ending dates or times. 
	 * 
	 * @param tok parsed token
	 */
	public FnIntCK(Token tok) {
		super(tok);
	}

    @Override
	protected void doFunctionCompileValidation(ParseTreeCompileContext cxt) throws SemanticException 
	{
		// The interval can only be checked at compile time when it is a literal; an expression is
		// checked when intck runs.
		ParseTree leftNode = left();								// LiteralString containing interval	---> prevalidate
		if (leftNode instanceof LiteralString) {					// If it's not a literal string, we can't validate at compile time
			try {
				// The object is built only so its constructor rejects a malformed interval, and is
				// then discarded. A null context is passed because a literal's value is fixed.
				new DateTimeInterval(((LiteralString)leftNode).getStringValue(null));				// throws if bad
			}
			catch (Exception ex) {
				// Any failure becomes a SemanticException on this node, so the error is reported
				// at compile time instead of on every evaluation.
				throw new SemanticException(this, ex);
			}
		}
    }
	
	@Override
	protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException 
	{	
		// Arguments are read in order: interval, start, end.
		String leftVal = left().getStringValue(cxt);
		Calendar rightVal = right().getDateValue(cxt);
		Calendar thirdVal = third().getDateValue(cxt);
		return getLongValue(leftVal, rightVal, thirdVal);
	}
	
	// ..................................................................................................
	
	protected static long getLongValue (String interval, Calendar cal1, Calendar cal2) throws EvaluationException 
	{	
		// Static so the count can be computed without a parse tree. Both interval-format and range
		// failures are rewrapped as EvaluationException.
		try {
			return DateTimeFunctions.intck(interval, cal1, cal2); 
    	} 
		catch (DateTimeIntervalFormatException ex1) { 
    		throw new EvaluationException(ex1); 
    	}
		catch (DateTimeRangeException ex2) { 
			throw new EvaluationException(ex2);
		}
	}

}
