/*
 * Implements java.util.prefs storage on top of a remote preference store, where each instance
 * mirrors one PreferenceNode that its constructor fetches or creates by absolute path. Reads and
 * writes of keys touch only the node's in-memory property list and tag each property with an
 * action code. Nothing reaches the store until flushSpi sends the node through saveNode and adopts
 * the node that comes back. One static store serves every instance, and each child is built with
 * its parent's session.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

public class UserPreferences extends AbstractPreferences 
{

	/**
	 * Shared by every instance and read in the constructor, so it has to be set before the first
	 * UserPreferences is created; replacing it changes the store used by nodes already built.
	 */
	private static RemotePreferenceStoreInterface backingStore;
	private SessionInfo sessionInfo;
	
	/**
	 * The store's copy of this node, holding its properties; flushSpi replaces it with whatever
	 * saveNode returns.
	 */
	private PreferenceNode node;

	public UserPreferences(final SessionInfo sessionInfo, final UserPreferences parent, final String name) throws WarrantyException
	{
		// The AbstractPreferences constructor runs first so that absolutePath() below already
		// reflects the parent chain; for example, parent path /a and name b give /a/b.
		super(parent, name);
		
		PreferenceNode parentNode = null;

        if(parent != null)
        {
            parentNode = parent.getNode();
        }

        this.setSessionInfo(sessionInfo);
        
        String nodePath = absolutePath();
        
        // An existing node at this path is reused. Only when the store returns null is a new user
        // node created under the parent's node, which is null for a root.
        PreferenceNode node = UserPreferences.getBackingStore().fetchNode(sessionInfo, nodePath);
        
        if(node == null)
        {
        	node = UserPreferences.getBackingStore().createUserNode(sessionInfo, parentNode, name, nodePath);
        }
        
        this.setNode(node);
	}

	@Override
	protected AbstractPreferences childSpi(String name) 
	{
		UserPreferences child = null;

        try
        {
            child = new UserPreferences(getSessionInfo(), this, name);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // childSpi cannot throw checked exceptions, so a failure to fetch or create the child
            // node is rethrown unchecked.
            throw new IllegalStateException(e);
        }
	
        
        return(child);
	}

	@Override
	protected String[] childrenNamesSpi() throws BackingStoreException 
	{
		String[] result = new String[0];
		
        List kids = null;

        try
        {
            // Asks the store for the child nodes of this node's stored copy and takes the names
            // from those nodes; a null list yields an empty array.
            kids = getBackingStore().getChildren(getSessionInfo(), getNode());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new BackingStoreException(e);
        }

        if (kids != null)
        {
            ArrayList kidNames = new ArrayList(kids.size());
            PreferenceNode theNode = null;

            for (int index = 0; index < kids.size(); index++)
            {
                theNode = (PreferenceNode)kids.get(index);
                kidNames.add(theNode.getNodeName());
            }

            result = (String[])kidNames.toArray(new String[0]);
        }

        return(result);
		
	}

	@Override
	protected void flushSpi() throws BackingStoreException 
	{
		
		PreferenceNode result = null;
		
        try
        {
            PreferenceNode parent = null;
            
            // action 3 marks a node that is being removed
            if(this.getNode().getAction() == 3)
            {
                parent = null;
            }
            else
            {
                // A node not being removed is saved under its parent's current node, which is null
                // when this is the root.
                parent = this.getParentNode();
            }
            
            // The node the store returns is adopted below with its mark reset to 0, so later edits
            // and flushes start from the saved copy rather than the one that was sent.
            result = getBackingStore().saveNode(getSessionInfo(), parent, getNode());
            result.setAction(0);

            this.setNode(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new BackingStoreException(e);
        }
	}

	@Override
	protected String getSpi(String key) 
	{
		String result = null;
		
        // Scans for the first entry with this key that is not marked removed and returns null when
        // there is none. Unsaved puts are visible here before any flush.
        List prefsProperties = getNode().getPreferenceProperties();
        
        if (prefsProperties != null)
        {
            PreferenceProperty property = null;
            String name = null;

            for (int index = 0; index < prefsProperties.size(); index++)
            {
                property = (PreferenceProperty)prefsProperties.get(index);

                if (property != null)
                {
                    name = property.getPropertyKey();

                    if ((name != null) && name.equals(key) && (property.getAction() != 3))
                    {
                        result = property.getPropertyValue();
                        break;
                    }
                }
            }
        }

        return(result);
	}

	@Override
	protected String[] keysSpi() throws BackingStoreException 
	{
		ArrayList result = new ArrayList();
		
        List prefsProperties = getNode().getPreferenceProperties();

        if (prefsProperties != null)
        {
            PreferenceProperty property = null;
            String name = null;

            for (int index = 0; index < prefsProperties.size(); index++)
            {
                property = (PreferenceProperty)prefsProperties.get(index);

                if (property != null)
                {
                    name = property.getPropertyKey();

                    // Properties marked 3 by removeSpi stay in the list until saved but are left
                    // out of the key set.
                    if ((name != null) && (property.getAction() != 3))
                    {
                        result.add(name);
                    }
                }
            }
        }

        return((String[])result.toArray(new String[0]));

	}

	@Override
	protected void putSpi(String key, String value) 
	{
        // Changes only the in-memory property list; the store sees the change on the next flush.
        List prefsProperties = getNode().getPreferenceProperties();

        if (prefsProperties != null)
        {
            PreferenceProperty property = null;
            String name = null;
            boolean isFound = false;

            for (int index = 0; index < prefsProperties.size(); index++)
            {
                property = (PreferenceProperty)prefsProperties.get(index);

                if (property != null)
                {
                    name = property.getPropertyKey();

                    // An existing entry is updated in place even if removeSpi marked it 3, so a
                    // put after a remove makes the key visible again with mark 2.
                    if ((name != null) && name.equals(key))
                    {
                        property.setUpdatedBy(getSessionInfo().getUserIdentity());
                        property.setUpdatedDate(new java.util.Date());
                        property.setPropertyValue(value);
                        // action 2 marks an updated property
                        property.setAction(2);
                        isFound = true;
                        break;
                    }
                }
            }

            // A key with no entry gets a new property bound to this node's id, marked 1 and
            // stamped with the session user as creator.
            if (!isFound)
            {
                PreferenceProperty newOne = new PreferenceProperty(getNode().getNodeId(), key, value);
                newOne.setCreatedBy(getSessionInfo().getUserIdentity());
                newOne.setCreatedDate(new java.util.Date());
                // action 1 marks a new property
                newOne.setAction(1);
                prefsProperties.add(newOne);
            }
        }
	}

	@Override
	protected void removeNodeSpi() throws BackingStoreException 
	{
		// Marks the node and flushes it at once, which saves it without a parent.
		node.setAction(3);
		this.flushSpi();
	}

	@Override
	protected void removeSpi(String key) 
	{
		 // Entries are not deleted. Every property with this key is marked 3, which hides it from
		 // getSpi and keysSpi until the next flush sends the marks to the store.
		 List prefsProperties = getNode().getPreferenceProperties();

	        if (prefsProperties != null)
	        {
	            PreferenceProperty property = null;
	            String name = null;

	            for (int index = 0; index < prefsProperties.size(); index++)
	            {
	                property = (PreferenceProperty)prefsProperties.get(index);

	                if (property != null)
	                {
	                    name = property.getPropertyKey();

	                    if ((name != null) && name.equals(key))
	                    {
	                        property.setAction(3);
	                    }
	                }
	            }
	        }
	}

	@Override
	protected void syncSpi() throws BackingStoreException 
	{
		// Sync performs the same save as flush and picks up remote state only through the node
		// that saveNode returns.
		this.flushSpi();
		
	}

    /**
     * Package-private, so only code in this package can set the shared store.
     */
    static void setBackingStore(RemotePreferenceStoreInterface backingStore) {
		UserPreferences.backingStore = backingStore;
	}
    
    static RemotePreferenceStoreInterface getBackingStore() {
		return backingStore;
	}
    
    void setNode(PreferenceNode node) {
		this.node = node;
	}
    
    PreferenceNode getNode() {
		return node;
	}
     
    PreferenceNode getParentNode() 
    {
        // parent() is always a UserPreferences here because the constructor and childSpi only link
        // this class; the root gives null.
        UserPreferences parent = (UserPreferences)this.parent();
        PreferenceNode parentNode = null;

        if (parent != null)
        {
            parentNode = parent.getNode();
        }

        return(parentNode);
    }
    
    
    protected void setSessionInfo(SessionInfo sessionInfo) 
    {
		this.sessionInfo = sessionInfo;
	}

    protected SessionInfo getSessionInfo() {
		return sessionInfo;
	}

}
