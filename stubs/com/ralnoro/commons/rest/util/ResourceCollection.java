package com.ralnoro.commons.rest.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import com.ralnoro.commons.rest.links.Link;

/**
 * Stand-in for the platform's REST collection: a page of items with its start, limit and count,
 * its links, and the media types its items are offered in.
 */
@XmlRootElement(name = "collection")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResourceCollection<T> {

    @XmlAttribute
    private Long start;
    @XmlAttribute
    private Integer limit;
    @XmlAttribute
    private Long count;
    @XmlAttribute
    private String accept;
    @XmlAttribute
    private String name;
    @XmlElementWrapper(name = "links")
    @XmlElement(name = "link")
    private List<Link> links = new ArrayList<Link>();
    @XmlElementWrapper(name = "items")
    @XmlAnyElement(lax = true)
    private List<T> items = new ArrayList<T>();

    public ResourceCollection() {
    }

    public ResourceCollection(List<T> items, Long start, Integer limit, Number count, List<Link> links, String accept, String name) {
        this(items, start, limit, count == null ? null : count.longValue(), links, accept);
        this.name = name;
    }

    public ResourceCollection(List<T> items, Long start, Integer limit, Long count, List<Link> links, String accept) {
        this.items = items;
        this.start = start;
        this.limit = limit;
        this.count = count;
        this.links = links;
        this.accept = accept;
    }

    public List<T> getItems() { return items; }
    public void setItems(List<T> items) { this.items = items; }
    public Long getStart() { return start; }
    public void setStart(Long start) { this.start = start; }
    public Integer getLimit() { return limit; }
    public void setLimit(Integer limit) { this.limit = limit; }
    public Long getCount() { return count; }
    public void setCount(Long count) { this.count = count; }
    public List<Link> getLinks() { return links; }
    public void setLinks(List<Link> links) { this.links = links; }
    public String getAccept() { return accept; }
    public void setAccept(String accept) { this.accept = accept; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
