/*
 * Ties IB global variables to the generic persistence in DefinitionPersistenceManager by supplying
 * their public type and one configuration folder. getFolderNameFromObject ignores its argument, so
 * every variable is placed in that same folder.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

/**
 * Title:         IBGlobalVariablePersistenceManager.java

 * Description:   Class which provides Persistence functions for IB global variables
 */
public class IBGlobalVariablePersistenceManager extends DefinitionPersistenceManager {
  public IBGlobalVariablePersistenceManager(PersistenceSessionDO persistenceSessionDO)
    throws ApplicationException{
    super(persistenceSessionDO);
  }

  protected String getPublicType() {
    return "CIDecisionGlobalVariable";
  }

  protected String getFolderNameFromObject(BaseDO notUsed) {
    return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Global Variables";
  }

}
