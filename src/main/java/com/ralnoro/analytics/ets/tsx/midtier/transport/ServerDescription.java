package com.ralnoro.analytics.ets.tsx.midtier.transport;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class ServerDescription implements Serializable {
	private static final long serialVersionUID = 1;

  public final String hostName;
  public final String port;
  public final String logicalName;

  /** Constructs a server description. Resolves host name to resolve aliases to commmon cannonical name.
   * 
   * @param hostName
   * @param port port if null, this is a classic host description. Otherwise port is a string of digits.
   * @param logicalName 
   * @throws UnknownHostException
   */
  public ServerDescription(String hostName, String port, String logicalName) throws UnknownHostException
  {
    // Only the exact lowercase "localhost" takes this branch. It resolves the machine's own name
    // rather than the loopback name. A null hostName throws NullPointerException here.
    if (hostName.equals("localhost")) {
     this.hostName = InetAddress.getLocalHost().getCanonicalHostName();
    }
    else {
      this.hostName = InetAddress.getByName(hostName).getCanonicalHostName(); 
    }
    this.port = port;
    this.logicalName = logicalName;
  }

  @Override
  public String toString() {
    // With a null port the result is the bare host. Otherwise it is "host:port", for example
    // "db01:8561".
    if (port == null)  {
      return hostName;
    }
    return hostName + ":" + port;
  }
}
