package com.ralnoro.bidata.query.calculation;

import com.ralnoro.bidata.query.abstractExpression.GenericOperand;
import com.ralnoro.bidata.query.abstractExpression.OrderedListOperand;

/**
 * An ordered list operand of a calculation expression, written [a,b,c]: the operands of a function
 * that takes a list. Entries are generic operands or nested operations.
 */
public class CalculationOrderedListOperand extends OrderedListOperand
{
    public CalculationOrderedListOperand()
    {
        super();
    }

    @Override
    public GenericOperand makeCopy(GenericOperand sourceOperand)
    {
        return new GenericCalculationOperand(sourceOperand);
    }
}
