/*
 * Evaluation-time error for a table column whose data type differs from the expected one; it
 * carries the column token, its value and both types as message arguments.
 */
package com.ralnoro.analytics.ph.common.exp.exec.ex;

import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class TableDataTypeUnexpectedEvaluationException extends EvaluationException
{
    static final long serialVersionUID = -1;

    /**
     * Delegates with a null cause.
     */
    public TableDataTypeUnexpectedEvaluationException (String colNameToken, String colNameValue, ParseTreeType expectedType, ParseTreeType actualType)
    {
        this(colNameToken, colNameValue, expectedType, actualType, null);
    }

    public TableDataTypeUnexpectedEvaluationException (String colNameToken, String colNameValue, ParseTreeType expectedType, ParseTreeType actualType, Throwable cause)
    {
        super(cause);
        
        // Argument order is token, value, expected type, actual type. Both types pass through
        // getDataTypeString instead of being stored as enum values.
        setMessageArguments(new Object[] {colNameToken, colNameValue, getDataTypeString(expectedType), getDataTypeString(actualType)});
    }
}
