/*
 * Persistence for node definitions kept in the foundation repository, without folders or locking.
 * Saving with an unknown id first looks for a stored definition of the same name and writes into
 * it, so a new id reuses that object instead of adding another of the same name. Listing depends
 * on the session's business context. Without one, only definitions in the older storage folder are
 * read. With one, the context's definitions are read and older ones are added where no match
 * exists. getAuthorizedNodeDefinitions filters that list by permission and capability, and, for
 * custom definitions, by advanced-node rights and business context. The remaining methods seed the
 * default definitions and bulk-delete stored ones.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.NodeDefinitionIO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence manager for node definition object types
 */
public class NodeDefinitionPersistenceManager extends DefinitionPersistenceManager {

    public NodeDefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    /**
     * @see #com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #getPublicType()
     */
    protected String getPublicType(){
        return "CINodeDefinition";
    }

    /**
     * @see #com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #getRepository()
     */
    protected RepositoryInterface getRepository() throws ApplicationException {
        return getFoundationRepository();
    }

    /**
     * @see #com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #isFolderConfigurable()
     */
    protected boolean isFolderConfigurable(){
        return false;
    }

    /**
     * @see #com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #getFolderNameFromObject(BaseDO)
     */
    protected String getFolderNameFromObject(BaseDO notUsed){
        return null;
    }
    
    /**
     * @see #com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #supportsLocking()
     */
    protected boolean supportsLocking() {
        return false;
    }
    
    /**
     * @see #com.ralnoro.analytics.crm.persistencemanagers.DefinitionPersistenceManager #saveObject(BaseDO, String, String, String)
     */
    public void saveObject(BaseDO baseDO,
            String id,
            String name,
            String description) throws ApplicationException {
        // An id already stored is saved through the inherited path unchanged.
        if(exists(id)) {
            super.saveObject(baseDO, id, name, description);
        } else {
            // For a new id, a definition with the same name, metadata type and public type is
            // looked up. If one exists the data is written into that object, and only when none is
            // found does the inherited save create a new one.
            MASmartObjectIOInterface mi = MAOMRQueries.getMIFromName(name, getMetadataObjectType(), getPublicType(), getFullObjectOMRTemplate(), getRepository());
            if(mi != null) {
                try {
                    mi.saveObject(baseDO, id, name, description, null);
                } catch(RemoteException e) {
                    throw new ApplicationException(e);
                }
            } else {
                super.saveObject(baseDO, id, name, description);
            }
         }
    }

    /**
     * @see #com.ralnoro.analytics.crm.persistencemanagers.DefinitionPersistenceManager #createMI(BaseDO, String, String, String, FolderInterface)
     */
    protected MASmartObjectIOInterface createMI(BaseDO baseDO,
            String id,
            String name,
            String description,
            FolderInterface newOMRfi) throws ApplicationException, RemoteException {
        
        // The id, name and description go straight into the wrapper, which is bound to the
        // foundation repository returned by getRepository.
        return new NodeDefinitionIO((NodeDefinitionDO) baseDO, 
                                    id,
                                    name,
                                    description,
                                    getRepository());
    }
    
    /**
     * Retrieves the list of concise DOs for the node definitions to which
     * the current user has privilege(s) to access in the current context.
     * @return List of authorized concise DOs
     * @throws ApplicationException
     */
    public List<NodeDefinitionConciseInfoDO> getAuthorizedNodeDefinitions() throws ApplicationException {
        List<NodeDefinitionConciseInfoDO> retList = new ArrayList<NodeDefinitionConciseInfoDO>();
        // The unchecked cast holds because this class's getConciseInfoList adds only
        // NodeDefinitionConciseInfoDO entries in both of its branches.
        List<NodeDefinitionConciseInfoDO> allNodeDefs = 
            (List<NodeDefinitionConciseInfoDO>) getConciseInfoList();
        MAUser user = getPersistenceSessionDO().getMAUser();
        for(NodeDefinitionConciseInfoDO conciseDO : allNodeDefs) {
            
            // Check permission for general access
            int role = conciseDO.getPermission();
            // Permission 0 denies the definition outright, before any capability check.
            if(role == 0)
                continue;
            
            // Check permission from capability.
            String capability = conciseDO.getCapability();
            // A null or empty capability needs no check; otherwise the user must be allowed that
            // action, so a definition tied to a capability the user lacks is dropped.
            if(capability != null && capability.length() > 0 && !user.allowAction(capability)) {
                continue;
            }
            
            // Custom definitions face two more tests. With permission 1 the user also needs
            // MAAllowAdvancedNode, while other non-zero permissions skip that test. Then the
            // session must have a business context whose name equals the one recorded on the
            // definition, so with no context every custom definition is left out.
            if((Object) conciseDO instanceof CustomNodeDefinitionConciseInfoDO) {
                
                // Check permission to execute unsupported code
                if(role == 1 && !user.allowAction("MAAllowAdvancedNode")) {
                    continue;
                }
                
                // Check the business context
                BusinessContextDO bcdo = getPersistenceSessionDO().getBusinessContext();
                if(bcdo == null) {
                    continue;
                }
                String bcName = getPersistenceSessionDO().getBusinessContext().getName();
                if(!bcName.equals(((CustomNodeDefinitionConciseInfoDO)(Object)conciseDO).getBusinessContext())) {
                    continue;
                }
            }
            retList.add(conciseDO);
        }
        return retList;
    }
    
