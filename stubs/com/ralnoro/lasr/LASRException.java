/*
 * Stand-in for the platform's LASR client failure (com.ralnoro.lasr.LASRException), the base of its failure kinds:
 * a checked exception with its message.
 */
package com.ralnoro.lasr;

public class LASRException extends Exception
{
    private static final long serialVersionUID = 1L;

    public LASRException(String message)
    {
        super(message);
    }
}
