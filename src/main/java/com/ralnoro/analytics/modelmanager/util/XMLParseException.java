package com.ralnoro.analytics.modelmanager.util;

/**
 * Signals that a XML document parser has encountered an unexpected error.
 */

public class XMLParseException extends Exception
{
    /**
     * A checked exception whose four constructors mirror Exception's message and cause forms.
     */
    public XMLParseException()
    {
        super();
    }

    public XMLParseException(String s)
    {
        super(s);
    }
    
    public XMLParseException(Throwable t) {
        super(t);
    }

    public XMLParseException(String s, Throwable t) {
        super(s, t);
    }
}
