/*
 * Manages treatment campaign sets for a caller's session token: creating, loading, saving,
 * copying, deleting, listing, repairing and deploying them. Every persistence step goes through a
 * TreatmentCampaignSetPersistenceManager built from the session's PersistenceSessionDO. Loading
 * and saving rebuild the set's input variables by loading each member campaign, taking the
 * variables of its start node data and de-duplicating them; both also refresh the user's recently
 * used list in UserPreferencesCache. Deployment checks the member campaigns, creates arbitration
 * and set events, generates and validates a runtime flow, then publishes it, deploys it and saves
 * the set. An instance caches its Log and shares one StopWatch across its timed methods, so
 * startTimer has to run before stopTimer.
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
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation of {@link TreatmentCampaignSet}.
 */
public class CITreatmentCampaignSet implements TreatmentCampaignSet
{
    /**
     * Shared by every timed method of this instance. startTimer replaces it and stopTimer reads
     * it, so a stopTimer call measures from the most recent startTimer on the same instance.
     */
    private StopWatch watch = null;
    /**
     * Created lazily by getLog with the session token of its first call, then reused for the life
     * of the instance.
     */
    private Log _log = null;

    /**
     * Creates a new treatment campaign set.
     *
     * @param sid Security token.
     * @return The new treatment campaign set.
     * @throws ApplicationException
     */
    public TreatmentCampaignSetDO create(SID sid)
        throws ApplicationException
    {
    	// RemoteException from the configuration service calls below is wrapped in
    	// ApplicationException; an ApplicationException raised directly is passed through
    	// unchanged.
    	try {
	        TreatmentCampaignSetDO treatmentCampaignSet = new TreatmentCampaignSetDO(new UUID().getUUID());

	        // If the user can't be resolved here, the modifier falls back to "unknown". The later
	        // getMAUser calls in this method have no such fallback, so a failure there still
	        // propagates.
	        try {
	            treatmentCampaignSet.setWhoModified(MASessionHelper.getMAUser(sid).getUserName());
	        }catch (ApplicationException e) {
	            treatmentCampaignSet.setWhoModified("unknown");
	        }

	        // The surrogate key is obtained before the name because
	        // getNextTreatmentCampaignSetName is called with it. When the new object has no key,
	        // the configuration service supplies the next one.
	        if (treatmentCampaignSet.getSurrogateKeyNbr() == null) {
		   Long newSK = generateNewSurrogateKey(sid);
		   treatmentCampaignSet.setSurrogateKeyNbr(newSK);
		}

		MAUser user = MASessionHelper.getMAUser(sid);
		MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
		String setName = config.getNextTreatmentCampaignSetName(sid, treatmentCampaignSet.getSurrogateKeyNbr());
	        treatmentCampaignSet.setName(setName);

	        treatmentCampaignSet.setDateModified(new Date());

	        // give the owner a user role
		String userName = MASessionHelper.getMAUser(sid).getUserName();
		treatmentCampaignSet.setOwner(userName);
		// A one-entry role list for the current user is passed to mergeUserRoles, and the list
		// that call returns becomes the set's user roles.
		UserAndGroupDO gu = new UserAndGroupDO(userName, true, true, false, true, null);
		List userRoles  = new ArrayList<UserAndGroupDO>();
		userRoles.add(gu);
		List merged = config.mergeUserRoles(sid, userRoles);
		treatmentCampaignSet.setUserRoles(merged);

	        // create makes no persistence call, so the returned set exists only in memory until it
	        // is saved.
	        return treatmentCampaignSet;
	} catch (RemoteException e)
	{
		throw new ApplicationException(e);
	}

	}

    /**
     * Deletes a treatment campaign set by ID.
     *
     * @param id The ID of the treatment campaign set to delete.
     * @param sid Security token.
     * @throws ApplicationException
     */
    public void delete(SID sid, String id)
        throws ApplicationException
    {
        // The report starts as null; ProblemReport.addProblem is given it and its return value is
        // used as the report that gets thrown.
        ProblemReport pr = null;

        getLog(sid).debug("Deleting treatment campaign set, ID: " + id);
        startTimer();

	// check for the treatment set being in use by any campaigns, users are not allowed to delete if set is in use
        // and count of referencing objects is greater than zero.
        TreatmentCampaignSetDO tcsDO = getTreatmentCampaignSet(sid, id, true);
        // getTreatmentCampaignSet throws UserException when the set is not found, so a missing ID
        // ends the delete before this line. A set still referenced by campaigns can't be deleted:
        // with a count of 2, a UserException carrying TREATMENT_CAMPAIGN_SET_IN_USE and the
        // argument "2" is thrown and nothing is removed.
        int referenceCount = (null == tcsDO) ? 0 : tcsDO.getCampaignsReferencedByCount();
        if (referenceCount > 0) {
            String name = (null == tcsDO) ? null : tcsDO.getName();
            MAProblem problem = new MAProblem("userException", ErrorCode.TREATMENT_CAMPAIGN_SET_IN_USE, id, name, new String[] {Integer.toString(referenceCount)});
            pr = ProblemReport.addProblem(problem, pr);
            throw new UserException(pr);
        }

        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
        // The object is deleted first, then its ID is removed from UserPreferencesCache so
        // recently used lists no longer point at it.
        persistor.deleteObject(id);
        UserPreferencesCache.getInstance().removeObject(id);

        stopTimer("Treatment campaign set, ID: " + id + " deleted in ", sid);

        // Publishing the deletion uses the DO loaded before deleteObject ran. publishDeletion acts
        // only when the session has publishing available.
        publishDeletion(tcsDO, sid);
    }

