package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

/**
 * This exception is thrown for events which are trying to perform write operations on an
 * archive against which only read operations are possible.
 */
public class WriteOperationsInvalidSemanticException
    extends SemanticException
{
    /**
     * Constructs a WriteOperationsInvalidSemanticException without a nested exception.
     */
    public WriteOperationsInvalidSemanticException(final ParseTree parseNode)
    {
        // Delegates with a null nested exception. No message arguments are set, so only the
        // location from the parse node varies.
        this (parseNode, null);
    }

    /**
     * Constructs a WriteOperationsInvalidSemanticException with a nested exception.
     *
     * @param nestedException  the exception related to this exception.  May be null.
     */
    public WriteOperationsInvalidSemanticException(final ParseTree parseNode, final Throwable nestedException)
    {
        // Sets no message arguments, so the message text is fixed apart from the location
        // preamble.
        super(parseNode, nestedException);
    }

    // Serial ID for this exception
    static final long serialVersionUID = -1;
}
