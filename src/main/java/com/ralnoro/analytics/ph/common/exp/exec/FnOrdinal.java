package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.util.Arrays;
import java.util.List;

/**
 * FnOrdinal returns the Nth smallest, Largest, or Ordinal value of an ordered list 
 * functionType is defined by parser; must be SMALLEST, LARGEST, or ORDINAL
 * The first argument is the ordinal; the remaining arguments are the values.
 */
public class FnOrdinal extends FunctionCallBuiltin
{
    private static final long serialVersionUID = 1L;

    public FnOrdinal(AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    @Override
    protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        // The first argument is the 1-based ordinal. It is evaluated as a long and narrowed to
        // int.
        ExecutableTree curChild = getArg(1);
        int ordinal = (int) curChild.getLongValue(cxt);
        
        ArgValueAccumulatingVisitor visitor = new ArgValueAccumulatingVisitor();
        // Skipping child 1 keeps the ordinal out of the list of values.
        ArgValueTraverser traverser = new ArgValueTraverser(ValueTraverser.ValuesAreDouble.True, this, /*skip first child*/ 1, cxt);
        
        return getDoubleValue(ordinal, _fnType, traverser);
    }

    /**
     * Variant with additional int parameter and use of ValueTraverser.
     * @param ordinal ordinal value (1 based)
     * @param fnType must be SMALLEST, LARGEST, ORDINAL
     * @param traverser supplies the values
     * @return smallest, largest, or ordinal value.
     * @throws EvaluationException
     */
    protected static double getDoubleValue(int ordinal, FunctionType fnType, ValueTraverser traverser)
    {
        ArgValueAccumulatingVisitor visitor = new ArgValueAccumulatingVisitor();

        traverser.traverse(fnType, visitor, false);
        
        return dispatch(fnType, ordinal, visitor);
    }

    private static double dispatch(FunctionType fnType, int ordinal, ArgValueAccumulatingVisitor visitor) throws EvaluationException
    {
        List<Double> valueList = visitor.getValues();
        Object[] values = valueList.toArray();
        // The values are sorted ascending before any positional lookup. Missing values are not in
        // this list; ORDINAL gets their count separately.
        Arrays.sort(values);
        if ( fnType == FunctionType.SMALLEST )
            return smallest(ordinal, values);
        if ( fnType == FunctionType.LARGEST )
            return largest(ordinal, values);
        if ( fnType == FunctionType.ORDINAL )
            return ordinal(ordinal, values, visitor.getNMissing());
        
        // Only SMALLEST, LARGEST and ORDINAL are handled here.
        throw new RDMAssertionException("Invalid operation");
    }


    /**
     * An ordinal outside 1..values.length produces a null value through
     * NullValueEvaluationException.
     */
    private static void rangeCheck(int ordinal, Object[] values)
    {
        if (1 <= ordinal && ordinal <= values.length)
            return;
        else
            throw new NullValueEvaluationException(null);
    }

    /**
     * @param ordinal number of smallest value to return
     * @param values must be ordered; do not include nulls
     */
    private static double smallest(int ordinal, Object[] values) throws EvaluationException
    {
        rangeCheck(ordinal, values);
        return ((Double) values[ordinal - 1]).doubleValue();
    }
    
    /**
     * @param ordinal number of largest value to return
     * @param values must be ordered; do not include nulls
     */
    private static double largest(int ordinal, Object[] values) throws EvaluationException
    {
        rangeCheck(ordinal, values);
        // The ordinal counts from the top, so ordinal 1 gives the last sorted element.
        return ((Double) values[values.length - ordinal]).doubleValue();
    }
    
    /**
     * Returns the ordinal-th element of the ordered list, where the missing values
     * are counted first, before the smallest value.
     * @param ordinal position of the value to return (1 based)
     * @param values must be ordered; do not include nulls
     * @param nMissing number of missing values
     * @return the value; null (via exception) if the position is out of range or falls on a missing value
     */
    private static double ordinal(int ordinal, Object[] values, long nMissing) throws EvaluationException
    {
        // Missing values occupy the first nMissing positions, e.g. values {3,5} with 2 missing:
        // ordinals 1-2 are null, 3 gives 3, 4 gives 5, and 5 is out of range.
        if (1 <= ordinal && ordinal <= values.length + nMissing )
        {
            if ( ordinal <= nMissing )
                throw new NullValueEvaluationException(null);            
            
            // The index is shifted down past the missing positions so that it addresses the
            // non-missing array.
            return ((Double) values[ordinal - 1 - (int)nMissing]).doubleValue();
        }
        else
            throw new NullValueEvaluationException(null);
    }
}
