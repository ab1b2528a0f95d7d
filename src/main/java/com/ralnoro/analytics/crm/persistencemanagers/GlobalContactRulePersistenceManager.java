/*
 * Binds DefinitionPersistenceManager to the public type "CIGlobalContactRule" and a fixed CI
 * object type code; every other behaviour is inherited.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

public class GlobalContactRulePersistenceManager extends DefinitionPersistenceManager {

	public GlobalContactRulePersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}

	@Override
	protected String getPublicType() {
		return "CIGlobalContactRule";
	}

	@Override
	protected long getCiObjectType() {
		return 170025L;
	}

}
