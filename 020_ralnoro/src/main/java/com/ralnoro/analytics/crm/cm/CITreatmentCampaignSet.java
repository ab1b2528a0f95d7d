/*
 * Stores and manages treatment campaign sets, which group campaigns in a priority order. It builds
 * new sets; loads, saves, copies, deletes and releases them; and deploys them as a generated RDM
 * flow. Reads check FlowContext's per-session storage first. On a miss, a
 * TreatmentCampaignSetPersistenceManager is built from the session's PersistenceSessionDO, and the
 * result is written back when that storage exists. Loading and saving also gather input variables
 * from the member campaigns' start nodes and deduplicate them. Deployment creates arbitration
 * events for undeployed members, validates the generated flow, publishes, deploys and saves. The
 * logger and stopwatch fields are shared by every call on an instance.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.ArbitrationEvent;
import com.ralnoro.analytics.crm.flow.inbound.TreatmentCampaignSetEvent;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowDeployer;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowValidator;
import com.ralnoro.analytics.crm.flow.inbound.generation.RDMFlowGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.TreatmentSetRDMFlow;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentCampaignSetPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;

/**
 * <P>Description:    Implementation of the TreatmentCampaignSet business interface.</P>
 */
public class CITreatmentCampaignSet implements TreatmentCampaignSet {

    /**
     * Holds the stopwatch from the most recent startTimer on this instance; stopTimer always
     * reports against whichever watch that was.
     */
    private StopWatch watch = null;
    /**
     * Created lazily by getLog from the first SID passed in; later calls reuse it whatever SID
     * they pass.
     */
    private Log _log = null;

    /**
     * CITreatmentCampaignSet Constructor
     */
    public CITreatmentCampaignSet()
    {
        super();
    }

    /**
     * Builds a new set in memory only and writes nothing to the store. It gives the set a fresh
     * UUID, a surrogate key, a name generated by config from that key, the modification date, the
     * current user as owner, and the owner's merged roles. A RemoteException from the config calls
     * is rethrown as ApplicationException.
     */
    public TreatmentCampaignSetDO create(SID sid) throws ApplicationException
    {
        try
        {
            // Create a new Treatment Campaign Set DO
            TreatmentCampaignSetDO treatmentCampaignSet = new TreatmentCampaignSetDO(new UUID().getUUID());

            // Set treatment campaign set who modified user
            try
            {
                // A failed user lookup here records "unknown" as modifier; the later getMAUser
                // calls in this method are not wrapped this way, so an ApplicationException from
                // them reaches the caller.
                treatmentCampaignSet.setWhoModified(MASessionHelper.getMAUser(sid).getUserName());
            }
            catch(ApplicationException e)
            {
                treatmentCampaignSet.setWhoModified("unknown");
            }

            // Get new surrogate key for campaign
            if(treatmentCampaignSet.getSurrogateKeyNbr() == null)
            {
                // Generate a new Surrogate Key
                Long newSK = generateNewSurrogateKey(sid);
                treatmentCampaignSet.setSurrogateKeyNbr(newSK);
            }

            // Get next TreatmentCampaignSet name
            MAUser user = MASessionHelper.getMAUser(sid);
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
            // The name is requested with the surrogate key, so the key must already be set above;
            // a set built here always gets a key before naming.
            String setName = config.getNextTreatmentCampaignSetName(sid, treatmentCampaignSet.getSurrogateKeyNbr());

            // Set Treatment Set Name
            treatmentCampaignSet.setName(setName);

            // Set last modified date
            treatmentCampaignSet.setDateModified(new Date());

            // Set the owner to the current user
            String userName = MASessionHelper.getMAUser(sid).getUserName();
            treatmentCampaignSet.setOwner(userName);

            // Make sure the owner has rights to the treatment campaign set
            UserAndGroupDO gu = new UserAndGroupDO(userName, true, true, false, true, null);
            // A one-entry role list for the owner is passed to config to merge with the other
            // applicable roles, and the merged list replaces the set's roles.
            List<UserAndGroupDO> userRoles = new ArrayList<UserAndGroupDO>();
            userRoles.add(gu);
            List<UserAndGroupDO> merged = config.mergeUserRoles(sid, userRoles);
            treatmentCampaignSet.setUserRoles(merged);

            return treatmentCampaignSet;

        } catch (RemoteException e)
        {
            throw new ApplicationException(e);
        }

    }

    /**
     * Deletes a set unless any campaign references it. It loads the set first, then removes it
     * from the store and from user preferences, and finally publishes the deletion using the
     * object loaded before the delete.
     */
    public void delete(SID sid, String id) throws ApplicationException
    {
        ProblemReport pr = null;

        getLog(sid).debug("Deleting treatment campaign set, ID: " + id);
        startTimer();

        //If treatment campaign set is referenced by campaigns we can't delete it
        TreatmentCampaignSetDO tcsDO = getTreatmentCampaignSet(sid, id, true);
        // getTreatmentCampaignSet loads with readOnly true and throws
        // TREATMENT_SET_NOT_FOUND_OR_NO_PERMISSION_TO_VIEW for an unknown id, so deletion stops
        // there for missing sets.
        int referenceCount = tcsDO == null ? 0 :tcsDO.getCampaignsReferencedByCount();
        if(referenceCount > 0)
        {
            String name = tcsDO == null ? null : tcsDO.getName();
            // The problem carries the id, the name and the reference count as text; for example, a
            // set used by 3 campaigns yields the argument array {"3"}, and the UserException stops
            // the delete before anything is removed.
            MAProblem problem = new MAProblem("userException", ErrorCode.TREATMENT_CAMPAIGN_SET_IN_USE, id, name, new String[]{Integer.toString(referenceCount)});
            pr = ProblemReport.addProblem(problem, pr);
            throw new UserException(pr);
        }

        // Delete the treatment campaign set from the DB
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
        persistor.deleteObject(id);

        //Remove from user preferences
        UserPreferencesCache.getInstance().removeObject(id);

        stopTimer("Treatment campaign set, ID: " + id + " deleted in ", sid);

        // Runs after the row is deleted and after the timer stops, so publish time is not in the
        // logged figure; it uses the DO read before deletion.
        publishDeletion(tcsDO, sid);
    }

