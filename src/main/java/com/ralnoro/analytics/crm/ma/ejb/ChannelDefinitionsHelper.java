package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.PublicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionComparator;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.NewChannelDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.client.HtmlIconPathMigrator;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.time.StopWatch;

/**
 * Implements a number of channel-definition functions for the MA service
 * on behalf of the OSS/MA ejb
 */
public class ChannelDefinitionsHelper {
    
    /**
     * The MA configuration bean
     */
    protected MAConfigBean _maConfigBean;
    
    
    /**
     * Constructor
     * 
     * @param MAConfigBean maConfigBean are properties set on the Marketing Automator
     */
    public ChannelDefinitionsHelper(MAConfigBean maConfigBean) {
        
        _maConfigBean = maConfigBean;
        
    }

    /**
     * Gets a logger.
     * 
     * @param sid the sid of user for which a logger is being created.
     * @return Log an instance of the crm Log class.
     */
    protected Log getLog(SID sid) {
        return _maConfigBean.getLog(sid);
    }
    
    /**
     * Gets a new random UUID.
     * @return String a UUID string. 
     */
    protected String getUUID() {
        return _maConfigBean.getUUID();
    }


    /**
     * Returns an instance of channel definition persistence manager
     * @param sid the security ID of the user.
     * @return NewChannelDefinitionPersistenceManager the persistence manager.
     */
    protected NewChannelDefinitionPersistenceManager getChannelDefPersistenceManager(SID sid) throws ApplicationException {
       PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
       return new NewChannelDefinitionPersistenceManager(psdo, true);
    }

