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
 * This Persistence Manager will deal with all persistence related to Nodes<br>
 * It should be sub classed for more specialized node persistence
 *
 */
public abstract class NodePersistenceManager extends MAPersistenceManager{
    /**
     * @see MAPersistenceManager#MAPersistenceManager(PersistenceSessionDO)
     */
    public NodePersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    /**
     * @return <code>TransformationStep</code>
     */
    protected String getMetadataObjectType(){
        // Nodes are stored as TransformationStep metadata objects.
        return "TransformationStep";
    }
    
    /**
     * @see MAPersistenceManager#getConciseFilterOMRTemplate()
     */
    protected String getConciseFilterOMRTemplate(){
        return "<Templates><TransformationStep>"+
                        "<Notes/>"+
                        "<Activities/>"+
                "</TransformationStep></Templates>";    
    }    
    
     /**
      * Nodes have no folder of their own
      * 
      * @param nodeDO - not used
      * @return <code>null</code>
      */    
    protected String getFolderNameFromObject(BaseDO nodeDO){
        // Since nodes have no folder, getFilteredConciseInfoList filters by the session's data
        // folder path instead of by folder name.
        return null;
    }      
    
    /**
     * @return The nodes are stored in the BCDataRepository
     * @see MAPersistenceManager#getRepository()
     */
    protected RepositoryInterface getRepository() throws ApplicationException {
        // Nodes are read from and written to the business context data repository, not a shared
        // one.
        return getBCDataRepository();
    }    
    
    /** nodes are not folder configurable*/
    protected boolean isFolderConfigurable(){
        return false;
    }    
    
    /** Nodes do not support locking*/
    protected boolean supportsLocking(){
        return false;
    }    
    
    /**
     * Create a MANodeIO, sub classing should override this method to return a more specialized/useful MA io object
     * @see MAPersistenceManager#createMI(BaseDO, String, String, String, FolderInterface)
     */    
    protected MASmartObjectIOInterface createMI(BaseDO mapobjectBundleDO, 
                                                String id,
                                                String name,
                                                String description,
                                                FolderInterface newOMRfi) throws ApplicationException, RemoteException { 
        // id, name, description and newOMRfi are ignored; everything comes from the bundle, which
        // must be a NodeInfoBundleDO.
        return new MANodeIO((NodeInfoBundleDO)mapobjectBundleDO, getRepository());
    }      
    
    /**
     * Gets concise info lists based on a filter folder path
     * 
     * @param folder - if null or empty the nodes under the session's data folder are returned, otherwise the folder criteria is used to filter the search
     */    
    public List<NodeConciseInfoDO> getFilteredConciseInfoList(FolderDO folder) throws ApplicationException{
        // if the folder is null or empty return the nodes of the current data folder, node's don't have specific folders so we don't want to check by name
        // rather we use the company/BC iteration
        if (folder == null || folder.getFullPathName().equals("")){
            List<NodeConciseInfoDO> nodesToReturn = new ArrayList();
            // get all nodes in repo
            List<NodeConciseInfoDO> allNodes = MAOMRQueries.getNodesInRepository(getRepository(), getPublicType());
            String dataFolderPath = getPersistenceSessionDO().getDataFolderPath();
            // filter nodes from all nodes returned, skipping ones from other BC's
            for (NodeConciseInfoDO conciseDO : allNodes){
                // A path test on whole folder names, so data folder "A\B" does not match nodes under
                // "A\BC\x". Every node must have a folder DO here.
                if (isUnderFolder(conciseDO.getFolderDO().getFullPathName(), dataFolderPath)){
                    nodesToReturn.add(conciseDO);
                }
            }
            return nodesToReturn;
        }
        // Otherwise the folder is resolved from its full path, and only nodes in that folder are
        // returned.
        FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(), folder.getFullPathName());
        return MAOMRQueries.getNodesInFolder(getRepository(), fi, getPublicType());
    }    

    /**
     * The nodes under the session's data folder that are not hidden.
     */
    public List<NodeConciseInfoDO> getFilteredNonHiddenConciseInfoList() throws ApplicationException {
        List<NodeConciseInfoDO> nodesToReturn = new ArrayList<NodeConciseInfoDO>();
        List<NodeConciseInfoDO> allNodes = MAOMRQueries.getNodesInRepository(getRepository(), getPublicType(), false);
        String dataFolderPath = getPersistenceSessionDO().getDataFolderPath();
        for (NodeConciseInfoDO conciseDO : allNodes) {
            if (isUnderFolder(conciseDO.getFolderDO().getFullPathName(), dataFolderPath)) {
                nodesToReturn.add(conciseDO);
            }
        }
        return nodesToReturn;
    }

    private static boolean isUnderFolder(String path, String folderPath) {
        if (path.equals(folderPath)) {
            return true;
        }
        String prefix = folderPath.endsWith("\\") ? folderPath : folderPath + "\\";
        return path.startsWith(prefix);
    }
}
