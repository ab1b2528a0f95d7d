// Stand-in for the platform's decision services monitor web service client (com.ralnoro.dcsv.monitor.webservice.ws.FaultHolder; outside code that cannot be
// had here): only the members that the suite's callers use; no monitor service is reached here.
package com.ralnoro.dcsv.monitor.webservice.ws;

/** A fault that an operation of the monitor web service answers. */
public class FaultHolder extends Exception
{
    public FaultHolder(String message) { super(message); }
}
