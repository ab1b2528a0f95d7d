package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;

/**
 * Returns a subset of an array based on the specified bounds.
 */
public class FnArraySubList extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnArraySubList (Token tok)
	{
		super(tok);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ph.common.exp.ParseTree#getArrayValue(com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext)
	 */
	@Override
	protected List<Object> getArrayValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// Normalized to {"arraysublist", list, startndx, endndx}
		List<Object> values = left().getArrayValue(cxt);
		ParseTree startNdxNode = right();
		ParseTree endNdxNode = third();

		int startNdx = (int) startNdxNode.getLongValue(cxt);
		int endNdx = (int) endNdxNode.getLongValue(cxt);
		// The start is inclusive and the end exclusive: for [a,b,c,d], start 2 and end 4 give
		// [b,c]. The result is a view backed by the original list.
		return values.subList(startNdx-1, endNdx-1);
	}
}
