/*
 * Base for the REST collection types, supplying the name and accept values that JAXB writes as
 * attributes on each collection's root element.
 */
package com.ralnoro.analytics.crm.webservices.integration.rest.util;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * 
 * Abstract class that represents the collection types used in the REST API
 */
public abstract class RepresentationCollection {
    private String name;
    private String accept;

    public RepresentationCollection() {
        // Defaults accept to the space-separated pair of XML and JSON media types.
        this(null, accepts("application/xml", "application/json"));
    }

    public RepresentationCollection(final String name, final String accept) {
        super();
        setName(name);
        setAccept(accept);
    }

    public static String accepts(final String... mediaTypes) {
        // The capacity is one space per gap plus each type's length, e.g. 15 + 16 + 1 = 32 for the
        // default pair. Callers must pass at least one non-null type, since no types gives a
        // negative capacity and a null entry fails on length().
        int len = mediaTypes.length - 1;
        for (final String type : mediaTypes) {
            len += type.length();
        }

        final StringBuilder b = new StringBuilder(len);
        String delim = "";
        for (final String type : mediaTypes) {
            b.append(delim).append(type);
            delim = " ";
        }   

        return b.toString();
    }

    @XmlAttribute
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @XmlAttribute
    public String getAccept() {
        return accept;
    }

    public void setAccept(final String accept) {
        this.accept = accept;
    }
}
