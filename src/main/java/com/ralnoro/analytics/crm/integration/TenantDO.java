package com.ralnoro.analytics.crm.integration;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The tenant of the integration's REST service (read from its JSON answer): its name and its external id
 * (the other members of the answer are not used).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TenantDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String externalId;

    public TenantDO() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }
}
