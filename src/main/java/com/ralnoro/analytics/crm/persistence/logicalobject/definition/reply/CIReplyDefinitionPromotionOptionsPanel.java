package com.ralnoro.analytics.crm.persistence.logicalobject.definition.reply;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionPromotionOptionsPanel;

/**
 * Promotion options panel for reply definitions: the content check box of CIDefinitionPromotionOptionsPanel.
 */
public class CIReplyDefinitionPromotionOptionsPanel extends CIDefinitionPromotionOptionsPanel
{
	private static final long serialVersionUID = 1L;

	public CIReplyDefinitionPromotionOptionsPanel(int iPromotionType)
	{
		super(iPromotionType);
	}
}
