package com.ralnoro.analytics.riskhp.content.client;

import java.util.Date;

/**
 * The risk mid tier's stored exploration: its key, name, who made and changed it and when, and
 * its risk data (the flattened analysis and data sources that the exploration controller writes).
 */
public class RiskExplorationDTO {

    private String id;
    private String name;
    private String createdBy;
    private String modifiedBy;
    private Date creationDate;
    private Date modifiedDate;
    private String hpRiskData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getHPRiskData() {
        return hpRiskData;
    }

    public void setHPRiskData(String hpRiskData) {
        this.hpRiskData = hpRiskData;
    }
}
