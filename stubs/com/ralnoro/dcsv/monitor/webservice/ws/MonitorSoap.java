// Stand-in for the platform's decision services monitor web service client (com.ralnoro.dcsv.monitor.webservice.ws.MonitorSoap; outside code that cannot be
// had here): only the members that the suite's callers use; no monitor service is reached here.
package com.ralnoro.dcsv.monitor.webservice.ws;

import javax.xml.datatype.XMLGregorianCalendar;

import com.ralnoro.dcsv.monitor.common.jaxb.EchoMessageType;
import com.ralnoro.dcsv.monitor.common.jaxb.SystemStatisticsType;

/** The operations of the monitor web service. */
public interface MonitorSoap
{
    EchoMessageType Echo(EchoMessageType message) throws FaultHolder;

    SystemStatisticsType getSystemStatistics() throws FaultHolder;

    SystemStatisticsType getSystemStatisticsSince(XMLGregorianCalendar since) throws FaultHolder;

    java.util.List<String> getActiveFlowNames() throws FaultHolder;
}
