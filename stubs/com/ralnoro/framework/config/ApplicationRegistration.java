// Stand-in for the platform's framework configuration application registration
// (com.ralnoro.framework.config.ApplicationRegistration): where a deployed application answers.
package com.ralnoro.framework.config;

public class ApplicationRegistration
{
  private final String protocol;
  private final String host;
  private final int port;
  private final String context;

  public ApplicationRegistration(String protocol, String host, int port, String context)
  {
    this.protocol = protocol;
    this.host = host;
    this.port = port;
    this.context = context;
  }

  public String getProtocol() { return protocol; }
  public String getHost() { return host; }
  public int getPort() { return port; }
  public String getContext() { return context; }

  // ---- member used by the CRM core's notification client
  /** The application's root URL as users outside reach it (the same address here). */
  public String getExternalUrl() { return protocol + "://" + host + ":" + port + (context == null ? "" : context); }

  // ---- member used by the CRM core's SDM helper
  /** The application's root URL. */
  public String getUrl() { return protocol + "://" + host + ":" + port + (context == null ? "" : context); }
}
