package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;

/**
 * Extract data for Marketing Automation
 * 
 * This is a Count Result type whose count is fixed at construction
 * 
 */
public class MASLASRResultData extends MAFilterResultData
{
    private static final long serialVersionUID = 1L;

    /**
     * Construct a count MA result data
     * 
     * @param sid
     * @param count
     * @param extractError
     */
    public MASLASRResultData(SID sid, long count, boolean extractError)
    {
        super(sid, extractError);
        // Calls the parent setter directly, because the override below discards every count,
        // including one set from this constructor.
        super.setCount(count);
    }

    /**
     * Ignores any later count, so the count given to the constructor is kept
     */
    @Override
    public void setCount(long count)
    {
        // Keeps the constructor count fixed by silently dropping every later update.
        return;
    }

}
