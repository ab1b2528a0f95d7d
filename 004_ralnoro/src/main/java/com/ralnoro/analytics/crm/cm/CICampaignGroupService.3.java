package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CICampaignGroupService extends LogAwareBean{
    // =================== Locking the members =================== //
    /**
     * Tries to check out the campains indicated by the campIds. If one of
     * them fails, the campaigns that succeed suffer a lock-backout and
     * the exception is rethrown
     * @param sid -
     * @param campIds -
     * @param failOnSameSessionLock - true if locking the campaign should fail if the campaign is already
     *     locked within the same session. false if not.
     * @param breakLocks if true will break any locks found in agent sessions
     * @param reasonCode a message catalog key for a break in agent locks reason.
     *     ( Must be of the format containing a single parameter e.g. 'Lock.[type].fmt' where the single
     *     parameter would be the name of the campaign.)
     * @throws ApplicationException
     */
    public void
    lockCampaigns(SID sid, List campIds, Boolean failOnSameSessionLock, boolean breakLocks, String reasonCode) throws ApplicationException {
        getLog(sid).debug("lockCampaigns() called: campaignIds="+campIds);
        // It can be zero length if they clear the selected group members and save the group
        if (campIds.size()==0) {
            // Returns before any session or persistence manager is set up, so there is nothing to
            // back out.
            return;
        }

        int lastCampCheckoutIdx = -1; // -1 means no campaign has been checked out yet
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psDO = maSession.getPersistenceSessionDO();
        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);

        try {
            CampaignManagerBean cml = WebAppContext.getCampaignManagerBean();
            // Names for all ids are fetched in one call before any lock is taken. A failure here
            // happens before anything needs backing out.
            List campaignConciseList = cml.getCampaignsConciseInfo( sid, campIds);

            for (int i=0; i<campIds.size(); i++) {
                String campId = (String) campIds.get(i);

                CampaignDO campDO = new CampaignDO(campId);
                campDO.setIsReadOnly(false);

                String campName  = findCampaignName(campaignConciseList, campId);
                campDO.setName(campName);

                String lockedBy = persistor.getLockedByForObject(campId);

                // a lock held by a launcher user (client type 4) can't be broken
                if ( lockedBy!=null && breakLocks ) {
                    // A launcher lock (client type 4) is never overridden. The code falls through
                    // to a normal checkout, which then fails or succeeds on its own.
                    Integer clientType = persistor.getClientType(campId);
                    if(clientType != null && clientType.intValue() == 4) {
                        // Clearing the parameter here also turns off lock breaking for every later
                        // campaign in the list, not just this one.
                        breakLocks = false;
                        getLog(sid).debug("in lockCampaigns(): not possible to break lock on campaign, "+ campName +
                            ", was locked by launcher user \""+ lockedBy +"\".");
                    }
                }

                // will cause break of lock in agent locks if there is an agent lock on the object
                if (lockedBy!=null && breakLocks ) {
                    // reasonCode is formatted with exactly one argument, the campaign name, to
                    // build the text recorded against the overridden lock.
                    String[] args = new String []{ campName };
                    String reason = MaResources.getResource(reasonCode, args);

                    persistor.checkOutWithOverride(campDO, reason);
                    getLog(sid).debug("in lockCampaigns(): Broke lock on campaign, "+ campName +
                            ", was locked by \""+ lockedBy +"\".");
                }
                else {
                    boolean campIsLocked = false;
                    // failOnSameSessionLock is unboxed here, so it must not be null. When it is
                    // true, any existing lock, even one held by this session, counts as locked.
                    // checkOutExclusive is tried only when lockedBy is null.
                    if (failOnSameSessionLock)
                        campIsLocked = lockedBy!=null || !persistor.checkOutExclusive(campId);
                    else
                        campIsLocked = !persistor.checkOutObject(campId);

                    if (campIsLocked) {
                        getLog(sid).debug("in lockCampaigns(): campaign, "+campName + "("+ campId + "), is locked by "+
                        lockedBy +". Can't proceed.");
                        Serializable[] args = new Serializable[]{ campName, lockedBy};
                        // Caught by the handler below, which releases the campaigns locked before
                        // this one.
                        throw new UserException(ErrorCode.MAMO_MEMBER_CAMPAIGN_LOCKED_BY, args);
                    } // Campaign is locked
                }
                getLog(sid).debug("in lockCampaigns(): campaignId, "+campId +", has been locked.");
                // Set only after the campaign at index i is locked, so the backout below never
                // releases the campaign whose checkout failed. Example: ids [a,b,c] with b failing
                // leaves the index at 0, and only a is released.
                lastCampCheckoutIdx = i;
            } // end iterate campaigns
        }
        catch (ApplicationException e) {
            getLog(sid).debug("in lockCampaigns() a campaign checkout failed - backing out locks");

            // Releases campaigns 0..lastCampCheckoutIdx in list order. When the first campaign
            // fails, the index is still -1 and nothing is released.
            for (int i=0; i<=lastCampCheckoutIdx; i++) {
                persistor.releaseObject((String)campIds.get(i));
                getLog(sid).debug("in lockCampaigns(): campaignId, "+(String)campIds.get(i)
                        +", has been unlocked.");
            }
            getLog(sid).debug(e);
            // The original exception is rethrown only after all earlier locks are released.
            // Callers never see a partial set of locks.
            throw e;
        }
        getLog(sid).debug("lockCampaigns() finished successfully");
    } // lockCampaigns


    /**
     * Unlocks the member campaigns of a campaign group.
     *
     * @param sid
     * @param campaignGroupId
     * @throws ApplicationException
     */
    public void
    unlockMemberCampaigns(SID sid, String campaignGroupId) throws ApplicationException {
        List campIds = null;
        try {
            campIds = getMemberCampaignIds(sid, campaignGroupId);
        }
       catch (ApplicationException ex) {
            // A missing group is a no-op. Any other load failure, such as a business-context
            // mismatch, propagates.
            if (ErrorCode.OBJECT_DOES_NOT_EXIST.equals(ex.getErrorCode())) {
                // nothing to unlock if the group does not exist
                return;
            }
            throw ex;
        }
        unlockCampaigns(sid, campIds);
    } // unlockMemberCampaigns()


    /**
     * Unlocks the campaigns designated by the passed ids.
     * @param sid
     * @param campIds
     */
    public void
    unlockCampaigns(SID sid, List campIds) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);

        for (int i=0; i<campIds.size(); i++) {
            String campId = (String) campIds.get(i);
            persistor.releaseObject(campId);
        }
    } // unlockCampaigns


    /**
     * This method gets the canned break lock message for the Campaign Group's scheduled executions
     *
     * @param campGroupName The name of Campaign Group
     * @return The canned break lock message for this Campaign Group (fully localized)
     */
    public String getBreakLockReasonForGroupSchedExecution(String campGroupName){
        String[] args = new String []{ campGroupName };
        // Unlike the campaign variant, this returns the already formatted text, with the group
        // name as its single argument.
        String reason = MaResources.getResource("Lock.CampaignGroupScheduledForExecution.fmt", args);
        return reason;
    }


    /**
     * This method returns the message code for the break lock reason
     * of a campaign scheduled for execution.
     *
     * @return The message code (Lock.CampaignScheduledForExecution.fmt) for the campaign was scheduled for execution
     */
    public String getBreakLockReasonCodeForCampSchedExecution(){
        // Returns the catalog key, not the text. It suits lockCampaigns' reasonCode, which formats
        // it with the campaign name.
        return ("Lock.CampaignScheduledForExecution.fmt");
    }



    private List<String>
    getMemberCampaignIds(SID sid, String campaignGroupId) throws ApplicationException{
        // the group is loaded with readOnly = true (4th argument) so that it is
        // not checked out just to read its members
        CampaignGroupDO cg = loadCampaignGroup(sid, campaignGroupId, null, true, false, true);

        // The group is loaded read-only, so a failed load here never attempts to release it. The
        // list returned is the group's own member list.
        List<String> campIds = cg.getMembers();

        return campIds;
    }


    public void
    reserveForMembership(SID sid, List<String> campIdList, String cgId, String cgName, String cgFolderStr)
        throws ApplicationException {
        // Started before the loop, so the logged time covers reserving every member.
        StopWatch myWatch = startTimer(); // one stop-watch is used for the whole process

        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);

        Iterator<String> i = campIdList.iterator();
        while ( i.hasNext() ) {
            String campId = i.next();

            CampaignDO campDO = new CampaignDO(campId);
            campDO.setIsReadOnly(false);

            // Takes the all-sessions lock that unreserveForMembership releases. The two must be
            // called with the same ids.
            persistor.checkOutExclusive(campId);
            getLog(sid).debug("Campaign reserved for Group membership -- all-sessions-lock placed on campId="+campId
                    +" for group="+cgName);
        } // end iterate campaigns

        stopTimer(myWatch, "reserveForMembership(): Completed reservation of members="+campIdList+" for CampaignGroup, ID: "+cgId+", name: "+cgName+" in ",
                    false, sid);
    }


    public void
    reserveCampaignsForMembership(SID sid, List<CIReferenceDO> campRefs, String cgId, String cgName, String cgFolderStr)
        throws ApplicationException {
        StopWatch myWatch = startTimer(); // one stop-watch is used for the whole process

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);

        for(CIReferenceDO campRef : campRefs) {
            String campId = campRef.getId();

            CampaignDO campDO = new CampaignDO(campId);
            campDO.setName(campRef.getName());
            campDO.setIsReadOnly(false);

            // Same exclusive lock as reserveForMembership, keyed by the reference's id.
            persistor.checkOutExclusive(campId);
            getLog(sid).debug("Campaign reserved for Group membership -- all-sessions-lock placed on campaign="
                    +campRef.getName()+" for group="+cgName);
        } // end iterate campaigns

        stopTimer(myWatch, "reserveForMembership(): Completed reservation of members for CampaignGroup, ID: "+cgId+", name: "+cgName+" in ",
                    false, sid);
    }


    /**
     * Will cancel the removal-locks on the members placed during
     * reserveForMembership, above. Should only be called at commit or
     * abort time.
     * @param sid
     * @param campIdList
     * @param cgId
     * @param cgName
     * @throws ApplicationException
     */
    public void
    unreserveForMembership(SID sid, List<String> campIdList, String cgId, String cgName)
            throws ApplicationException {
        StopWatch myWatch = startTimer(); // one stop-watch is used for the whole process

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);

        Iterator<String> i = campIdList.iterator();
        while ( i.hasNext() ) {
            String campId = i.next();

            // Each id is released independently. A failure stops the loop, leaving later ids still
            // reserved.
            persistor.releaseObject(campId);
            getLog(sid).debug("Campaign unreserved for Group membership -- all-sessions-lock removed on campId="
                    +campId
                    +" for group="+cgName);
        } // end iterate campaigns

        stopTimer(myWatch, "unreserveForMembership(): Completed unreservation of members="+
                campIdList+" for CampaignGroup, ID: "+cgId+", name: "+cgName+" in ",
                    false, sid);
    }



    public CampaignGroupConciseInfoDO
    getCampaignGroupConciseInfo(SID sid, String campGrpId) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);

        return persistor.getConciseInfo(campGrpId);
    }


    public List
    getAllCampaignGroupConcise(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);

        List<CampaignGroupConciseInfoDO> campGrpDOs = persistor.getConciseInfoListWithFilter("CannedFilter7");
        return campGrpDOs;
    }


    public List
    getAllCampaignGroupConcise(SID sid, FolderDO folder) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);

        return persistor.getConciseInfoList(folder);
    }


    public List
    getAllCampaignGroupConcise(SID sid, BusinessContextDO bcDO) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);

        FolderDO folder = bcDO.getRootDataFolder();
        // Searches the business context's root data folder and all folders below it.
        boolean bSearchAllSubFolders = true;

        return persistor.getConciseInfoList(folder, bSearchAllSubFolders);
    }


    public List
    getAllCampaignGroupDefinitionConcise(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);

        int clientType = MASessionHelper.getMASession(sid).getMAUser().getClientType();
        // we 'use old folders' for all clients except client type 5
        boolean useOldFolders = 5 != clientType;

        return persistor.getConciseInfoList(useOldFolders);
    }

    /**
     * A version of getAllCampaignGroupDefinitionConcise that lets the caller
     * decide what folder type to search ( old vs Business Context)
     *
     * @param sid
     * @param useOldFolder
     * @throws ApplicationException
     */
    public List
    getAllCampaignGroupDefinitionConcise(SID sid, boolean useOldFolder) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);

        return persistor.getConciseInfoList(useOldFolder);
    }

    // ===================================== Campaign Group Persistable APIs
    public CampaignGroupDO
    loadCampaignGroup(SID sid, String id, FolderDO folderDO, boolean updateMRU)
            throws ApplicationException {
        // Checks the group out (readOnly false) and always merges member optimization data.
        return loadCampaignGroup(sid, id, folderDO, false, updateMRU, true);
    }


    /**
     * Loads the campaign group, checks its members and merges member data into it.
     * @param sid
     * @param id
     * @param folderDO
     * @param readOnly true to load the campaign group without checking it out
     * @param updateMRU whether the group is added to the user's MRU list
     * @param updateFromCampaign whether optimization data is merged from the member campaigns
     * @throws ApplicationException
     */
    public CampaignGroupDO
    loadCampaignGroup(SID sid, String id, FolderDO folderDO, boolean readOnly, boolean updateMRU, boolean updateFromCampaign)
            throws ApplicationException {

        Log log = getLog(sid);
        log.debug("Loading CampaignGroup, ID: "+id);
        StopWatch myWatch = startTimer(); // one stop-watch is used for the whole process

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);

        // With readOnly false the group is checked out by this load, and every later failure path
        // has to release it.
        CampaignGroupDO cgdo = (CampaignGroupDO) persistor.loadObjectByID(id, readOnly);
        // Thrown before the try below, so no release is attempted. unlockMemberCampaigns treats
        // this error code as "nothing to unlock".
        if (cgdo == null)
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);

        // From this point on -- wrap in try/catch and rethrow
        stopTimer(myWatch, "loadCampaignGroup(): Completed loading from persistence for CampaignGroup, ID: "+id+", name: "+cgdo.getName()+" loaded in ",
                    false, sid);

        // From here on, any ApplicationException releases the group before rethrowing, unless the
        // caller asked for read-only. The null case above throws before this, so it skips that
        // release.
        try {
            // ----- check business context
            myWatch.reset();
            // The same watch is restarted, so the second timing covers only the checks and merges
            // after the persistence load.
            myWatch.start();

            String currentBC = psdo.getBusinessContext().getRootDataFolderPath();
            String objectBC  = cgdo.getFolder().getFullPathName();

            // A plain string prefix test: the group's folder path must begin with the current
            // business context's root data folder path. Example: root "/A/B" accepts a group in
            // "/A/B/C".
            if (!objectBC.startsWith(currentBC)) {
                throw new UserException(ErrorCode.CANNOT_OPEN_IN_CURRENT_BC,
                                        new String[] { cgdo.getName() });
            }

            // check each member campaign for permissions
            List<String> memberIds = cgdo.getMembers();

            PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);

            boolean forceReadOnly = false;
            MAProblem noEditPerms = null;
            MAProblem noPerms = null;
            MAProblem groupLocked = null;

            if (memberIds != null && memberIds.size() > 0) {
                // 1. run though the campaign members and check for read only
                for (String memberId : memberIds) {
                    // A member that is not editable forces the whole group read-only. The warning
                    // is rebuilt with the same text for each such member, so only one is reported.
                    boolean editable = campPersistor.isEditable(memberId);
                    boolean viewable = campPersistor.isViewable(memberId);
                    if (!editable) {
                        forceReadOnly = true;
                        String localizedMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER, LocaleHolder.getLocale());
                        noEditPerms = new MAProblem("userException", localizedMessage);
                    }
                    // Only members the user can edit or view go into the viewable list. The size
                    // check further down relies on this to detect members with no permission.
                    if (editable || viewable) {
                        cgdo.addViewableMemberCampaign((CampaignConciseInfoDO)campPersistor.getConciseByID(memberId));
                    }
                }

                //2. compute dependencies problems for all members of the group
                ProblemReport pr = null;
                // Starts from a null report, and the result stays null when there are no
                // dependency problems. The member list is passed for both member arguments.
                pr = getGroupMemberDependenciesAsProblemReports(sid, cgdo.getName(), cgdo.isOptimizationGroup(),
                                                                   cgdo.getMembers(), cgdo.getMembers(), false, pr);

                if (pr != null) {
                    for (MAProblem problem : pr.getProblemList()) {
                        cgdo.addLoadWarning(problem);
                    }
                }
            }

            // force the load mode to read only if at least one group member could not be loaded in read write mode
            if (!cgdo.isReadOnly() && forceReadOnly) {
                // Release the checkout taken by this load before marking the group read-only, so
                // the lock is not left held.
                persistor.releaseObject(id);
                cgdo.setReadOnly(true);
            }
            // it can still be read only for another actor than the group member (like another group with same member)
            // report it to the user
            else if (cgdo.isReadOnly() && cgdo.lockedBy() != null) {
                // Reached only when the group was loaded read-only and no member forced that. The
                // warning then names whoever holds the group's lock.
                String localizedMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.OBJECT_CURRENTLY_IN_USE, new Serializable[]{cgdo.getName(), cgdo.lockedBy()}, LocaleHolder.getLocale());
                groupLocked = new MAProblem("userException", localizedMessage);
            }

            // A mismatch means at least one member is hidden from the user. Example: 3 members
            // with 1 unviewable gives 3 vs 2, which produces the no-permission warning.
            if (cgdo.getMembers().size() != cgdo.getViewableMemberCampaigns().size()) {
                String localizedMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_GROUP_NO_PERMISSION, LocaleHolder.getLocale());
                noPerms = new MAProblem("userException", localizedMessage);
            } 

            // ---------- Migration of Campaign Group Def ----------
            MAConfigBean config = WebAppContext.getMAConfigBean();
            CampaignGroupDefinitionDO cgDef = cgdo.getDefinition();
            // Definition migration and the optimization-group and channel-code migrations run
            // before roles and member optimization data are merged into the group.
            CampaignGroupDefinitionHelper.migrateCampGroupDef(config, cgDef, sid);
            
            // ---------- MIGRATE THE OPTIMIZATION GROUP ----------
            migrateOptimizationGroup(sid, cgdo);
            migrateChannelCodes(sid, config, cgdo);        
            
            // ---------- MERGE USER ROLES ----------
            List merged = config.mergeUserRoles(sid, cgdo.getUserRoles());
            cgdo.setUserRoles(merged);
            
            // -------------- MERGE OPTIMIZATION DATA ----------------
            if (updateFromCampaign){
            	// Corrupt members are only computed while merging member data. Without merging
            	// they are cleared, so the precedence checks below see none.
            	mergeMembersOptimizationData(sid, cgdo);
            }
            // If not updating from the campaigns there are no corrupt members
            else{
            	cgdo.setCorruptMembers(null);
            }
            

            // Only one warning category is added, in this precedence: no view permission, then no
            // edit permission, then group locked, then corrupt members. When a permission warning
            // meets corrupt members, both collapse into a single combined warning.
            if (noPerms != null) {
                // make sure reason for read only is shown, corrupt members take precedence
                if (cgdo.containsCorruptMembers()){
                    // replace the corrupt members with a single combined warning
                    cgdo.setCorruptMembers(null);

                    String localizedMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.CORRUPT_MEMBER_NO_PERMS, LocaleHolder.getLocale());
                    cgdo.addLoadWarning(new MAProblem("userException", localizedMessage));
                }
                else{
                    // only have no permissions member warning
                    cgdo.addLoadWarning(noPerms);
                }
            }
            else if (noEditPerms != null) {
                // make sure reason for read only is shown, corrupt members take precedence
                if (cgdo.containsCorruptMembers()){
                    // replace the corrupt members with a single combined warning
                    cgdo.setCorruptMembers(null);

                    String localizedMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.CORRUPT_MEMBER_NO_PERMS, LocaleHolder.getLocale());
                    cgdo.addLoadWarning(new MAProblem("userException", localizedMessage));
                }
                else{
                    // only have no permissions member warning
                    cgdo.addLoadWarning(noEditPerms);
                }
            }
            else if (groupLocked != null) {
                // report that the group is in use by someone else
                cgdo.addLoadWarning(groupLocked);
            }
            else if (cgdo.containsCorruptMembers()){
                // add warnings for corrupt members
                for (CampaignConciseInfoDO campDO : cgdo.getCorruptMembers()){
                    cgdo.addLoadWarning(new MAProblem("userException", ErrorCode.MAMO_CANNOT_OPEN_CAMPAIGN, campDO.getId(), campDO.getName()));
                }

                // group is opened as read only if at least one corrupt member
                if (!cgdo.isReadOnly()) {
                    // A corrupt member forces read-only the same way a non-editable member does:
                    // release this load's checkout, then mark the group read-only.
                    persistor.releaseObject(id);
                    cgdo.setReadOnly(true);
                }
            }
            // Runs after the corrupt-member handling above, so the references reflect whatever
            // optimization data the merge produced.
            cgdo.updateMemberCIReferencesFromOptData();
            
            // -------------- UPDATE RESTRICTED CHANNELS ----------------
            List<ChannelConstraintsDO> updatedChannelConstraints = updateChannelConstraintsList(sid, cgdo.getChannelConstraintsList());
            // Replaces the group's list with the updated one returned for the stored constraints.
            cgdo.setChannelConstraintsList(updatedChannelConstraints);

            // Fixup the score names in case they have changed in Settings
            if ( cgdo.isOptimizationGroup()) {
                BusinessContextDO bcDO = MASessionHelper.getMASession(sid).getBusinessContext();

                // If this BC does not have score names, then how did CG get here...
                List<String> newScoreCols = bcDO.getOptimizationScoreNames();
                if (newScoreCols!=null) {
                    OptimizeSummaryDO optSumDO = cgdo.getOptimizationData();
                    // The old names must be captured before the setter below replaces them,
                    // because the transform vector maps old positions to new ones.
                    List<String> oldScoreCols = optSumDO.getScoreColumnNames();
                    optSumDO.setScoreColumnNames(newScoreCols);

                    // Create a deletion vector for the old names, being careful to support simple changes too
                    List<Integer> scoreNameTransform = OptimizeSummaryDO.computeScoreTransformVector(newScoreCols, oldScoreCols);

                    // A null vector leaves every cell's scores untouched.
                    if (scoreNameTransform!=null) {
                        // Walk down the treatment data and "do the deed"
                        Iterator<CellOptimizeSummaryDO> ci = optSumDO.getCellSummaryDOs().iterator();
                        while (ci.hasNext()) {
                            CellOptimizeSummaryDO cellOptSumDO = ci.next();
                            cellOptSumDO.transformScores( scoreNameTransform);
                        } // end move down treatment codes
                    }
                }
                // Make sure the optimization data history is not null
                if (cgdo.getOptimizationData() != null) {
                    OptimizeSummaryDO optSumDO = cgdo.getOptimizationData();
                    if (optSumDO.getOptimizationDataHistory() == null) {
                        // An empty history replaces null, so later readers of the loaded group get
                        // a list.
                        optSumDO.setOptimizationDataHistory(new ArrayList<>());
                    }
                }

                // validate treatment and control group selections
                ProblemReport pr = new ProblemReport();
                // Validation problems become load warnings. The load still succeeds.
                validateTreatmentControlGroups(sid, cgdo, pr);
                
                if (pr.hasProblems()) {
                    for (MAProblem problem : pr.getProblemList()) {
                        cgdo.addLoadWarning(problem);
                    }
                }                
            }
            // Runs after the read-only decision and all warnings are settled.
            loadConfiguredNotifications(sid, cgdo);

            updateChecklistStatusAndSendEvents(sid, cgdo);

            // Add to user's MRU list
            if ( updateMRU ) {
                // The MRU entry is keyed to the persistence session's business context and typed
                // "campaigngroup".
                BusinessContextDO bcDO = psdo.getBusinessContext();
                ObjectRefDO objRef = new ObjectRefDO( bcDO.getName(), cgdo.getId(), cgdo.getName(), cgdo.getFolder(),
                        "campaigngroup");
                UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
            } // end update MRU

            stopTimer(myWatch, "loadCampaignGroup(): Completed merging of UserRoles and Member data for CampaignGroup, ID: "+id+", name: "+cgdo.getName()+" in ",
                        false, sid);
            // The dump is built only when debug logging is on, so the loop over cells costs
            // nothing otherwise.
            if (log.isDebugEnabled() && cgdo.isOptimizationGroup()) {
                // Just in case, dump the stuff
                StringBuilder sb = new StringBuilder("loadCampaignGroup() - Optimization props: optimizationGroup=");
                sb.append(cgdo.isOptimizationGroup());
                sb.append(", treatmentOptimization=");
                sb.append(cgdo.isTreatmentOptimization());
                sb.append(", optimizationMethod=");
                sb.append(cgdo.getOptimizationMethod());
                
                if ( cgdo.getOptimizationData()!=null) {
                    OptimizeSummaryDO optSumDO = cgdo.getOptimizationData();
                    List<CellOptimizeSummaryDO> cellOptSummaryDOs = optSumDO.getCellSummaryDOs();
                    for (CellOptimizeSummaryDO cellOptSum : cellOptSummaryDOs) {
                        sb.append("\ntreatOptSumDOs[cellName=");
                        sb.append(cellOptSum.getCellName());
                        sb.append(", cellCode=");
                        sb.append(cellOptSum.getCellCode());
                        sb.append(", size=");
                        sb.append(cellOptSum.getTreatmentList().size());
                        sb.append("]");
                    }
                } // if optimization data is available
                log.debug(sb);
            } // If optimization group debugging is needed

            // Cleanup the future dated time intervals for time phased actions
            fixupScheduleDOs( cgdo);

            return cgdo;
        } catch (ApplicationException ae) {
            // Release the group unless it was loaded read only
            if(!readOnly) {
	            // The test uses the requested mode, not cgdo's current state. A group switched to
	            // read-only above is still released here.
	            releaseCampaignGroup(sid, id);
            }
            throw ae;
        }

    }

}
