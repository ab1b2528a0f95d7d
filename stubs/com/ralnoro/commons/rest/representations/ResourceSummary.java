/* Stand-in for the platform's com.ralnoro.commons.rest.representations (outside code, not available): called members only. */
package com.ralnoro.commons.rest.representations;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/** The summary of a resource, as a folder lists its members. */
@Data
@NoArgsConstructor
public class ResourceSummary {
    private String id;
    private String name;
    private String type;
    private String description;
    private String createdBy;
    private Date creationTimeStamp;
    private String modifiedBy;
    private Date modifiedTimeStamp;
    private List<Link> links = new ArrayList<>();
    private int version = 2;

    public ResourceSummary(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public ResourceSummary(String id, String name, String type, String description, List<Link> links) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.description = description;
        this.links = links;
    }
}