    /**
     * Get a list of the campaigns that are members of this treatment
     * campaign set.  The priority of these campaigns to the treatment
     * set is determined by the order of the elements of this list.
     * Those with the highest priority will be in the list in positions
     * closer to zero.
     */
    public List<CampaignConciseInfoDO>  getMemberCampaigns(SID sid,  TreatmentCampaignSetDO treatmentCampaignSet)
    	throws ApplicationException
    {
    	getLog(sid).debug("Getting treatment campaign set members, ID: " + treatmentCampaignSet.getId());
	startTimer();

    	// The priority list fixes the order of the result; the referenced list chooses which
    	// campaigns are loaded.
    	List<String> prioritizedCampaignIds = treatmentCampaignSet.getCampaignsReferencedPriority();
	// A set with no priority list yields null rather than an empty list, and no persistence call
	// is made.
	if (prioritizedCampaignIds == null) {
		return null;
	}

	MASessionInterface maSession = MASessionHelper.getMASession(sid);
	PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
	CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
	List<CampaignConciseInfoDO> campaigns = persistor.getFilteredConciseInfoList(treatmentCampaignSet.getCampaignsReferenced());

	// need to order this list based on id order and any other campaigns to the end
	List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
	// Priority pass: each prioritized ID picks its matching loaded campaign. With priorities [c2,
	// c1] and loaded campaigns [c1, c2, c3], this pass gives [c2, c1]; a prioritized ID that
	// matches no loaded campaign is skipped.
	for (String campId:prioritizedCampaignIds ) {
	    for ( CampaignConciseInfoDO campConcise : campaigns ) {
		if (campId.equals(campConcise.getId())) {
			retList.add(campConcise);
			break;
			}
		}
	}
	// Loaded campaigns not placed by the priority pass are appended in load order, so the example
	// ends as [c2, c1, c3]. contains compares with equals, so campaigns already placed are not
	// added twice.
	for ( CampaignConciseInfoDO campConcise : campaigns ) {
		if (!retList.contains(campConcise)) {
			retList.add(campConcise);
		}
	}

	stopTimer("Treatment campaign set members, ID: " + treatmentCampaignSet.getId() + " retrieved in ", sid);

    	return retList;
    }

    /**
     * Recomputes the input parameters of the referenced campaigns and the map
     * of campaign ID to input variables.
     * @throws ApplicationException
     */
    public TreatmentCampaignSetDO refreshParameters(SID sid, TreatmentCampaignSetDO treatmentCampaignSet)
	throws ApplicationException
    {
    	// Changes the given object in place and returns that same object.
    	getLog(sid).debug("Refreshing list of treatment campaign set parameters, ID: " + treatmentCampaignSet.getId());
	startTimer();

		// getInputVariables fills this map only with campaigns that have at least one input
		// variable. The set keeps the map next to the de-duplicated variable list.
		HashMap<String,List<IBVariableDO>> campIdVarsMap = new HashMap<String,List<IBVariableDO>>();
		treatmentCampaignSet.setInputVariables(getInputVariables(sid, treatmentCampaignSet,campIdVarsMap));
		treatmentCampaignSet.setCampIdVarsMap(campIdVarsMap);

		stopTimer("Treatment campaign set parameters, ID: " + treatmentCampaignSet.getId() + " retrieved in ", sid);

    	return treatmentCampaignSet;

    }
    /**
     * Any problems (warnings or errors) encountered when getting the members of
     * this treatment campaign set.
     */
    public ProblemReport getMembersProblemReport(SID sid, TreatmentCampaignSetDO treatmentCampaignSet)
    	throws ApplicationException
    {
    	return null;
    }

    /**
     * Get a list of the campaigns that could become members of this treatment
     * campaign set.
     */
    public List<CampaignConciseInfoDO>  getPotentialMembers(SID sid,  TreatmentCampaignSetDO treatmentCampaignSet)
    	throws ApplicationException
    {
    	return null;
    }

