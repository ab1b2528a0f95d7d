/*
 * Evaluates a one-argument math function on a double, choosing the operation from the inherited
 * _fnType selector. The argument is read once, then an if-chain maps each selector to a
 * java.lang.Math call or a local helper. A negative square-root argument is logged and reported as
 * a missing value rather than producing NaN; other out-of-domain inputs, such as log of a negative
 * number, return whatever Math returns.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

public class FnMathUnary extends FunctionCallBuiltin{

	private static final long serialVersionUID = 1L;

	/**
	 * Port of EXP(), LOG(), LOG10(), LOG2(), SIN(), ARSIN(), SINH(), COS(), ARCOS(), COSH(), 
	 * TAN(), ATAN(), TANH(), SQRT(), CEIL(), FLOOR(), TRUNC()
	 * 
	 * @param tok parsed token
	 */
	public FnMathUnary(Token tok) {
		super(tok);
	}

	@Override
	protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException 
	{	
		double retVal = 0.0;
		double arg = left().getDoubleValue(cxt);
		if (_fnType == FnType.EXP) { retVal = Math.exp(arg); }
		else if (_fnType == FnType.LOG) { retVal = Math.log(arg); }
		else if (_fnType == FnType.LOG10) { retVal = Math.log(arg)/Math.log(10.0); }
		else if (_fnType == FnType.LOG2) { retVal = Math.log(arg)/Math.log(2.0); }
		else if (_fnType == FnType.COS) { retVal = Math.cos(arg); }
		else if (_fnType == FnType.ARCOS) { retVal = Math.acos(arg); }
		else if (_fnType == FnType.COSH) { retVal = cosh(arg); }
		else if (_fnType == FnType.SIN) { retVal = Math.sin(arg); }
		else if (_fnType == FnType.ARSIN) { retVal = Math.asin(arg); }
		else if (_fnType == FnType.SINH) { retVal = sinh(arg); }
		else if (_fnType == FnType.TAN) { retVal = Math.tan(arg); }
		else if (_fnType == FnType.ATAN) { retVal = Math.atan(arg); }
		else if (_fnType == FnType.TANH) { retVal = tanh(arg); }
		else if (_fnType == FnType.SQRT) { 
			// The error is written to the system logger with the full expression text, then
			// NullValueEvaluationException signals a missing result to the caller.
			if (arg < 0) {	
				cxt.getSystemLogger().error("Argument to function sqrt() is negative in expression "+getExpression());
				throw new NullValueEvaluationException(null); 
			}
			retVal = Math.sqrt(arg); 
		}
		else if (_fnType == FnType.CEIL) { return Math.ceil(arg); }
		else if (_fnType == FnType.FLOOR) { return Math.floor(arg); }
		else if (_fnType == FnType.TRUNC) { return arg < 0 ? Math.ceil(arg) : Math.floor(arg); }
		else { throw new RDMAssertionException("Invalid function"); }	// should never happen
		// Only the branches that assign retVal reach here, because CEIL, FLOOR and TRUNC return
		// directly; TRUNC rounds toward zero, so -2.7 goes through ceil to -2.0 and 2.7 through
		// floor to 2.0.
		return retVal;
	}

	// ..................................................................................................
	
	private static double sinh(double arg) { return (Math.exp(arg) - Math.exp(-arg))/2.0; }
	/**
	 * sinh and cosh are built from Math.exp, so for large magnitudes exp overflows to infinity,
	 * e.g. cosh(1000) returns infinity.
	 */
	private static double cosh(double arg) { return (Math.exp(arg) + Math.exp(-arg))/2.0; }
	/**
	 * Delegating to Math.tanh keeps large arguments at plus or minus 1.
	 */
	private static double tanh(double arg) { return Math.tanh(arg); }

}
