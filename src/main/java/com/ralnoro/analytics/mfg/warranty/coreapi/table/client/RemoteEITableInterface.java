package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

/**
 * Generic Interface for accessing EI remote table data.
 */
public interface RemoteEITableInterface extends RemoteTableInterface
{
    
}
