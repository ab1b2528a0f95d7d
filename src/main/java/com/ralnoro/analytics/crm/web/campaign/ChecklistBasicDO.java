package com.ralnoro.analytics.crm.web.campaign;

import java.util.List;

/**
 * ChecklistBasicDO: one item of a campaign's checklist, as the web application's views show and send it.
 */
public class ChecklistBasicDO {

    private String id;
    private String label;
    private String description;
    private double position;
    private String status;
    private String itemType;
    private List customDetails;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public double getPosition() {
        return position;
    }
    public void setPosition(double position) {
        this.position = position;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getItemType() {
        return itemType;
    }
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public List getCustomDetails() {
        return customDetails;
    }
    public void setCustomDetails(List customDetails) {
        this.customDetails = customDetails;
    }
}
