package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMLocalizableException;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;

/**
 * Base for parser and evaluation errors. Subclasses set positional message arguments through
 * setMessageArguments rather than passing message text.
 */
public abstract class ParserException extends RTDMLocalizableException
{
    /**
     * Constructs a default ParserException without a nested exception.
     */
    protected ParserException()
    {
        // Every subclass passes ParserException.class here, not its own class.
        super(ParserException.class, null);
    }

    /**
     * Constructs an ParserException with a nested exception
     *
     * @param nestedException the exception related to this exception.  May be null.
     */
    protected ParserException(final Throwable nestedException)
    {
        super(ParserException.class, null, nestedException);
    }

    /**
     * Converts an RDM data type to a string that can be used in a user message. This method is used
     * in multiple user messages so it is placed here so that the conversion to a string is consistent
     * across all messages.
     *
     * @param expType The RDM data type to be converted.
     * @return A string representation of the data type.
     */
    public static String getDataTypeString(final ParseTreeType expType)
    {
        // A null expType fails here with a NullPointerException.
        final boolean array = expType.isArray();

        // Checks run in this order and the first match wins, so reordering changes the name of any
        // type that answers true to more than one check. Null and NoType never get a "[]" suffix,
        // even for arrays.
        if (expType.isBoolean())
            return (array ? "Boolean[]" : "Boolean");
        else if (expType.isDate())
            return (array ? "Date[]" : "Date");
        else if (expType.isTime())
            return (array ? "Time[]" : "Time");
        else if (expType.isFloat())
            return (array ? "Float[]" : "Float");
        else if (expType.isInt())
            return (array ? "Integer[]" : "Integer");
        else if (expType.isString())
            return (array ? "String[]" : "String");
        else if (expType.isTable())
            return (array ? "Table[]" : "Table");
        else if (expType.isAny())
            return (array ? "Any[]" : "Any");
        else if (expType.isNull())
            return "Null"; // Not to be supported for arrays
        else if(expType.isNoType())
            return "NoType";
        else
        {
            // A type matching none of the checks makes message construction throw, so any
            // exception constructor that calls this can throw RDMAssertionException instead.
            throw new RDMAssertionException("Unsupported data type");
        }
    }
}
