/* Stand-in for the platform's REST commons (outside code, not available): called members only. */
package com.ralnoro.commons.rest.representations.foundation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ralnoro.commons.rest.representations.Link;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import lombok.Data;

/** A resource that records who created and changed it, and when, with its links. */
@Data
public class TrackedResource {
    protected String id;
    protected String name;
    protected String description;
    protected String createdBy;
    protected Date creationTimeStamp;
    protected String modifiedBy;
    protected Date modifiedTimeStamp;
    protected List<Link> links = new ArrayList<>();
    @JsonIgnore
    private String etag;

    /** Starts the resource's links afresh; subclasses add their own. */
    public void setLinks() {
        links = new ArrayList<>();
    }

    public Optional<Link> findLink(String rel) {
        if (links == null) {
            return Optional.empty();
        }
        return links.stream().filter(link -> rel.equals(link.getRel())).findFirst();
    }
}
