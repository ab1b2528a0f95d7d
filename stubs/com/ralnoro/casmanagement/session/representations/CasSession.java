/* Stand-in for the platform's com.ralnoro.casmanagement.session.representations (outside code, not available): called members only. */
package com.ralnoro.casmanagement.session.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.Link;

/** A CAS session. */
@Data
public class CasSession {
    private String id;
    private String name;
    private List<Link> links = new ArrayList<>();
}
