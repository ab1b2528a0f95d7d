/*
 * Base of the REST resources. It holds the version of a resource's form, which each subclass sets
 * through the constructor, and the resource's links. Both are JAXB properties of the subclass's
 * element.
 */
package com.ralnoro.dcsv.rest.dto;

import com.ralnoro.commons.rest.links.Links;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A resource as the decision services' REST interface sends it, with the version of its form.
 */
public abstract class Representation
{
    private int _version;
    private Links _links;

    /**
     * Subclasses pass the version of their own form here.
     */
    protected Representation(int version)
    {
        _version = version;
    }

    @XmlAttribute(required = true)
    public int getVersion()
    {
        return _version;
    }

    public void setVersion(int version)
    {
        _version = version;
    }

    @XmlElement(name = "link")
    public Links getLinks()
    {
        return _links;
    }

    public void setLinks(Links links)
    {
        _links = links;
    }

    @Override
    public String toString()
    {
        return "_version=" + _version;
    }
}
