/*
 * Reports a failure loading libraries and keeps the list of names. getMessage passes the list's
 * toString() to the library-load-error resource, or an empty string when the list is null.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;

import java.util.List;

public class FeLoadLibrariesException extends FunctionEditorException
{
    /**
     * A raw List. Only its toString() output reaches the message.
     */
    private List _names = null;


    static
    {
        ResourceManager.loadBundle(FunctionExceptionKeys.class);
    }

    public FeLoadLibrariesException(List names, Exception e)
    {
        super(e);
        _names = names;
    }

    @Override
    public String getMessage()
    {
        return ResourceManager.getString(FunctionExceptionKeys.FE_MSG_LIBRARY_LOAD_ERROR,_names==null?"":_names.toString());
    }

}
