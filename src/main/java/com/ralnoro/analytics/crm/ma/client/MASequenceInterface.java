package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * Hands out the next numbers of the named sequences (implemented by SequenceBean).
 */
public interface MASequenceInterface
{

    public long getNextNumber( SID sid, String sequence ) throws ApplicationException;

    public SequenceCache beginBatchFetch( SID sid ) throws ApplicationException;

}
