/*
 * Picks one value by rank from every argument after the first: the first child gives a one-based
 * rank, the rest are collected as doubles, sorted ascending and indexed. SMALLEST counts from the
 * low end, LARGEST from the high end, and ORDINAL ranks missing values below every present value.
 * A rank outside the available values, or one that lands on a missing value, yields
 * NullValueEvaluationException.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.util.Arrays;
import java.util.List;

public class FnOrdinal extends FunctionCallBuiltin 
{
	private static final long serialVersionUID = 1L;
	
	// ..................................................................................................

	/**
	 * Port for SMALLEST, LARGEST, ORDINAL
	 * 
	 * @param tok parsed token
	 */
	public FnOrdinal(Token tok) 
	{
		super(tok);
	}
	
	@Override
	protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException 
    {
		// The rank is read as a long and narrowed to int by a plain cast.
		ParseTree curChild = (ParseTree)getFirstChild();	// ordinal
		int ordinal = (int)curChild.getLongValue(cxt);

		new ArgValueAccumulatingVisitor();
		// Traversal starts at the second child so the rank itself is not counted among the values.
		ArgValueTraverser traverser = new ArgValueTraverser(ValueTraverser.ValuesAreDouble.True, (ParseTree)curChild.getNextSibling(), cxt);
		return getDoubleValue(ordinal, _fnType, traverser);
    }
	
	// ----------------------------------------------------------------------------------------------

	protected static double getDoubleValue(int ordinal, FnType fnType, ValueTraverser traverser)
	{
		// After this, rank 1 is index 0, so a rank of 0 or less becomes negative and fails the
		// range checks below.
		ordinal--;	// convert the one-based ordinal to a zero-based index
		
		ArgValueAccumulatingVisitor visitor = new ArgValueAccumulatingVisitor();
		traverser.traverse(fnType, visitor, false);
		return dispatch(fnType, ordinal, visitor);
	}
	
	private static double dispatch(FnType fnType, int ordinal, ArgValueAccumulatingVisitor visitor) throws EvaluationException
	{
		List<Double> valueList = visitor.getValues();
		Object[] values = valueList.toArray();							// copy the accumulated Doubles into an array
		Arrays.sort(values);											// sort ascending
		
		if (fnType == FnType.SMALLEST) {
			return smallest(ordinal, values);
		}
		else if (fnType == FnType.LARGEST) {
			return largest(ordinal, values);
		}
		else if (fnType == FnType.ORDINAL) {
			return ordinal(ordinal, values, visitor.getNMissing());
		}
		else {
			throw new RDMAssertionException("Invalid operation");
		}
	}
	
	// ----------------------------------------------------------------------------------------------

	private static double smallest(int ordinal, Object[] values)  throws EvaluationException
	{
		if (ordinal < 0 || ordinal >= values.length) {
			throw new NullValueEvaluationException(null);
		}
		return (Double)values[ordinal];
	}
	
	private static double largest(int ordinal, Object[] values)  throws EvaluationException
	{
		if (ordinal < 0 || ordinal >= values.length) {
			throw new NullValueEvaluationException(null);
		}
		// For sorted [2,5,9], rank 1 (index 0) returns values[2], which is 9, and rank 2 returns
		// 5.
		return (Double)values[values.length - ordinal - 1];
	}
	
	// missing values sort before all others
	private static double ordinal(int ordinal, Object[] values, long nMissing)  throws EvaluationException
	{
		// With 2 missing and values [4,8], ranks 1 and 2 (indices 0 and 1) fall on missing values
		// and throw, rank 3 returns values[0], which is 4, and rank 5 (index 4) is out of range.
		if (ordinal < 0 || ordinal >= values.length+nMissing) {
			throw new NullValueEvaluationException(null);
		}
		if (ordinal < nMissing) {
			throw new NullValueEvaluationException(null);
		}
		return (Double)values[ordinal-(int)nMissing];		// nMissing is a long
	}
}
