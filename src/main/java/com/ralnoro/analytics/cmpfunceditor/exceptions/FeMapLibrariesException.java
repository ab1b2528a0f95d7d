/*
 * Carries a ready-made text of library-mapping errors and returns it unchanged from both
 * getMessage and getLocalizedMessage, with null stored as an empty string. No cause is chained,
 * because the no-argument parent constructor is called implicitly.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

public class FeMapLibrariesException extends FunctionEditorException
{
    private String _mappingErrors = null;

    public FeMapLibrariesException(String mappingErrors)
    {
        _mappingErrors = (mappingErrors==null)?"":mappingErrors;
    }

    @Override
    public String getMessage()
    {

        return _mappingErrors;
    }

    @Override
    public String getLocalizedMessage()
    {
        return _mappingErrors;
    }
}
