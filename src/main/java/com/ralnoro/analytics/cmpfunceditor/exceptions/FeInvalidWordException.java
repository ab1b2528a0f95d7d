/*
 * Reports a parse token with no matching word resource. The message comes from
 * ResourceManager.getString, given the missing-word key and the token name held by
 * FeParseException.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;

public class FeInvalidWordException extends FeParseException
{
    static
    {
        ResourceManager.loadBundle(FunctionExceptionKeys.class);
    }

    public FeInvalidWordException(String tokenName, Exception e)
    {
        super(tokenName, e);
    }

    @Override
    public String getMessage()
    {
        return ResourceManager.getString(FunctionExceptionKeys.FE_MSG_WORD_RESOURCE,getToken());
    }
}
