package com.ralnoro.analytics.crm.persistence.logicalobject.diagram;

import com.ralnoro.analytics.crm.persistence.logicalobject.campaign.CICampaignPromotionOptionsPanel;

/**
 * Promotion options panel for decision diagrams (their items are the campaign's): the content check box of CICampaignPromotionOptionsPanel.
 */
public class CIDiagramPromotionOptionsPanel extends CICampaignPromotionOptionsPanel
{
	private static final long serialVersionUID = 1L;

	public CIDiagramPromotionOptionsPanel(int iPromotionType)
	{
		super(iPromotionType);
	}
}
