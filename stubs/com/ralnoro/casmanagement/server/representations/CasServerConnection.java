/* Stand-in for the platform's com.ralnoro.casmanagement.server.representations (outside code, not available): called members only. */
package com.ralnoro.casmanagement.server.representations;

import lombok.Data;

/** A connection to a CAS server. */
@Data
public class CasServerConnection {
    private String host;
    private int port;
    private String protocol;
}
