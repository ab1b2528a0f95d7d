/*
 * Evaluates the choosec and choosen builtins: the first argument is a position that selects one of
 * the remaining arguments, whose value is returned as a string or as a double. Both getters call
 * selectChild to walk the sibling chain, and each rejects the other function type with an
 * assertion error.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.ArgumentOutOfRangeEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * Functions that return one of their arguments, selected by the first argument.
 */
public class FnChoose extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnChoose (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getStringValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected String getStringValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		if (_fnType == FunctionCallBuiltin.FnType.CHOOSEC)
		{
			ParseTree curChild = selectChild(cxt);
			return curChild.getStringValue(cxt);
		}
		else
		{
			throw new RDMAssertionException("Invalid operation");
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getDoubleValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected double getDoubleValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		if (_fnType == FunctionCallBuiltin.FnType.CHOOSEN)
		{
			ParseTree curChild = selectChild(cxt);
			return curChild.getDoubleValue(cxt);
		}
		else
		{
			throw new RDMAssertionException("Invalid operation");
		}
	}
	
	/**
	 * This uses the first argument to choose a child.
	 * @param cxt parse tree execution context
	 * @return selected child node
	 */
	private ParseTree
	selectChild (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		ParseTree curChild = (ParseTree) getFirstChild();
		long argNumber = curChild.getLongValue(cxt);
		
		// Subtracting one leaves out the selector itself, so nChildren counts only the candidates.
		int nChildren = getNumberOfChildren() - 1;
		// Valid positions are 1 to nChildren or -nChildren to -1; zero or anything beyond the
		// count raises an out-of-range error for argument 1 with range 1 to nChildren.
		if (Math.abs(argNumber) <= nChildren && argNumber != 0)
		{
			if (argNumber < 0)
			{
				// Negative positions count from the end: with 3 candidates, -1 becomes 3 and -3
				// becomes 1.
				argNumber = nChildren + argNumber + 1;
			}
			// The walk starts at the selector, so position 2 takes two steps and lands on the
			// second candidate.
			while (argNumber > 0 && (curChild = (ParseTree) curChild.getNextSibling()) != null)
			{
				argNumber--;
			}
		}
		else
		{
			throw new ArgumentOutOfRangeEvaluationException(getFunctionName(), 1, Long.toString(argNumber), Long.toString(1), Long.toString(nChildren));
		}
		
		return curChild;
	}
	
	/**
	 * Supplies the name reported in the out-of-range error.
	 */
	private String getFunctionName ()
	{
		if (_fnType == FunctionCallBuiltin.FnType.CHOOSEC)
		{
			return "choosec";
		}
		else if (_fnType == FunctionCallBuiltin.FnType.CHOOSEN)
		{
			return "choosen";
		}
		else
		{
			throw new RDMAssertionException("Invalid operation");
		}
	}
}
