/*
 * Base persistence for node objects stored as TransformationStep metadata in the business-context
 * data repository, with no managed folder, no configurable folder and no locking. Saving goes
 * through createMI, which wraps the node bundle in an MANodeIO bound to that repository. Listing
 * works in one of two ways. Given a folder with a non-empty path, it asks the server for that
 * folder and returns the nodes in it. Otherwise it fetches every node of the subclass's public
 * type in the repository and keeps those whose folder lies at or below the session's data folder,
 * as tested by isUnderFolder.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeInfoBundleDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MANodeIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages the persistence of the node types,
 * handling all i/o to the metadata server
 */
public abstract class NodePersistenceManager extends MAPersistenceManager {


	public NodePersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    /**
     * No implementation since there is no managed folder
     * @see com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #getFolderNameFromObject(BaseDO)()
     */
    protected String getFolderNameFromObject(BaseDO baseDO) {
        return null;
    }
    
    /**
     * @see com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #getMetadataObjectType()
     */
    protected String getMetadataObjectType() {
        return "TransformationStep";
    }
    
    /**
    * Avoids references to AssociatedTree and CustomAssociations for nodes.
    * 
    * @see #com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager#getConciseFilterOMRTemplate()
    */
    protected String getConciseFilterOMRTemplate() {
        return "<Templates><TransformationStep><Notes/><Activities/></TransformationStep></Templates>";
    }

    /**
     * @see com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #getRepository()
     */
    protected RepositoryInterface getRepository() throws ApplicationException {
        // The same repository serves both the node wrapper built in createMI and the listing
        // queries below.
        return getBCDataRepository();
    }
    
    /**
     * @see com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #isFolderConfigurable() ()
     */
    protected boolean isFolderConfigurable(){
        return false;
    }
    
    /**
     * @see com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #supportsLocking()
     */
    protected boolean supportsLocking() {
        return false;
    }
    
    /**
     * Creates a node metadata interface object, a node business data object wrapper .
     * @see com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #createMI(BaseDO, String, String, String, FolderInterface)
     */
    protected MASmartObjectIOInterface createMI(BaseDO baseDO,
                                                String id,
                                                String name,
                                                String description,
                                                FolderInterface newOMRfi) throws ApplicationException, RemoteException {
        
        // The detour through Object lets the compiler accept the cast; a baseDO that is not a
        // NodeInfoBundleDO fails here with a ClassCastException.
        return new MANodeIO((NodeInfoBundleDO) (Object) baseDO, getRepository());
    }
    
    public List<NodeConciseInfoDO> getFilteredConciseInfoList(FolderDO folder) throws ApplicationException {
        
        // A null folder or one with an empty path means no folder was chosen, so the result is
        // scoped to the session's data folder instead.
        if(folder == null || folder.getFullPathName().equals("")) {
            List<NodeConciseInfoDO> nodesToReturn = new ArrayList<NodeConciseInfoDO>();
            List<NodeConciseInfoDO> allNodes = MAOMRQueries.getNodesInRepository(getRepository(), getPublicType(), true);
            String dataFolderPath = getPersistenceSessionDO().getDataFolderPath();
            for(NodeConciseInfoDO conciseDO : allNodes) {
                // A path test on whole folder names, so data folder "A\B" does not match nodes
                // under "A\BC\x".
                if(isUnderFolder(conciseDO.getFolderDO().getFullPathName(), dataFolderPath))
                    nodesToReturn.add(conciseDO);
            }
            return nodesToReturn;
        } else {
            // With a folder chosen, the path is resolved to a server folder and only its nodes are
            // returned, without the data-folder test.
            FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(), folder.getFullPathName());
            return MAOMRQueries.getNodesInFolder(getRepository(), fi, getPublicType());
        }
        
    }
    
    /**
     * Same scan as the no-folder branch above; the only difference is false instead of true as the
     * last query argument.
     */
    public List<NodeConciseInfoDO> getFilteredNonHiddenConciseInfoList() throws ApplicationException {
        List<NodeConciseInfoDO> nodesToReturn = new ArrayList<NodeConciseInfoDO>();
        List<NodeConciseInfoDO> allNodes = MAOMRQueries.getNodesInRepository(getRepository(), getPublicType(), false);
        String dataFolderPath = getPersistenceSessionDO().getDataFolderPath();
        for(NodeConciseInfoDO conciseDO : allNodes) {
            if(isUnderFolder(conciseDO.getFolderDO().getFullPathName(), dataFolderPath))
                nodesToReturn.add(conciseDO);
        }
        
        return nodesToReturn;
     }

    private static boolean isUnderFolder(String path, String folderPath) {
        // Equality accepts the folder itself; otherwise a trailing backslash is added when
        // missing, so the prefix test matches only whole folder names. For folderPath "A\B", path
        // "A\B\x\y" starts with "A\B\" and is accepted. If folderPath already ends in a backslash,
        // as "A\B\", it is used as is, and path "A\B" passes neither test.
        if(path.equals(folderPath))
            return true;
        String prefix = folderPath.endsWith("\\") ? folderPath : folderPath + "\\";
        return path.startsWith(prefix);
    }
    
}
