package com.ralnoro.bidata.query.datastep;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.AbstractExpressionParser;
import com.ralnoro.bidata.query.abstractExpression.GenericOperand;

/**
 * A single operand of a DataStep expression: a data item identifier or a constant such as a
 * depth or a member value.
 */
public class GenericDataStepOperand extends GenericOperand implements DataStepOperandInterface
{
    public GenericDataStepOperand(String value, DataErrorHandlerInterface dataErrorHandler)
    {
        super(value, dataErrorHandler);
    }

    /**
     * copy constructor
     */
    public GenericDataStepOperand(GenericOperand genericOperand)
    {
        super(genericOperand);
    }

    /**
     * An operand that refers to the data item of the given (unwrapped) identifier.
     */
    public static GenericDataStepOperand getIdentifierInstance(String value, DataErrorHandlerInterface dataErrorHandler)
    {
        value = AbstractExpressionParser.makeDataItemIdentifier(value);
        return new GenericDataStepOperand(value, dataErrorHandler);
    }

    /**
     * The same as getIdentifierInstance: an operand that refers to the data item of the identifier.
     */
    public static GenericDataStepOperand getInstanceFromDataItemIdentifier(String dataItemIdentifier,
                                                                           DataErrorHandlerInterface dataErrorHandler)
    {
        return getIdentifierInstance(dataItemIdentifier, dataErrorHandler);
    }
}
