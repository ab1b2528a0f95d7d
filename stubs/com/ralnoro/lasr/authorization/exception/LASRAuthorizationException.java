/*
 * Stand-in for the platform's LASR authorization service failure
 * (com.ralnoro.lasr.authorization.exception.LASRAuthorizationException): the user may not use the table.
 */
package com.ralnoro.lasr.authorization.exception;

public class LASRAuthorizationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public LASRAuthorizationException(String message)
    {
        super(message);
    }
}
