package com.ralnoro.iquery.dataretrieval;

/**
 * How a retrieval policy keeps the result sets that are read offline (cached after the
 * connection is released). A retrieval policy makes its own instance, and its copy constructor
 * copies the configuration with the copy constructor here.
 */
public class OfflineResultSetConfiguration
{
    public OfflineResultSetConfiguration()
    {
    }

    /**
     * A copy of the given configuration; a null source throws NullPointerException.
     */
    public OfflineResultSetConfiguration(OfflineResultSetConfiguration offlineResultSetConfiguration)
    {
        offlineResultSetConfiguration.getClass();
    }
}
