/*
 * Reports a token that could not be found. The message comes from ResourceManager.getString, given
 * the token-not-found key and the token name held by FeParseException.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;

public class FeTokenNotFoundException extends FeParseException
{
    static
    {
        ResourceManager.loadBundle(FunctionExceptionKeys.class);
    }

    public FeTokenNotFoundException(String tokenName, Exception e)
    {
        super(tokenName, e);
    }

    @Override
    public String getMessage()
    {
        return ResourceManager.getString(FunctionExceptionKeys.FE_MSG_TOKEN_NOT_FOUND,getToken());
    }
}
