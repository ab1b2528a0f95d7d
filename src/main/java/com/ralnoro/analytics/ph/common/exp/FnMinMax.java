/*
 * Returns MIN or MAX over all arguments: the traverser walks each argument as a double into an
 * ArgValueMinMaxVisitor, which reports the value for the selected function type once traversal
 * ends.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnMinMax extends FunctionCallBuiltin 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Port of MIN () and MAX (). 
	 * 
	 * @param tok parsed token
	 */
	public FnMinMax(Token tok) {
		super(tok);
	}

	@Override
	protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException 
    {
		ArgValueTraverser traverser = new ArgValueTraverser(ValueTraverser.ValuesAreDouble.True, (ParseTree)getFirstChild(), cxt);
		return getDoubleValue(_fnType, traverser);
    }

	protected static double getDoubleValue(FnType fnType, ValueTraverser traverser)
	{
		ArgValueVisitor visitor = new ArgValueMinMaxVisitor();
		// The false flag matches the mean and median functions, while the N and NMISS counts pass
		// true to include missing values.
		traverser.traverse(fnType, visitor, false);
		return visitor.getValue(fnType);
	}

}
