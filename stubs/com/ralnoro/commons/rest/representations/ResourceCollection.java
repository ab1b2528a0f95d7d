/* Stand-in for the platform's com.ralnoro.commons.rest.representations (outside code, not available): called members only. */
package com.ralnoro.commons.rest.representations;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/** A page of a collection of resources. */
@Data
public class ResourceCollection<T> {
    private String name;
    private long start;
    private int limit;
    private Long count;

    public void setCount(long count) {
        this.count = count;
    }

    public Long getCount() {
        return count;
    }
    private String accept;
    private List<Link> links = new ArrayList<>();
    private List<T> items = new ArrayList<>();
    private int version = 2;
}
