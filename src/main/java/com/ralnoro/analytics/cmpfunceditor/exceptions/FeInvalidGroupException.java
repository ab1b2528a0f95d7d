/*
 * Reports a parse token whose resource could not be found. The message comes from
 * ResourceManager.getString, given the token-resource-not-found key and the token name held by
 * FeParseException.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;

public class FeInvalidGroupException extends FeParseException
{
    static
    {
        ResourceManager.loadBundle(FunctionExceptionKeys.class);
    }

    public FeInvalidGroupException(String tokenName, Exception e)
    {
        super(tokenName, e);
    }

    @Override
    public String getMessage()
    {
        // The token may be null if the caller passed none.
        return ResourceManager.getString(FunctionExceptionKeys.FE_MSG_TOKEN_REOURCE_NOT_FOUND,getToken());
    }
}
