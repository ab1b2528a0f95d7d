// Stand-in for the platform's com.ralnoro.svcs.config.client.ApplicationRegistration (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.config.client;

public class ApplicationRegistration implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    public ApplicationRegistration() { }

    // ---- members used by the CRM core: where the application is reached, inside and outside
    private String protocol = "http";
    private String host;
    private int port;
    private String externalProtocol = "http";
    private String externalHost;
    private int externalPort;

    /** An application reached at the same address inside and outside. */
    public ApplicationRegistration(String protocol, String host, int port)
    {
        this.protocol = this.externalProtocol = protocol;
        this.host = this.externalHost = host;
        this.port = this.externalPort = port;
    }

    public String getProtocol() { return protocol; }
    public String getHost() { return host; }
    public int getPort() { return port; }
    public String getExternalProtocol() { return externalProtocol; }
    public String getExternalHost() { return externalHost; }
    public int getExternalPort() { return externalPort; }
    /** The application's root URL (inside). */
    public java.lang.String getUrl() { return host == null ? null : protocol + "://" + host + ":" + port; }

    // ---- members used by the CRM core's notification client
    /** The root URL of the application as users outside reach it. */
    public String getExternalUrl() { return externalProtocol + "://" + externalHost + ":" + externalPort; }
}
