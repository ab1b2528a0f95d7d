/*
 * Stores campaign definitions under the public type CICampaignDefinition in one fixed
 * configuration folder, and inherits every other part of definition persistence.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

public class CampaignDefinitionPersistenceManager extends DefinitionPersistenceManager {

	public CampaignDefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.persistencemanagers.PersistenceManager#getPublicType()
	 */
	protected String getPublicType() {
		return "CICampaignDefinition";
	}
	
	protected String getFolderNameFromObject(BaseDO baseDO) {
		// The argument is never read, so every campaign definition resolves to the same
		// backslash-separated path, which ends in Configuration\Campaign Definitions.
		return "System" + "\\" + "Applications" + "\\" + "SAS Customer Intelligence" + "\\" + "Customer Intelligence 5.4" + "\\" + "Configuration" + "\\" + "Campaign Definitions";
	}	

}
