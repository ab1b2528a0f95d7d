/*
 * Calculation-tree version of GenericOperand, created by the calculation parser for value tokens
 * and list items; both constructors only delegate to the parent.
 */
package com.ralnoro.bidata.query.calculation;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.abstractExpression.GenericOperand;

/**
 * Operand for a callable operation in a calculation tree.
 */
public class GenericCalculationOperand extends GenericOperand
{

    public GenericCalculationOperand(final GenericOperand operand)
    {
        super(operand);
    }

    public GenericCalculationOperand(final String value, final DataErrorHandlerInterface dataErrorHandler)
    {
        super(value, dataErrorHandler);
    }

}
