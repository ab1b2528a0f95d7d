/* Stand-in for the platform's com.ralnoro.dcm.scoredefinitions.representations (outside code, not available): called members only. */
package com.ralnoro.dcm.scoredefinitions.representations;

import lombok.Data;

/** A reference to the object that a score definition scores. */
@Data
public class ObjectDescriptor {
    private String name;
    private String type;
    private String uri;
}
