/* Stand-in for the platform's com.ralnoro.casmanagement.caslib.representations (outside code, not available): called members only. */
package com.ralnoro.casmanagement.caslib.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.Link;

/** A CAS library. */
@Data
public class Caslib {
    private String name;
    private String description;
    private String path;
    private String type;
    private List<Link> links = new ArrayList<>();
}
