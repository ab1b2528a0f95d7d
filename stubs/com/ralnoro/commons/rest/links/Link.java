package com.ralnoro.commons.rest.links;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/** Stand-in for the platform's REST link: a method, a relation, a reference and a media type. */
@XmlRootElement(name = "link")
@XmlAccessorType(XmlAccessType.FIELD)
public class Link {

    @XmlAttribute
    private String method;
    @XmlAttribute
    private String rel;
    @XmlAttribute
    private String href;
    @XmlAttribute
    private String type;
    @XmlAttribute
    private String responseType;
    @XmlAttribute
    private String uri;
    @XmlAttribute
    private String itemType;
    @XmlAttribute
    private String responseItemType;
    @XmlAttribute
    private String title;

    public Link() {
    }

    public Link(String method, String rel, String href) {
        this(method, rel, href, null);
    }

    public Link(String method, String rel, String href, String type) {
        this.method = method;
        this.rel = rel;
        this.href = href;
        this.type = type;
    }

    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getRel() { return rel; }
    public void setRel(String rel) { this.rel = rel; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getResponseType() { return responseType; }
    public void setResponseType(String responseType) { this.responseType = responseType; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getItemType() { return itemType; }
    public void setItemType(String itemType) { this.itemType = itemType; }
    public String getResponseItemType() { return responseItemType; }
    public void setResponseItemType(String responseItemType) { this.responseItemType = responseItemType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
