package com.ralnoro.analytics.crm.persistence.logicalobject.definition.response;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionPromotionOptionsPanel;

/**
 * Promotion options panel for response definitions: the content check box of CIDefinitionPromotionOptionsPanel.
 */
public class CIResponseDefinitionPromotionOptionsPanel extends CIDefinitionPromotionOptionsPanel
{
	private static final long serialVersionUID = 1L;

	public CIResponseDefinitionPromotionOptionsPanel(int iPromotionType)
	{
		super(iPromotionType);
	}
}
