/*
 * Stores information map metadata generation definitions in one fixed configuration folder.
 * getAllMetadataGenerates returns all of them as one list. It takes the MI list from getMIList,
 * passes each MI through loadObjectByMI, and keeps only the non-null results.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Title:         MetadataGenerationPersistenceManager.java

 * Description:   Class which provides Persistence functions for Metadata Generation objects
 */
public class MetadataGenerationPersistenceManager extends DefinitionPersistenceManager {

  public MetadataGenerationPersistenceManager(PersistenceSessionDO persistenceSessionDO)
    throws ApplicationException{
    super(persistenceSessionDO);
  }

 	protected String getPublicType() {
 		return "CIMetadataGenerationDefinition";
  }

  protected String getFolderNameFromObject(BaseDO notUsed) {
    return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Information Map Metadata";
  }

  /**
   * Loads every metadata generation object read-only; objects without
   * DAV content are logged and skipped.
   */
  public List getAllMetadataGenerates() throws ApplicationException {
    List listToReturn=new ArrayList();
    // The double cast retypes the inherited MI list as MALWDefinitionIOInterface. An element of
    // another type would throw ClassCastException when the loop reaches it.
    List<MALWDefinitionIOInterface> miList = (List<MALWDefinitionIOInterface>)(List)getMIList();
    for (MALWDefinitionIOInterface mi : miList){
    	MetadataGenerateDO metadataGenerateDO =
        (MetadataGenerateDO)loadObjectByMI(mi, true /*only for reading*/);
      if (metadataGenerateDO == null) {
        // mi.getName() can throw RemoteException, so the log falls back to a placeholder name. In
        // both cases the entry is left out of the result.
        try {
        getLog().error("No DAV content available for metadata generate " + mi.getName());
    	} catch(RemoteException re) {
  			getLog().error("No DAV content available for metadata generate <unknown>");
      	}
        continue;
      }
      listToReturn.add(metadataGenerateDO);
    }
    return listToReturn;
  }
}
