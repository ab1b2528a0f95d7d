/*
 * Holds id, status and desc parsed from the approval request XML.
 */
package com.ralnoro.analytics.crm.web.campaign;

/**
 * CampaignApprovalDO.
 */
class CampaignApprovalDO {

    String id; 
    String  status;
    String  desc;

}
