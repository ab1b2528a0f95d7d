package com.ralnoro.analytics.mfg.warranty.core.preferences;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceProperty;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.RemotePreferenceStoreInterface;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.List;

/**
 * Remote preference store exported over RMI. Preference nodes form a tree
 * under a root node; every node has an id and a list of properties.
 */
public class RemotePreferenceStoreImpl extends UnicastRemoteObject 
		implements RemotePreferenceStoreInterface
{
	
	/**
	 * Fixed so the serialized form of this remote object stays the same across builds.
	 */
	private static final long serialVersionUID = 16448L;

	/**
	 * Constructor for the RemotePreferenceStoreImpl class.
	 * @exception java.rmi.RemoteException  {@link java.rmi.RemoteException RemoteException}
	 */
	public RemotePreferenceStoreImpl() throws RemoteException
	{
		// The object is exported as soon as it is constructed. Its port and its client and server
		// socket factories are all looked up for this class from SSLRMISocketFactories.
		super(SSLRMISocketFactories.getInstance().getPortForClass(0, RemotePreferenceStoreImpl.class),
			SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemotePreferenceStoreImpl.class),
			SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemotePreferenceStoreImpl.class));
	}
	
	/**
	 * Create a node in the preference node tree. If the new node is directly
	 * under the root and already exists, return that node.
	 * @param parentNode preference node used as root.
	 * @param nodename Node name of the new node.
	 * @param nodePath Fully qualified path name of the new node.
	 * @return New preference node created.
	 * @throws WarrantyException  {@link WarrantyException}
	 */
    public synchronized PreferenceNode createUserNode(
    		SessionInfo sessionInfo, PreferenceNode parentNode, 
    		String nodename, String nodePath)
    	throws WarrantyException 
    {
        // Every public method is synchronized, so calls on one store instance run one at a time.
        // The check-then-create for root children depends on this, but only within this instance.
        PreferenceNode result = null;

        // Determine if new node will be under the root node.
        boolean isRoot = isRoot(parentNode);
        // Create new preference node instance.
        PreferenceNode newOne = newNode(sessionInfo, parentNode,  
    		nodename,nodePath);

        // Only children of the root are checked for an existing node. Deeper nodes get a new
        // record on every call, even if their path already exists.
        if (isRoot) 
        {
            // When adding a child node to the root, we first check for a
            // node that may already exist.
            result = fetchNode(sessionInfo, newOne.getNodePath());
            
            if (result == null) 
            {
                // No matching node is found, so create a new record.
                createNode(sessionInfo, newOne);
            }
        } 
        else 
        {
        	/*
        	 * The parent node is not the root, so create a new record
        	 * without checking for an existing node.
        	 */
            createNode(sessionInfo, newOne);
        }

        // When an existing root child was found, it is returned as stored and newOne is discarded.
        // Otherwise the new record is read back by path, so the caller gets what the database
        // holds rather than newOne.
        if (result == null) 
        {
            // Read back the newly created node by its path.
            result = fetchNode(sessionInfo, nodePath);
        }

        return result;
    }

    /**
     * Helper method to instantiate a new preference node and assign it
     * the skeleton of its fields.
     * 
     * @param sessionInfo SessionInfo instance
     * @param parentNode PreferenceNode instance
     * @param nodeName String name of the preference node
     * @param nodePath String fully qualified name of the preference node
     * @return newly instantiated preference node instance.
     */
    private PreferenceNode newNode(SessionInfo sessionInfo, 
    		PreferenceNode parentNode, String nodeName, String nodePath)
    {
        PreferenceNode newOne = new PreferenceNode();
     				
        // The node id field must be unique.
        newOne.setNodeId(createNodeID());
        // A null parent leaves the parent id unset; isRoot treats such a node as a child of the
        // root.
        if (parentNode != null)
        {
        	newOne.setParentNodeId(parentNode.getNodeId());
        }
        // The type of action that newOne should invoke (insert).
        newOne.setAction(1);
        newOne.setNodeName(nodeName);
        newOne.setNodePath(nodePath);
        newOne.setCreatedDate(new Date());
        newOne.setCreatedBy(sessionInfo.getUserIdentity());
        
        return newOne;
    }

    /**
     * Helper method determines that new preference node will be under
     * the root node.
     * 
     * @param parentNode PreferenceNode instance
     * @return Boolean result indicating whether new preference node
	 *          will be under the root node.
     */
    private boolean isRoot(PreferenceNode parentNode) 
    {
        boolean isRoot = false;
        
        if (parentNode == null) 
        {
			isRoot = true;
		} 
        else 
        {
            String path = parentNode.getNodePath();
            // A non-null parent must have a non-null path, or this throws NullPointerException.
            // The root is recognised only by the path "/".
            if (path.equalsIgnoreCase("/")) {
				isRoot = true;
			}
		}
		return isRoot;
	}
    
    /**
     * Helper method to create new preference node record.
     * @param sessionInfo SessionInfo instance
     * @param newOne new PreferenceNode instance
     * @throws WarrantyException  {@link WarrantyException} 
     */
    private void createNode(SessionInfo sessionInfo, 
    		PreferenceNode newOne) throws WarrantyException
    {	
    	CreatePreferenceNodeCommand command = 
            new CreatePreferenceNodeCommand(sessionInfo,newOne);
    	command.execute();
    }

    /**
     * Helper method to get a preference node id.
     * 
     * @return ID of the preference node
     */
    private ID createNodeID()
    {
    	return IDHelper.newPreferenceNodeId();
    }
    
	/**
	 * Delete the node if it is marked for deletion, otherwise persist its
	 * preference properties; then reload the node's properties.
	 * @param node  Preference node to save.
	 * @throws java.rmi.RemoteException  {@link java.rmi.RemoteException RemoteException}
	 * @exception WarrantyException {@link WarrantyException}
	 */
    public synchronized PreferenceNode saveNode(SessionInfo sessionInfo, 
    		PreferenceNode parentNode, PreferenceNode node)
        throws WarrantyException
    {
    	// The same node object passed in is updated and returned; no copy is made.
    	PreferenceNode result = node;
    	
    	if (node != null)
		{
        	int action = node.getAction();
	    	
	    	// The node record is marked for deletion, if true.
            if (action == 3)
            {
                deleteNode(sessionInfo, parentNode, node);
            }
            else 
            {
            	storePreferenceProperties(sessionInfo,action,node);
            }
            // Fetch the preference properties to return to the client.
            List nodeProperties = fetchNodeProperties(sessionInfo, node);
            result.setPreferenceProperties(nodeProperties);
		}
         
        return result;
    }
    
    /**
     * Helper method to manage the preference properties of the given preference node.
     * 
     * @param sessionInfo  SessionInfo instance
     * @param action  type of the action need to be taken on preference node instance.
     * @param node Preference Node instance. 
     * @throws WarrantyException {@link WarrantyException}
     */
    private void storePreferenceProperties(SessionInfo sessionInfo, 
    		int action,PreferenceNode node)
    	throws WarrantyException
    { 
        // Work the properties...
        List properties = node.getPreferenceProperties();
        if (properties != null) 
		{
            PreferenceProperty property = null;
        
            // Properties are written in list order, one command each. An exception stops the loop,
            // so later properties are skipped while earlier writes are not undone here.
            for (int i = 0; i < properties.size(); i++) 
            {
                property = (PreferenceProperty)properties.get(i);
                // Each property's own action decides what happens to it. The node-level action
                // passed in is overwritten, and values other than 1, 2 and 3 leave the property
                // untouched.
                action = property.getAction();
                
                if (action == 1)
                {
                	/*
                	 * Property will be associated to node,
                	 * so add property to db
                	 */
                	createProperty(sessionInfo, node, property);
                }
                else if (action == 2)
                {
                	/*
                	 * Property exists, so update the property
                	 */
                	updateProperty(sessionInfo, node, property);
                   
                } 
                else if (action == 3)
                {
                	/*
                	 * Property has been deleted, so delete property from db
                	 */
                    deleteProperty(sessionInfo, property);
                }
            }
         }    
    }
    
    /**
     * Helper method to delete an existing preference property.
     * 
     * @param sessionInfo SessionInfo instance
     * @param property PreferenceProperty instance
     * @throws WarrantyException  {@link WarrantyException}
     */
    private void deleteProperty(SessionInfo sessionInfo, 
    		PreferenceProperty property)
    	throws WarrantyException 
    {
    	DeletePreferencePropertyCommand command = 
    		new DeletePreferencePropertyCommand(sessionInfo, property);
    	command.execute();
    }

    /**
     * Helper method to update an existing preference property.
     * 
     * @param sessionInfo SessionInfo instance
     * @param node PreferenceNode instance
     * @param property PreferenceProperty instance
     * @throws WarrantyException  {@link WarrantyException}
     */
    private void updateProperty(SessionInfo sessionInfo, PreferenceNode node,
    		PreferenceProperty property) throws WarrantyException
    {
    	UpdatePreferencePropertyCommand command = 
    		new UpdatePreferencePropertyCommand(sessionInfo, property);
    	command.execute();
    }

    /**
     * Helper method to add a new preference property to an existing node.
     * 
     * @param sessionInfo SessionInfo instance
     * @param node PreferenceNode instance
     * @param property PreferenceProperty instance
     * @throws WarrantyException  {@link WarrantyException}
     */
    private void createProperty(SessionInfo sessionInfo, PreferenceNode node,
    		PreferenceProperty property) throws WarrantyException  
    {
    	// Every create assigns a new id, replacing any id the client set.
    	if (property != null)
    	{
    		property.setPropertyId(createPropertyID());
    	}
    	CreatePreferencePropertyCommand command = 
    		new CreatePreferencePropertyCommand(sessionInfo, property);
    	command.execute();
        
    }

    /**
     * Helper method to get the preference property id. 
     * 
     * @return ID of the preference property. 
     */
    private ID createPropertyID() 
    {      
        return IDHelper.newPreferencePropertyId();
    }
    
    /**
     * Delete a Preference Node.
     * @param sessionInfo SessionInfo instance
     * @param parentNode  Parent preference node.
     * @param node Preference node to be deleted.
     * @throws WarrantyException  {@link WarrantyException}
     */
    private void deleteNode(SessionInfo sessionInfo, 
    		PreferenceNode parentNode, PreferenceNode node)
    	throws WarrantyException
    {
    	DeletePreferenceNodeCommand command = 
    		new DeletePreferenceNodeCommand(sessionInfo, node);
    	command.execute();
	    
    }
     
    /**
     * Return a reference to the collection of child nodes for the given node.
	 * @param node preference node
	 * @return List preference node children for the specified node. 
	 * @throws WarrantyException {@link WarrantyException}
	 */
    public synchronized List getChildren(SessionInfo sessionInfo, PreferenceNode node)
    	throws WarrantyException 
    {
    	FetchPreferenceNodeCommand command = 
    		new FetchPreferenceNodeCommand(sessionInfo,node);
    	
    	// The by-node fetch returns the child nodes as a List.
    	return (List)command.execute();
    }

    /* (non-Javadoc)
     * @see RemotePreferenceStoreInterface#addRemoteListener(RemoteSession)
     */
	public void addRemoteListener(RemoteSession s) throws RemoteException 
	{
	}

	/* (non-Javadoc)
	 * @see RemotePreferenceStoreInterface#deleteRemoteListener(RemoteSession)
	 */
	public void deleteRemoteListener(RemoteSession s) throws RemoteException 
	{
	}
    
    /**
     *  Get a preference node by path name from the warranty database.
     * @param nodePath path name of the node to get in 
     * 		"/preferenceRoot/preferenceChild/..." format
     * @return newly query preference node  instance
     * @throws WarrantyException {@link WarrantyException}
     */
    public synchronized PreferenceNode fetchNode(SessionInfo sessionInfo, 
    		String nodePath)
            throws WarrantyException 
    {
        FetchPreferenceNodeCommand command = 
        	new FetchPreferenceNodeCommand(sessionInfo,nodePath);
        // Null when no node has this path; createUserNode relies on that to decide whether to
        // insert.
        PreferenceNode node = (PreferenceNode)command.execute();
        
        return node;
    }

    /**
     * Retrieves preference properties for the given node 
     * @param node Preference node instance. 
     * @return List of PreferenceProperty instances. 
     * @throws WarrantyException  {@link WarrantyException}
     */
    public synchronized List fetchNodeProperties(SessionInfo sessionInfo, 
			PreferenceNode node) 
		throws WarrantyException
	{
		List nodeProperties = null;
		FetchPreferencePropertiesCommand command = 
        	new FetchPreferencePropertiesCommand(sessionInfo, node);
		
		// Invoke the property fetching task command and get the list of properties
		nodeProperties = (List)command.execute();
		
		return nodeProperties;
    }
}
