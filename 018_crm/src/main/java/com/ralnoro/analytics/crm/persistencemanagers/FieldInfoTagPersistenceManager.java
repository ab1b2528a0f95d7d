/*
 * Ties custom details tags to the generic persistence in DefinitionPersistenceManager by giving
 * their public type and one configuration folder. The object passed to getFolderNameFromObject is
 * ignored, so every tag resolves to that folder.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

/**
 * Title:         FieldInfoTagPersistenceManager.java

 * Description:   Class which provides Persistence functions for custom field tags
 */
public class FieldInfoTagPersistenceManager extends DefinitionPersistenceManager {
  public FieldInfoTagPersistenceManager(PersistenceSessionDO persistenceSessionDO)
    throws ApplicationException{
    super(persistenceSessionDO);
  }

  protected String getPublicType() {
    return "CICustomDetailsTag";
  }

  protected String getFolderNameFromObject(BaseDO notUsed) {
    return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Custom Details Tags";
  }

}
