/*
 * Computes MEDIAN, MAD or IQR by collecting every argument as a double in an accumulating visitor,
 * copying the values into an array sorted ascending, and dispatching on the function type. Each
 * helper relies on that sorted order; MAD builds a second array of absolute deviations and sorts
 * it before taking its median. IQR picks one sorted value or averages two neighbouring ones for
 * each quartile, without interpolation.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Arrays;
import java.util.List;

public class FnMedian extends FunctionCallBuiltin 
{
	private static final long serialVersionUID = 1L;
	
	// ..................................................................................................

	/**
	 * Port for MEDIAN, MAD, IQR
	 * 
	 * @param tok parsed token
	 */
	public FnMedian(Token tok) 
	{
		super(tok);
	}
	
	@Override
	protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException 
    {
		ArgValueTraverser traverser = new ArgValueTraverser(ValueTraverser.ValuesAreDouble.True, (ParseTree)getFirstChild(), cxt);
		return getDoubleValue(_fnType, traverser);
    }

	// ----------------------------------------------------------------------------------------------

	protected static double getDoubleValue(FnType fnType, ValueTraverser traverser)
	{
		ArgValueAccumulatingVisitor visitor = new ArgValueAccumulatingVisitor();
		traverser.traverse(fnType, visitor, false);
		return dispatch(fnType, visitor);
	}
	
	private static double dispatch(FnType fnType, ArgValueAccumulatingVisitor visitor) throws EvaluationException
	{
		List<Double> valueList = visitor.getValues();
		Object[] values = valueList.toArray();							// copy the accumulated Doubles into an array
		// The array elements are Doubles, so Arrays.sort orders them by their natural numeric
		// ordering.
		Arrays.sort(values);											// sort ascending
		
		if (fnType == FnType.MEDIAN) {
			return median(values);
		}
		else if (fnType == FnType.MAD) {
			return mad(values);
		}
		else if (fnType == FnType.IQR) {
			return iqr(values);
		}
		else {
			throw new RDMAssertionException("Invalid operation");
		}
	}

	// ----------------------------------------------------------------------------------------------

	// values must be sorted
	private static double median(Object[] values) throws EvaluationException
	{
    	// An odd count takes the middle element, e.g. [1,3,5] gives index 1 and returns 3; an even
    	// count averages the two middle ones, e.g. [1,2,3,4] averages indices 2 and 1 for 2.5.
    	if ((values.length % 2) > 0) {
    		return (Double)values[values.length/2];
    	}
    	else {
			int ndx = values.length/2;
    		double val1 = (Double)values[ndx];
    		double val2 = (Double)values[ndx-1];
    		return (val1 + val2)/2.0;
    	}
	}

	// ----------------------------------------------------------------------------------------------

	// median absolute deviation (unscaled)
	private static double mad(Object[] values) throws EvaluationException
	{
		double median = median(values);
		// Deviations are boxed as Doubles so the same median helper applies; for [1,2,10] the
		// median is 2, deviations sort to [0,1,8], and MAD is 1.
		Object[] deviations = new Object[values.length];
		for (int i=0; i<values.length; i++) {
    		deviations[i] = new Double( Math.abs( ((Double)values[i]) - median ) );
    	}
		Arrays.sort(deviations);
		return median(deviations);
	}

	// ----------------------------------------------------------------------------------------------

	// interquartile range
	private static double iqr(Object[] values) throws EvaluationException
	{
		double q1 = getPercentile(.25, values);
		double q3 = getPercentile(.75, values);
		return q3 - q1;
	}

	// ----------------------------------------------------------------------------------------------

	private static double getPercentile(double pctl, Object[] values) throws EvaluationException
	{
		int nValues = values.length;	// sorted
		// For 5 values and pctl .25, 1.25 gives floor 1 and ceil 2, so indices 0 and 1 are
		// averaged; for 4 values and pctl .75, 3.0 gives floor and ceil 3, so index 2 alone is
		// returned.
		double pctlFloor =  Math.floor(pctl * nValues);
		double pctlCeil = Math.ceil(pctl * nValues); 
		// The floor index is clamped at 0 for when pctl times the count is below 1, e.g. 2 values
		// at .25 gives 0.5, floor index -1 clamped to 0 and ceil index 0.
		int ndxFloor = Math.max((int)(pctlFloor - 1.0), 0);
		int ndxCeil  = (int)(pctlCeil - 1.0);
		double valFloor = (Double)values[ndxFloor];
		if (ndxFloor == ndxCeil) {
			return valFloor;
		}
		double valCeil = (Double)values[ndxCeil];
		return (valCeil + valFloor)/2.0;
	}
	
}