    /**
     * Loads a treatment campaign set by ID.
     *
     * @param id The ID of the treatment campaign set to be opened.
     * @param readOnly true to load the treatment campaign set as read-only; false otherwise.
     * @param sid Security token.
     * @return The loaded treatment campaign set.
     * @throws ApplicationException
     */
    public TreatmentCampaignSetDO load(SID sid, String id, boolean readOnly, boolean updateMRU)
        throws ApplicationException
    {
    	try {
	    	// The readOnly flag is passed straight to loadObjectByID. A load with readOnly false
	    	// is paired with release in deploy and repair.
	    	getLog(sid).debug("Loading treatment campaign set, ID: " + id);
	        startTimer();

	        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
	        TreatmentCampaignSetDO treatmentCampaignSet = (TreatmentCampaignSetDO) persistor.loadObjectByID(id, readOnly);

	        // A null result covers both a missing set and one the user may not view; both surface
	        // as the same UserException.
	        if (treatmentCampaignSet == null) {
	        	throw new UserException(ErrorCode.TREATMENT_SET_NOT_FOUND_OR_NO_PERMISSION_TO_VIEW);
	        }

	        // The timer stops before the variable and role work, so the logged time covers only
	        // the persistence load.
	        stopTimer("Treatment campaign set, ID: " + id + ", name: " + treatmentCampaignSet.getName() + " loaded in ", sid);

			// set the referenced campaigns input parameters and temporary identifiers
			HashMap<String,List<IBVariableDO>> campIdVarsMap = new HashMap<String,List<IBVariableDO>>();
			// Every load reloads each member campaign to rebuild its input variables, so the cost
			// grows with the number of members. Member campaigns that no longer exist are skipped.
			treatmentCampaignSet.setInputVariables(getInputVariables(sid,treatmentCampaignSet,campIdVarsMap));
			treatmentCampaignSet.setCampIdVarsMap(campIdVarsMap);

			// merge in the users and groups
			MAUser user = MASessionHelper.getMAUser(sid);
			MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
			// The stored roles are passed through mergeUserRoles for the current user, and the
			// returned list replaces them.
			List merged = config.mergeUserRoles(sid, treatmentCampaignSet.getUserRoles());
			treatmentCampaignSet.setUserRoles(merged);

	        // Only callers asking for it touch the recently used list. save's comparison load and
	        // repair both pass false.
	        if (updateMRU) {
                BusinessContextDO bcDO = psdo.getBusinessContext();
                ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), treatmentCampaignSet.getId(),
                        treatmentCampaignSet.getName(), treatmentCampaignSet.getFolder(), "treatmentcampaignset");

                // The reference is stored under the business context name with the type tag
                // "treatmentcampaignset", the same tag that save and saveAs use.
                UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
            }
	        return treatmentCampaignSet;
    	} catch (RemoteException e)
    	{
    		throw new ApplicationException(e);
    	}
    }

    /**
     * Releases the caller's hold on a treatment campaign set by ID so that
     * another caller may take control of it.
     *
     * @param id The ID of the treatment campaign set to release.
     * @param sid Security token.
     * @throws ApplicationException
     */
    public void release(SID sid, String id)
        throws ApplicationException
    {
        // Ends the hold taken by a load with readOnly false. The timer is started, but this method
        // logs no elapsed time.
        getLog(sid).debug("Releasing treatment campaign set, ID: " + id );
        startTimer();
 
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
        persistor.releaseObject(id);
    }

    /**
     * Saves a treatment campaign set as a new one.
     *
     * @param campSet The treatment campaign set to save.
     * @param overwriteCampId The ID of the treatment campaign set to be overwritten
     * @param sid Security token.
     * @return The saved treatment campaign set.
     * @throws ApplicationException
     */
    public TreatmentCampaignSetDO saveAs(SID sid, TreatmentCampaignSetDO campSet, String overwriteCampId)
        throws ApplicationException
    {
        // A null set is refused before any session lookup.
        if (campSet == null)
        {
            throw new ApplicationException("Tried to save null treatment campaign set.");
        }

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);

        // The hold on the source set is released under its old ID, which must happen before setId
        // replaces that ID. A read-only source skips the release.
        if (!campSet.getReadOnly())
            persistor.releaseObject(campSet.getId());

        // now save the new campSet
        //due to duplicating a set, assign a new ID.
        campSet.setId(new UUID().getUUID());

        Long newSK = generateNewSurrogateKey(sid);
        campSet.setSurrogateKeyNbr(newSK);

        // If the user can't be resolved, "unknown" becomes both the modifier and the name matched
        // against roles below.
        String whoModified;
        try
        {
            whoModified = MASessionHelper.getMAUser(sid).getUserName();
        } catch (ApplicationException e)
        {
            whoModified = "unknown";
        }
        campSet.recordModification(whoModified);
        // The copy starts undeployed, unpublished, editable and with no referencing campaigns,
        // whatever the source's state was.
        campSet.setMarkedForDeployment(false);
        campSet.setSetPublished(false);
        campSet.setDeployPublished(false);
        campSet.setReadOnly(false);
        campSet.setCampaignsReferencedBy(new ArrayList<CIReferenceDO>());

	// Role adjustment example: if the previous owner is userA and the current user is userB,
	// userB's entry becomes non-inherited with read and edit and can't be edited, while userA's
	// entry becomes non-inherited and editable. If the current user has no entry, none is added
	// here.
	List<UserAndGroupDO> userRoleList = campSet.getUserRoles();
	String previousOwnerName = campSet.getOwner();
	String ownerName = whoModified;
	if (userRoleList != null) {
		Iterator iter = userRoleList.iterator();
		while (iter.hasNext()) {
			UserAndGroupDO ugdo = (UserAndGroupDO)iter.next();
			String name = ugdo.getName();
			if (ownerName.equals(name)) {
				//new owner
				ugdo.setIsInherited(false);
				ugdo.setEdit(true);
				ugdo.setRead(true);
				ugdo.setCanBeEdited(false);   // can not change owner
				}
			else if (previousOwnerName.equals(name)) {
				//previous owner - allow to be edited
				ugdo.setCanBeEdited(true);
				ugdo.setIsInherited(false);
				}
			}
		}

        // Validity is checked before the overwrite target is deleted, so an invalid copy leaves
        // that target untouched.
        if (!campSet.isValid())
        {
            throw new ApplicationException("Treatment campaign set, ID: " + campSet.getId() +
                ", name: " + campSet.getName() + " cannot be saved because it is not valid.");
        }

        // The set being overwritten is deleted and removed from the recently used cache before the
        // copy is saved.
        if (overwriteCampId != null)
        {
            persistor.deleteObject(overwriteCampId);
            UserPreferencesCache.getInstance().removeObject(overwriteCampId);
        }

        // The timer covers only the saveObject call.
        startTimer();
        persistor.saveObject(campSet);
        stopTimer("Treatment campaign set, ID: " + campSet.getId() + ", name: " +
            campSet.getName() + " saved in ", sid);

		// Both counts are set after saveObject returns, on the returned object: the referenced
		// count from the list size, and zero for referencing campaigns because the copy is new.
		campSet.setCampaignsReferencedCount(campSet.getCampaignsReferenced().size());
		campSet.setCampaignsReferencedByCount(0);

        // A null map is passed, so the campaign-to-variables map is not rebuilt here.
        campSet.setInputVariables(getInputVariables(sid, campSet, null));

        BusinessContextDO bcDO = psdo.getBusinessContext();
        ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), campSet.getId(),
            campSet.getName(), campSet.getFolder(), "treatmentcampaignset");

        // The copy is added to the current user's recently used list.
        UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);

        return campSet;
    }


    /**
     * Saves a treatment campaign set.
     *
     * @param treatmentCampaignSet The treatment campaign set to save.
     * @param sid Security token.
     * @throws ApplicationException
     */
    public void save(SID sid, TreatmentCampaignSetDO treatmentCampaignSet)
        throws ApplicationException
    {
        String whoModified;

        // A null set falls through to the else branch at the bottom and throws
        // ApplicationException.
        if (treatmentCampaignSet != null)
        {
            try
            {
                whoModified = MASessionHelper.getMAUser(sid).getUserName();
            }
            catch (ApplicationException e)
            {
                whoModified = "unknown";
            }

            // If the treatment campaign set does not have a surrogate key at this point
            // (should not happen) generate one.
            if (treatmentCampaignSet.getSurrogateKeyNbr() == null)
            {
            	// The comment above says this case should not happen; the key is generated anyway
            	// rather than saving without one.
            	Long newSK = generateNewSurrogateKey(sid);
                treatmentCampaignSet.setSurrogateKeyNbr(newSK);
            }

            // The modification is recorded before validation and comparison. isEquivalent does not
            // compare modification data, so a new modification stamp alone does not count as a
            // change.
            treatmentCampaignSet.recordModification(whoModified);

            // An invalid set throws before the stored version is read or anything is written.
            if (!treatmentCampaignSet.isValid())
            {
                throw new ApplicationException("Treatment campaign set, ID: " + treatmentCampaignSet.getId() +
                    ", name: " + treatmentCampaignSet.getName() + " cannot be saved because it is not valid.");
            }

            // Skip the save if nothing differs from the stored version.
            TreatmentCampaignSetDO oldTreatmentCampaignSet = null;
            // The stored version is loaded read-only and without updating the recently used list.
            // Any exception, including not-found for a set never saved, is ignored and leaves old
            // null, so the save goes ahead. This load also rebuilds the stored version's input
            // variables.
            try {
				oldTreatmentCampaignSet = load(sid, treatmentCampaignSet.getId(), true, false);
			} catch (Exception e) {
			}

            // When nothing compared by isEquivalent has changed, the method returns early, so the
            // input variables and the recently used list are not refreshed either.
            if (null != oldTreatmentCampaignSet && isEquivalent(treatmentCampaignSet, oldTreatmentCampaignSet))
            {
                getLog(sid).debug("Not saving treatment campaign set because no changes made, ID: " +
                    treatmentCampaignSet.getId() + ", name: " + treatmentCampaignSet.getName());
                return;
            }

            getLog(sid).debug("Saving treatment campaign set, ID: " +
                treatmentCampaignSet.getId() + ", name: " + treatmentCampaignSet.getName());
            startTimer();

            PersistenceSessionDO psdo =  MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
            // The persistence manager is built from the session after the comparison, so an
            // unchanged set never reaches it.
            persistor.saveObject(treatmentCampaignSet);

            stopTimer("Treatment campaign set, ID: " + treatmentCampaignSet.getId() + ", name: " +
                treatmentCampaignSet.getName() + " saved in ", sid);

            // The variables are rebuilt after the write with a null map, so the
            // campaign-to-variables map keeps whatever value it had.
            treatmentCampaignSet.setInputVariables(getInputVariables(sid, treatmentCampaignSet, null));

            BusinessContextDO bcDO = psdo.getBusinessContext();
            ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), treatmentCampaignSet.getId(),
                treatmentCampaignSet.getName(), treatmentCampaignSet.getFolder(), "treatmentcampaignset");

            // The recently used entry is refreshed on each real save, so renames and folder moves
            // reach the cached reference.
            UserPreferencesCache.getInstance().addObject(psdo.getMAUser(),objRef);
        }
        else
        {
            throw new ApplicationException("Tried to save null treatment campaign set.");
        }
    }

    /**
     * Get the list of treatment campaign sets visible by the user
     * on the Presentation Server.
     *
     * @param sid Security token.
     * @return A list of all available treatment campaign sets.
     * @throws ApplicationException
     */
    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(SID sid)
        throws ApplicationException
    {
        getLog(sid).debug("Retrieving treatment campaign sets");
        startTimer();

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
        // Lists every set the persistence manager returns for this session, with no folder filter.
        List<TreatmentCampaignSetConciseInfoDO> treatmentCampaignSets = persistor.getConciseInfoList();
        stopTimer("Treatment campaign set retrieved in ", sid);

        return treatmentCampaignSets;
    }

    /**
     * Get the list of treatment campaign sets visible by the user
     * on the Presentation Server for a specific folder (not including subfolders).
     *
     * @param folder The FolderDO to select by.
     * @param sid Security token.
     * @return A list of selected treatment campaign sets.
     * @throws ApplicationException
     */
    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(SID sid, FolderDO folder)
        throws ApplicationException
    {
        getLog(sid).debug("Retrieving treatment campaign sets");
        startTimer();

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
        // Filters by the given folder only; subfolders are not searched.
        List<TreatmentCampaignSetConciseInfoDO> treatmentCampaignSets = persistor.getConciseInfoList(folder);
        stopTimer("Treatment campaign set retrieved in ", sid);

        return treatmentCampaignSets;
    }
 
    /**
     * Lists the sets under the business context's root data folder, searching all its subfolders.
     * bcDO must not be null, because getRootDataFolder is called on it.
     */
    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(SID sid, BusinessContextDO bcDO )
        throws ApplicationException
    {
        getLog(sid).debug("Retrieving treatment campaign sets");
        startTimer();

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);

        FolderDO folder = bcDO.getRootDataFolder();
        boolean bSearchAllSubFolders = true;
        List<TreatmentCampaignSetConciseInfoDO> treatmentCampaignSets = persistor.getConciseInfoList(folder, bSearchAllSubFolders);
        stopTimer("Treatment campaign set retrieved in ", sid);

        return treatmentCampaignSets;
    }

   
    /**
     * Builds a reference from a campaign's concise info; the folder name is null when the campaign
     * has no folder.
     */
    private CIReferenceDO createCIReferenceDOFromCampaignConciseInfoDO(CampaignConciseInfoDO campaign) {
        String folderName = null;
        if (campaign.getFolderDO() != null) {
            folderName = campaign.getFolderDO().getName();
        }
        return new CIReferenceDO(campaign.getId(), campaign.getType(), campaign.getName(), folderName);
    }

    /**
     * Checks whether the two treatment campaign sets are visibly different.
     * This is to check for possible unsaved changes.
     *
     * @return true If there are no changes between the two input objects false otherwise
     *
     */

   public boolean isEquivalent( TreatmentCampaignSetDO newTreatmentCampaignSetDO, TreatmentCampaignSetDO oldTreatmentCampaignSetDO ){
        // A null on either side counts as different, so save never skips writing when no stored
        // version was found.
        if (null == newTreatmentCampaignSetDO || null == oldTreatmentCampaignSetDO)
        {
            return false;
        }
            
        // Name, description and folder are compared null-safely: two nulls are equal, and null
        // against a value differs. The folder uses its own equals.
        if ( oldTreatmentCampaignSetDO.getName() == null && newTreatmentCampaignSetDO.getName() != null )
            return false;
        if ( newTreatmentCampaignSetDO.getName() == null ? oldTreatmentCampaignSetDO.getName() != null
                : !newTreatmentCampaignSetDO.getName().equals( oldTreatmentCampaignSetDO.getName() ))
            return false;

        if ( oldTreatmentCampaignSetDO.getDescription() == null && newTreatmentCampaignSetDO.getDescription() != null )
            return false;
        if ( newTreatmentCampaignSetDO.getDescription() == null ? oldTreatmentCampaignSetDO.getDescription() != null
                : !newTreatmentCampaignSetDO.getDescription().equals( oldTreatmentCampaignSetDO.getDescription() ))
            return false;


        if ( oldTreatmentCampaignSetDO.getFolder() == null && newTreatmentCampaignSetDO.getFolder() != null )
             return false;
        if ( newTreatmentCampaignSetDO.getFolder() == null ? oldTreatmentCampaignSetDO.getFolder() != null
                : ! newTreatmentCampaignSetDO.getFolder().equals(oldTreatmentCampaignSetDO.getFolder()))
             return false;


        //
        // Compare the lists of referenced campaigns, they should be in the same order.
        // Return false if they are not.
        //
        List<String> newReferencedCampaignIds = newTreatmentCampaignSetDO.getCampaignsReferenced();
        // The referenced ID lists must both be non-null, have the same size and match in order;
        // [a, b] against [b, a] counts as different. Two null lists also count as different.
        List<String> oldReferencedCampaignIds = oldTreatmentCampaignSetDO.getCampaignsReferenced();
        if (null == newReferencedCampaignIds || null == oldReferencedCampaignIds)
        {
            return false;
        }

        if (newReferencedCampaignIds.size() !=  oldReferencedCampaignIds.size() )
        {
            return false;
        }
        // The deployment mark is compared after the size check and before the element-by-element
        // check.
        if (newTreatmentCampaignSetDO.getMarkedForDeployment() !=  oldTreatmentCampaignSetDO.getMarkedForDeployment() )
        {
            return false;
        }

        for (int i = 0; i < oldReferencedCampaignIds.size(); i++)
        {
            String oldReferencedCampaignId = (String) oldReferencedCampaignIds.get(i);
            String newReferencedCampaignId = (String) newReferencedCampaignIds.get(i);
            if ( !oldReferencedCampaignId.equals(newReferencedCampaignId))
            {
                return false;
            }

        }

        //
        // Compare the lists of referenced campaign priorities, they should be in the same order.
        // Return false if they are not.
        //
        List<String> newPriorities = newTreatmentCampaignSetDO.getCampaignsReferencedPriority();
        // Priorities follow the same rules as the referenced IDs: both non-null, same size, same
        // order.
        List<String> oldPriorities = oldTreatmentCampaignSetDO.getCampaignsReferencedPriority();
        if (null == newPriorities || null == oldPriorities)
        {
            return false;
        }

        if (newPriorities.size() !=  oldPriorities.size() )
        {
            return false;
        }

        for (int i = 0; i < oldPriorities.size(); i++)
        {
            String oldPriority = (String) oldPriorities.get(i);
            String newPriority = (String) newPriorities.get(i);
            if ( !oldPriority.equals(newPriority))
            {
                return false;
            }
        }

		//
		// Compare user roles - since the two lists may not be in the same order then we have to do a check for all elements
		// of the old list against the new list first.
		//
		List<UserAndGroupDO> newUserRoles = newTreatmentCampaignSetDO.getUserRoles();
		// Null role lists count as different, as for the ID lists above.
		List<UserAndGroupDO> oldUserRoles = oldTreatmentCampaignSetDO.getUserRoles();
		if (null == newUserRoles || null == oldUserRoles)
		{
			return false;
		}

		if (newUserRoles.size() != oldUserRoles.size())
		{
			return false;
		}

		// Roles are matched by name regardless of order, and only the read and edit flags are
		// compared. For example, [A read-only, B edit] against [B edit, A read-only] is
		// equivalent, while a change in inheritance or in whether the entry can be edited is not
		// detected.
		for (UserAndGroupDO oldUserAndGroupDO : oldUserRoles)
                {
			boolean found = false;
			for (UserAndGroupDO newUserAndGroupDO : newUserRoles)
                        {
				if (oldUserAndGroupDO.getName().equals(newUserAndGroupDO.getName()))
                                {
					if (oldUserAndGroupDO.hasEdit() != newUserAndGroupDO.hasEdit() || oldUserAndGroupDO.hasRead() != newUserAndGroupDO.hasRead()) {
						return false;
						}
					found = true;
					break;
				}
			}
			if (!found)
			{
				return false;
			}
		}

        // The two publication flags are checked last; a difference in either one counts as a
        // change.
        if ((newTreatmentCampaignSetDO.isDeployPublished() != oldTreatmentCampaignSetDO.isDeployPublished())) {
            return false;
        }

        if ((newTreatmentCampaignSetDO.isSetPublished() != oldTreatmentCampaignSetDO.isSetPublished())) {
            return false;
        }
        return true;
    }
                  
    /**
     * Get a Log.
     */
    protected Log getLog(SID sid)
    	throws ApplicationException
    {
    	// Created only on the first call; later session tokens don't change the cached log.
    	if (_log == null) {
    		LoggingService ls = LoggingService.getInstance();

    		// The runtime class name is used, so a subclass logs under its own name.
    		String className = getClass().getName();

    		_log = ls.getLog(sid, className);
    	}
        return _log;
    }

    private StopWatch startTimer()
    {
        // A new StopWatch is made on every call and replaces the one held by the shared field.
        watch = new StopWatch();
        watch.reset();
        watch.start();

        return watch;
    }

    private void stopTimer(String title, SID sid)
        throws ApplicationException
    {
        // The watch is stopped and printed only when debug logging is enabled; otherwise it is
        // left running and nothing is logged.
        if (getLog(sid).isDebugEnabled())
        {
            watch.stop();
            getLog(sid).debug(title + watch.toString());
        }
    }

    /** Returns a list of input variables for the campaigns referenced in the supplied
	treatment campaign set.

	 @param treatmentCampaignSet - the treatment campaign set whose campaigns refs will be retrieved
	 @return arrayList of input variables for the campaigns referenced in the treatment campaign set
	 @param idMap - A map of campaignId to inputVariables. This is only populated to return the variables for each id. Supply null if this is not required.
	 @throws ApplicationException
    */
	private List<IBVariableDO> getInputVariables(SID sid, TreatmentCampaignSetDO treatmentCampaignSet,HashMap<String,List<IBVariableDO>> idMap) throws ApplicationException
	{
		// Only the referenced IDs are used; the priority order plays no part in the variable list.
		List<String> referencedCampaignIds = treatmentCampaignSet.getCampaignsReferenced();

		// A set with no referenced list returns null and leaves idMap untouched.
		if (referencedCampaignIds == null) {
			return null;
		}

		List<IBVariableDO>  inputVariables = null;

		try {
			// One campaign manager instance serves every load in the loop.
			CampaignManagerInterface cmi	=  CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
			List<Object> campaignData = null;
			for(Iterator<String> iter = referencedCampaignIds.iterator(); iter.hasNext(); )
			{
				String referencedCampaignId = iter.next();

				campaignData = null;
				try
				{
					// Each member campaign is loaded with a null folder.
					campaignData = cmi.fastLoadCampaignData(sid, referencedCampaignId, null);
				}catch (UserException e)
				{
					// A UserException with no error code is rethrown. Only the
					// OBJECT_DOES_NOT_EXIST key, compared by key string, skips the campaign; any
					// other error code ends the whole computation.
					ErrorCode errorCode = e.getErrorCode();
					if (null == errorCode)
					{
						throw e;
					}
					String key = errorCode.getKey();
					if (key != null && key.equals(ErrorCode.OBJECT_DOES_NOT_EXIST.getKey()))
					{
						//We should ignore non existent campaigns.
						continue;
					}
					throw e;
				}

				// The campaign's own variables, concatenated from all of its start node data
				// entries.
				List<IBVariableDO> vars = getInputVariablesForCampaign(campaignData);
				if (null != vars && !vars.isEmpty()) {
					if (null == inputVariables){
						inputVariables = new ArrayList<IBVariableDO>();
					}
					inputVariables.addAll(vars);

					// Each map entry holds that campaign's variables before de-duplication, while
					// the returned list is the de-duplicated union across all campaigns.
					if(idMap != null) {
						//Add to the map so we can cache this information.
						idMap.put(referencedCampaignId, vars);
					}
				}

			}

		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}


		// If no campaign contributed variables, the list is still null and dedup returns null, so
		// such a set gets null input variables rather than an empty list.
		return dedupInputVariableList(inputVariables);
	}

	/**
	 * Every element of the campaign data is cast to BaseDO, so any element of another type raises
	 * ClassCastException. Variables from each StartNodeDataDO are appended in data order, and null
	 * is returned when there are none.
	 */
	private List<IBVariableDO> getInputVariablesForCampaign(List<Object> campaignData)
	{
		List<IBVariableDO> inputVariables = null;
		for(Iterator<Object> iter = campaignData.iterator(); iter.hasNext(); )
		{
			BaseDO obj = (BaseDO) iter.next();
			if (obj instanceof StartNodeDataDO)
			{
				StartNodeDataDO nodeData = (StartNodeDataDO)obj;
				List<IBVariableDO> vars = nodeData.getInputVariables();
				if (null != vars && !vars.isEmpty())
				{
					if (null == inputVariables){
						inputVariables = new ArrayList<IBVariableDO>();
					}
					inputVariables.addAll(vars);
				}
			}
		}

		return inputVariables;
	}

	/**
	 * Removes all duplicate input variables in the list, keeping a required variable over an optional one.
	 * @param inputVariableList - the list to be de-duplicated
	 * @return -the de-duplicated list
	 */
	private List<IBVariableDO> dedupInputVariableList(List<IBVariableDO> inputVariableList)
	{
		// Returns null for null input; otherwise returns a new list and leaves the input
		// unchanged.
		List<IBVariableDO> deduppedList = null;
		if (null != inputVariableList)
		{
			deduppedList = new ArrayList<IBVariableDO>();
			for(Iterator<IBVariableDO> iter = inputVariableList.iterator(); iter.hasNext(); )
			{
				IBVariableDO inputVar = (IBVariableDO)iter.next();

				// The first variable is always kept, since there is nothing yet to compare it
				// against.
				if (deduppedList.isEmpty())
				{
					deduppedList.add(inputVar);
					continue;
				}
				boolean addVar = true;
				// Each candidate is checked against every kept variable, so the cost is quadratic
				// in the number of variables.
				for(Iterator<IBVariableDO> dedupIter = deduppedList.iterator(); dedupIter.hasNext(); )
				{
					IBVariableDO dedupVar = (IBVariableDO)dedupIter.next();

					// Worked example: for [x optional, y, x required], x optional is kept first, y
					// matches nothing and is kept, then x required replaces x optional, giving [y,
					// x required]. The replacement goes to the end of the list.
					if (areVariablesEqual(inputVar, dedupVar))
					{
						//There is another variable with the same name and type
						if (inputVar.isRequired() && !dedupVar.isRequired())
						{
							//The candidate is required and the dedup var isn't, it seems likely that if the campaign requires the
							//variable, then the treatment campaign set should also.
							dedupIter.remove();
							addVar = true;
						} else {
							// In every other match the earlier variable stays. For x required
							// followed by x optional, the optional one is dropped; for two
							// optional x entries, the first is kept.
							addVar = false;
						}
						break;
					}

				}
				// Reached with addVar true either when no kept variable matched or after a weaker
				// match was removed.
				if (addVar)
				{
					deduppedList.add(inputVar);
				}
			}
		}
		return deduppedList;
	}

	/**
	 * Checks to see whether the two input variables are the "same" - that is they have the same name, type and identifier.
	 * @return true if the two variables are the same false otherwise
	 */
	private boolean areVariablesEqual(IBVariableDO ibVariableDO1, IBVariableDO ibVariableDO2)
	{
		// If either variable is null, the result is false.
		boolean bRet = false;

		if (null != ibVariableDO1 && null != ibVariableDO2)
		{
			boolean bEqualdentifiers = false;
			// Identifiers match when both are null or both are equal; a null against a non-null
			// identifier never matches.
			if(ibVariableDO1.getIdentifier() == null)
			{
			    if(ibVariableDO2.getIdentifier() == null)
			    {
			        bEqualdentifiers = true;
			    }
			}
			else if(ibVariableDO2.getIdentifier() == null) {
			    bEqualdentifiers = false;
			}
			else if( ibVariableDO1.getIdentifier().equals(ibVariableDO2.getIdentifier()) ){
			    bEqualdentifiers = true;
			}
			// The names are compared null-safely and the types with ==; all three tests must pass.
			// For example, two variables both named "score" with the same type but identifiers "a"
			// and null are not equal.
			if ((ibVariableDO1.getName() == null ? ibVariableDO2.getName() == null
					: ibVariableDO1.getName().equals(ibVariableDO2.getName()))
					&& ibVariableDO1.getType() == ibVariableDO2.getType()
					&& bEqualdentifiers){
				bRet = true;
			}
		}
		return bRet;
	}
	
	/**
	 * The key comes from the configuration service's getNextSK under
	 * FlowConst.SKTREATMENT_CAMPAIGN_SET. Both create and saveAs call this method, and save calls
	 * it when a set has no key.
	 */
	private Long generateNewSurrogateKey(SID sid) throws ApplicationException {
                Long newSK = null;
                MAUser user = MASessionHelper.getMAUser(sid);
  
		try {
			MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
			newSK = config.getNextSK(FlowConst.SKTREATMENT_CAMPAIGN_SET, sid);

			// The generated key is logged only at debug level.
			if (getLog(sid).isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer(120);
				stb.append("generated new surrogate key for campaign treatment set " + newSK);
				getLog(sid).debug(stb.toString());
			}
		} catch (RemoteException re)
		{
			throw new ApplicationException(re);
		}
		return newSK;
			                                        		   
	}

    /**
     * Returns the concise objects that reference the specified treatment campaign set.
     *
     * @throws ApplicationException
     */
    public List<BaseDO> getReferencingObjectsConciseDOs(SID sid, TreatmentCampaignSetDO tcsDO) throws ApplicationException {
        // Delegates the lookup to the persistence manager for this session.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
        return persistor.getReferencingObjectsConciseDOs(tcsDO);
    }

	public ProblemReport deploy(SID sid,List<String> treatmentCampaignSetIDs) throws ApplicationException
	{
		// Only the first ID in the list is loaded and deployed. The set is loaded editable through
		// a separate instance, and release runs in finally whether deployment succeeds, fails or
		// returns validation problems.
		String treatmentSetId = treatmentCampaignSetIDs.get(0);
		TreatmentCampaignSet treatmentSetIO = new CITreatmentCampaignSet();
		TreatmentCampaignSetDO treatmentSet = treatmentSetIO.load(sid, treatmentSetId, false, false);
		try {
			return deploy(sid, treatmentSet);
		} finally {
			release(sid, treatmentSetId);
		}
	}


        /**
         * Set up deployment, verify preconditions for deployment
         */
        public ProblemReport checkDeployAvailable(SID session, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException
	{
            // Hard failures are thrown as UserException; undeployed member campaigns come back as
            // a problem in the returned report instead.
            ProblemReport problems = new ProblemReport(); 

            // assertCanModify returns true for a read-only set, and that case is refused.
            if (assertCanModify(treatmentCampaignSet)) {
			getLog(session).error("User tried to deploy read only treatment campaign set: " + treatmentCampaignSet.getName());
			String[] args = new String[1];
			args[0] = treatmentCampaignSet.getName();
			throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION, args);
		}

		// A set with no member campaigns can't be deployed.
		if (treatmentCampaignSet.getCampaignsReferencedCount() == 0) {
			throw new UserException(ErrorCode.TREATMENT_SET_NO_MEMBER_CAMPAIGNS);
		}
                // A stored count larger than the list of IDs this user can see means some members
                // are hidden from the user; for example, a count of 3 with only 2 visible IDs
                // throws.
                if ( treatmentCampaignSet.getCampaignsReferencedCount() > treatmentCampaignSet.getCampaignsReferenced().size() ) {
                    throw new UserException(ErrorCode.TREATMENT_SET_CANNOT_DEPLOY_MEMBER_CAMPAIGNS_NOT_VISIBLE);
                }

		List<String> campaignsForDeployment = new ArrayList<String>();
		// Each member is loaded in full to read its flow's deployment status, and the names of
		// members that still need deployment are collected.
		for (String referencedCampaignId : treatmentCampaignSet.getCampaignsReferenced()) {
				List<Object> campaignData = loadCampaignData(session, referencedCampaignId, null);
				boolean memberCampaignNeedsDeploy = isMemberCampaignNotDeployed(campaignData);
				if (memberCampaignNeedsDeploy) {
					CampaignDO campaign = getCampaign(campaignData);
					campaignsForDeployment.add(campaign.getName());
				}
		}
		if (!campaignsForDeployment.isEmpty()) {
				// Names are joined with ", " into a single problem, for example "c1, c2", rather
				// than one problem per campaign.
				String campaigns = StringUtils.join(campaignsForDeployment.iterator(), ", ");
				problems = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.TREATMENT_SET_DEPLOY_MEMBER_CAMPAIGN_NEEDS_DEPLOYMENT, "", "", new String[] {campaigns}), problems);
		}
	return problems;
        }  

	public ProblemReport deploy(SID session, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException
	{
		// Same read-only refusal as checkDeployAvailable; the other checks made there are not
		// repeated here.
		if (assertCanModify(treatmentCampaignSet)) {
			getLog(session).error("User tried to deploy read only treatment campaign set: " + treatmentCampaignSet.getName());
			String[] args = new String[1];
			args[0] = treatmentCampaignSet.getName();
			throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION, args);
		}

		ProblemReport problems = new ProblemReport();
		// The design server location is fetched before any events are created, so a lookup failure
		// stops deployment with nothing written.
		String designServerLocation = getDesignServerConnectionString(session);
		// An arbitration event is created and saved for each member campaign whose flow is not
		// marked for deployment, using that campaign's own input variables.
		for (String referencedCampaignId : treatmentCampaignSet.getCampaignsReferenced()) {
			List<Object> campaignData = loadCampaignData(session, referencedCampaignId, null);
			boolean memberCampaignNeedsDeploy = isMemberCampaignNotDeployed(campaignData);
			if (memberCampaignNeedsDeploy) {
					CampaignDO campaign = getCampaign(campaignData);
					List<IBVariableDO> inputVariables = getInputVariablesForCampaign(campaignData);
					ArbitrationEvent arbitrationEvent = new ArbitrationEvent();
					arbitrationEvent.createAndSave(session, campaign, inputVariables, "Business Context", null);
			}
		}

		// The set event uses the input variables already on the set, as rebuilt by load.
		TreatmentCampaignSetEvent eventCreator = new TreatmentCampaignSetEvent(treatmentCampaignSet.getId(),
								treatmentCampaignSet.getInputVariables(), session);
		eventCreator.create();

		// The runtime flow is generated from the set and then validated against the design server.
		RDMFlowGenerator generator = new TreatmentSetRDMFlow(treatmentCampaignSet, session);
		FlowDefinition runtimeFlow = generator.generate();

		FlowValidator validator = new FlowValidator(runtimeFlow, designServerLocation, session);
		ProblemReport validationProblems = validator.validate();
		// Validation problems are returned before publishing, deploying or saving. The arbitration
		// and set events created above are not undone.
		if (ProblemReport.hasProblems(validationProblems)) {
			ProblemReport.addAll(validationProblems, problems);
			return problems;
		}
		// setDeployPublish is set before publish is called; the deploy-published flag is set only
		// when publish reports success.
		treatmentCampaignSet.setDeployPublish(true);
		boolean published = publish(treatmentCampaignSet, session);
		if (published) {
			treatmentCampaignSet.setDeployPublished(true);
		}
		treatmentCampaignSet.setMarkedForDeployment(true);

		FlowDeployer deployer = new FlowDeployer(designServerLocation, session);
		// The flow is deployed after publishing. An exception from deploy propagates before the
		// set is saved.
		deployer.deploy(runtimeFlow);
		treatmentCampaignSet.setMarkedForDeployment(true);

		// Saving goes through a fresh instance, and save skips the write when isEquivalent finds
		// no change from the stored version.
		TreatmentCampaignSet treatmentSetIO = new CITreatmentCampaignSet();
		treatmentSetIO.save(session, treatmentCampaignSet);

		return problems;
	}

	 /**
	  * A campaign with no flow data is treated as not needing deployment. Otherwise it needs
	  * deployment unless its status is exactly "MarkedForDeployment".
	  */
	 private boolean isMemberCampaignNotDeployed(List<Object> campaignData) throws ApplicationException {
        FlowDO flow = getFlowData(campaignData);
        if (flow == null) {
            return false;
        }
        return !"MarkedForDeployment".equals(flow.getDeploymentStatus());
    }

    /**
     * Returns the first CampaignDO in the data, or null when there is none.
     */
    private CampaignDO getCampaign(List<Object> data) throws ApplicationException
	{
		for (Object o: data) {
			if (o instanceof CampaignDO) {
				return (CampaignDO)o;
			}
		}
		return null;
	}

    /**
     * Returns the first FlowDO in the data, or null when there is none.
     */
    private FlowDO getFlowData(List<Object> data) throws ApplicationException
	{
		for (Object o: data) {
			if (o instanceof FlowDO) {
				return (FlowDO)o;
			}
		}
		return null;
	}

    private List<Object> loadCampaignData(SID session, String campaignId, String folderPath)
			throws ApplicationException {

		// The empty list is replaced by the load result whenever fastLoadCampaignData returns
		// normally.
		List<Object> campaignData = Collections.emptyList();
		try {
			CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(session));
			// The folder path is wrapped in a FolderDO even when it is null, which is how both
			// deploy paths call this method.
			campaignData = cmi.fastLoadCampaignData(session, campaignId, new FolderDO(folderPath));
		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
		return campaignData;
	}

	 private String getDesignServerConnectionString(SID sid) throws ApplicationException {
        String designServerLocation = null;

        try {
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
            designServerLocation = config.getDesignServerConnectionString();
        } catch (RemoteException e) {
            // The RemoteException is logged and then replaced by a message-only
            // ApplicationException that does not carry the original exception.
            getLog(sid).error("Error getting RDM design server");
            throw new ApplicationException("Error getting RDM design server connection string");
        }

        return designServerLocation;
    }

	/**
	 * Unlike load, this rebuilds no input variables, merges no roles and touches no recently used
	 * list; a null result throws the same not-found UserException.
	 */
	private TreatmentCampaignSetDO getTreatmentCampaignSet(SID sid, String id, Boolean readOnly) throws ApplicationException {
	    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	    TreatmentCampaignSetPersistenceManager persistor = new  TreatmentCampaignSetPersistenceManager(psdo);
	    TreatmentCampaignSetDO tcsDO = (TreatmentCampaignSetDO)(persistor.loadObjectByID(id, readOnly));
	    if(tcsDO == null)
	    {
	        throw new UserException(ErrorCode.TREATMENT_SET_NOT_FOUND_OR_NO_PERMISSION_TO_VIEW);
	    }
	    return tcsDO;
	}

	/**
	 * Returns true when the set is read-only; callers treat true as grounds to refuse.
	 */
	private boolean assertCanModify(TreatmentCampaignSetDO treatmentCampaignSet) {
        return treatmentCampaignSet.isReadOnly();
	}

	private boolean publish(TreatmentCampaignSetDO treatmentCampaignSet, SID sid) throws ApplicationException {
	    boolean published = false;
            // Publishing is attempted only with a non-null set and session and when publishing is
            // available for the session; otherwise false is returned and no flag changes.
            if (treatmentCampaignSet != null && sid != null && MASessionHelper.isPublishAvailable(sid)) {

                // Member campaigns are passed in priority order; this is null when the set has no
                // priority list.
                List<CampaignConciseInfoDO> campaignConcises = getMemberCampaigns(sid, treatmentCampaignSet);
                Long usedByCampSK = null;

                MAUser user = MASessionHelper.getMAUser(sid);
                try {
                    MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
                    config.publishTreatmentCampaignSet(sid, treatmentCampaignSet, usedByCampSK, campaignConcises);
                    // The set-published flag is set only after the configuration call returns
                    // without error.
                    treatmentCampaignSet.setSetPublished(true);
                    published = true;
                } catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
	    }
	    return published;
	}

	private void publishDeletion(TreatmentCampaignSetDO treatmentCampaignSet, SID sid) throws ApplicationException {
        // The same availability conditions as publish; when they fail, the deletion is not
        // published and no error is raised.
        if (treatmentCampaignSet != null && sid != null && MASessionHelper.isPublishAvailable(sid)) {
            List<CampaignConciseInfoDO> campaignConcises = null;
            Long usedByCampSK = null;
            MAUser user = MASessionHelper.getMAUser(sid);

            try {
                MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
                config.publishTreatmentCampaignSetDelete(sid, treatmentCampaignSet);
            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }

        }
	
	}

	public void repair(SID sid, String id, FolderDO folder) throws ApplicationException {
	    if (getLog(sid).isDebugEnabled()) {
	        getLog(sid).debug("Repairing treatment campaign set, ID: " + id);
	    }

	    boolean readOnly = false;
	    boolean updateMRU = false;
	    // The set is loaded for editing and without touching the recently used list. It is
	    // released once the save completes or fails.
	    TreatmentCampaignSetDO tcsDO = load(sid, id, readOnly, updateMRU);

	    try {
	        // Refuses a set still read-only after the editable load, then clears its deployment
	        // mark and saves. release runs in finally, so the hold ends even when the check or the
	        // save throws.
	        assertCanEdit(sid, tcsDO);
	        tcsDO.setMarkedForDeployment(false);
	        save(sid, tcsDO);
	    } finally {
	        release(sid, id);
	    }
	}
	
	
	private void assertCanEdit(SID sid, TreatmentCampaignSetDO tcsDO) throws ApplicationException {
	    
	    // Nothing happens for an editable set. A read-only set throws one of two UserExceptions.
	    if(assertCanModify(tcsDO)) {

	        String lockedBy = tcsDO.lockedBy();
	        // A non-empty lockedBy value means another holder has the set, and that holder's name
	        // goes into the error arguments. A null or empty value means the user lacks edit
	        // permission.
	        if(lockedBy != null && !lockedBy.equals("")) {
	            if(getLog(sid).isDebugEnabled())
	                getLog(sid).debug("assertOpenedForEdit(): Can not update treatment campaign set (locked by another user) - Treatment Campaign Set ID: "+tcsDO.getId()+", Treatment Campaign Set Name: "+tcsDO.getName()+", Locked by: "+tcsDO.lockedBy());
	            Serializable[] args = { tcsDO.getName(), tcsDO.lockedBy() };
	            throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SET_LOCKED_BY, args);
	        }
	        else {
	            if(getLog(sid).isDebugEnabled())
	                getLog(sid).debug("assertOpenedForEdit(): Can not update treatment campaign set (no edit permission) - Treatment Campaign Set ID: "+tcsDO.getId()+", Treatment Campaign Set Name: "+tcsDO.getName());
	            Serializable[] args = { tcsDO.getName() };
	            throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SET_NO_EDIT_PERMISSION_FOR_SET, args);
	        }
	    }
	}
}
