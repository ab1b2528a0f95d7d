/*
 * Stand-in for the platform's LASR client failure com.ralnoro.lasr.LASRAuthorizationException: the user may not read the table.
 */
package com.ralnoro.lasr;

public class LASRAuthorizationException extends LASRException
{
    private static final long serialVersionUID = 1L;

    public LASRAuthorizationException(String message)
    {
        super(message);
    }
}
