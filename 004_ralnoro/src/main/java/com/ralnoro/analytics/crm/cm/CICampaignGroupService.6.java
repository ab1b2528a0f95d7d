package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Service methods for campaign group definitions and instances. Client type 5 is routed through
 * the config bean for creating and saving; every other path uses a persistence manager built from
 * the session's persistence session.
 */
public class CICampaignGroupService extends LogAwareBean {

    /**
     * Create a new CampaignGroupDefinitionDO.
     * For client type 5 the config bean creates the definition; otherwise a new instance
     * with a fresh UUID is created.
     * @param sid the session id
     * @return a new CampaignGroupDefinitionDO with modification info set.
     * @throws ApplicationException
     */
    public CampaignGroupDefinitionDO createCampaignGroupDefinition(SID sid) throws ApplicationException {
        CampaignGroupDefinitionDO result = null;
        // get connectivity
        int clientType = MASessionHelper.getMAUser(sid).getClientType();
        // Only client type 5 gets its definition from the config bean; every other type gets a new
        // local instance with a fresh UUID, so the id never comes from persistence on that path.
        if (5 == clientType) { // client type 5: delegate creation to the config bean
            MAConfigBean config = WebAppContext.getMAConfigBean();
            result = config.createCampaignGroupDefinition(sid);
        }
        else {// other client types: create a new instance
            result = new CampaignGroupDefinitionDO(new UUID().getUUID());
        }
        // The user lookup here can fail independently of the one above; a failure then only
        // downgrades the modifier to "unknown" instead of aborting creation. A failure of the
        // lookup on the client type line is not caught and propagates.
        try {
            result.setWhoModified(MASessionHelper.getMAUser(sid).getDisplayableUserName());
        } catch (ApplicationException e) {
            result.setWhoModified("unknown");
        }
        result.setDateModified(new Date());
        
        return result;
    }

    /**
     * Load the Campaign Group definition with a given ID.
     * @param sid SID
     * @param id String ID of the Campaign Group definition
     * @param readOnly boolean True means to load a read only copy
     * @return CampaignGroupDefinitionDO
     */
    public CampaignGroupDefinitionDO loadCampaignGroupDefinition(SID sid, String id, boolean readOnly) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Loading campaign group definition, ID: " + id);
        StopWatch myWatch = startTimer();
        //Load the campaign group's def        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
        CampaignGroupDefinitionDO campaignGroupDefinitionDO = (CampaignGroupDefinitionDO)persistor.loadObjectByID(id, readOnly);
        
        // Migration below must not run on a missing definition, so absence is reported to the user
        // first as OBJECT_DOES_NOT_EXIST.
        if (campaignGroupDefinitionDO == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }
        //Migrate to latest version if needed.
        MAConfigBean config = WebAppContext.getMAConfigBean();
        // Migration runs on every load, including read-only copies, so callers always receive the
        // latest definition format.
        CampaignGroupDefinitionHelper.migrateCampGroupDef(config, campaignGroupDefinitionDO, sid);
        
