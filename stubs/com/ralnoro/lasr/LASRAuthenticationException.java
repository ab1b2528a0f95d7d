/*
 * Stand-in for the platform's LASR client failure com.ralnoro.lasr.LASRAuthenticationException: the user could not be authenticated on the server.
 */
package com.ralnoro.lasr;

public class LASRAuthenticationException extends LASRException
{
    private static final long serialVersionUID = 1L;

    public LASRAuthenticationException(String message)
    {
        super(message);
    }
}
