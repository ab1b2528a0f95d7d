/*
 * Adds the owning datasource id to the inherited variable metadata and uses it to build links
 * nested under that datasource. The id is excluded from XML and JSON output, so it appears only
 * inside link URLs and toString.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * SAS variable metadata belonging to a datasource.
 */
@XmlRootElement(name = "datasourceVariableMetadata")
@XmlAccessorType(value = XmlAccessType.PROPERTY)
public class DatasourceVariableMetadata extends SASVariableMetadata {
    private String datasourceId;

    private static final String TO_STRING = "datasourceVariableMetadata:{%s, datasourceId=%s}";

    public DatasourceVariableMetadata() {
        super();
    }
    
    @Override
    public void setLinks() {
        super.setLinks();
        // Built when setLinks runs, so setDatasourceId must come first. For datasource d1 and
        // variable v7 the self link is '/datasources/d1/variables/v7' and the parent link is
        // '/datasources/d1'.
        String parentUrl = String.format("/datasources/%s", this.datasourceId);
        this.links.add(new Link("GET", "self", parentUrl + "/variables/" + this.id));
        this.links.add(new Link("GET", "parent", parentUrl));
    }

    @JsonIgnore
    @XmlTransient
    public final String getDatasourceId() {
        return this.datasourceId;
    }

    public final void setDatasourceId(String datasourceId) {
        this.datasourceId = datasourceId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final String out = String.format(TO_STRING, super.toString(), this.datasourceId);
        return out;
    }

}
