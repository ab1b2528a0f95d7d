/*
 * Pairs one campaign's concise info with a selected flag for an extract's manual campaign list. It
 * keeps the campaign ID taken from that info's getId so the list can be searched by ID. The
 * two-argument constructor rejects null info with ApplicationException, and the one-argument form
 * starts unselected.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

public class ExtractManualCampaignChoiceDO extends BaseDO {
    
    private static final long serialVersionUID = 1L;
    
    boolean _selected = false;
    CampaignConciseInfoDO _campaignConciseInfoDO = null;    
    String _campaignID = null;
    
    /**
     * Leaves the info and the ID null; ExtractDefinitionDO's private add skips a choice like this
     * because its ID is null.
     */
    public ExtractManualCampaignChoiceDO() throws ApplicationException {
    }
    
    public ExtractManualCampaignChoiceDO(CampaignConciseInfoDO campaignConciseInfoDO) throws ApplicationException {
      this(campaignConciseInfoDO, false);
    }

    public ExtractManualCampaignChoiceDO(CampaignConciseInfoDO campaignConciseInfoDO, boolean selected) throws ApplicationException {
 
        if (campaignConciseInfoDO == null) {
            throw new ApplicationException("Null CampaignConciseInfoDO");
        }

        setCampaignConciseInfoDO(campaignConciseInfoDO);
        setSelected(selected);

        if (campaignConciseInfoDO != null) {
            // The ID is copied once here. A later setCampaignConciseInfoDO does not update it, so
            // the ID must be set separately with setCampaignID.
            setCampaignID(campaignConciseInfoDO.getId());
        } else {
            setCampaignID(null);
        }
    }

    public String getCampaignID() {
        return _campaignID;
    }
    
    public boolean isSelected() {
        return _selected;
    }
    
    public void setSelected(boolean selected) {
        _selected = selected;
    }
    
    public CampaignConciseInfoDO getCampaignConciseInfoDO() {
        return _campaignConciseInfoDO;
    }
    
    public void setCampaignConciseInfoDO(CampaignConciseInfoDO campaignConciseInfoDO) {
        _campaignConciseInfoDO = campaignConciseInfoDO;
    }
    
    public void setCampaignID(String campaignID) {
        _campaignID = campaignID;
    }

}