    /**
     * Saves the definition to the metadata repository and, only when addToCDM is set and at least
     * one business context is given, publishes it to the common data model. The metadata save is
     * not undone if publishing fails.
     */
    public void addChannelDefinition(SID sid, ChannelDefinitionDO channelDefinitionDO, List<BusinessContextDO> bcDOList, boolean addToCDM) throws ApplicationException{
        String   newCode = channelDefinitionDO.getChannelCd();
        String   newName = channelDefinitionDO.getName();
        String   newID   = channelDefinitionDO.getId();
        // An empty ID passes this check; only a null ID is rejected. Code and name must be both
        // non-null and non-empty.
        if (newCode == null || newCode.length() == 0 || newName == null || newName.length() == 0 || newID == null) {
            // Thrown before the try block, so this error goes straight to the caller and not
            // through SystemCheck.
            throw new UserException("Channel code and name must be non-null");
        }

        try {
            // The timer exists only when debug logging was on at this point. Every later split or
            // stop sits behind the same debug check.
            StopWatch timer = null;

            if (getLog(sid).isDebugEnabled()) {
                timer = new StopWatch();
                timer.start();
            }

            // add channel def to metadata
            getChannelDefPersistenceManager(sid).saveDataObject(channelDefinitionDO); 

            if (getLog(sid).isDebugEnabled()) {
                timer.split();
                StringBuilder stb = new StringBuilder();
                stb.append("Adding channel definition ");
                stb.append(channelDefinitionDO.getChannelCd());
                stb.append(" / ");
                stb.append(channelDefinitionDO.getName());
                stb.append(" took ");
                stb.append(timer.toSplitString());
                stb.append(" to add to the metadata repository");
                getLog(sid).debug(stb);
            }

            // A null or empty context list skips publishing even when addToCDM is true. That case
            // only logs a warning.
            if (bcDOList != null && !bcDOList.isEmpty()) {
                if (addToCDM) {
                    try {
                        //Publish the change to the CDM 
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
                            stb.append(timer.toSplitString());
                            stb.append(" to add to CI_CHANNEL table in the common data model");
                            getLog(sid).debug(stb);
                        }
                    } catch (Exception e) {
                        // Every publish failure reaches the caller as a PublicationException. Any
                        // other exception is wrapped, keeping its message and cause.
                        PublicationException pe = null;
                        
                        if (e instanceof PublicationException) {
                            pe = (PublicationException)e;
                        } else {
                            pe = new PublicationException(e.getMessage(), e);
                        }
                        
                        //Build status and add to the PublicationException
                        String[] args = { channelDefinitionDO.getChannelCd(), channelDefinitionDO.getName() };
                        String metadataMsg = ErrorCodeHelper.getErrorMessage(ErrorCode.ADD_CHANNEL_METADATA_SUCCEEDED, args);
                        // Tells the caller the metadata part succeeded, so a retry need not add
                        // the definition to metadata again.
                        pe.addPartialStatus(metadataMsg);
                        
                        // Caught by the outer catch below and passed to SystemCheck with the other
                        // failures.
                        throw pe;
                    }
                } else {
                    if (getLog(sid).isWarnEnabled()) {
                        StringBuilder stb = new StringBuilder();
                        stb.append("User requested that channel ");
                        stb.append(channelDefinitionDO.getChannelCd());
                        stb.append(" / ");
                        stb.append(channelDefinitionDO.getName());
                        stb.append(" be added to metadata repository but not to the common data model");
                        getLog(sid).warn(stb);
                    }
                }
            } else {
                // If the user requested to add it to CDM but there aren't any business 
                // contexts, warn that it was not added to the CDM
                if (addToCDM && getLog(sid).isWarnEnabled()) {
                    StringBuilder stb = new StringBuilder();
                    stb.append("User requested that channel ");
                    stb.append(channelDefinitionDO.getChannelCd());
                    stb.append(" / ");
                    stb.append(channelDefinitionDO.getName());
                    stb.append(" be added to metadata repository and to common data model but there are no business contexts found");
                    getLog(sid).warn(stb);
                }
            }

            if (getLog(sid).isDebugEnabled()) {
                // The total covers the metadata save plus publishing, when publishing ran.
                timer.stop();
                StringBuilder stb = new StringBuilder();
                stb.append("Adding channel definition ");
                stb.append(channelDefinitionDO.getChannelCd());
                stb.append(" / ");
                stb.append(channelDefinitionDO.getName());
                stb.append(" took ");
                stb.append(timer.toString());
                stb.append(" for complete addition to metadata repository and common data model");
                getLog(sid).debug(stb);
            }
        }
        catch (Exception e) {
            // Any failure after validation is handed to SystemCheck, including the rethrown
            // PublicationException.
            SystemCheck.handleExceptionForEJB(sid, "Error adding channel definition.", e);
        }
    }


    /**
     * Creates and returns the default set of Channel Definitions.
     * @return an List containing the Channel Definitions
     */
    public List<ChannelDefinitionDO> createDefaultChannelDefinitions(SID sid) throws RemoteException, ApplicationException {

        try {
            // Adds the required definitions first, so the list read next includes them.
            getChannelDefPersistenceManager(sid).addRequiredDataObjects(false);

            // return the Channel DOs
            List<ChannelDefinitionDO> channels = getChannelDefPersistenceManager(sid).getCloneOfDataObjects(false);
            // Icon paths are updated on the returned clones before they reach the client.
            HtmlIconPathMigrator.getInstance().updateObjListHtmlIcon(channels);
            
            return channels;
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error creating default channel definitions.", e);
            // Reached only if the handler returns without throwing. The caller then gets null
            // instead of a list.
            return null;
        }
    }

    /**
     * Deletes all channel definitions from the metadata repository 
     * @param sid
     * @throws RemoteException
     */
    public void deleteAllChannelDefinitions(SID sid) throws RemoteException, ApplicationException {

        try {
            getChannelDefPersistenceManager(sid).deleteAll();
        }

        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error deleting all channel definitions.", e);
        }

    }

    /**
     * Returns all channel definitions in the metadata repository.
     * 
     * @param sid
     * @return a list of channel definitions.
     * @throws ApplicationException
     */
    public List<ChannelDefinitionDO> getAllChannelDefinitions(SID sid) throws ApplicationException {

        try {
            StopWatch timer = new StopWatch();
            timer.start();

            List<ChannelDefinitionDO> allChannels = getChannelDefPersistenceManager(sid).getCloneOfDataObjects(false);

            // The timer is never stopped, so this logs the time elapsed so far.
            getLog(sid).debug("Getting all channel definitions took " + timer.toString());
            
            HtmlIconPathMigrator.getInstance().updateObjListHtmlIcon(allChannels);
            return allChannels;
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting all channel definitions.", e);
            return null;
        }
    }



    /**
     * Returns the valid channel definitions in the metadata repository.
     * 
     * @param sid
     * @param codes an optional list of channel codes to include in the list. Hidden channel definitions whose codes are on this list will also be returned. This can be null.
     * @return a list of channel definitions.
     * @throws ApplicationException
     */
    public List<ChannelDefinitionDO> getValidChannelDefinitionsUseCodes(SID sid, List<String> codes) throws ApplicationException {

        // Stays null if reading or filtering fails and the handler returns, so callers must allow
        // a null result.
        List<ChannelDefinitionDO> validChannels = null;
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            List<ChannelDefinitionDO> allChannels = getChannelDefPersistenceManager(sid).getCloneOfDataObjects(false);
            // filter out non-valid channel definitions
            validChannels = ChannelCodesHelper.filterValidChannelDefinitions(allChannels, codes);
            getLog(sid).debug("Getting all valid channel definitions took " + timer.toString());

            
            HtmlIconPathMigrator.getInstance().updateObjListHtmlIcon(validChannels);
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting all valid channel definitions.", e);
        } 
        return validChannels;
    }

    /**
     * Finds a channel definition in the metadata repository with the given channel code.
     * Note: there is only supposed to be at most one channel definition with a given code
     * but this method will return the first channel definition it finds that has this code.
     * 
     * @param sid
     * @param channelCd a channel code to match
     * @return a channel definition whose code matches channelCd, or null if not found
     * @throws ApplicationException
     */
    public ChannelDefinitionDO getChannelDefinitionByCode(SID sid, String channelCd) throws ApplicationException {
        ChannelDefinitionDO matchChannel = null;
        
        // A null code returns null with a warning. It never reaches the persistence layer.
        if (channelCd == null) {
            if (getLog(sid).isWarnEnabled()) {
                getLog(sid).warn("Channel code passed in to get definition is null");
            }
            return matchChannel;
        }
        
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // Returns the channel definitions
            List<ChannelDefinitionDO> channelDefs = getChannelDefPersistenceManager(sid).getCloneOfDataObjects(false);
            
            // Get the channel definitions with matching code
            matchChannel = ChannelCodesHelper.getChannelDefWithCode(channelDefs, channelCd);
            if (matchChannel == null && getLog(sid).isWarnEnabled()) {
                getLog(sid).warn("Channel definition with code " + channelCd + " was not found");
            }
            
            // matchChannel may be null here when no definition has the code.
            HtmlIconPathMigrator.getInstance().updateChannelDefHtmlIcon(matchChannel);
            getLog(sid).debug("Getting channel definition took " + timer.toString());
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting channel definition.", e);   
        }
        // Null when the code is not found, and also when the handler returns after a failure.
        return matchChannel;
    }


    /**
     * Gets a particular Channel Definition by label.
     * @param sid
     * @return a channel definition. This can be null.
     * @throws ApplicationException
     */
    public ChannelDefinitionDO getChannelDefinition(SID sid, String channel) throws ApplicationException {

        // Matches on label rather than name or code. The first definition whose label compares
        // equal is returned.
        try {
            if (channel == null) {
                if (getLog(sid).isWarnEnabled()) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Someone tried to get a channel definition but passed in a null channel name ");
                    getLog(sid).warn(errMess);
                }
                return null;
            }
            
            StopWatch timer = new StopWatch();
            timer.start();

            // Returns the channel definitions
            List<ChannelDefinitionDO> channelDefs = getChannelDefPersistenceManager(sid).getCloneOfDataObjects(false);
            Iterator<ChannelDefinitionDO> iter = channelDefs.iterator();
            ChannelDefinitionDO channelDef;
            String label;
            while (iter.hasNext()) {
                channelDef = iter.next();
                label =     channelDef.getLabel();
                // Definitions with a null label cannot match. They are skipped with a warning and
                // the search goes on.
                if (label != null) {
                    if (BaseDO.compareStrings(label, channel) == 0) {
                        getLog(sid).debug("Getting channel definition took " + timer.toString());
                        HtmlIconPathMigrator.getInstance().updateChannelDefHtmlIcon(channelDef);
                        return channelDef;
                    }
                } else if (getLog(sid).isWarnEnabled()) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Channel Definition with null label: ");
                    errMess.append(channelDef.toString());
                    getLog(sid).warn(errMess);
                }
            }
            return null;
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting channel definition.", e);
        }
        // Reached only if the exception handler returns without throwing.
        return null;
    }
    
    
    /**
     * Looks up a definition by icon path. The HTML icon path is tried first, then the plain icon
     * path. Returns null for a null icon, when nothing matches, or after a handled failure.
     */
    public ChannelDefinitionDO getChannelDefinitionByIcon(SID sid, String icon) throws ApplicationException {
        if (icon == null) {
            if (getLog(sid).isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Someone tried to get a channel definition but passed in a null icon path");
                getLog(sid).warn(errMess);
            }
            return null;
        }

        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // Returns the channel definitions
            List<ChannelDefinitionDO> channelDefs = getChannelDefPersistenceManager(sid).getCloneOfDataObjects(false);
            Iterator<ChannelDefinitionDO> iter = channelDefs.iterator();
            ChannelDefinitionDO channelDef;
            String channelHtmlIcon;
            String channelIcon;
            while (iter.hasNext()) {
                channelDef = iter.next();
                //Match the channel icon against htmlIconPath first
                //If it does not match, use the plain iconPath
                channelHtmlIcon = channelDef.getIconHtmlPath();
                // Blank HTML paths are skipped so that they are never compared against the
                // requested icon.
                if (channelHtmlIcon != null && !channelHtmlIcon.trim().isEmpty())
                {
                    if (BaseDO.compareStrings(channelHtmlIcon, icon) == 0) {
                        getLog(sid).debug("Getting channel definition by HTML icon took " + timer.toString());
                        // A match on the HTML path returns without the icon update that a
                        // plain-path match gets.
                        return channelDef;
                    }
                }
                channelIcon = channelDef.getIconPath();
                if (channelIcon != null) {
                    if (BaseDO.compareStrings(channelIcon, icon) == 0) {
                        getLog(sid).debug("Getting channel definition by icon took " + timer.toString());
                        HtmlIconPathMigrator.getInstance().updateChannelDefHtmlIcon(channelDef);
                        return channelDef;
                    }
                } else if (getLog(sid).isWarnEnabled()) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Channel Definition with null icon path: ");
                    errMess.append(channelDef.toString());
                    getLog(sid).warn(errMess);
                }
            }
            return null;
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting channel definition by icon.", e);
        }
        return null;
    }
    

    /**
     * Returns all valid channel definitions in the metadata repository.
     * 
     * @param sid
     * @param includeDefn optional list of channel definitions that may be hidden but still allowed.
     * @return a list of channel definitions.
     * @throws ApplicationException
     */
    public List<ChannelDefinitionDO> getValidChannelDefinitions(SID sid, List<String> includeDefn) throws ApplicationException {

        try {
            StopWatch timer = new StopWatch();
            timer.start();

            List<ChannelDefinitionDO> allChannels = getChannelDefPersistenceManager(sid).getCloneOfDataObjects(false);

            Iterator<ChannelDefinitionDO> i = allChannels.iterator();
            ChannelDefinitionDO channelDO;

            // create a new list containing the visible channels
            List<ChannelDefinitionDO> validChannels = new ArrayList<ChannelDefinitionDO>();
            while (i.hasNext()) {
                channelDO = i.next();
                if (channelDO.isVisible()) {
                    validChannels.add(channelDO);
                }
                else if (includeDefn != null && channelDO.getName() != null && includeDefn.contains(channelDO.getName())) {
                    validChannels.add(channelDO);
                }
            }
            
            // order the list which we'll return back to the client
            Collections.sort(validChannels, new NodeDefinitionComparator());
            getLog(sid).debug("Getting all valid channel definitions took " + timer.toString());
            
            HtmlIconPathMigrator.getInstance().updateObjListHtmlIcon(validChannels);
            return validChannels;
        }
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting all valid channel definitions.", e);
            return null;
        }
    }

    /**
     * Migrates old channel definitions to support new properties that were added
     * to the new persistence layer or metadata schema.
     * 
     * @param test - Boolean indicating if we should run in test mode. Validation is
     *               performed as specified by the force flag, but migration changes
     *               are NOT saved to the metadata if test == true.
     * 
     * @param force - Boolean indicating if validation is being forced.  If true,
     *                migration is allowed even if metadata version is not valid
     *                for the given data object. If false, migration is only
     *                allowed if metadata version is valid.
     * 
     * @return List - List of MigrationResult describing migration actions
     *                taken by this request.
     * 
     * @see MigrationResult
     */   
    public List<MigrationResult> migrateChannelDefinitions(SID sid, boolean test, boolean force) throws ApplicationException {
        
        try {
            // Get a persistence manager and migrate channel definitions
            List<MigrationResult> result = getChannelDefPersistenceManager(sid).retrieveAndMigrateDataObjects(test, force);
            
            // Log the result message if level is DEBUG
            getLog(sid).debug("migration results for channel definitions:\n" + MigrationResult.migrationResultsAsString(result));
            
            // Return the result
            return result;
        } 
        catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error migrating channel definitions", e);
            return null;
        }
    }

    /**
     * Updates a channel definition in the metadata repository.
     * 
     * @param sid
     * @param channelDefDO the channel definition to update.
     * @throws RemoteException, ApplicationException
     */
    public void updateChannelDefinition(SID sid, ChannelDefinitionDO channelDefDO) throws RemoteException, ApplicationException {

        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // Uses the same save call as addChannelDefinition, with no field checks and no
            // publishing to the common data model.
            getChannelDefPersistenceManager(sid).saveDataObject(channelDefDO);

            getLog(sid).debug("Updating channel definition " + channelDefDO.getName() + " took " + timer.toString() );
        }
        catch (Exception e) {
            // The definition's name is read again here to build the error message.
            SystemCheck.handleExceptionForEJB(sid, "Error updating channel definition " + channelDefDO.getName() + ".", e);
        }        
    }

}
