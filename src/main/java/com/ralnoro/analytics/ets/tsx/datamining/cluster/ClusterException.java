/*
 * Marks a failure raised by a cluster analysis; it adds nothing to TSXException beyond a fixed
 * serial version and two constructors, with or without cause.
 */
package com.ralnoro.analytics.ets.tsx.datamining.cluster;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * The exception thrown by a cluster analysis.
 */
public class ClusterException extends TSXException
{
    private static final long serialVersionUID = 1L;

    public ClusterException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ClusterException(String message)
    {
        super(message);
    }
}
