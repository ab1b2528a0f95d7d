/*
 * Reports that a table column held a value of a data type other than the expected one. Both
 * constructors end in the longer one, which stores column name, filter value and the two type
 * names as message arguments.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTreeType;

public class TableDataTypeUnexpectedEvaluationException extends EvaluationException
{
    /**
     * Constructs an TableDataTypeUnexpectedEvaluationException without a nested exception.
     */
    public TableDataTypeUnexpectedEvaluationException(final String columnName, final String filterColumnValue,
                                                      final ParseTreeType expectedType, final ParseTreeType actualType)
    {
        this(columnName, filterColumnValue, expectedType, actualType, null);
    }

    /**
     * Constructs an TableDataTypeUnexpectedEvaluationException with a nested exception.
     */
    public TableDataTypeUnexpectedEvaluationException(final String columnName, final String filterColumnValue,
                                                      final ParseTreeType expectedType, final ParseTreeType actualType,
                                                      Throwable nestedException)
    {
        super(nestedException);
        // getDataTypeString turns each type into a display name, such as "Integer[]" for an
        // integer array or "String" for a string scalar; an unsupported type ends construction
        // with an assertion exception, and a null type fails on its first method call.
        setMessageArguments(new Object[] {columnName, filterColumnValue, getDataTypeString(expectedType), getDataTypeString(actualType)});
    }

    /** Seed the serialVersionUID */
    static final long serialVersionUID = -1L;
}
