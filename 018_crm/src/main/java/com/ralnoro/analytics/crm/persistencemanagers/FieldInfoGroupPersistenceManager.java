/*
 * Ties custom details groups to the generic persistence in DefinitionPersistenceManager by
 * supplying their public type and one configuration folder. getFolderNameFromObject ignores its
 * argument, so every group resolves to that same folder.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

/**
 * Title:         FieldInfoGroupPersistenceManager.java<P>
 *
 * Description:   Class which provides Persistence functions for custom field groups
 */
public class FieldInfoGroupPersistenceManager extends DefinitionPersistenceManager {
  public FieldInfoGroupPersistenceManager(PersistenceSessionDO persistenceSessionDO)
    throws ApplicationException{
    super(persistenceSessionDO);
  }

  protected String getPublicType() {
    return "CICustomDetailsGroup";
  }

  protected String getFolderNameFromObject(BaseDO notUsed) {
    return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Custom Details Groups";
  }

}
