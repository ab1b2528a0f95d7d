/*
 * Supplies the fixed settings a DefinitionPersistenceManager needs for custom details group
 * definitions: the public type string, a numeric object type and a hardcoded folder path for the
 * previous release. It also marks these definitions as sharable. Lookup by GUID first tries the
 * superclass before falling back to a direct query.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;

public class FieldInfoGroupPersistenceManager extends DefinitionPersistenceManager {
	
	public FieldInfoGroupPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}
		
	protected String getPublicType() {
		return "CICustomDetailsGroup";
	}
	
	protected long getCiObjectType() {
		return 170020L;
	}

	protected String getPreviousVersionFolderNameFromObject(BaseDO notUsed) {
		return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Custom Details Groups";
	}
	
	protected MASmartObjectIOInterface getMIFromGUID(String id) throws ApplicationException {
		MASmartObjectIOInterface obj = super.getMIFromGUID(id);
		// The foundation repository is queried with the full-object template only when the
		// superclass lookup returns null, so a result found by the superclass is returned
		// unchanged.
		if(obj == null )
			obj = MAOMRQueries.getMIFromGUID(id, getMetadataObjectType(), getFullObjectOMRTemplate(), getFoundationRepository());
		return obj;
	}
	
	protected boolean isSharableDefinition() throws ApplicationException	{
		return true;
	}
	
}
