// Stand-in for the platform's decision services monitor web service client (com.ralnoro.dcsv.monitor.webservice.ws.proxy.MonitorSoapProxy; outside code that cannot be
// had here): only the members that the suite's callers use; no monitor service is reached here.
package com.ralnoro.dcsv.monitor.webservice.ws.proxy;

import javax.xml.datatype.XMLGregorianCalendar;

import com.ralnoro.dcsv.monitor.common.jaxb.EchoMessageType;
import com.ralnoro.dcsv.monitor.common.jaxb.SystemStatisticsType;
import com.ralnoro.dcsv.monitor.webservice.ws.FaultHolder;
import com.ralnoro.dcsv.monitor.webservice.ws.MonitorSoap;

/** The client of the monitor web service at a URL; each operation refuses (no monitor service here). */
public class MonitorSoapProxy implements MonitorSoap
{
    private final String url;

    public MonitorSoapProxy(String url)
    {
        this.url = url;
    }

    public EchoMessageType Echo(EchoMessageType message) throws FaultHolder
    {
        throw new FaultHolder("The monitor web service at " + url + " is not available here");
    }

    public SystemStatisticsType getSystemStatistics() throws FaultHolder
    {
        throw new FaultHolder("The monitor web service at " + url + " is not available here");
    }

    public SystemStatisticsType getSystemStatisticsSince(XMLGregorianCalendar since) throws FaultHolder
    {
        throw new FaultHolder("The monitor web service at " + url + " is not available here");
    }

    public java.util.List<String> getActiveFlowNames() throws FaultHolder
    {
        throw new FaultHolder("The monitor web service at " + url + " is not available here");
    }
}