        stopTimer(myWatch, "Campaign group definition, ID: " + id + ", name: " + campaignGroupDefinitionDO.getName() 
                + " loaded in ", false, sid);
        return campaignGroupDefinitionDO;
    }
    /**
     * Release a lock on a campaign group definition.
     * @param sid the session id
     * @param id the id
     * @throws ApplicationException if the lock cannot be erased.
     */
    public void releaseCampaignGroupDefinition(SID sid, String id) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
        persistor.releaseObject(id);
    }

    /**
     * Saves the campaign group definition.
     * @param sid session id
     * @param def CampaignGroupDefinitionDO to save
     */
    public void saveCampaignGroupDefinition(SID sid, CampaignGroupDefinitionDO def) throws ApplicationException {
        Log log = getLog(sid);
        if (def != null) {
            log.debug("Saving campaign group definition, ID: " + def.getId() + ", name: " + def.getName());
            //Tell campaign group definition to record last updated date
            def.setDateModified(new Date());
            if(def.getWhoModified() == null) {
                def.setWhoModified("unknown");
            }
            //Make sure the campaign group def contains required elements
            if (!def.isValid()) {
                throw new IllegalArgumentException("Campaign group definition, ID: "
                        + def.getId() + ", name: "
                        + def.getName() + " cannot be saved because it is not valid.");
            }
            StopWatch myWatch = startTimer();
            int clientType = MASessionHelper.getMAUser(sid).getClientType();
            if(clientType == 5) {
                // The id is captured before the save so the lock release uses the same id that was
                // saved. The release runs only if the save returns normally, and only on this
                // client type 5 path; the persistence manager path releases nothing here.
                String defId = def.getId();
                MAConfigBean config = WebAppContext.getMAConfigBean();
                config.saveCampaignGroupDefinition(sid, def);
                //release the lock after saving
                config.releaseCampaignGroupDefinition(sid, defId);
            }
            else {
                PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
                CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
                persistor.saveObject(def);
            }
            stopTimer(myWatch, "Campaign group definition, ID: " + def.getId() + ", name: " + def.getName() + " saved in ", false, sid);
        }
        else {
                // A null definition is only logged; callers get no exception and nothing is saved.
                log.error("Tried to save null campaign group definition.");
        }
    }

    /**
     * Deletes a campaign group definition from the campaign group definition persistor.
     * @param sid session id
     * @param id the id of the campaign group definition
     */
    public void deleteCampaignGroupDefinition(SID sid, String id) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Deleting campaign group definition, ID: " + id);
        StopWatch myWatch = startTimer();
        //Delete the campaign group definition
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
        persistor.deleteObject(id);
        stopTimer(myWatch, "Campaign group definition, ID: " + id + " deleted in ", false, sid);
    }
    
    /**
     * Create a new campaign group instance from a given campaign group definition.
     * The channel constraints are initialized from the currently visible channels.
     * @param sid session id
     * @param defconcise concise info of the campaign group definition to use.
     * @return CampaignGroupInterface, the new campaign group instance.
     * @throws ApplicationException 
     */
    public CampaignGroupInterface createCampaignGroupInstance(SID sid, CampaignGroupDefinitionConciseInfoDO defconcise) throws ApplicationException {
        StopWatch myWatch = startTimer(); //start timer
        CampaignGroupInterface cg;
        MAUser user = MASessionHelper.getMASession(sid).getMAUser();
        //create the campaign group from the loaded definition
        CampaignGroupDO cgd = createCampaignGroup(sid, loadCampaignGroupDefinition(sid, defconcise.getId(), true));
        //get the full list of channels and create some ChannelConstraints with default values
        List<ChannelConstraintsDO> channelConstraints = initialChannelConstraintsList(sid);
        // Whatever channel constraints createCampaignGroup set are replaced with fresh defaults
        // for all visible channels.
        cgd.setChannelConstraintsList(channelConstraints);

        // instantiate a campaign group
        cg = new CICampaignGroup(user, cgd, false);

        stopTimer(myWatch, "Completed createCampaignGroupInstance() for campaignGroup, ID: " + cgd.getId()
                + ", name: " + cgd.getName() + " in ", false, sid);
        
        return cg;
    }

    /**
     * private method to set up the initial Channel Constraints List.
     */
    private static List<ChannelConstraintsDO> initialChannelConstraintsList(SID sid) throws ApplicationException {
        List<ChannelConstraintsDO> initChannelConstraints = new ArrayList<ChannelConstraintsDO>();
        //get the full list of channels
        List<ChannelDefinitionDO> channelDefns = null;
        try {
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
            channelDefns = config.getValidChannelDefinitions(sid);
            // A null channel list is treated as empty, which yields an empty constraints list
            // instead of a NullPointerException.
            if(channelDefns == null) {
                channelDefns = new ArrayList<ChannelDefinitionDO>();
            }
        }
        catch(RemoteException e) {
            // The remote failure is rethrown as an ApplicationException so callers only handle the
            // declared checked type.
            throw new ApplicationException("Remote exception getting Initial Channel Constraints List", e);
        }
        // only visible channels get constraints
        for (ChannelDefinitionDO channelDefn : channelDefns) {
            // Hidden channels get no constraints entry; the order of the result follows the order
            // returned by the config interface.
            if(channelDefn.isVisible()) {
                ChannelConstraintsDO channelConstraints = new ChannelConstraintsDO();
                channelConstraints.setChannelName(channelDefn.getName());
                channelConstraints.setChannelCode(channelDefn.getChannelCd());
                initChannelConstraints.add(channelConstraints);
            }
        }
        return initChannelConstraints;
    }

    /**
     * private method to clean the ChannelConstraintsList of any channels that are no longer defined or visible.
     */
    private static List<ChannelConstraintsDO> updateChannelConstraintsList(SID sid, List<ChannelConstraintsDO> currentChannels) throws ApplicationException {
        // The result always starts from the currently visible channels, so stored constraints for
        // channels that are gone or hidden are dropped. With visible channels A and B and current
        // constraints for B and C, the result is A with defaults and B updated from the stored B;
        // C is lost.
        List<ChannelConstraintsDO> allVisibleChannels = initialChannelConstraintsList(sid);
        // A null current list is treated as having no stored constraints, so every visible channel
        // keeps its default values.
        if(currentChannels == null) {
            return allVisibleChannels;
        }
        
        for (ChannelConstraintsDO aVisibleChannel : allVisibleChannels) {
            String channelCode = aVisibleChannel.getChannelCode();
            for (ChannelConstraintsDO currentChannel : currentChannels) {
                // Channels are matched by code, and only the first current entry with that code is
                // applied because of the break.
                if(channelCode.equals(currentChannel.getChannelCode())) {
                    aVisibleChannel.updateConstraints(currentChannel);
                    break;
                }
            }
        }
        return allVisibleChannels;
    }

    /**
     * Load a campaign group and wrap it in a CICampaignGroup with score info and
     * calculated item references updated.
     * @param sid session id
     * @param id the id of the campaign group
     * @param folderDO folder the campaign group is used from, may be null
     * @param readonly true to load a read only copy
     * @param updateMRU true to update the MRU list for this user
     * @return the campaign group instance, or null if construction failed
     */
    @Deprecated
    public CampaignGroupInterface getCampaignGroupInstance(SID sid, String id, FolderDO folderDO, boolean readonly, boolean updateMRU) throws ApplicationException {
        MAUser user = MASessionHelper.getMASession(sid).getMAUser();
        Log log = getLog(sid);
        log.debug("getCampaignGroupInstance: Loading CampaignGroup, ID: " + id);
        CampaignGroupDO cgdo = loadCampaignGroup(sid, id, folderDO, readonly, updateMRU, true);
        CICampaignGroup cg = null;
        try {
            StopWatch myWatch = startTimer();
            cg = new CICampaignGroup(user, cgdo, true);
            stopTimer(myWatch, "getCampaignGroupInstance(): Completed CICampaignGroup constructor for CampaignGroup, ID: " + id
                    + ", name: " + cgdo.getName() + " in ", false, sid);
            updateScoreInfo(sid, cg);
            updateCalculatedItemReferences(sid, cg.getId(), cg.getOptimizeSummary(), null);
        }
        catch (Exception e) {
            // A non-read-only load takes a lock, so it is released here before the error is
            // handled; otherwise the campaign group would stay locked after a failed construction.
            if (!readonly) {
                // release the lock taken by the load
                releaseCampaignGroup(sid, id);
            }
            SystemCheck.handleExceptionForEJB(sid, "Error loading Campaign Group; Exception occurred while constructing Campaign Group", e);
        }
        // If construction or the updates fail and the handler returns instead of throwing, this
        // may be null or a partly updated instance.
        return cg;
    }

    /**
     * Create the schedule flows without submitting them.
     */
    public void deploy(SID sid, String campaignGroupId, boolean group, List campIdList) throws ApplicationException {
        // deploy and schedule differ only in the final flag: deploy creates the flows without
        // submitting them.
        createScheduleFlows(sid, campaignGroupId, group, campIdList, false);
    }

    /**
     * Create the schedule flows and submit them.
     */
    public void schedule(SID sid, String campaignGroupId, boolean group, List campIdList) throws ApplicationException {
        createScheduleFlows(sid, campaignGroupId, group, campIdList, true);
    }
    
}
