/*
 * Base for the parse exceptions: it chains the cause and stores the token name that subclasses put
 * into their messages through getToken().
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

public abstract class FeParseException extends FunctionEditorException
{
    private String _token;

    public FeParseException(String token, Exception e)
    {
        super(e);
        _token = token;
    }

    protected String getToken()
    {
        return _token;
    }

}
