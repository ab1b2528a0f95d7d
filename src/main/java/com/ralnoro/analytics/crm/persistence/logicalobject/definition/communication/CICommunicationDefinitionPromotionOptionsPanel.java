package com.ralnoro.analytics.crm.persistence.logicalobject.definition.communication;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionPromotionOptionsPanel;

/**
 * Promotion options panel for communication definitions: the content check box of CIDefinitionPromotionOptionsPanel.
 */
public class CICommunicationDefinitionPromotionOptionsPanel extends CIDefinitionPromotionOptionsPanel
{
	private static final long serialVersionUID = 1L;

	public CICommunicationDefinitionPromotionOptionsPanel(int iPromotionType)
	{
		super(iPromotionType);
	}
}
