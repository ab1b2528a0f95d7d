/*
 * Root checked exception for the function editor. The public constructor wraps a cause. The
 * protected constructors, with no argument or with a message, are for subclasses that build their
 * message without a wrapped exception.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

public abstract class FunctionEditorException extends Exception
{
    public FunctionEditorException(Exception e)
    {
        super(e);
    }

    protected FunctionEditorException()
    {
        super();
    }

    protected FunctionEditorException(String msg)
    {
        super(msg);
    }

}
