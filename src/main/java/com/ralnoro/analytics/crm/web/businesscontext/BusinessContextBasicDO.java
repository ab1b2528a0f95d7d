package com.ralnoro.analytics.crm.web.businesscontext;

/**
 * BusinessContextBasicDO.
 */
public class BusinessContextBasicDO extends BusinessContextBasicConciseDO {

    /**
     * Defaults when no setter is called: notifications are on and approved campaigns are editable.
     */
    private boolean notificationEnabled = true;
    private boolean approvedCampaignsReadOnly = false;
    
    /**
     * if notification is enabled
     * @return
     */
    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }
    /**
     * set notification enabled
     * @param notificationEnabled
     */
    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }
    /**
     * if approved campaigns can not be edited
     * @return
     */
    public boolean isApprovedCampaignsReadOnly() {
        return approvedCampaignsReadOnly;
    }
    /**
     * setApprovedCampaignsReadOnly
     * @param approvedCampaignsReadOnly
     */
    public void setApprovedCampaignsReadOnly(boolean approvedCampaignsReadOnly) {
        this.approvedCampaignsReadOnly = approvedCampaignsReadOnly;
    }
}
