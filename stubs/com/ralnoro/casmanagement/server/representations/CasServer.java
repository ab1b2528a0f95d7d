/* Stand-in for the platform's com.ralnoro.casmanagement.server.representations (outside code, not available): called members only. */
package com.ralnoro.casmanagement.server.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.Link;

/** A CAS server. */
@Data
public class CasServer {
    private String id;
    private String name;
    private String description;
    private String host;
    private String backupHost;
    private Integer port;
    private Integer restPort;
    private List<Link> links = new ArrayList<>();
}
