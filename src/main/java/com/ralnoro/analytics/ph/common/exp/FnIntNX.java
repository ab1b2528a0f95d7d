package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.DateTimeIntervalFormatException;
import com.ralnoro.analytics.ph.common.exp.exception.DateTimeRangeException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.Calendar;

public class FnIntNX extends FunctionCallBuiltin{

	private static final long serialVersionUID = 1L;

	/**
	 * Date and time interval incrementing function.
	 * 
	 * This function moves a date or time forward or backward a specified number of intervals.
	 * The first argument is a character string that specifies the interval. 
	 * The second argument is the starting date or time, and the third argument is the number of intervals to move.
	 * 
	 * @param tok parsed token
	 */
	public FnIntNX(Token tok) {
		super(tok);
	}

    @Override
	protected void doFunctionCompileValidation(ParseTreeCompileContext cxt) throws SemanticException 
	{
		// The interval can only be checked at compile time when it is a literal; an expression is
		// checked when intnx runs.
		ParseTree leftNode = left();								// LiteralString containing interval	---> prevalidate
		if (leftNode instanceof LiteralString) {					// If it's not a literal string, we can't validate at compile time
			try {
				// Built only so the constructor rejects a bad interval; the object is discarded.
				new DateTimeInterval(((LiteralString)leftNode).getStringValue(null));				// throws if bad
			}
			catch (Exception ex) {
				// Reported against this node at compile time rather than at each evaluation.
				throw new SemanticException(this, ex);
			}
		}
    }
	
	@Override
	protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException 
	{	
		// Interval-format and range failures from intnx are both rewrapped as EvaluationException.
		try {
			String leftVal = left().getStringValue(cxt);
	    	Calendar rightVal = right().getDateValue(cxt);
	    	// A signed count of intervals: negative moves backward, positive moves forward.
	    	long thirdVal = third().getLongValue(cxt);
			return DateTimeFunctions.intnx(leftVal, rightVal, thirdVal);
    	} 
		catch (DateTimeIntervalFormatException ex1) { 
    		throw new EvaluationException(ex1); 
    	}
		catch (DateTimeRangeException ex2) { 
			throw new EvaluationException(ex2);
		}
	}

}
