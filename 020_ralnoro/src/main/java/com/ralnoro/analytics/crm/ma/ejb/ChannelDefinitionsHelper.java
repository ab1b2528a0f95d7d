package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionComparator;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.NewChannelDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Channel definition operations for the EJB layer. Each call builds its own persistence manager
 * from the session, and logging goes through the config bean's per-session log.
 */
public class ChannelDefinitionsHelper {
	protected MAConfigBean _maConfigBean = null;
	
	public ChannelDefinitionsHelper(MAConfigBean maConfigBean) {
		_maConfigBean = maConfigBean;
	}
	
	protected Log getLog (SID sid) {
		return _maConfigBean.getLog(sid);
	}
	
	protected String getUUID () {
		return _maConfigBean.getUUID();
	}
	
	
	/**
	 * Gets a persistence manager for the channel definitions.
	 * 
	 * @param sid The session to use.
	 * @return A <code>NewChannelDefinitionPersistenceManager</code> to access the tables.
	 * @throws ApplicationException if the persistence manager cannot be obtained.
	 */
	protected NewChannelDefinitionPersistenceManager getChannelDefPersistenceManager (SID sid)
	throws ApplicationException {
		// A new persistence manager is built on every call, so callers that invoke this twice get
		// two separate managers.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		return new NewChannelDefinitionPersistenceManager(psdo, true);
	}
	
	
	/** 
	 * Adds a new channel definition.
	 *
	 * @param sid The session to use.
	 * @param channelDefinitionDO The channel definition that user designed.
	 * @param addToCDM if true, channel will be added to CI_CHANNEL table.
     *                 If false, channel will be added to OMR only and a warning is logged.
	 *  
	 * @exception ApplicationException Throws an ApplicationException if any processing steps fail.
	 */
	public void addChannelDefinition (SID sid, ChannelDefinitionDO channelDefinitionDO, 
			List<BusinessContextDO> bcDOList, boolean addToCDM)
			throws ApplicationException {
		String newCode = channelDefinitionDO.getChannelCd();
		String newName = channelDefinitionDO.getName();
		String newID = channelDefinitionDO.getId();
		
		// Check to see if we actually got what we need.
		if (newCode == null || newCode.length() == 0 ||
			newName == null || newName.length() == 0 ||
			newID == null ) {
			
			// Thrown before the try block, so this UserException reaches the caller directly
			// instead of going through SystemCheck.handleExceptionForEJB. Code and name must be
			// non-empty, but an empty ID passes.
			throw new UserException ("Channel code and name must be non-null");
		}
		
		try { 
			// The timer exists only when debug logging is enabled at this point. Every later use
			// of it must stay behind its own isDebugEnabled() check, or it will be null.
			StopWatch timer = null;
			if (getLog(sid).isDebugEnabled()) {
				timer = new StopWatch();
				timer.start();
			}
			
			//1. create entry in OMR
			getChannelDefPersistenceManager(sid).saveDataObject(channelDefinitionDO);
			if (getLog(sid).isDebugEnabled()) {
				timer.split();
				StringBuilder stb = new StringBuilder();
				stb.append("Adding channel definition ");
				stb.append(channelDefinitionDO.getChannelCd());
				stb.append(" / ");
				stb.append(channelDefinitionDO.getName());
				stb.append(" took ");
				stb.append(timer.splitIncrementToString());
				stb.append(" to add to the metadata repository");
				getLog(sid).debug(stb);
			}			
			
            // When addToCDM is false, nothing is written to CI_CHANNEL. Only a warning is logged,
            // and only if warn logging is on.
            if(addToCDM) {
    			//2. add value to CDM
            	Publisher publisher = new Publisher(sid, channelDefinitionDO, bcDOList);
            	publisher.publishChannelAdd();
    			if (getLog(sid).isDebugEnabled()) {
    				timer.split();
    				StringBuilder stb = new StringBuilder();
    				stb.append("Adding channel definition ");
    				stb.append(channelDefinitionDO.getChannelCd());
    				stb.append(" / ");
    				stb.append(channelDefinitionDO.getName());
    				stb.append(" took ");
    				stb.append(timer.splitIncrementToString());
    				stb.append(" to add to CI_CHANNEL table in the common data model");
    				getLog(sid).debug(stb);
    			}
            }
            else {
                if(getLog(sid).isWarnEnabled()) {
                    StringBuilder stb = new StringBuilder();
                    stb.append("User requested that channel ");
                    stb.append(channelDefinitionDO.getChannelCd());
                    stb.append(" / ");
                    stb.append(channelDefinitionDO.getName());
                    stb.append(" be added to OMR but NOT to the common data model.");
                    stb.append("  If the definition is not already present in the CI_CHANNEL table");
                    stb.append(" this will cause publish failures.");
                    getLog(sid).warn(stb);
                }
            }
			
			if (getLog(sid).isDebugEnabled()) {
                timer.stop();
				StringBuilder stb = new StringBuilder();
				stb.append("Adding channel definition ");
				stb.append(channelDefinitionDO.getChannelCd());
				stb.append(" / ");
				stb.append(channelDefinitionDO.getName());
				stb.append(" took ");
				stb.append(timer.toString());
				stb.append(" for complete addition to OMR/CDM");
				getLog(sid).debug(stb);
			}				
			
		} catch(Exception e) {
			// Every failure from either step, including ApplicationException, goes to
			// handleExceptionForEJB with this message.
			SystemCheck.handleExceptionForEJB (sid, "Error adding channel definition.", e);
		}
	}
	
	
	/**
     * This method looks for default channel definition records in the flow repository, and creates them if not found.  
     * If found, it returns the found list of <code>ChannelDefinitionDO</code>s, otherwise it returns 
     * a <code>List</code> containing newly created <code>ChannelDefinitionDO</code>s.
     *
     * @param sid Session to use
     * @return a group of objects that represent the default state of the application
     * @throws ApplicationException if working with the persistence database causes an error.
     */
    public List<ChannelDefinitionDO> createDefaultChannelDefinitions(SID sid) 
    throws RemoteException, ApplicationException {
        try{
            // Defaults are added before the read so that the returned list includes any
            // definitions created here.
            getChannelDefPersistenceManager(sid).addRequiredDataObjects(false);//create defaults if needed
            return getChannelDefPersistenceManager(sid).getCloneOfDataObjects(false);//retrieve them
        }
        catch(Exception e){
            SystemCheck.handleExceptionForEJB (sid,"Error creating default channel definitions.", e);
        }
        // Reached only if handleExceptionForEJB returns without throwing. The same applies to the
        // trailing null returns in the other methods.
        return null;
    }
    
        
    /*
     * Method to delete all channel definitions from meta data repository
     * 
     * @param sid Session to use
     * @throws ApplicationException if working with the persistence database causes an error.
     */
    public void deleteAllChannelDefinitions(SID sid) 
    throws RemoteException, ApplicationException {
        try{
            getChannelDefPersistenceManager(sid).deleteAll();
        }
        catch(Exception e){
        	SystemCheck.handleExceptionForEJB (sid,"Error deleting all channel definitions.", e);
        }
    }
	
	
	public List<ChannelDefinitionDO> getAllChannelDefinitions(SID sid) 
	throws ApplicationException {
		
		try {
	        // Unlike addChannelDefinition, the timer is always created, although its result is
	        // only used in a debug message.
	        StopWatch timer = new StopWatch ();
	        timer.start();
	        
	        List<ChannelDefinitionDO> allChannels = getChannelDefPersistenceManager(sid).getCloneOfDataObjects(false);
	
	        getLog(sid).debug("Getting all channel definitions took " + timer.toString());
	        return allChannels;
		}
		catch(Exception e){
			SystemCheck.handleExceptionForEJB (sid, "Error getting all channel definitions.", e);
		}
		return null;		
	}

	
	/**
	 * Gets the channel definition for the given channel 
	 * @param sid Session to use
	 * @param channel Label of the channel.
	 * @return The definition for the channel.
	 * @throws ApplicationException if working with the persistence database causes an error.
	 */
	public ChannelDefinitionDO getChannelDefinition(SID sid, String channel) 
	throws ApplicationException {
		
		try {
			// A null label returns null without reading from persistence, so callers cannot tell
			// it apart from a label with no match.
			if (channel == null) {
				if (getLog(sid).isWarnEnabled()) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Someone tried to get a channel definition but passed in a null channel name ");
					getLog(sid).warn(errMess);
				}
				return null;
			}
			
	        StopWatch timer = new StopWatch ();
	        timer.start();
	        List<ChannelDefinitionDO> channelDefs = getChannelDefPersistenceManager(sid).getCloneOfDataObjects(false);
			Iterator<ChannelDefinitionDO> iter = channelDefs.iterator();
			while ( iter.hasNext() ) {
				ChannelDefinitionDO channelDef = iter.next();
				
				// sanity check
				String label = channelDef.getLabel();
				// Definitions with a null label are skipped with a warning. The first definition
				// whose label matches is returned, so with duplicate labels the list order
				// decides.
				if (label != null) {
					if (BaseDO.compareStrings(label, channel) == 0) {
						getLog(sid).debug("Getting channel definition took " + timer.toString());
						return channelDef;
					}				
				} else {
					if (getLog(sid).isWarnEnabled()) {
						StringBuffer errMess = new StringBuffer();
						errMess.append("Channel Definition with null label: ");
						errMess.append(channelDef.toString());
						getLog(sid).warn(errMess);						
					}
				}
			}
		} catch (Exception e) {		
			SystemCheck.handleExceptionForEJB (sid, "Error getting channel definition.", e);
		}
        // Also returned when no definition has a matching label.
        return null;
	}

	
	
	/**
	 * Get a channel definition by icon
	 * 
	 * @param sid Session to use
	 * @param icon Icon path to look for
	 * @return the channel definition with this icon
	 * @throws ApplicationException if working with the persistence database causes an error.
	 */
	public ChannelDefinitionDO getChannelDefinitionByIcon (SID sid, String icon) 
	throws ApplicationException {		
		// This check is outside the try, unlike in getChannelDefinition. It logs a warning and
		// returns null before any persistence access.
		if (icon == null) {
			if (getLog(sid).isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Someone tried to get a channel definition but passed in a null icon path");
				getLog(sid).warn(errMess);
			}
			return null;
		}
		
		try {
	        StopWatch timer = new StopWatch ();
	        timer.start();
			
			List<ChannelDefinitionDO> channelDefs = getChannelDefPersistenceManager(sid).getCloneOfDataObjects(false);
			Iterator<ChannelDefinitionDO> iter = channelDefs.iterator();
			while ( iter.hasNext() ) {
				ChannelDefinitionDO channelDef = iter.next();

				// sanity check
				String channelIcon = channelDef.getIconPath();								
				// Definitions with a null icon path are skipped with a warning. The first match in
				// list order wins.
				if (channelIcon != null) {
					if (BaseDO.compareStrings(channelIcon, icon) == 0) {
						getLog(sid).debug("Getting channel definition by icon took " + timer.toString());
						return channelDef;
					}				
				} else {
					if (getLog(sid).isWarnEnabled()) {
						StringBuffer errMess = new StringBuffer();
						errMess.append("Channel Definition with null icon path: ");
						errMess.append(channelDef.toString());
						getLog(sid).warn(errMess);						
					}
				}
			}
		} catch (Exception e) {		
			SystemCheck.handleExceptionForEJB (sid, "Error getting channel definition by icon.", e);
		}
		
		return null;
	}
	
	
	/**
	 * Gets all channel definitions visible to the user, sorted.
	 * 
	 * @param sid The session to use
	 * @param includeDefn collection of channel definition names to be added to list returned 
	 * 	even though <code>visible</code> is <code>false</code>
	 * @return A sorted list of <code>ChannelDefinitionDO</code>s visible to the user or whose <code>names</code>
	 * 	match those supplied by <code>String</code> collection <code>includeDefn</code>
	 * @throws ApplicationException if working with the persistence database causes an error.
	 */

	public List<ChannelDefinitionDO> getValidChannelDefinitions(SID sid, List<String> includeDefn) 
	throws ApplicationException {
		try {
	        StopWatch timer = new StopWatch ();
	        timer.start();
            
	        List<ChannelDefinitionDO> allChannels = getChannelDefPersistenceManager(sid).getCloneOfDataObjects(false);
            
			Iterator<ChannelDefinitionDO> i = allChannels.iterator();
			List<ChannelDefinitionDO> validChannels = new ArrayList<ChannelDefinitionDO>();

			while( i.hasNext()){
				ChannelDefinitionDO channelDO = i.next();
				// Visible definitions are always kept. A hidden one is kept only if its non-null
				// name is in includeDefn, so a null includeDefn yields visible definitions only.
				// For example, a hidden "Email" is returned only when includeDefn contains
				// "Email".
				if(channelDO.isVisible()){
					validChannels.add(channelDO);
				}
				else if(null!=includeDefn && null!=channelDO.getName() && includeDefn.contains(channelDO.getName()))
					validChannels.add(channelDO);
			}
			// Sort list of channels
			Collections.sort(validChannels, new NodeDefinitionComparator());
			
			getLog(sid).debug("Getting all valid channel definitions took " + timer.toString());
			return validChannels;
		}
		catch(Exception e){
			SystemCheck.handleExceptionForEJB (sid, "Error getting all valid channel definitions.", e);
		}
		return null;		
	}
	
	
    public List<MigrationResult> migrateChannelDefinitions(SID sid, boolean test, boolean force) 
    throws ApplicationException{

        // The test and force flags are passed through unchanged. The persistence manager both
        // reads and migrates in one call.
        try {
            // migration done all-in-one:
            List<MigrationResult> result = getChannelDefPersistenceManager(sid).retrieveAndMigrateDataObjects(test, force);
            getLog(sid).debug("migration results for channel definitions:\n" +MigrationResult.migrationResultsAsString(result));
            return result;
        }
        catch(Exception e){
            SystemCheck.handleExceptionForEJB (sid, "Error migrating channel definitions", e);
        } 
        return null;
    }
    
	
	public void updateChannelDefinition(SID sid, ChannelDefinitionDO channelDefDO) 
	throws RemoteException, ApplicationException {
	     try {
	         // save new values
	         StopWatch timer = new StopWatch ();
	         timer.start();

	         // This is the same save as the OMR step in addChannelDefinition, but with no code or
	         // name validation and no publish to the common data model.
	         getChannelDefPersistenceManager(sid).saveDataObject(channelDefDO);

	         getLog(sid).debug("Updating channel definition " + channelDefDO.getName() + " took " + timer.toString());
	     } 
	     catch(Exception e){
	         SystemCheck.handleExceptionForEJB (sid, "Error updating channel definition " + channelDefDO.getName() + ".", e);
	     }
	}
}
