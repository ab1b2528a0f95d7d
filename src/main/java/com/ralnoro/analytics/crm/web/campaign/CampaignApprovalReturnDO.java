/*
 * Carries the approval reply that the approval and restore actions serialize with XStream. XStream
 * writes these fields directly, and each element name comes from a field name here because no
 * aliases are set for them, so renaming a field changes the reply format.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;

import java.util.Date;
import java.util.List;

/**
 * CampaignApprovalReturnDO.
 */
public class CampaignApprovalReturnDO {
    
    /**
     * Both actions replace this empty default with the campaign id.
     */
    private String id = "";
    private StatusDO status;
    /**
     * Stays "invalid" unless the approval action sets it to approvalRequested for the matching
     * status id.
     */
    private String statusCode = "invalid";
    private Date dateModified = null;
    private String lastModifiedBy = "";  
    private List approvalHistory;
    /**
     * Defaults to true; both actions overwrite it from
     * CampaignDataHelper.isCampaignStatusChangeable.
     */
    private boolean isStatusChangeable = true;
    /**
     * Stays null unless the approval action fills it, and XStream then omits it from the XML.
     */
    private NotificationDO approvalNotification = null;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public StatusDO getStatus() {
        return status;
    }

    public void setStatus(StatusDO status) {
        this.status = status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public List getApprovalHistory() {
        return approvalHistory;
    }

    public void setApprovalHistory(List approvalHistory) {
        this.approvalHistory = approvalHistory;
    }

    public boolean isStatusChangeable() {
        return isStatusChangeable;
    }

    public void setStatusChangeable(boolean isStatusChangeable) {
        this.isStatusChangeable = isStatusChangeable;
    }

    public NotificationDO getApprovalNotification() {
        return approvalNotification;
    }

    public void setApprovalNotification(NotificationDO approvalNotificationDO) {
        approvalNotification = approvalNotificationDO;
    }

}
