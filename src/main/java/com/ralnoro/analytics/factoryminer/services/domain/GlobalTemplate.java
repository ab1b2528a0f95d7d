/*
 * Extends BaseTemplate with favorite, SAS-only and hidden flags, each serialized as an XML
 * attribute and defaulting to false. setLinks adds a self link under /templates for the id.
 * toString adds only the favorite flag to the inherited text.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "globalTemplate")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class GlobalTemplate extends BaseTemplate {
    /**
     * The boxed Booleans start as Boolean.FALSE, so the getters return false rather than null
     * until a setter passes another value, null included.
     */
    private Boolean favorite = Boolean.FALSE;

    private Boolean sasOnly = Boolean.FALSE;

    private Boolean hidden = Boolean.FALSE;

    private static final String TO_STRING = "globalTemplate:{ %s, favorite=%b }";

    public GlobalTemplate() {
        super();
    }

    @Override
    public void setLinks() {
        super.setLinks();
        // Plain concatenation, so for id 5 the self link is '/templates/5'; the id must be set
        // before setLinks runs.
        final String selfUrl = "/templates/" + this.id;
        this.links.add(new Link("GET", "self", selfUrl));
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final String out = String.format(TO_STRING, super.toString(), this.favorite);
        return out;
    }

    @XmlAttribute
    public final Boolean isFavorite() {
        return this.favorite;
    }

    public final void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    @XmlAttribute
    public final Boolean isSASOnly() {
        return this.sasOnly;
    }
    
    public final void setSASOnly(Boolean inputSASOnly) {
       this.sasOnly = inputSASOnly;
    }
    
    @XmlAttribute
    public final Boolean isHidden() {
        return this.hidden;
    }
    
    public final void setHidden(Boolean hidden) {
       this.hidden = hidden;
    }
}
