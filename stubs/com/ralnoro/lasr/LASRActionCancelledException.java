/*
 * Stand-in for the platform's LASR client failure com.ralnoro.lasr.LASRActionCancelledException: the server's action was cancelled.
 */
package com.ralnoro.lasr;

public class LASRActionCancelledException extends LASRException
{
    private static final long serialVersionUID = 1L;

    public LASRActionCancelledException(String message)
    {
        super(message);
    }
}
