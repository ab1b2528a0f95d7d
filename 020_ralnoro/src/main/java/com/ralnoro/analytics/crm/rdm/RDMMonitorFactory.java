/*
 * Chooses an RDMMonitor from the system property RDMMonitorFactory. The value "test", in any
 * letter case, gives RDMMonitorTest. Any other value, or an unset property, gives RDMMonitorWS,
 * which is kept only if its service check passes; otherwise RDMMonitorOff is returned. The two
 * overloads differ only in the since-date they pass on, and the dateless one passes null.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Date;

public class RDMMonitorFactory
{
    public static RDMMonitor getInstance(SID sid, Date sinceDate) throws ApplicationException
    {
        RDMMonitor result = new RDMMonitorOff();

        String prop = System.getProperty("RDMMonitorFactory", "ws");

        if (prop.equalsIgnoreCase("test"))
        {
            result = new RDMMonitorTest(sinceDate);
        }
        else
        {
            result = new RDMMonitorWS(sinceDate);
            // The test branch skips this check. RDMMonitorTest.checkMonitorSoapService returns
            // false, so checking it would always swap it for RDMMonitorOff. An
            // ApplicationException from the check propagates to the caller.
            if (!(result.checkMonitorSoapService(sid)))
            {
                // turn off
                result = new RDMMonitorOff();
            }
        }

        return result;
    }
    
    public static RDMMonitor getInstance(SID sid) throws ApplicationException
    {
        RDMMonitor result = new RDMMonitorOff();

        String prop = System.getProperty("RDMMonitorFactory", "ws");

        if (prop.equalsIgnoreCase("test"))
        {
            result = new RDMMonitorTest((Date)null);
        }
        else
        {
            result = new RDMMonitorWS((Date)null);
            if (!(result.checkMonitorSoapService(sid)))
            {
                // turn off
                result = new RDMMonitorOff();
            }
        }

        return result;
    }
}
