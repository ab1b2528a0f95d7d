// Stand-in for the platform's decision services monitor web service client (com.ralnoro.dcsv.monitor.common.jaxb.EchoMessageType; outside code that cannot be
// had here): only the members that the suite's callers use; no monitor service is reached here.
package com.ralnoro.dcsv.monitor.common.jaxb;

/** The message that the monitor's echo operation sends back. */
public class EchoMessageType implements java.io.Serializable
{
    private String body;

    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
}
