/*
 * Declares the operations a node definition manager offers: creating the defaults, loading by id,
 * saving with optional save-as, releasing, deleting one or all, and listing or counting
 * definitions. The list methods take boolean flags for session, lock-status and access-control
 * checks, and what each flag changes is left to implementations.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;

import java.util.List;

public interface NodeDefinitionPersistenceInterface
{
   public List<NodeDefinitionDO> createDefaultNodeDefinitions() throws ApplicationException;

   public void deleteAllNodeDefinitions(boolean pLevelIsLocalModification) throws ApplicationException;

   public void deleteObject(String pObjectId, boolean pLevelIsLocalModification) throws ApplicationException;

   /**
    * Takes a boxed Integer node type, so a caller can pass null; what null selects depends on the
    * implementation.
    */
   public List<NodeDefinitionConciseInfoDO> getAuthorizedNodeDefinitions(Integer pNodeType, boolean pCheckSession, boolean pIncludeLockStatus, 
         boolean pCheckAccessControls) throws ApplicationException;
   
   public BaseDO getConciseByID(String pId) throws ApplicationException;

   public List<NodeDefinitionConciseInfoDO> getConciseInfoList(boolean pCheckAccessControls) throws ApplicationException;

   public BaseDO loadObjectByID(String pObjectId, boolean pCheckSessions, boolean pLevelIsCreate) throws ApplicationException;

   public void saveNodeDefinition(boolean pIsSaveAs, String pSaveAsName, String pSaveAsDescription, BaseDO pObject, String pDomainName)
         throws ApplicationException;

   /**
    * Differs from getAuthorizedNodeDefinitions only by the extra pLoadConcise flag.
    */
   public List<NodeDefinitionConciseInfoDO> getAllNodeDefinitions(Integer nodeType, boolean pCheckSessions, boolean pIncludeLockStatus, 
         boolean pCheckAccessControls, boolean pLoadConcise) throws ApplicationException;
   
   public void releaseNodeDefinition(String pNodeDefinitionName) throws ApplicationException;

   /**
    * Unlike the list methods, this takes a primitive node type together with a folder name.
    */
   public int getAllNodeDefinitionsCount(int nodeType, String folderName) throws ApplicationException;

}
