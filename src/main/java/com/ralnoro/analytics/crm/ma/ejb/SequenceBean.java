/*
 * Singleton that hands out sequence numbers: getNextNumber looks up the named SequenceGenerator
 * and asks it for the next value for the caller's SID, while beginBatchFetch returns a
 * SequenceGenerator-created SequenceCache for that SID.
 */
package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.MASequenceInterface;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.security.client.SID;

public class SequenceBean extends LogAwareBean implements MASequenceInterface
{
    private static final SequenceBean instance = new SequenceBean();

    public static SequenceBean getInstance()
    {
        return instance;
    }
    
    public long getNextNumber( SID sid, String sequence ) throws ApplicationException
    {
        SequenceGenerator g = SequenceGenerator.getSequenceGenerator(sequence);
        return g.getNextNumber(sid);
    }
    
    public SequenceCache beginBatchFetch( SID sid ) throws ApplicationException
    {
        return SequenceGenerator.createSequenceCache(sid);
    }

}
