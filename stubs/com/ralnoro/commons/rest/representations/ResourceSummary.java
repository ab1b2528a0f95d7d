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

    // ---- members used by the forecasting parts
    public <T> T getId() { return null; }
    public <T> T getLinks() { return null; }
    public <T> T getName() { return null; }
    public <T> T setCreatedBy(java.lang.Object a0) { return null; }
    public <T> T setCreationTimeStamp(java.lang.Object a0) { return null; }
    public <T> T setDescription(java.lang.Object a0) { return null; }
    public <T> T setLinks(java.util.List a0) { return null; }
    public <T> T setModifiedBy(java.lang.Object a0) { return null; }
    public <T> T setModifiedTimeStamp(java.lang.Object a0) { return null; }
    public <T> T setVersion(java.lang.Object a0) { return null; }
}
