/*
 * Computes the remainder of the first argument divided by the second, using long arithmetic when
 * the expression's data type is INT and double arithmetic otherwise. Each getter hands off to the
 * other when asked for the type it does not compute, so both views give the same converted result.
 * A zero divisor throws NullValueEvaluationException, so the expression evaluates to null instead
 * of failing.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

/**
 * long dst = fnMod(long, long)
 * double dst = fnMod(any, any)
 *
 */
public class FnMod extends FunctionCallBuiltin
{
    private static final long serialVersionUID = 1L;

    public FnMod(AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    @Override
    protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        // For a FLOAT expression, the long view is the converted double remainder, not integer
        // arithmetic on the arguments.
        if (getDataType() == ParseTreeType.FLOAT)
        {
            double val = getDoubleValue(cxt);
            return ExecutableTreeConverter.doubleToLong(val);
        }

        long numerator = getArg(1).getLongValue(cxt);
        long denominator = getArg(2).getLongValue(cxt);

        // Without this, long % 0 would throw ArithmeticException.
        if (0 == denominator)
            throw new NullValueEvaluationException(null);

        // The sign follows the numerator, for example -7 % 3 is -1 and 7 % -3 is 1.
        long remainder = numerator % denominator;

        return remainder;
    }

    @Override
    protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        if (getDataType() == ParseTreeType.INT)
        {
            long val = getLongValue(cxt);
            return ExecutableTreeConverter.longToDouble(val);
        }

        double numerator = getArg(1).getDoubleValue(cxt);
        double denominator = getArg(2).getDoubleValue(cxt);

        // Double % 0.0 would give NaN rather than throw, so this check keeps both paths null on a
        // zero divisor; -0.0 also matches.
        if (0.0 == denominator)
            throw new NullValueEvaluationException(null);

        // For example 7.5 % 2.0 is 1.5 and -7.5 % 2.0 is -1.5.
        double remainder = numerator % denominator;

        return remainder;
    }
}
