/*
 * Pairs an optional All flag with an optional list of CustomDetailTagType entries, written to XML
 * in that order.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomDetailTagsType", propOrder = { "all", "customDetailTag" })
public class CustomDetailTagsType implements Serializable {
    
    private static final long serialVersionUID = 1L;
    // This is a Boolean object rather than a boolean, so it can be null; null means the All
    // element is not written at all, which differs from false.
    @XmlElement(name = "All")
    protected Boolean all;
    @XmlElement(name = "CustomDetailTag")
    protected List<CustomDetailTagType> customDetailTag;

    public Boolean getAll() {
        return all;
    }

    public void setAll(Boolean value) {
        this.all = value;
    }

    // Creates the list lazily; callers add tags to the returned instance.
    public List<CustomDetailTagType> getCustomDetailTag() {
        if (customDetailTag == null) {
            customDetailTag = new ArrayList<CustomDetailTagType>();
        }
        return this.customDetailTag;
    }
}
