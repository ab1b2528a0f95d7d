package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionComparator;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.NodeDefinitionIO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** This is actually a PersistenceManager for NodeDefinitions, but saves and
 *  retrieves NodeDefinitionDO of the type ChannelDefinitionDO.
 */
public class ChannelDefinitionPersistenceManager extends DefinitionPersistenceManager{

	// Internal cache of our ChannelDefinitionDOs, shared between sessions
	private static List _channelDefinitionList = new ArrayList();

	/** Constructor for this PersistenceManager
	 * @param persistenceSessionDO user's current persistence session
	 */
	public ChannelDefinitionPersistenceManager (
		PersistenceSessionDO persistenceSessionDO)
	throws ApplicationException {
		super (persistenceSessionDO);
	}

    /**
     * Channels share the node definition public type, so queries on it also return other node
     * definitions; readers below keep only ChannelDefinitionDO instances.
     */
    protected String getPublicType () {
        return "CINodeDefinition";
    }

    protected String getFolderNameFromObject (BaseDO notUsed) {
        return null; // No folder for this type
    }

    protected boolean supportsLocking () {
        return false;
    }

    /**
     * Every save clears the shared cache, so the next getAllChannelDefinitions call reloads from
     * the repository and sees this change.
     */
    public void saveObject (
        BaseDO baseDO, String id, String name, String description)
    throws ApplicationException {
        super.saveObject (baseDO, id, name, description);
        // Force cache to reload next time channel definition list is needed
        resetChannelDefinitionCache ();
    }

    /**
     * Channels are written through NodeDefinitionIO, so baseDO must be a ChannelDefinitionDO or
     * the cast throws ClassCastException; the folder argument is not used.
     */
    protected MASmartObjectIOInterface createMI (
		BaseDO baseDO,
        String id,
        String name,
        String description,
        FolderInterface newOMRfi)
    throws ApplicationException, RemoteException  {
        return new NodeDefinitionIO (
        	(ChannelDefinitionDO)baseDO,
        	id,
            name,
            description,
            getRepository());
    }



    /** Returns a list of all channel definitions available to this session.
     * The return value is never null. If the list is empty, then no node
     * definitions are available; it is the caller's responsibility to
     * query for default node definitions if it wishes.
     * @return storedChannelDefinitions a List of ChannelDefinitionDOs; can be empty, not null
     * @see #createDefaultChannelDefinitions
     */
    public List<ChannelDefinitionDO> getAllChannelDefinitions ()
    throws ApplicationException {
    	// The static list is both the cache and the lock. It is shared by every instance and
    	// session, and all fills, reads and clears synchronize on it, so a reset cannot interleave
    	// with a fill.
    	synchronized (_channelDefinitionList) {
    		// An empty cache means not loaded yet. If the repository holds no channels, the load
    		// is repeated on every call.
    		if (_channelDefinitionList.size() == 0) {
				try {
	    			// To avoid looping through this list more than once every time we
	    			// want a list of all channels, this saves an internal cache of
	    			// the unwrapped DOs.
					List miList = getMIList ();
					Iterator i = miList.iterator();
	    			MALWDefinitionIOInterface mi = null;
	    			BaseDO baseDO = null;
	    			while (i.hasNext ()) {
	    				mi = (MALWDefinitionIOInterface)i.next ();
	    				// Each entry is loaded inside the lock, so the first caller after a reset
	    				// does one load per node definition while other callers wait.
	    				baseDO = mi.loadObject ();
		    			// Exclude anything returned that is not of the correct type
		    			// (i.e. a Channel aka ChannelDefinitionDO, as opposed to
		    			// other NodeDefinitionDOs).
						if (baseDO != null) {
							if (baseDO instanceof ChannelDefinitionDO) {
								_channelDefinitionList.add (baseDO);
							}
						} else if (this.getLog().isDebugEnabled ()) {
							StringBuilder stb = new StringBuilder ();
							stb.append ("Encountered null in list of channel/node definitions: ");
							stb.append (mi.toString ());
							this.getLog().debug (stb);
						}
	    			}
	    			// Sorted once at load time, so every copy handed out has the same order.
	    			Collections.sort(_channelDefinitionList, new NodeDefinitionComparator());
				} catch (RemoteException e) {
					_channelDefinitionList.clear();
					throw new InfrastructureException (e);
				}
    		}
    		// Return a shallow copy, so changes to the returned list are not
    		// propagated to the cached list.
    		return new ArrayList (_channelDefinitionList);
    	}
    }

    /** Returns the well-known default channel definitions, which can then
     *  be further customized and stored back to the repository.
     * @return a List of ChannelDefinitionDOs (BaseDOs are guaranteed
     * 						to be of this type), guaranteed to not be null
     */
    public List createDefaultChannelDefinitions ()
    throws ApplicationException {
        try {
	        // Each default goes to a NodeDefinitionIO with its ID as both id and name and an empty
	        // description, the same shape addChannelDefinition uses. The cache is then cleared.
	        List<ChannelDefinitionDO> channelList = DefaultNodeDefinitions.getCopyChannels();
	        for (ChannelDefinitionDO channel : channelList) {
		        new NodeDefinitionIO (
		        	channel,
		        	channel.getId(), // Use the channel code as initial value for the name
		        	channel.getId(),
		        	"",
		        	getRepository());
	        }
	        resetChannelDefinitionCache ();
	        return channelList;
        } catch (RemoteException re) {
        	throw new ApplicationException (re);
        }
    }

