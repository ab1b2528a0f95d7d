package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;

import java.util.List;

// Runs an audit on the active information maps.
public class DataPatternManagerAudit
{
    private Log _logWithoutSid = null;
    public DataPatternManagerAudit()
    {       
    }
    /**
     * Performs an audit on all the maps that are still active
     * @param activeMaps - list of {@link MAInformationMap}
     */
    public synchronized void runAudit(List<MAInformationMap> activeMaps) throws ApplicationException
    {
        // A null list makes the audit a no-op.
        if (null != activeMaps)
        {
            for (MAInformationMap curMap : activeMaps)
            {
                // A failure in one map, Errors included, is logged and the loop moves on to the
                // next map.
                try
                {
                    curMap.auditMap();
                } catch (Throwable t)
                {
                    getLog().error(t);
                }
            }           
        }       
    }
    private Log getLog()
    {
        // Created lazily on first use. The only caller is the synchronized runAudit, so concurrent
        // audits on one instance do not race on this field.
        if (null == _logWithoutSid)
        {
            _logWithoutSid = LoggingService.getInstance().getLog(DataPatternManagerAudit.class.getName());
        } 
        
        return _logWithoutSid;
    }

}
