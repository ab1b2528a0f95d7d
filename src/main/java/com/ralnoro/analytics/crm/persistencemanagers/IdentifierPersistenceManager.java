/*
 * Ties identifiers to DefinitionPersistenceManager by giving their public type and one fixed
 * configuration folder. getFolderNameFromObject ignores the object it receives.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

public class IdentifierPersistenceManager extends DefinitionPersistenceManager {
  public IdentifierPersistenceManager(PersistenceSessionDO persistenceSessionDO)
    throws ApplicationException{
      super(persistenceSessionDO);
  }

  protected String getPublicType() {
    return "CIIdentifier";
  }

  protected String getFolderNameFromObject(BaseDO notUsed) {
    return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Identifiers";
  }

}