    /**Adds a new channel definition to be persisted
     * @param channelDefinitionDO
     * @throws ApplicationException
     */
    public void addChannelDefinition (ChannelDefinitionDO channelDefinitionDO)
    throws ApplicationException {
        // Code and name must be non-empty, but the ID only has to be non-null, so an empty ID
        // passes this check.
        String newCode = channelDefinitionDO.getChannelCd();
        String newName = channelDefinitionDO.getName();
        String newID = channelDefinitionDO.getId();

        if (   newCode == null
            || newCode.length() == 0
            || newName == null
            || newName.length() == 0
            || newID == null) {
            throw new UserException ("Channel code and name must be non-null");
    	}

    	try {
	        // ensure no duplicate names, codes or IDs
	        List<ChannelDefinitionDO> channelDefinitionList = getAllChannelDefinitions();
	        if (channelDefinitionList == null) {
	            throw new ApplicationException ("Unable to locate channel definitions");
	        }

	        if (channelDefinitionList != null) {
	            for (ChannelDefinitionDO existingDefinition : channelDefinitionList) {
	                if (newCode.equals (existingDefinition.getChannelCd()) ||
	                    newName.equals (existingDefinition.getName()) ||
	                    newID.equals (existingDefinition.getId())) {
	                    Serializable [] errArgs = {
	                        newCode,
	                        newName,
	                        existingDefinition.getChannelCd(),
	                        existingDefinition.getName()
	                    };
	                    // The error arguments are the new code and name, then the colliding
	                    // channel's code and name.
	                    throw new UserException (ErrorCode.CHANNEL_COLLISION, errArgs);
	                }
	            }
	        }
	        // No collisions, so we can save the channel
			new NodeDefinitionIO (
				channelDefinitionDO,
				newID,
				newID,
				"",
				getRepository());
			// The cache is cleared only after the write, so the next read includes the new
			// channel.
			resetChannelDefinitionCache ();
    	} catch (RemoteException re) {
    		StringBuilder errMess = new StringBuilder ();
    		errMess.append ("Remopte exception adding new channel ");
    		errMess.append (newCode);
    		errMess.append (" to ");
    		errMess.append (newName);
    		errMess.append (": ");
    		throw new ApplicationException (errMess.toString(), re);
    	}
    }
    /**
     * @return List of all visible channel definitions
     * @throws ApplicationException
     */
    public List getValidChannelDefinitions() throws ApplicationException{
    	// Filters the sorted full list, so visible channels keep that order. The result is a new
    	// list the caller may change.
    	List<ChannelDefinitionDO> allChannels = getAllChannelDefinitions();
    	Iterator i = allChannels.iterator();
    	List validChannels = new ArrayList();
    	while(i.hasNext()){
    		ChannelDefinitionDO channelDO = (ChannelDefinitionDO) i.next();
    		if(channelDO.isVisible()){
    			validChannels.add(channelDO);
    		}
    	}
    	return validChannels;
    }

    /** Permanently deletes all channel definitions from permanent persistence
     *
     */
    public void deleteAllChannelDefinitions ()
    throws ApplicationException {
        try {
        	// Every node definition is loaded just to test its type. Entries that load as null
        	// fail the instanceof test and are skipped.
        	List miList = getMIList ();
			Iterator i = miList.iterator();
			MALWDefinitionIOInterface mi = null;
			BaseDO baseDO = null;
			while (i.hasNext ()) {
				mi = (MALWDefinitionIOInterface)i.next ();
				baseDO = mi.loadObject ();
    			// Delete only things that are of the correct type
    			// (i.e. a Channel aka ChannelDefinitionDO, as opposed to any
    			// other NodeDefinitionDO)
				if (baseDO instanceof ChannelDefinitionDO) {
					mi.delete ();
				}
			}
        	// This takes care of emptying the cached list
            resetChannelDefinitionCache ();
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        } catch (ServiceException se) {
            throw new ApplicationException (se);
        }
    }

    /** Permanently deletes a given channel definition
     * @param channelCode The code of the channel definition that is to be deleted
     */
    private void deleteChannelDefinition (String channelCode)
    throws ApplicationException {
    	if (channelCode == null) {
    		String errMsg = "User tried to delete a channel definition with a null channel code";
    		throw new ApplicationException (errMsg);
    	}

    	try {
            // delete only channel definition with name that matches argument
            List miList = getMIList ();
			Iterator i = miList.iterator();
			MALWDefinitionIOInterface mi = null;
			while (i.hasNext ()) {
				mi = (MALWDefinitionIOInterface)i.next ();
	            // Matches on stored name, not on type. Every node definition whose name equals the
	            // argument is deleted, not just the first. Channels saved by addChannelDefinition
	            // use their ID as name.
	            if (mi.getName ().equals(channelCode)) {
	                mi.delete ();
					if (this.getLog().isDebugEnabled ()) {
						StringBuilder stb = new StringBuilder ();
						stb.append ("User deleted channel ");
						stb.append (channelCode);
						this.getLog().debug (stb);
					}

    			}
			}
		    // This takes care of emptying the cached list
		    resetChannelDefinitionCache ();
    	} catch (RemoteException re) {
            throw new ApplicationException (re);
        } catch (ServiceException se) {
            throw new ApplicationException (se);
        }
    }
    /**
     * Clearing marks the cache as unloaded; the next getAllChannelDefinitions call refills it.
     */
    private void resetChannelDefinitionCache () {
    	synchronized (_channelDefinitionList) {
	    	_channelDefinitionList.clear();
    	}
    }
}
