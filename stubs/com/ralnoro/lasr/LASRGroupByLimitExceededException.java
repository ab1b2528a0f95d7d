/*
 * Stand-in for the platform's LASR client failure com.ralnoro.lasr.LASRGroupByLimitExceededException: a group-by gave more groups than the server's limit.
 */
package com.ralnoro.lasr;

public class LASRGroupByLimitExceededException extends LASRException
{
    private static final long serialVersionUID = 1L;

    public LASRGroupByLimitExceededException(String message)
    {
        super(message);
    }
}
