package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;

/**
 * Semantic error naming the data type the literal was expected to have.
 */
public class LiteralExpectedSemanticException extends SemanticException
{    
    /**
     * Constructs an LiteralExpectedSemanticException without a nested exception.
     */
    public LiteralExpectedSemanticException(final ParseTree parseNode, final ParseTreeType expectedType)
    {
        // Delegates with a null nested exception, so both constructors set the same argument.
        this(parseNode, expectedType, null);
    }

    /**
     * Constructs an LiteralExpectedSemanticException
     *
     * @param nestedException the exception related to this exception.  May be null.
     */
    public LiteralExpectedSemanticException(final ParseTree parseNode, final ParseTreeType expectedType, final Throwable nestedException)
    {
        super(parseNode, nestedException);

        // The type is converted to its display name, for example "Integer[]" for an integer array.
        // An unsupported type makes this constructor throw RDMAssertionException.
        setMessageArguments(new Object[] {getDataTypeString(expectedType)});
    }

    static final long serialVersionUID = -1; 
}
