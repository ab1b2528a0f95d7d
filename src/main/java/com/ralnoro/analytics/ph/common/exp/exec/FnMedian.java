package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Arrays;
import java.util.List;

/**
 * Median, median absolute deviation and inter-quartile range of a list of values.
 * For an even number of values the median is the average of the middle two values.
 */
public class FnMedian extends FunctionCallBuiltin
{
    /**
     * Median, MAD and IQR all index into positions of the sorted values, so every path sorts them
     * first.
     */
    private static final long serialVersionUID = 1L;

    public FnMedian(AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    @Override
    protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        ArgValueTraverser traverser = new ArgValueTraverser(ValueTraverser.ValuesAreDouble.True, this, cxt);
        return getDoubleValue(_fnType, traverser);
    }
    
    /**
     * Collects every value the traverser supplies, then computes the statistic selected by fnType.
     */
    protected static double getDoubleValue(FunctionType fnType, ValueTraverser traverser)
    {
        ArgValueAccumulatingVisitor visitor = new ArgValueAccumulatingVisitor();

        
        traverser.traverse(fnType, visitor, false);
        
        return dispatch(fnType, visitor);
    }
    
    private static double dispatch(FunctionType fnType, ArgValueAccumulatingVisitor visitor) throws EvaluationException
    {
        List<Double> valueList = visitor.getValues();
        Object[] values = valueList.toArray();
        // Sorting uses Double's natural order. median and getPercentile rely on sorted positions,
        // so this must happen before dispatch.
        Arrays.sort(values);
        if ( fnType == FunctionType.MEDIAN )
            return median(values);
        if ( fnType == FunctionType.MAD )
            return mad(values);
        if ( fnType == FunctionType.IQR )
            return iqr(values);
        
        // Only MEDIAN, MAD and IQR are handled here; any other function type is rejected.
        throw new RDMAssertionException("Invalid operation");
    }
        
    /**
     * Calculate a median for a sorted list of values 
     */
    private static double median(Object[] values) throws EvaluationException
    {
        // With an odd count the middle element is the median, e.g. 5 values give index 2.
        if (values.length % 2 > 0)
            return ((Double) values[values.length / 2]).doubleValue();
        // With an even count the median averages indices n/2-1 and n/2, e.g. {1,2,3,4} gives
        // (3+2)/2 = 2.5.
        int ndx = values.length / 2;
        double val1 = ((Double) values[ndx]).doubleValue();
        double val2 = ((Double) values[ndx - 1]).doubleValue();
        return (val1 + val2) / 2.0;
    }

    /**
     * Calculate the median absolute deviation around the median for a sorted list of values 
     */
    private static double mad(Object[] values) throws EvaluationException
    {
        double median = median(values);
        // Deviations are kept as boxed Doubles so that median() can cast them the same way as the
        // input.
        Object[] deviations = new Object[values.length];

        for (int i = 0; i < values.length; ++i)
            deviations[i] = new Double(Math.abs(((Double) values[i]).doubleValue() - median));
        // The absolute deviations lose the input order, so they are sorted again, e.g.
        // {1,2,3,4,100} with median 3 gives {0,1,1,2,97} and a MAD of 1.
        Arrays.sort(deviations);
        return median(deviations);
    }

    /**
     * calculate inter-quartile range for a sorted list of values
     */
    private static double iqr(Object[] values) throws EvaluationException
    {
        double q1 = getPercentile(0.25, values);
        double q3 = getPercentile(0.75, values);
        return q3 - q1;
    }

    /**
     * get floor and ceiling percentiles for a sorted array of values. 
     * @param values the Array of values
     * @return returns the average of the floor and ceiling percentiles
     */
    private static double getPercentile(double pctl, Object[] values) throws EvaluationException
    {
        int nValues = values.length;
        // When pctl*n is a whole number, floor and ceiling agree and one element is used.
        // Otherwise the two neighbours are averaged, e.g. n=6 and 0.25 give 1.5, so the 1-based
        // positions are 1 and 2.
        double pctlFloor = Math.floor(pctl * nValues);
        double pctlCeil = Math.ceil(pctl * nValues);

        // The floor and ceiling are 1-based positions; subtracting 1 turns them into array
        // indices.
        int ndxFloor = Math.max(0, (int) (pctlFloor - 1));
        int ndxCeil = (int) (pctlCeil - 1);
        double valFloor = ((Double) values[ndxFloor]).doubleValue();

        if (ndxFloor == ndxCeil)
            return valFloor;
        else
        {
            double valCeil = ((Double) values[ndxCeil]).doubleValue();
            return (valCeil + valFloor) / 2.0;
        }
    }
}
