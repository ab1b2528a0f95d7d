/*
 * MOD computes in integer or floating-point arithmetic depending on the node's data type, and each
 * getter hands off to the other through a converter when the type does not match, so the work
 * happens in one path. A zero divisor throws NullValueEvaluationException in both paths. Java's
 * remainder keeps the numerator's sign: -7 mod 3 gives -1, and 7.5 mod 2 gives 1.5.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

public class FnMod extends FunctionCallBuiltin{

	private static final long serialVersionUID = 1L;

	/**
	 * MOD is equivalent to the remainder operator (%), applied to integer or floating-point operands.
	 * A zero divisor yields a missing value.
	 * 
	 * @param tok parsed token
	 */
	public FnMod(Token tok) {
		super(tok);
	}

	@Override
	protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException 
	{
		// A FLOAT node computes in doubles and converts; getDoubleValue only hands back here for
		// INT, so the two getters cannot loop.
		if (getDataType() == ParseTreeType.FLOAT) {
			double val = getDoubleValue(cxt);
			return ParseTreeConverter.doubleToLong(val);
		}
		
		long numerator = left().getLongValue(cxt);
		long denominator = right().getLongValue(cxt);
		if (0 == denominator) {
			throw new NullValueEvaluationException(null);	
		}
	    long remainder = numerator % denominator;
	    return remainder;
	}

	@Override
	protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException 
	{
		if (getDataType() == ParseTreeType.INT) {
			long val = getLongValue(cxt);
			return ParseTreeConverter.longToDouble(val);
		}
		
		double numerator = left().getDoubleValue(cxt);
		double denominator = right().getDoubleValue(cxt);
		if (0.0 == denominator) {
			throw new NullValueEvaluationException(null);	
		}
	    double remainder = numerator % denominator;
	    return remainder;
	}
}
