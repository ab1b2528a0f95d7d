package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;

/**
 * NumericSignDataTypeInvalidSemanticException
 */
public class NumericSignDataTypeInvalidSemanticException
    extends SemanticException
{
    /**
     * Constructs a NumericSignDataTypeInvalidSemanticException without a nested exception.
     */
    public NumericSignDataTypeInvalidSemanticException(final ParseTree parseNode, final ParseTreeType signOperand)
    {
        // Delegates with a null nested exception, so both constructors set the same message
        // argument.
        this(parseNode, signOperand, null);
   }

    /**
     * Constructs a NumericSignDataTypeInvalidSemanticException
     *
     * @param nestedException  the exception related to this exception.  May be null.
     */
    public NumericSignDataTypeInvalidSemanticException(final ParseTree parseNode, final ParseTreeType signOperand,
                                                       final Throwable nestedException)
    {
        super(parseNode, nestedException);
        // The operand type is shown by its display name, for example "String". A type that
        // getDataTypeString does not support makes this constructor throw RDMAssertionException.
        setMessageArguments(new Object[] { getDataTypeString(signOperand)});
    }

    //Seed the serialVersionUID
    static final long serialVersionUID = -1;
}
