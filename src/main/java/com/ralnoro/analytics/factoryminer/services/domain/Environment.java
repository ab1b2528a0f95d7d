/*
 * Represents a named environment serialized as an environment element, with the name as its only
 * attribute beyond what BaseDomain supplies. setLinks appends self and variables links built from
 * the id.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "environment")
@XmlAccessorType(value = XmlAccessType.PROPERTY)
public class Environment extends BaseDomain<Environment> {
    private String name;

    private static final String TO_STRING = "environment:{%s, name=%s}";

    public Environment() {
        super();
    }

    @Override
    public void setLinks() {
        super.setLinks();
        // For id 7 the links are '/environments/7' and '/environments/7/variables'. The id is read
        // when setLinks runs, so it must be set beforehand.
        final String selfUrl = String.format("/environments/%s", this.id);
        this.links.add(new Link("GET", "self", selfUrl));
        this.links.add(new Link("GET", "variables", selfUrl + "/variables"));
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final String out = String.format(TO_STRING, super.toString(), this.name);
        return out;
    }

    @XmlAttribute
    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

}