    /**
     * Returns concise info for the set's referenced campaigns. Campaigns named in the priority
     * list come first, in priority order, followed by any other referenced campaigns in the order
     * the persistence manager returned them.
     */
    public List<CampaignConciseInfoDO> getMemberCampaigns(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException
    {
        // The session storage is keyed by the SID only, so a non-empty stored list is returned as
        // is for any set passed in.
        List<CampaignConciseInfoDO> retList = FlowContext.getTreatmentCampaignSetMembers(sid);
        if(retList != null && !retList.isEmpty())
        {
            return retList;
        }

        // A null result means no session storage, so nothing is written back. An empty list means
        // storage exists but is unfilled, so the list built below is stored.
        boolean storageActive = retList != null;
        getLog(sid).debug("Getting treatment campaign set members, ID: " + treatmentCampaignSet.getId());
        startTimer();

        List<String> prioritizedCampaignIds = treatmentCampaignSet.getCampaignsReferencedPriority();
        if (prioritizedCampaignIds == null)
        {
            // Without a priority list the method returns null, not an empty list, and stores
            // nothing.
            return null;
        }

        // Load the concise info of the referenced campaigns from the database.
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
        // Only ids in getCampaignsReferenced are loaded; a priority id that is not among them
        // finds no match below and is skipped.
        List<CampaignConciseInfoDO> campaigns = persistor.getFilteredConciseInfoList(treatmentCampaignSet.getCampaignsReferenced());

        retList = new ArrayList<CampaignConciseInfoDO>();

        // Example: priorities [B, A] with loaded campaigns [A, B, C] give [B, A] after this loop;
        // the next loop appends C, giving [B, A, C]. Each priority id scans the whole loaded list
        // and stops at the first match.
        for (String campId : prioritizedCampaignIds)
        {
            for (CampaignConciseInfoDO campConcise : campaigns)
            {
                if (campId.equals(campConcise.getId()))
                {
                    retList.add(campConcise);
                    break;
                }
            }
        }

        // Appends loaded campaigns that the priority pass did not add, keeping their loaded order;
        // the contains check relies on CampaignConciseInfoDO equality.
        for (CampaignConciseInfoDO campConcise : campaigns)
        {
            if (!retList.contains(campConcise))
            {
                retList.add(campConcise);
            }
        }

        stopTimer("Treatment campaign set members, ID: " + treatmentCampaignSet.getId() + " retrieved in ", sid);

        // Only writes back when the storage was present but empty when read at the top.
        if(storageActive)
        {
        	FlowContext.setTreatmentCampaignSetMembers(sid, retList);
        }

        return retList;
    }

    /**
     * Recomputes the set's input variables and its per-campaign variable map in place and returns
     * the same object it was given.
     */
    public TreatmentCampaignSetDO refreshParameters(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException
    {
        getLog(sid).debug("Refreshing list of treatment campaign set parameters, ID: " + treatmentCampaignSet.getId());
        startTimer();

        // getInputVariables fills this map with an entry per campaign that contributes variables;
        // campaigns with none, or that no longer exist, get no entry.
        HashMap<String, List<IBVariableDO>> campIdVarsMap = new HashMap<String, List<IBVariableDO>>();
        treatmentCampaignSet.setInputVariables(getInputVariables(sid, treatmentCampaignSet, campIdVarsMap));
        treatmentCampaignSet.setCampIdVarsMap(campIdVarsMap);

        stopTimer("Treatment campaign set parameters, ID: " + treatmentCampaignSet.getId() + " retrieved in ", sid);

        return treatmentCampaignSet;
    }

    public ProblemReport getMembersProblemReport(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException
    {
        return null;
    }

    public List<CampaignConciseInfoDO> getPotentialMembers(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException
    {
        return null;
    }

    /**
     * Loads a full set, preferring the session's stored copy. On a store load it attaches input
     * variables and merged roles, records an MRU entry if asked, and stores the result for the
     * session. RemoteException becomes ApplicationException.
     */
    public TreatmentCampaignSetDO load(SID sid, String id, boolean readOnly, boolean updateMRU) throws ApplicationException
    {
        try
        {
            TreatmentCampaignSetDO treatmentCampaignSet = null;

            // A stored hit returns that same object at once, skipping the store, role merging and
            // the MRU update even when updateMRU is true.
            Map<String, TreatmentCampaignSetDO> treatmentCampaignSets = FlowContext.getTreatmentCampaignSets(sid);
            if(treatmentCampaignSets != null)
            {
                treatmentCampaignSet = treatmentCampaignSets.get(id);
                if(treatmentCampaignSet != null)
                {
                    return treatmentCampaignSet;
                }
            }

            boolean storageActive = treatmentCampaignSets != null;
            getLog(sid).debug("Loading treatment campaign set, ID: "+id);
            startTimer();

            // Open a persistencemanager from the sid (contains a useful transaction id)
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

            // Open and set properties on a persistence manager. The persistence manager handles the retrieval of data from persistence store
            TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
            // readOnly is passed to the persistence manager; a null result, meaning missing or not
            // visible, raises TREATMENT_SET_NOT_FOUND_OR_NO_PERMISSION_TO_VIEW.
            treatmentCampaignSet = (TreatmentCampaignSetDO)persistor.loadObjectByID(id, readOnly);
            if (treatmentCampaignSet == null)
            {
                throw new UserException(ErrorCode.TREATMENT_SET_NOT_FOUND_OR_NO_PERMISSION_TO_VIEW);
            }

            stopTimer("Treatment campaign set, ID: " + id + ", name: " + treatmentCampaignSet.getName() + " loaded in ", sid);

            // Set input variables
            HashMap<String, List<IBVariableDO>> campIdVarsMap = new HashMap<String, List<IBVariableDO>>();
            // Input variables are derived from the member campaigns' start-node data after each
            // store load and are set together with the per-campaign map.
            treatmentCampaignSet.setInputVariables(getInputVariables(sid, treatmentCampaignSet, campIdVarsMap));
            treatmentCampaignSet.setCampIdVarsMap(campIdVarsMap);

            // Get the user roles for this treatment campaign set
            MAUser user = MASessionHelper.getMAUser(sid);
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
            // The stored role list is merged by config before the set is returned, so callers see
            // the merged roles.
            List<UserAndGroupDO> merged = config.mergeUserRoles(sid, treatmentCampaignSet.getUserRoles());
            treatmentCampaignSet.setUserRoles(merged);

            // Add to the list of Most Recently Used
            if(updateMRU)
            {
                // The MRU entry combines the business context name with the set's id, name and
                // folder, under the object type "treatmentcampaignset".
                BusinessContextDO bcDO = psdo.getBusinessContext();
                ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), treatmentCampaignSet.getId(), treatmentCampaignSet.getName(), treatmentCampaignSet.getFolder(), "treatmentcampaignset");
                UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
            }

            if(storageActive)
            {
                // The freshly loaded set is added to the session map, and the map is handed back
                // to FlowContext so later loads in the session hit it.
                treatmentCampaignSets.put(id, treatmentCampaignSet);
                FlowContext.setTreatmentCampaignSets(sid, treatmentCampaignSets);
            }

            return treatmentCampaignSet;
        }
        catch (RemoteException e)
        {
            throw new ApplicationException(e);
        }
    }

    /**
     * Reads only the concise info straight from the store, with no session storage and no input
     * variables; a null result raises TREATMENT_SET_NOT_FOUND_OR_NO_PERMISSION_TO_VIEW.
     */
    public TreatmentCampaignSetConciseInfoDO loadConcise(SID sid, String id) throws ApplicationException
    {
        getLog(sid).debug("Loading treatment campaign set, ID: "+id);
        startTimer();

        // Open a persistencemanager from the sid (contains a useful transaction id)
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

        // Open and set properties on a persistence manager. The persistence manager handles the retrieval of data from persistence store
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
        TreatmentCampaignSetConciseInfoDO tcsDO = (TreatmentCampaignSetConciseInfoDO)persistor.getConciseByID(id);
        if (tcsDO == null)
        {
            throw new UserException(ErrorCode.TREATMENT_SET_NOT_FOUND_OR_NO_PERMISSION_TO_VIEW);
        }

        return tcsDO;
    }

    /**
     * Releases the store's hold on the set by id. deploy(List) and repair pair a load with
     * readOnly false with this call in a finally block.
     */
    public void release(SID sid, String id) throws ApplicationException
    {
        getLog(sid).debug("Releasing treatment campaign set, ID: "+id);
        startTimer();

        //call RELEASEOBJ
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
        persistor.releaseObject(id);
    }

    /**
     * Saves a copy of the set under a new ID and surrogate key. When overwriteCampId is given,
     * that set is deleted before the copy is written. Deployment and publish flags are cleared, and referencing
     * campaigns are dropped.
     */
    public TreatmentCampaignSetDO saveAs(SID sid, TreatmentCampaignSetDO campSet, String overwriteCampId) throws ApplicationException
    {
        if (campSet == null)
        {
            throw new ApplicationException("Tried to save null treatment campaign set.");
        }

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);

        // Release opened object
        if (!campSet.getReadOnly())
        {
            // The release uses the old id, which must happen before the id is replaced below;
            // read-only copies are not released.
            persistor.releaseObject(campSet.getId());
        }


        // Generate a new ID
        campSet.setId(new UUID().getUUID());

        // Generate a new Surrogate Key
        Long newSK = generateNewSurrogateKey(sid);
        // saveAs always draws a new key, unlike save, which draws one only when the key is null.
        campSet.setSurrogateKeyNbr(newSK);

        String whoModified;
        try
        {
            whoModified = MASessionHelper.getMAUser(sid).getUserName();
        }
        catch(ApplicationException e)
        {
            whoModified = "unknown";
        }

        // Reset after save actions
        campSet.recordModification(whoModified);
        campSet.setMarkedForDeployment(false);
        campSet.setSetPublished(false);
        campSet.setDeployPublished(false);

        // Clear referencing campaigns and give the current user owner rights
        campSet.setReadOnly(false);
        campSet.setCampaignsReferencedBy(new ArrayList<String>());
        List<UserAndGroupDO> userRoleList = campSet.getUserRoles();
        // ownerName is the current user; the owner field itself is not changed here. A current
        // user with no role entry gets none added, and entries for other users stay as they were.
        String previousOwnerName = campSet.getOwner();
        String ownerName = whoModified;
        if (userRoleList != null)
        {
            Iterator iter = userRoleList.iterator();
            while (iter.hasNext())
            {
                UserAndGroupDO ugdo = (UserAndGroupDO)iter.next();
                String name = ugdo.getName();
                // The current-user test comes first, so if the previous owner is also the current
                // user, only the owner-rights branch applies. Example: roles [alice, bob],
                // previous owner alice, current user bob: bob gets read and edit with canBeEdited
                // false, and alice gets canBeEdited true; neither stays inherited.
                if (ownerName.equals(name))
                {
                    ugdo.setIsInherited(false);
                    ugdo.setEdit(true);
                    ugdo.setRead(true);
                    ugdo.setCanBeEdited(false);
                } else if (previousOwnerName.equals(name))
                {
                    ugdo.setCanBeEdited(true);
                    ugdo.setIsInherited(false);
                }
            }
        }


        // Validity is checked after the new id, key and resets are applied; a failure throws with
        // the object already changed and the original already released.
        if (!campSet.isValid())
        {
            throw new ApplicationException("Treatment campaign set, ID: " + campSet.getId() + ", name: " + campSet.getName() + " cannot be saved because it is not valid.");
        }

        // Delete the existing treatment campaign set
        if (overwriteCampId != null)
        {
            // The overwrite target is deleted and removed from preferences before saveObject runs
            // below.
            persistor.deleteObject(overwriteCampId);

            // Remove from user preferences
            UserPreferencesCache.getInstance().removeObject(overwriteCampId);
        }

        // Store the treatment campaign set entity in the database
        startTimer();
        persistor.saveObject(campSet);
        stopTimer("Treatment campaign set, ID: " + campSet.getId() + ", name: " + campSet.getName() + " saved in ", sid);


        // The reference count is taken from the list size after the save; for example, 3
        // referenced ids give a count of 3. The referenced-by count is set to 0 without a store
        // query.
        campSet.setCampaignsReferencedCount(campSet.getCampaignsReferenced().size());
        campSet.setCampaignsReferencedByCount(0); // We're not going to refresh this after a Save As, since this object doesn't have any
                                                  // referencing objects anyway.

        // Store the names of the input parameters
        campSet.setInputVariables(getInputVariables(sid, campSet, null));

        // Add to the list of Most Recently Used
        BusinessContextDO bcDO = psdo.getBusinessContext();
        // The copy is added to the MRU list under its new id, alongside any entry for the
        // original.
        ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), campSet.getId(), campSet.getName(), campSet.getFolder(), "treatmentcampaignset");
        UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);

        return campSet;
    }

    /**
     * Saves without clearing the deployment flag.
     */
    public void save(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException
    {
        save(sid, treatmentCampaignSet, false);
    }

    /**
     * Fills a missing surrogate key, records the modifier and checks validity. It skips the write
     * when the stored version is equivalent. Otherwise it clears the deployment flag if asked,
     * saves, refreshes input variables and adds an MRU entry.
     */
    public void save(SID sid, TreatmentCampaignSetDO treatmentCampaignSet, boolean resetDeployment) throws ApplicationException
    {
        if (treatmentCampaignSet != null)
        {
            String whoModified;
            try
            {
                whoModified = MASessionHelper.getMAUser(sid).getUserName();
            }
            catch(ApplicationException e)
            {
                whoModified = "unknown";
            }

            // Get new surrogate key for campaign treatment set if the SK is null
            if(treatmentCampaignSet.getSurrogateKeyNbr() == null)
            {
                // Generate a new Surrogate Key for the campaign treatment set
                Long newSK = generateNewSurrogateKey(sid);
                treatmentCampaignSet.setSurrogateKeyNbr(newSK);
            }

            // Reset after save actions
            treatmentCampaignSet.recordModification(whoModified);

            // Validation follows the key assignment and recordModification, so an object needing a
            // key is keyed before it is judged.
            if (!treatmentCampaignSet.isValid())
            {
                throw new ApplicationException("Treatment campaign set, ID: " + treatmentCampaignSet.getId() + ", name: " + treatmentCampaignSet.getName() + " cannot be saved because it is not valid.");
            }

            // Check if the campaign treatment set we are saving is any different to the current saved version
            // If it hasn't changed, don't bother saving it
            TreatmentCampaignSetDO oldTreatmentCampaignSet = null;
            try
            {
                // The stored version is read with readOnly true and no MRU update. Any exception,
                // such as a set not yet stored, leaves it null and forces a write. With session
                // storage this can return the very object being saved.
                oldTreatmentCampaignSet = load(sid, treatmentCampaignSet.getId(), true, false);
            }
            catch(Exception e)
            {
                // If we can't load the object, it may not yet exist, in which case count this as a not equivalent situation.
            }
            // The identity test keeps a stored copy that is the same object from being compared
            // with itself, which would always match. When sets are equivalent, the method returns
            // before resetDeployment is applied, so the flag is not cleared.
            if ((oldTreatmentCampaignSet != null) && (oldTreatmentCampaignSet != treatmentCampaignSet) && isEquivalent(treatmentCampaignSet, oldTreatmentCampaignSet))
            {
                getLog(sid).debug("Not saving treatment campaign set because no changes made, ID: " + treatmentCampaignSet.getId() + ", name: " + treatmentCampaignSet.getName());
                return;
            }

            getLog(sid).debug("Saving treatment campaign set, ID: " + treatmentCampaignSet.getId() + ", name: " + treatmentCampaignSet.getName());

            if(resetDeployment)
            {
                // The deployment flag is cleared only on the write path, after the no-change
                // check.
                treatmentCampaignSet.setMarkedForDeployment(false);
            }

            startTimer();
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
            persistor.saveObject(treatmentCampaignSet);
            stopTimer("Treatment campaign set, ID: " + treatmentCampaignSet.getId() + ", name: " + treatmentCampaignSet.getName() + " saved in ", sid);

            // Store the names of the input parameters
            treatmentCampaignSet.setInputVariables(getInputVariables(sid, treatmentCampaignSet, null));

            // Add to the list of Most Recently Used
            BusinessContextDO bcDO = psdo.getBusinessContext();
            // Each real save records an MRU entry under the set's current id and name.
            ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), treatmentCampaignSet.getId(), treatmentCampaignSet.getName(), treatmentCampaignSet.getFolder(), "treatmentcampaignset");
            UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
        }
        else
        {
            throw new ApplicationException("Tried to save null treatment campaign set.");
        }
    }

    /**
     * Returns concise info for all sets, using session storage like getMemberCampaigns. A
     * non-empty stored list is returned as is; a null result means no storage, and an empty list
     * is filled after the store read.
     */
    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(SID sid) throws ApplicationException
    {
        List<TreatmentCampaignSetConciseInfoDO> treatmentCampaignSets = FlowContext.getTreatmentCampaignSetsConcise(sid);
        if(treatmentCampaignSets != null && !treatmentCampaignSets.isEmpty())
        {
            return treatmentCampaignSets;
        }

        // True only when storage is present but empty; the store result is then written back.
        boolean useStorage = treatmentCampaignSets != null;
        getLog(sid).debug("Retrieving treatment campaign sets");
        startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
        treatmentCampaignSets = persistor.getConciseInfoList();
        stopTimer("Treatment campaign set retrieved in ", sid);

        if(useStorage)
        {
            FlowContext.setTreatmentCampaignSetsConcise(sid, treatmentCampaignSets);
        }

        return treatmentCampaignSets;
    }


    /**
     * Reads concise info for one folder straight from the store, with no session storage.
     */
    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(SID sid, FolderDO folder) throws ApplicationException
    {
        getLog(sid).debug("Retrieving treatment campaign sets");
        startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
        List<TreatmentCampaignSetConciseInfoDO> treatmentCampaignSets = persistor.getConciseInfoList(folder);
        stopTimer("Treatment campaign set retrieved in ", sid);
        return treatmentCampaignSets;
    }

    /**
     * Lists every set under the business context's root data folder, with subfolders searched,
     * without session storage.
     */
    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(SID sid, BusinessContextDO bcDO) throws ApplicationException
    {
        getLog(sid).debug("Retrieving treatment campaign sets");
        startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
        // bcDO must be non-null; its root data folder is the search root.
        FolderDO folder = bcDO.getRootDataFolder();
        boolean bSearchAllSubFolders = true;
        List<TreatmentCampaignSetConciseInfoDO> treatmentCampaignSets = persistor.getConciseInfoList(folder, bSearchAllSubFolders);
        stopTimer("Treatment campaign set retrieved in ", sid);
        return treatmentCampaignSets;
    }

    private CIReferenceDO createCIReferenceDOFromCampaignConciseInfoDO(CampaignConciseInfoDO campaign)
    {
        String folderName = null;
        if (campaign.getFolderDO() != null)
        {
            folderName = campaign.getFolderDO().getName();
        }

        return new CIReferenceDO(campaign.getId(),
                campaign.getType(),
                campaign.getName(),
                folderName );
    }

    /**
     * Compares name, description and folder with Objects.equals. Then the referenced ids, the
     * deployment flag, the priority ids in order, the roles by name with their edit and read
     * rights, and the two publish flags. A null reference, priority or role list on either side
     * gives false, even when both are null.
     */
    public boolean isEquivalent(TreatmentCampaignSetDO newTreatmentCampaignSetDO, TreatmentCampaignSetDO oldTreatmentCampaignSetDO)
    {
        if (newTreatmentCampaignSetDO != null && oldTreatmentCampaignSetDO != null)
        {
            // Has the name changed?
            if (oldTreatmentCampaignSetDO.getName() == null && newTreatmentCampaignSetDO.getName() != null)
            {
                return false;
            }
            if (!Objects.equals(newTreatmentCampaignSetDO.getName(), oldTreatmentCampaignSetDO.getName()))
            {
                return false;
            }

            // Has the description changed?
            if (oldTreatmentCampaignSetDO.getDescription() == null && newTreatmentCampaignSetDO.getDescription() != null)
            {
                return false;
            }
            if (!Objects.equals(newTreatmentCampaignSetDO.getDescription(), oldTreatmentCampaignSetDO.getDescription()))
            {
                return false;
            }

            // Has the folder changed?
            if (oldTreatmentCampaignSetDO.getFolder() == null && newTreatmentCampaignSetDO.getFolder() != null)
            {
                return false;
            }
            if (!Objects.equals(newTreatmentCampaignSetDO.getFolder(), oldTreatmentCampaignSetDO.getFolder()))
            {
                return false;
            }

            // Has the list of campaign references changed?
            List<String> newReferencedCampaignIds = newTreatmentCampaignSetDO.getCampaignsReferenced();
            List<String> oldReferencedCampaignIds = oldTreatmentCampaignSetDO.getCampaignsReferenced();
            if (newReferencedCampaignIds != null && oldReferencedCampaignIds != null)
            {
                // A size mismatch returns false at once, so the index loop below never reads past
                // the end of either list.
                if (newReferencedCampaignIds.size() != oldReferencedCampaignIds.size())
                {
                    return false;
                }

                // Has the deployment status changed?
                if ( newTreatmentCampaignSetDO.getMarkedForDeployment() != oldTreatmentCampaignSetDO.getMarkedForDeployment() )
                {
                    return false;
                }

                // For each referenced campaign id compare to  to the old list
                for (int i = 0; i < oldReferencedCampaignIds.size(); i++)
                {
                    // Order matters: references [A, B] against [B, A] give false at index 0.
                    String oldReferencedCampaignId = oldReferencedCampaignIds.get(i);
                    String newReferencedCampaignId = newReferencedCampaignIds.get(i);
                    if (!oldReferencedCampaignId.equals(newReferencedCampaignId))
                    {
                        return false;
                    }
                }

                // Has the campaign priority changed?
                List<String> newPriorities = newTreatmentCampaignSetDO.getCampaignsReferencedPriority();
                List<String> oldPriorities = oldTreatmentCampaignSetDO.getCampaignsReferencedPriority();
                if (newPriorities != null && oldPriorities != null)
                {
                    if (newPriorities.size() != oldPriorities.size())
                    {
                        return false;
                    }

                    // For each priority compare to  to the old list
                    for (int i = 0; i < oldPriorities.size(); i++)
                    {
                        String oldPriority = oldPriorities.get(i);
                        String newPriority = newPriorities.get(i);
                        if (!oldPriority.equals(newPriority))
                        {
                            return false;
                        }
                    }

                    //  Have the user roles changed?
                    List<UserAndGroupDO> newUserRoles = newTreatmentCampaignSetDO.getUserRoles();
                    List<UserAndGroupDO> oldUserRoles = oldTreatmentCampaignSetDO.getUserRoles();
                    if (newUserRoles != null && oldUserRoles != null)
                    {
                        if (newUserRoles.size() != oldUserRoles.size())
                        {
                            return false;
                        }

                        // Iterate over old User Roles, compare against new user roles
                        boolean found;
                        // Each old role must find a new role with the same name and the same edit
                        // and read flags; other role fields are not compared. Example: old alice
                        // with edit against new alice without edit gives false.
                        for (Iterator it = oldUserRoles.iterator(); it.hasNext();)
                        {
                            UserAndGroupDO oldUserAndGroupDO = (UserAndGroupDO) it.next();
                            found = false;
                            for (Iterator it2 = newUserRoles.iterator(); it2.hasNext();)
                            {
                                UserAndGroupDO newUserAndGroupDO = (UserAndGroupDO) it2.next();
                                if (oldUserAndGroupDO.getName().equals(newUserAndGroupDO.getName()))
                                {
                                    if ((oldUserAndGroupDO.hasEdit() != newUserAndGroupDO.hasEdit()) || (oldUserAndGroupDO.hasRead() != newUserAndGroupDO.hasRead()))
                                    {
                                        return false;
                                    }
                                    else
                                    {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (!found)
                            {
                                return false;
                            }
                        }

                        // Have the publish settings changed?
                        if (newTreatmentCampaignSetDO.isDeployPublished() != oldTreatmentCampaignSetDO.isDeployPublished())
                        {
                            // Both publish flags are compared last, after every list check has
                            // passed.
                            return false;
                        }
                        if (newTreatmentCampaignSetDO.isSetPublished() != oldTreatmentCampaignSetDO.isSetPublished())
                        {
                            return false;
                        }

                     }
                     else
                     {
                         return false;
                     }

                 }
                 else
                 {
                     return false;
                 }
             }
             else
             {
                 return false;
             }
         }
         else
         {
             return false;
         }

        // Reached only when every comparison above matched.
        return true;
    }

    /**
     * Returns the logger for this class, creating it on first use.
     *
     * @param sid
     * @return
     */
    protected Log getLog(SID sid) throws ApplicationException
    {
        // The logger is built once per instance and reused.
        if(_log == null)
        {
            LoggingService ls = LoggingService.getInstance();
            // Get the logger
            String className = getClass().getName();
            // The logger is named after the runtime class, so a subclass logs under its own name.
            _log = ls.getLog(sid, className);
        }

        return _log;
    }

    /**
     * Each call replaces the shared watch with a new, reset and started one.
     */
    private StopWatch startTimer() {
        watch = new StopWatch();
        watch.reset();
        watch.start();
        return watch;
    }

    /**
     * Needs a prior startTimer on this instance, because the watch is read when debug is on. With
     * debug off, the watch is neither stopped nor logged and is replaced at the next start.
     */
    private void stopTimer(String title, SID sid) throws ApplicationException {
        if(getLog(sid).isDebugEnabled()) {
            watch.stop();
            getLog(sid).debug(title+watch.toString());
        }
    }

    /**
     * For each referenced campaign, it gets the campaign data from session storage or through
     * fastLoadCampaignData with a null folder. It collects the start-node variables, records them
     * per campaign in idMap when one is given, and returns the deduplicated union. It returns null
     * when there are no referenced ids or no campaign contributes a variable.
     */
    private List<IBVariableDO> getInputVariables(SID sid, TreatmentCampaignSetDO treatmentCampaignSet, HashMap<String, List<IBVariableDO>> idMap) throws ApplicationException
    {
        List<String> referencedCampaignIds = treatmentCampaignSet.getCampaignsReferenced();
        if (referencedCampaignIds != null)
        {
            List<IBVariableDO> inputVariables = null;

            try
            {
                CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
                Iterator<String> iter = referencedCampaignIds.iterator();
                while (iter.hasNext())
                {
                    String referencedCampaignId = iter.next();
                    List<Object> campaignData = null;
                    try
                    {
                        // The session campaign map is read again on each pass; an empty map counts
                        // as a miss, and a null map means loaded data is not stored.
                        Map<String, List<Object>> campaigns = FlowContext.getCampaigns(sid);

                        campaignData = null;
                        if(campaigns != null && !campaigns.isEmpty())
                        {
                            campaignData = campaigns.get(referencedCampaignId);
                        }

                        boolean useStorage = campaigns != null;

                        if(campaignData == null)
                        {
                            // A loaded campaign's data is stored by id for later lookups in the
                            // session, including loadCampaignData during deploy.
                            campaignData = cmi.fastLoadCampaignData(sid, referencedCampaignId, null);

                            if(useStorage)
                            {
                                campaigns.put(referencedCampaignId, campaignData);
                                FlowContext.setCampaigns(sid, campaigns);
                            }
                        }
                    }
                    catch (UserException e)
                    {
                        ErrorCode errorCode = e.getErrorCode();
                        if(null == errorCode)
                        {
                            throw e;
                        }
                        String key = errorCode.getKey();
                        // Only OBJECT_DOES_NOT_EXIST is skipped. For example, a member campaign
                        // deleted since the set was saved adds no variables and no idMap entry;
                        // any other UserException, or one with no error code, is rethrown.
                        if(key != null &&  key.equals(ErrorCode.OBJECT_DOES_NOT_EXIST.getKey()))
                        {
                            continue;
                        }
                        else
                        {
                            throw e;
                        }
                    }

                    List<IBVariableDO> vars = getInputVariablesForCampaign(campaignData);
                    if ((vars != null) && (!vars.isEmpty()))
                    {
                        if (inputVariables == null)
                        {
                            inputVariables = new ArrayList<IBVariableDO>();
                        }
                        inputVariables.addAll(vars);

                        if(idMap != null)
                        {
                            // idMap gets each campaign's own list before deduplication, so the
                            // same variable can appear under several campaign ids.
                            idMap.put(referencedCampaignId, vars);
                        }
                    }
                }
            }
            catch(RemoteException e)
            {
                throw new ApplicationException(e);
            }

            // Deduplication runs across all campaigns together; a null accumulated list stays
            // null.
            return dedupInputVariableList(inputVariables);
        }
        return null;
    }

    /**
     * Merges the input variables of every StartNodeDataDO in the campaign data, in order, and
     * returns null when none has any. Every element is cast to BaseDO, so the data must hold only
     * BaseDO instances.
     */
    private List<IBVariableDO> getInputVariablesForCampaign(List<Object> campaignData)
    {
        List<IBVariableDO> inputVariables = null;
        Iterator<Object> iter = campaignData.iterator();
        while(iter.hasNext())
        {
            // Non-start-node objects, such as the CampaignDO and FlowDO, are passed over.
            BaseDO obj = (BaseDO)iter.next();
            if (obj instanceof StartNodeDataDO)
            {
                StartNodeDataDO nodeData = (StartNodeDataDO)obj;
                List<IBVariableDO> vars = nodeData.getInputVariables();
                if (vars != null && !vars.isEmpty())
                {
                    if (inputVariables == null)
                    {
                        inputVariables = new ArrayList<IBVariableDO>();
                    }
                    inputVariables.addAll(vars);
                }
            }
        }
        return inputVariables;
    }

    /**
     * Keeps each variable the first time it appears, using areVariablesEqual. A later required
     * duplicate replaces an earlier optional one, and it moves to the end. Example: [x optional,
     * y, x required] becomes [x optional], then [x optional, y], then [y, x required]. A null
     * input returns null.
     */
    private List<IBVariableDO> dedupInputVariableList(List<IBVariableDO> inputVariableList)
    {
        // De-duplicate the list of variables
        List<IBVariableDO> deduppedList = null;
        if (inputVariableList != null)
        {
            deduppedList = new ArrayList<IBVariableDO>();
            IBVariableDO inputVar;
            IBVariableDO dedupVar;
            Iterator<IBVariableDO> iter = inputVariableList.iterator();

            while (iter.hasNext())
            {
                inputVar = iter.next();  // Get the next input variable
                // The first variable has nothing to match, so it is added directly.
                if (deduppedList.isEmpty())
                {
                    deduppedList.add(inputVar);
                }
                else
                {
                    Iterator<IBVariableDO> dedupIter;
                    boolean addVar = true;
                    dedupIter = deduppedList.iterator();
                    while (dedupIter.hasNext())
                    {
                        dedupVar = dedupIter.next();
                        // Stops at the first match; the list never holds two equal variables, so
                        // at most one entry can match.
                        if ( areVariablesEqual(inputVar, dedupVar)  )
                        {
                            // We want a required variable kept in preference to a non-required one.
                            if ( inputVar.isRequired() && !dedupVar.isRequired() )
                            {
                                dedupIter.remove();  // Trash the non-required variable
                                addVar = true;       // Add the required one
                            }
                            else
                            {
                                // When both are required, or the newcomer is optional, the earlier
                                // variable stays and the newcomer is dropped.
                                addVar = false;
                            }
                            break; // Breaks out of enclosing while loop. We found a matching variable
                        }
                    }

                    if (addVar) // Add the new Variable if it wasn't found in the dedup list.
                    {
                        deduppedList.add(inputVar);
                    }

                }

            }
        }

        return deduppedList;
    }

    /**
     * Two variables are equal when the name and type match and the identifiers match. Two null
     * identifiers count as matching; a null and a non-null identifier do not. If either variable
     * is null, the result is false. Two null names count as matching.
     */
    private boolean areVariablesEqual(IBVariableDO ibVariableDO1, IBVariableDO ibVariableDO2)
    {
        boolean bRet = false;

        if (ibVariableDO1 != null && ibVariableDO2 != null)
        {
            // Now check to see if they have the same identifier; if one is null and the other isn't, they can't be the same.  They could both be null or have the same value for the identifier.
            boolean bEqualdentifiers = false;
            if ( ibVariableDO1.getIdentifier() == null )
            {
                if ( ibVariableDO2.getIdentifier() == null )
                {
                    bEqualdentifiers = true;
                }
                // else bEqualdentifiers remains false;
            }
            else
            {
                if ( ibVariableDO2.getIdentifier() == null )
                {
                    bEqualdentifiers = false;
                }
                else
                {
                    // Neither are null, so compare the values.
                    if ( ibVariableDO1.getIdentifier().equals(ibVariableDO2.getIdentifier()) )
                    {
                        bEqualdentifiers = true;
                    }
                }
            }

            // Names are compared null-safely, as identifiers are above; the type values are
            // compared with ==.
            if ( (ibVariableDO1.getName() == null ? ibVariableDO2.getName() == null
                   : ibVariableDO1.getName().equals(ibVariableDO2.getName())) &&
                 ibVariableDO1.getType() == ibVariableDO2.getType()  &&
                 bEqualdentifiers    )
            {
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * Generates a new surrogate key from the persistence layer.
     *
     * @param sid - CM SID
     * @return - Surrogate Key Number
     * @throws ApplicationException
     */
    private Long generateNewSurrogateKey(SID sid) throws ApplicationException
    {
        Long newSK = null;
        MAUser user = MASessionHelper.getMAUser(sid);
        try
        {
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
            // Each call takes the next key from config's sequence for treatment campaign sets, so
            // every call uses up one key.
            newSK = config.getNextSK(FlowConst.SKTREATMENT_CAMPAIGN_SET, sid);

            if(getLog(sid).isDebugEnabled())
            {
                StringBuffer stb = new StringBuffer(120);
                stb.append("generated new surrogate key for campaign treatment set "+newSK);
                getLog(sid).debug(stb.toString());
            }

            return newSK;
        }
        catch (RemoteException re)
        {
            throw new ApplicationException(re);
        }
    }

    /**
     * Delegates to the persistence manager built from the session's persistence context.
     */
    public List<BaseDO> getReferencingObjectsConciseDOs(SID sid, TreatmentCampaignSetDO tcsDO) throws ApplicationException
    {
        // Open a persistencemanager from the sid (contains a useful transaction id)
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        // Open and set properties on a persistence manager. The persistence manager handles the retrieval of data from persistence store
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
        return persistor.getReferencingObjectsConciseDOs(tcsDO);
    }

    /**
     * Deploys only the first id in the list; an empty list fails with IndexOutOfBoundsException
     * before anything loads. The set is loaded writable, and release runs in finally once the load
     * has succeeded, even if deploy throws.
     */
    public ProblemReport deploy(SID sid, List<String> treatmentCampaignSetIDs) throws ApplicationException
    {
        // Load up the treatment set
        String treatmentSetId = treatmentCampaignSetIDs.get(0);
        // A separate instance does the load, so it uses its own logger and timer fields.
        TreatmentCampaignSet treatmentSetIO = new CITreatmentCampaignSet();
        TreatmentCampaignSetDO treatmentSet = treatmentSetIO.load(sid, treatmentSetId, false, false);

        // Deploy the treatment set, then release it
        try
        {
            return deploy(sid, treatmentSet);
        }
        finally
        {
            release(sid, treatmentSetId);
        }
    }

    /**
     * Runs the deploy pre-checks and throws a UserException at the first failing rule; when every
     * check passes, it returns an empty ProblemReport. A read-only set fails first, then a set
     * with no members.
     */
    public ProblemReport checkDeployAvailable(SID session, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException {

        ProblemReport problems = new ProblemReport();

        // Check the treatment set is writable
        if (assertCanModify(treatmentCampaignSet))
        {
            getLog(session).error("User tried to deploy read only treatment campaign set: "+treatmentCampaignSet.getName());
            String[] args = new String[1];
            args[0] = treatmentCampaignSet.getName();
            throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION, args);
        }

        // Check we actually have some member campaigns
        if (treatmentCampaignSet.getCampaignsReferencedCount() == 0)
        {
            // A referenced count of 0 means the set has no member campaigns to deploy.
            throw new UserException(ErrorCode.TREATMENT_SET_NO_MEMBER_CAMPAIGNS);
        }

        // validate count of referenced campaigns matches number found by the CM
        // this detects whether any have been deleted or lost from the CM
        // (due to folder visibility changes etc)
        if (treatmentCampaignSet.getCampaignsReferencedCount()>treatmentCampaignSet.getCampaignsReferenced().size())
        {
            // The stored count exceeds the list the campaign manager can see when members were
            // deleted or hidden; for example, a count of 5 with 4 visible ids fails here.
            throw new UserException (ErrorCode.TREATMENT_SET_CANNOT_DEPLOY_MEMBER_CAMPAIGNS_NOT_VISIBLE);
        }

        // Check all member campaigns have been deployed individually.
        // If not, list the campaigns that need individual deployment.
        List<String> campaignsForDeployment = new ArrayList<String>();
        for (String referencedCampaignId : treatmentCampaignSet.getCampaignsReferenced())
        {
            // Campaign data comes from session storage where present, so later deploy steps reuse
            // what is loaded here.
            List<Object> campaignData = loadCampaignData(session, referencedCampaignId, null);
            if (isMemberCampaignNotDeployed(campaignData))
            {
                // gather campaign names
                CampaignDO campaign = getCampaign(campaignData);
                campaignsForDeployment.add(campaign.getName());
            }
        }

        if (!campaignsForDeployment.isEmpty())
        {
            // All undeployed member names go into a single message; for example, names "Spring"
            // and "Loyalty" become "Spring, Loyalty".
            String campaigns = StringUtils.join(campaignsForDeployment.iterator(), ", ");
            throw new UserException (ErrorCode.TREATMENT_SET_DEPLOY_MEMBER_CAMPAIGN_NEEDS_DEPLOYMENT,
                    new String[]{campaigns});
        }

        return problems;
    }
    /**
     * Deploys a writable set in order. It creates arbitration events for undeployed members and
     * the set's event, generates and validates the flow, and publishes if available. It then marks
     * the set, deploys the flow to the design server and saves. Validation problems come back in
     * the returned report instead of being thrown.
     */
    public ProblemReport deploy(SID session, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException {

        // Check the treatment set is writable, then deploy the set
        if (assertCanModify(treatmentCampaignSet))
        {
            getLog(session).error("User tried to deploy read only treatment campaign set: "+treatmentCampaignSet.getName());
            String[] args = new String[1];
            args[0] = treatmentCampaignSet.getName();
            throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION, args);
        }

        ProblemReport problems = new ProblemReport();
        // The connection string is fetched before any event is created, so a config failure stops
        // the deployment with nothing created.
        String designServerLocation = getDesignServerConnectionString(session);

        // Create and save arbitration events for member campaigns that have not been deployed
        for (String referencedCampaignId : treatmentCampaignSet.getCampaignsReferenced())
        {
            List<Object> campaignData = loadCampaignData(session, referencedCampaignId, null);

            // Members whose flow status is not "MarkedForDeployment" get an arbitration event
            // built from the campaign and its start-node variables; members with no flow data get
            // none.
            if (isMemberCampaignNotDeployed(campaignData))
            {
                CampaignDO campaign = getCampaign(campaignData);
                List<IBVariableDO> inputVariables = getInputVariablesForCampaign(campaignData);
                ArbitrationEvent arbitrationEvent = new ArbitrationEvent();
                arbitrationEvent.createAndSave(session, campaign, inputVariables, "Business Context", null);
            }
        }

        // Create the treatment set event
        TreatmentCampaignSetEvent eventCreator = new TreatmentCampaignSetEvent(
                treatmentCampaignSet.getId(),
                treatmentCampaignSet.getInputVariables(),
                session);
        // The set's event is created before the flow is validated, so a validation failure returns
        // after the events already exist.
        eventCreator.create();

        // Generate the flow
        RDMFlowGenerator generator = new TreatmentSetRDMFlow(treatmentCampaignSet, session);
        FlowDefinition runtimeFlow = generator.generate();

        // validate the RDM Flow
        FlowValidator validator = new FlowValidator(runtimeFlow, designServerLocation, session);
        ProblemReport validationProblems = validator.validate();
        // On validation problems, the method returns before publishing, marking, deploying or
        // saving.
        if (ProblemReport.hasProblems(validationProblems))
        {
            ProblemReport.addAll(validationProblems, problems);
            return problems;
        }

        // Deploy the treatment set publication
        // Do not do the publication if it wasn't available
        treatmentCampaignSet.setDeployPublish(true);
        // publish returns false when publishing is unavailable; then only the request flag set
        // above stays true and deployPublished is left unchanged.
        boolean published = publish(treatmentCampaignSet, session);
        if (published)
        {
            treatmentCampaignSet.setDeployPublished(true);
        }
        // Mark set for deployment
        treatmentCampaignSet.setMarkedForDeployment(true);

        // Deploy flow to rdm
        FlowDeployer deployer = new FlowDeployer(designServerLocation, session);
        // The flow is deployed before the save below, so the stored markedForDeployment flag is
        // written only after deployment succeeds.
        deployer.deploy(runtimeFlow);

        treatmentCampaignSet.setMarkedForDeployment(true);
        TreatmentCampaignSet treatmentSetIO = new CITreatmentCampaignSet();
        // Saved through a new instance without resetting deployment, so the marked flag set above
        // is kept.
        treatmentSetIO.save(session, treatmentCampaignSet);

        return problems;
    }

    /**
     * Treats a campaign with no flow data as deployed.
     */
    private boolean isMemberCampaignNotDeployed(List<Object> campaignData) throws ApplicationException
    {
        FlowDO flow = getFlowData(campaignData);
        if (flow == null)
        {
            return false;
        }
        // Any status other than the exact text "MarkedForDeployment", including null, counts as
        // not deployed.
        return !"MarkedForDeployment".equals(flow.getDeploymentStatus());
    }

    /**
     * Returns the first CampaignDO in the data, or null if there is none.
     */
    private CampaignDO getCampaign(List<Object> data) throws ApplicationException
    {
        for (Object o : data) {
            if (o instanceof CampaignDO)
            {
                return (CampaignDO) o;
            }
        }
        return null;
    }

    /**
     * Returns the first FlowDO in the data, or null if there is none.
     */
    private FlowDO getFlowData(List<Object> data) throws ApplicationException
    {
        for (Object o : data) {
            if (o instanceof FlowDO)
            {
                return (FlowDO) o;
            }
        }
        return null;
    }

    /**
     * Gets one campaign's data from session storage, or loads it from the campaign manager with
     * the given folder path and stores it when storage exists. RemoteException becomes
     * ApplicationException.
     */
    private List<Object> loadCampaignData(SID session, String campaignId, String folderPath) throws ApplicationException
    {
        List<Object> campaignData = Collections.emptyList();

        try
        {
            Map<String, List<Object>> campaigns = FlowContext.getCampaigns(session);

            // The empty default is replaced with null here, so the result is whatever storage or
            // the campaign manager supplies.
            campaignData = null;
            if(campaigns != null && !campaigns.isEmpty())
            {
                campaignData = campaigns.get(campaignId);
            }

            boolean useStorage = campaigns != null;

            if(campaignData == null)
            {
                CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(session));

                // The folder path is wrapped in a FolderDO even when it is null, as it is for
                // every caller here.
                campaignData = cmi.fastLoadCampaignData(session, campaignId, new FolderDO(folderPath));

                if(useStorage)
                {
                    campaigns.put(campaignId, campaignData);
                    FlowContext.setCampaigns(session, campaigns);
                }
            }

        }
        catch(RemoteException re)
        {
            throw new ApplicationException(re);
        }


        return campaignData;
    }

    private String getDesignServerConnectionString(SID sid) throws ApplicationException {
        String designServerLocation;
        try {
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
            designServerLocation = config.getDesignServerConnectionString();
        }
        catch (RemoteException e)
        {
            getLog(sid).error("Error getting RDM design server");
            // The RemoteException is logged and replaced by an ApplicationException with a fixed
            // message.
            throw new ApplicationException("Error getting RDM design server connection string");
        }
        return designServerLocation;
    }

    /**
     * Loads directly from the store, without session storage, input variables, role merging or MRU
     * updates.
     */
    private TreatmentCampaignSetDO getTreatmentCampaignSet(SID sid, String id, Boolean readOnly) throws ApplicationException
    {
        // open a temporary PersistenceManager
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);

        // load the treatment set
        TreatmentCampaignSetDO tcsDO = (TreatmentCampaignSetDO)persistor.loadObjectByID(id, readOnly);
        // A null result, meaning missing or not visible, is turned into a user-facing error
        // instead of being returned.
        if(tcsDO == null)
        {
            throw new UserException(ErrorCode.TREATMENT_SET_NOT_FOUND_OR_NO_PERMISSION_TO_VIEW);
        }

        return tcsDO;
    }


    /**
     * Returns true exactly when the set is read-only; every caller treats true as the reason to
     * refuse the operation.
     */
    private boolean assertCanModify(TreatmentCampaignSetDO treatmentCampaignSet)
    {
        return( treatmentCampaignSet.isReadOnly() );
    }

    /**
     * Publishes a Treatment Campaign Set through the configuration interface, if publishing is available.
     *
     * @param treatmentCampaignSet
     * @param sid
     * @return true if the set was published
     * @throws ApplicationException
     */
    private boolean publish(TreatmentCampaignSetDO treatmentCampaignSet, SID sid) throws ApplicationException
    {
        boolean published = false;
        // Make sure we have objects to publish
        if ((treatmentCampaignSet != null) && (sid != null)) {

            // When the session has no publishing available, nothing is called and false is
            // returned with the flags unchanged.
            if (MASessionHelper.isPublishAvailable(sid)) {

                // Member info may come from the session's stored member list.
                List<CampaignConciseInfoDO> campaignConcises = getMemberCampaigns(sid, treatmentCampaignSet);

                Long usedByCampSK = null;

                // do the publishing
                MAUser user = MASessionHelper.getMAUser(sid);
                try
                {
                    MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
                    config.publishTreatmentCampaignSet(sid, treatmentCampaignSet, usedByCampSK, campaignConcises);
                    // The set-published flag is set only after the config call returns without
                    // error.
                    treatmentCampaignSet.setSetPublished(true);
                    published = true;
                }
                catch(RemoteException re)
                {
                    throw new ApplicationException(re);
                }
            }
        }

        return published;
    }
    /**
     * Publishes the deletion of a Treatment Campaign Set through the configuration interface, if publishing is available.
     *
     * @param treatmentCampaignSet
     * @param sid
     * @throws ApplicationException
     */
    private void publishDeletion(TreatmentCampaignSetDO treatmentCampaignSet, SID sid) throws ApplicationException
    {
        // Make sure we have objects to publish
        if ((treatmentCampaignSet != null) && (sid != null)) {
            // Publishing of the deletion happens only when the session has publishing available.
            if (MASessionHelper.isPublishAvailable(sid)) {
                List<CampaignConciseInfoDO> campaignConcises = null;
                Long usedByCampSK = null;

                // publish the deletion
                MAUser user = MASessionHelper.getMAUser(sid);
                try
                {
                    MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
                    // The DO passed in is the one read before deletion, so its id and name are
                    // still present.
                    config.publishTreatmentCampaignSetDelete(sid, treatmentCampaignSet);
                }
                catch(RemoteException re)
                {
                    throw new ApplicationException(re);
                }
            }
        }
    }


     /**
      * Loads the set writable without an MRU update, checks that it may be edited, and saves it
      * with the deployment flag cleared. Once the load succeeds, release always runs, even if the
      * check or save throws.
      */
     public void repair(SID sid, String id, FolderDO folder) throws ApplicationException
     {
         if(getLog(sid).isDebugEnabled())
         {
             getLog(sid).debug("Repairing treatment campaign set, ID: "+id);
         }

         boolean readOnly = false;
         boolean updateMRU = false;
         // A failed load throws before the try, so release is not attempted for a set that was
         // never loaded.
         TreatmentCampaignSetDO tcsDO = load(sid, id, readOnly, updateMRU);
         try
         {
             assertCanEdit(sid, tcsDO);
             tcsDO.setMarkedForDeployment(false);
             // save may skip the write when the stored version is equivalent; the cleared
             // deployment flag then makes a difference only if the stored flag was true.
             save(sid, tcsDO);
         }
         finally
         {
             // Runs whether or not assertCanEdit or save threw, so the hold from the writable load
             // is given back.
             release(sid, id);
         }
     }

     /**
      * Returns quietly for a set that is not read-only. For a read-only set, it throws one of two
      * errors, both carrying the set's name: a no-edit-permission error when nobody holds a lock,
      * or a locked-by error that also names the lock holder.
      */
     private void assertCanEdit(SID sid, TreatmentCampaignSetDO tcsDO) throws ApplicationException
     {
         boolean canModify = assertCanModify(tcsDO);

         if ( canModify )
         {
             String lockedBy = tcsDO.lockedBy();
             // A null or empty lockedBy means no lock is held, so read-only status comes from
             // missing edit rights.
             if ( lockedBy == null || lockedBy.equals("")
                 )
             {
                 // If the current user is not the owner and doesn't have permission to edit the object, then we can't let them edit!
                 if(getLog(sid).isDebugEnabled())
                 {
                     getLog(sid).debug("assertOpenedForEdit(): Can not update treatment campaign set (no edit permission) - Treatment Campaign Set ID: "+tcsDO.getId()+", Treatment Campaign Set Name: "+tcsDO.getName());
                 }
                 Serializable[] args = {tcsDO.getName()};
                 throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SET_NO_EDIT_PERMISSION_FOR_SET, args);
             } else
             {
                 // The object is locked by another user, so it can't be edited.
                 if(getLog(sid).isDebugEnabled())
                 {
                     getLog(sid).debug("assertOpenedForEdit(): Can not update treatment campaign set (locked by another user) - Treatment Campaign Set ID: "+tcsDO.getId()+", Treatment Campaign Set Name: "+tcsDO.getName()+", Locked by: "+tcsDO.lockedBy());
                 }
                 Serializable[] args = {tcsDO.getName(), tcsDO.lockedBy()};
                 // Both the set name and the lock holder are passed as message arguments.
                 throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SET_LOCKED_BY, args);

             }
         } else {
             return;
         }
     }
}
