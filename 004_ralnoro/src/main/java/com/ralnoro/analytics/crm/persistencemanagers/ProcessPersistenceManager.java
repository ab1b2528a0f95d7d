/*
 * Persists decision-process definitions through DefinitionPersistenceManager under the public type
 * "CIDecisionProcess". It also supplies a fixed previous-version folder and a concise template.
 * GUID lookups check the base repository first and then the foundation repository.
 * getRepositoryKey reads the repository key of a Group definition.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public class ProcessPersistenceManager extends DefinitionPersistenceManager {

	public ProcessPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}

	@Override
	protected String getPublicType() {
		return "CIDecisionProcess";
	}
		
	@Override
	protected String getPreviousVersionFolderNameFromObject(BaseDO notUsed) {
		// The argument is ignored, so every object maps to the same fixed folder path.
		return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Processes";
	}

	@Override
	protected String getConciseFilterOMRTemplate() {
		return "<Templates><Group><Notes/><Trees/></Group><Tree><ParentTree/></Tree></Templates>";
	}
		
	@Override
	protected MASmartObjectIOInterface getMIFromGUID(String id) throws ApplicationException {
		// The base lookup runs first; the result is null only when neither repository holds the
		// GUID.
		MASmartObjectIOInterface obj = super.getMIFromGUID(id);
		
		if (obj == null) {
			// It's possible that the object resides in the foundation repository
			obj = MAOMRQueries.getMIFromGUID(id, getMetadataObjectType(), getFullObjectOMRTemplate(), getFoundationRepository());
		}
		
		return obj;
	}
	
	public String getRepositoryKey(String id) throws ApplicationException {
        try {
        	// Looks only in getRepository(), with no foundation fallback as in getMIFromGUID, and
        	// the result must be an MALWDefinitionIO or the cast throws.
        	MALWDefinitionIO mi = (MALWDefinitionIO)MAOMRQueries.getMIFromGUID(id, "Group", "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>", getRepository());
			// An unknown GUID yields null instead of an exception.
			if (mi == null) return null;
			String retVal = mi.getReposKey();
			return retVal;
		} catch (RemoteException rx) {
			// Both remote and service failures are rethrown as ApplicationException.
			throw new ApplicationException(rx);
		} catch (ServiceException sx) {
			throw new ApplicationException(sx);
		}
	}
	
}
