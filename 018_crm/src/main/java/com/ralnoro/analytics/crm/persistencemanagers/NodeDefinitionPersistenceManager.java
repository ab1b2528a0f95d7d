/*
 * Stores node definitions flat in the repository, with no folder and no locking, and keeps one
 * static sorted cache of loaded definitions that every instance shares. getAllNodeDefinitions
 * fills the cache lazily when it is empty, skipping channel definitions, and hands out copies.
 * saveObject and deleteObject patch single cache entries, while createDefaultNodeDefinitions and
 * deleteAllNodeDefinitions clear the cache so the next read reloads it.
 * getAuthorizedNodeDefinitions filters a cached copy by the session user's rights and business
 * context. Every cache access synchronizes on the list itself.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionComparator;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.NodeDefinitionIO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NodeDefinitionPersistenceManager extends DefinitionPersistenceManager{

    /**
     * Static, so one cache serves all sessions. An empty list means "not loaded", so
     * getAllNodeDefinitions reloads whenever nothing is cached.
     */
    private static List _nodeDefinitionList = new ArrayList();

    /**
     * constructor
     * @param persistenceSessionDO 
     * 
     */
    public NodeDefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    /**
     * @return the public type of node definitions
     * 
     */
    protected String getPublicType() {
        return "CINodeDefinition";
    }    
    
    /**
     * @return NodeDefinition has no base folder it is stored in a flat structure
     */
    protected String getFolderNameFromObject(BaseDO notUsed){
        // A null folder name matches the flat storage; no folder is resolved for node definitions.
        return null;
    }
    
    /** Node definitions do not support locking*/
    protected boolean supportsLocking(){
        return false;
    }
    
    /** On save, an unknown id falls back to an existing definition with the same name before creating a new one*/
    public MASmartObjectIOInterface saveObject(BaseDO baseDO, String id, String name, String description) throws ApplicationException {
        MASmartObjectIOInterface mi;
        // A known id takes the inherited save path unchanged.
        if (exists(id)){
            mi = super.saveObject(baseDO,id, name, description);
        } else {
            // For an unknown id, an existing object of this public type with the same name is
            // reused and overwritten, so a name is not stored twice; only when none is found is a
            // new one created.
            mi = MAOMRQueries.getMIFromName(name, getMetadataObjectType(), getPublicType(), getFullObjectOMRTemplate(), getRepository());
            if (mi != null){
                try {
                    mi.saveObject(baseDO, id, name, description, null);
                } catch (RemoteException e) {
                    // The remote failure is wrapped, so callers deal only with
                    // ApplicationException.
                    throw new ApplicationException(e);
                }
            } else {
                mi = super.saveObject(baseDO, id, name, description);
            }
        }
        // Runs after every successful save path. The cast requires baseDO to be a
        // NodeDefinitionDO.
        updateNodeDefinitionInCache((NodeDefinitionDO)baseDO);
        return mi;
    }       
        
    /**
     * @param baseDO pojo from which MI is to be built
     * @param id may be null for a create operation, otherwise must be unique guid
     * @param name must not be null
     * @param description may be null
     * @return NodeDefinitionIO
     * 
     */
    protected MASmartObjectIOInterface createMI(BaseDO baseDO,
                                                 String id, 
                                                 String name, 
                                                 String description, 
                                                 FolderInterface newOMRfi) throws ApplicationException, RemoteException{
        // newOMRfi is ignored because definitions have no folder.
        return new NodeDefinitionIO((NodeDefinitionDO)baseDO, id, name, description, getRepository());
    }    
    
    /** 
     * deletes the node definition and removes it from the cache
     */
    public void deleteObject(String id) throws ApplicationException{
        try {
           // The stored DO is loaded before the delete so its id is still known for the cache
           // removal afterwards. If the delete throws, the cache is left untouched.
           MASmartObjectIOInterface mi = getMIFromGUID(id);
           BaseDO baseDO = mi.loadObject();
           super.deleteObject(id);
           deleteNodeDefinitionFromCache((NodeDefinitionDO)baseDO);
        } catch (RemoteException re){
            throw new ApplicationException(re);
        }

    }
    
    /**
     * @returns List of NodeDefinitionDO's
     */
    public List<NodeDefinitionDO> getAllNodeDefinitions() throws ApplicationException {
        synchronized(_nodeDefinitionList){
            // Lazy load happens under the lock, so concurrent first callers load the list only
            // once.
            if (_nodeDefinitionList.size() == 0){
                try {
                    // The cast through a raw List reinterprets the element type without checking
                    // it; a wrong element type fails only inside the loop.
                    List<MALWDefinitionIOInterface> miList = (List<MALWDefinitionIOInterface>)(List)getMIList();
                    for (MALWDefinitionIOInterface mi : miList){
                        BaseDO bdo = mi.loadObject();
                        // Channel definitions come back in the same MI list but are not node
                        // definitions, so they are left out of the cache.
                        if (bdo instanceof ChannelDefinitionDO){
                            continue;
                        }
                        _nodeDefinitionList.add(bdo);
                    }
                    // Sorting here, and again in updateNodeDefinitionInCache, keeps callers seeing
                    // the order NodeDefinitionComparator defines.
                    Collections.sort(_nodeDefinitionList, new NodeDefinitionComparator());
                } catch (RemoteException e) {
                    throw new InfrastructureException(e);
                }
            }
            // always return a copy of the list and NOT the internal reference
            return new ArrayList(_nodeDefinitionList);
        }
    }
    
    /**
     * @return a List of NodeDefinitionDOs that have the required security permissions
     */
    public List<NodeDefinitionDO> getAuthorizedNodeDefinitions() throws ApplicationException{
        List<NodeDefinitionDO> retList = new ArrayList();
            List<NodeDefinitionDO> allNodes = getAllNodeDefinitions();
            MAUser user = getPersistenceSessionDO().getMAUser();
            for (NodeDefinitionDO nodeDefDO : allNodes){
                // Permission 0 hides the definition from every user.
                int role = nodeDefDO.getPermission();
                if (role == 0) continue;
                // check for basic security role
                String capability = nodeDefDO.getCapability();
                // A null or empty capability needs no check; otherwise the user must be allowed
                // that action.
                if (capability != null && capability.length() > 0 && !user.allowAction(capability)) continue;
                // check for advanced node
                if (nodeDefDO instanceof CustomNodeDefinitionDO){
                    // Only custom nodes with permission 1 require MAAllowAdvancedNode. For
                    // example, a custom node with permission 2 passes this step for any user.
                    if (role == 1 &&  !user.allowAction("MAAllowAdvancedNode"))
                        continue;
                    // check if custom node matches this BC only
                    CustomNodeDefinitionDO custDef = (CustomNodeDefinitionDO)nodeDefDO;
                    String bcName = getPersistenceSessionDO().getBusinessContext().getName();
                    // A custom node is kept only when its business context equals the session's
                    // business context name; a null value there never matches. Non-custom nodes
                    // skip this test.
                    if (!bcName.equals(custDef.getBusinessContext())) continue;
                }
                retList.add(nodeDefDO);
            }
        return retList;
    }
    
    /**
     * @return a list of NodeDefinitionDOs that map to the DefaultNodeDefinitions contained on the client.
     */
    public List createDefaultNodeDefinitions() throws ApplicationException {
        try {
            List nodeList = DefaultNodeDefinitions.getCopy();
            for (Iterator i = nodeList.iterator(); i.hasNext();) {
                NodeDefinitionDO node = (NodeDefinitionDO)i.next();
                // Only missing defaults are written. The id also serves as the name, and the
                // description is empty. The constructed object is not kept, and the whole list,
                // including defaults that already existed, is returned.
                if (!exists(node.getId())) {
                    new NodeDefinitionIO(node, node.getId(), node.getId(), "", getRepository());
                }
            }
            // The cache is cleared so the next read picks up the new defaults.
            resetNodeDefinitionCache();
            return nodeList;
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        }
    }
    
    /**Deletes all node definitions except channel definitions, and custom ones only if requested*/
    public void deleteAllNodeDefinitions(boolean deleteCustomDefinitions) throws ApplicationException {
        try {
            List<MALWDefinitionIOInterface> miList = (List<MALWDefinitionIOInterface>)(List)getMIList();
            for (MALWDefinitionIOInterface mi : miList){
                BaseDO bdo = mi.loadObject();
                if (bdo instanceof ChannelDefinitionDO){
                    continue;
                }
                NodeDefinitionDO nodeDefDO = (NodeDefinitionDO)mi.loadObject();
                // Custom definitions survive unless the caller asks for them to be deleted.
                if (!deleteCustomDefinitions && (nodeDefDO instanceof CustomNodeDefinitionDO)) continue;
                mi.delete();
            }
            // Clearing rather than patching forces a full reload on the next read.
            resetNodeDefinitionCache();
        } catch (RemoteException re) {
            throw new ApplicationException(re);        
        } catch (ServiceException se) {
            throw new ApplicationException(se);
        }
    }

    /*
     * clears the cache so the next retrieve reloads the definitions
     */
    private void resetNodeDefinitionCache(){
        synchronized(_nodeDefinitionList){
            _nodeDefinitionList.clear();
        }
    }
    
    /**
     * Replaces the entry with the same id in place. The list is re-sorted only when a new entry is
     * appended.
     */
    private void updateNodeDefinitionInCache(NodeDefinitionDO nodeDefDO){
        synchronized(_nodeDefinitionList){
            List nodeDefList = _nodeDefinitionList;
            boolean found = false;
            for (int i=0; i < nodeDefList.size(); i++){
                NodeDefinitionDO cachedNodeDef = (NodeDefinitionDO)nodeDefList.get(i);
                if (cachedNodeDef.getId().equals(nodeDefDO.getId())){
                    nodeDefList.set(i, nodeDefDO);
                    found = true;
                    break;
                }
            }
            // Nothing is added to an empty cache: a one-entry list would look loaded and block the
            // full reload.
            if (!found && nodeDefList.size() > 0){
                nodeDefList.add(nodeDefDO);
                Collections.sort(nodeDefList, new NodeDefinitionComparator());
            }
        }
    }
    
    /**
     * Scans from the end and removes only the first match found, so at most one entry goes.
     */
    private void deleteNodeDefinitionFromCache(NodeDefinitionDO nodeDefDO){
        synchronized(_nodeDefinitionList){
            List nodeDefList = _nodeDefinitionList;
            for (int i = (nodeDefList.size() - 1); i >= 0 ; i--){
                NodeDefinitionDO cachedNodeDef = (NodeDefinitionDO)nodeDefList.get(i);
                if (cachedNodeDef.getId().equals(nodeDefDO.getId())){
                    nodeDefList.remove(i);
                    break;
                }
            }
        }
    }
}