	/**
	 * Create and save the default node definitions
	 * 
	 * @return the default node definitions
	 * @throws ApplicationException
	 */
    public List<NodeDefinitionDO> createDefaultNodeDefinitions() throws ApplicationException {
        try {
	        List<NodeDefinitionDO> nodeList = DefaultNodeDefinitions.getCopy();
	        for(NodeDefinitionDO node : nodeList) {
	            if(!exists(node.getId())) {
	            	// For a missing id, building the NodeDefinitionIO, with the id as both id and
	            	// name and an empty description, is the only step taken; the object itself is
	            	// not kept.
	            	new NodeDefinitionIO(node, node.getId(), node.getId(), "", getRepository());
	            }
	        }
	        // Every entry of the default list is returned, including those already stored, which
	        // are left as they are.
	        return nodeList;
        } catch(RemoteException re) {
            throw new ApplicationException(re);
        }
    }

    /**
     * Delete all the node definitions
     * 
     * @throws ApplicationException
     */
    public void deleteAllNodeDefinitions(boolean deleteCustomDefinitions) throws ApplicationException {
        List<MALWDefinitionIOInterface> miList;
        try {
            // The raw cast is checked only per element in the loop; an entry that is not an
            // MALWDefinitionIOInterface fails there with a ClassCastException.
            miList = (List<MALWDefinitionIOInterface>) (List) getMIList();
            for(MALWDefinitionIOInterface mi : miList) {
                BaseDO bdo = mi.getConcise();
                // Channel definitions are never deleted here, whatever the flag.
                if(bdo instanceof ChannelDefinitionDO) {
                	continue;
                }
                // Custom definitions are kept unless deleteCustomDefinitions is true.
                if(!deleteCustomDefinitions && (Object) bdo instanceof CustomNodeDefinitionConciseInfoDO) {
                	continue;
                }
                // A failing delete stops the loop with an ApplicationException; definitions
                // deleted before it stay deleted.
                mi.delete();
            }
        } catch(RemoteException re) {
        	throw new ApplicationException(re);
        } catch(ServiceException se) {
            throw new ApplicationException(se);
        }
    }

    /**
     * extend superclass's implementation to take into account BC
     * @see #com.ralnoro.analytics.crm.persistencemanagers.MAPersistenceManager #getConciseInfoList()
     */
    public List getConciseInfoList() throws ApplicationException {
        BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();
        // Without a business context, the list comes only from the older folder in the foundation
        // repository, keeping NodeDefinitionConciseInfoDO entries and dropping any other kind.
        if(bcDO == null) {
            // No BC: only the definitions in the older location are available
            List<NodeDefinitionConciseInfoDO> ret = new ArrayList<NodeDefinitionConciseInfoDO>();
            String prevFolder = getPreviousVersionFolderNameFromObject(null);
            List<BaseDO> concises = MAOMRQueries.getConciseInfoList(getFoundationRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), prevFolder, false);
            for(BaseDO concise : concises) {
                if(concise instanceof NodeDefinitionConciseInfoDO) {
                    ret.add((NodeDefinitionConciseInfoDO) concise);
                }
            }
            return ret;
        }
        
        String currentBCId = bcDO.getId();
        List<BaseDO> retList = new ArrayList<BaseDO>();
        List<BaseDO> defsAll = MAOMRQueries.getConciseInfoListFromBC(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), currentBCId);
        for(BaseDO concise : defsAll) {
            if(concise instanceof NodeDefinitionConciseInfoDO) {
                retList.add(concise);
            }
        }
        
        
        // Fetch the definitions in the older location to add those not already found in the BC
        List<BaseDO> defsFromOldLocation = MAOMRQueries.getConciseInfoList(getFoundationRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), getPreviousVersionFolderNameFromObject(null), false);
        
        // An older definition is added only when no entry already in retList has the same non-null
        // label, definition type and node type. Because retList grows as older entries are added,
        // two older definitions with the same key yield one entry. For example, if the context
        // already holds "Select" with the same types, the older "Select" is dropped, while an
        // older definition with a null label is always added.
        for(BaseDO def : defsFromOldLocation) {
            if(def instanceof NodeDefinitionConciseInfoDO) {
                NodeDefinitionConciseInfoDO oldDef = (NodeDefinitionConciseInfoDO) def;
                boolean found = false;
                for(BaseDO def2 : retList) {
                    NodeDefinitionConciseInfoDO newDef = (NodeDefinitionConciseInfoDO) def2;
                    if(oldDef.getLabel()!=null && 
                       oldDef.getLabel().equals(newDef.getLabel()) &&
                       oldDef.getDefinitionType() == newDef.getDefinitionType() &&
                       oldDef.getNodeType() == newDef.getNodeType()) {
                        found = true;
                        break;
                    }
                }
                if(!found) {
                    retList.add(oldDef);
                }
            }
        }
        
        return retList;
    }
}
