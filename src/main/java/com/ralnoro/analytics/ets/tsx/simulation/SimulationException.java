/*
 * Reports simulation failures as a TSXException. Every constructor takes a message, optionally
 * with a cause, and forwards both unchanged to the superclass.
 */
package com.ralnoro.analytics.ets.tsx.simulation;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * The exception thrown by a simulation.
 */
public class SimulationException extends TSXException
{
    private static final long serialVersionUID = 1L;

    public SimulationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public SimulationException(String message)
    {
        super(message);
    }
}
