/*
 * Stand-in for the platform's LASR client failure com.ralnoro.lasr.LASRServerOutOfMemoryException: the server ran out of memory.
 */
package com.ralnoro.lasr;

public class LASRServerOutOfMemoryException extends LASRException
{
    private static final long serialVersionUID = 1L;

    public LASRServerOutOfMemoryException(String message)
    {
        super(message);
    }
}
