package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

/**
 * UnsupportedTypeNameSemanticException
 */
public class UnsupportedTypeNameSemanticException
    extends SemanticException
{
    /**
     * Constructs a UnsupportedTypeNameSemanticException without a nested exception.
     */
    public UnsupportedTypeNameSemanticException(final ParseTree parseNode)
    {
        // Delegates with a null nested exception. No message arguments are set, so the text is
        // fixed and only the location from the parse node varies.
        this (parseNode, null);
    }

    /**
     * Constructs a UnsupportedTypeNameSemanticException with  nestedException
     *
     * @param nestedException  the exception related to this exception.  May be null.
     */
    public UnsupportedTypeNameSemanticException(final ParseTree parseNode, final Throwable nestedException)
    {
        // Sets no message arguments, so the location is the only variable part.
        super(parseNode, nestedException);
    }

    static final long serialVersionUID = -1;
}
