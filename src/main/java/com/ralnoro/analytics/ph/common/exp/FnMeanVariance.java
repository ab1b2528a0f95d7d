/*
 * Computes mean-family statistics, including harmonic and geometric means, over all argument
 * values. A traverser walks the arguments as doubles into an ArgValueMeanVisitor, which then
 * yields the result for the selected function type. Traversal failures are mapped:
 * IllegalArgumentException gives 0.0 for HARMEAN and GEOMEAN and is rethrown otherwise, and a
 * negative harmonic-mean argument becomes a missing value.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.HarmeanNegativeArgEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

public class FnMeanVariance extends FunctionCallBuiltin 
{
	private static final long serialVersionUID = 1L;
	
	// ..................................................................................................

	/**
	 * Mean and variance functions, including HARMEAN and GEOMEAN
	 * 
	 * @param tok parsed token
	 */
	public FnMeanVariance(Token tok) 
	{
		super(tok);
	}

	@Override
	protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException 
    {
		// Starting at the first child means every argument is fed to the visitor.
		ArgValueTraverser traverser = new ArgValueTraverser(ValueTraverser.ValuesAreDouble.True, (ParseTree)getFirstChild(), cxt);
		return getDoubleValue(_fnType, traverser);
    }

	protected static double getDoubleValue(FnType fnType, ValueTraverser traverser)
	{
		ArgValueVisitor visitor = new ArgValueMeanVisitor();
		try {
			traverser.traverse(fnType, visitor, false);
		}
    	catch (java.lang.IllegalArgumentException ex) {
    		if (fnType == FnType.HARMEAN || fnType == FnType.GEOMEAN) {		// HARMEAN and GEOMEAN yield zero here
    			return 0.0;
    		}
    		else {
    			throw ex;
    		}
    	}
		catch (HarmeanNegativeArgEvaluationException ex) {	// A negative argument is treated as a missing value
			throw new NullValueEvaluationException(null);
		}
		// The visitor is only asked for its value after a traversal that raised no exception.
		return visitor.getValue(fnType);
	}

}
