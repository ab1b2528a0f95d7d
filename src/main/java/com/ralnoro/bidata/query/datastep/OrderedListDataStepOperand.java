package com.ralnoro.bidata.query.datastep;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.abstractExpression.GenericOperand;
import com.ralnoro.bidata.query.abstractExpression.OperandInterface;
import com.ralnoro.bidata.query.abstractExpression.OrderedListOperand;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list operand of a DataStep expression, written [a,b,c]: the path of members of an
 * expand, collapse or drill, one entry a level. Entries are generic operands or nested operations.
 */
public class OrderedListDataStepOperand extends OrderedListOperand implements DataStepOperandInterface
{
    public OrderedListDataStepOperand()
    {
        super();
    }

    /**
     * A new list with copies of the generic operands of the given list.
     */
    public OrderedListDataStepOperand(OrderedListOperand listOperand)
    {
        makeCopy(listOperand, this);
    }

    /**
     * A list of generic operands made from the strings, in their order.
     */
    public static OrderedListDataStepOperand getInstance(List<String> values, DataErrorHandlerInterface dataErrorHandler)
    {
        OrderedListDataStepOperand result = new OrderedListDataStepOperand();
        for (String value : values)
        {
            result.addOperand(new GenericDataStepOperand(value, dataErrorHandler));
        }
        return result;
    }

    @Override
    public GenericOperand makeCopy(GenericOperand sourceOperand)
    {
        return new GenericDataStepOperand(sourceOperand);
    }

    /**
     * Whether an operation of the list, or one nested in it, uses the operator.
     */
    public boolean recursivelyContainsOperator(DataStepOperators dataStepOperator)
    {
        boolean result = false;
        for (OperandInterface operand : _genericOperandList)
        {
            if (operand instanceof DataStepOperation)
            {
                result |= ((DataStepOperation) operand).recursivelyContainsOperator(dataStepOperator);
            }
        }
        return result;
    }

    /**
     * The operations of the list, and those nested in them, that use the operator.
     */
    public List<DataStepOperation> recursivelyObtainListOfOperationsWithOperator(DataStepOperators dataStepOperator)
    {
        List<DataStepOperation> result = new ArrayList<DataStepOperation>();
        for (OperandInterface operand : _genericOperandList)
        {
            if (operand instanceof DataStepOperation)
            {
                result.addAll(((DataStepOperation) operand).recursivelyObtainListOfOperationsWithOperator(dataStepOperator));
            }
        }
        return result;
    }
}
