package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CICampaignGroup;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocal;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocalFactory;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.ManageBaseLibraryResultData;
import com.ralnoro.analytics.crm.custdata.ejb.ManageBaseLibraryStoredProcess;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.QueryPropMap;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDOComparator;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocalFactory;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.mo.model.moma.MOMAOptimizationGroupMessage;
import com.ralnoro.analytics.mo.model.moma.MOMAOptimizeRequest;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Service for campaign groups and their definitions. It covers creation and saving, locking of
 * groups and member campaigns, membership validation, optimization runs and their validation,
 * scheduling, publishing and notifications. Each method builds its persistence managers from the
 * persistence session of the given session ID.
 */
public class CICampaignGroupService extends LogAwareBean {
    private static final String DASH = "-";

    /**
     * This builds a new, unsaved group from the definition. The number drawn from the
     * configuration becomes the surrogate key and also feeds the generated name and, when enabled,
     * the code.
     */
    public CampaignGroupDO createCampaignGroup(SID sid, CampaignGroupDefinitionDO def) throws ApplicationException {
        String userName = "";
        CampaignGroupDO result = new CampaignGroupDO(new UUID().getUUID(), def);

        Log log = getLog(sid);
        log.debug("Created Campaign Group, ID: " + result.getId());

        try {
            userName = MASessionHelper.getMAUser(sid).getUserName();
            result.setWhoModified(userName);
            result.setOwner(userName);
        } catch (ApplicationException e) {
            // Without a user, the owner stays unset and the creator's role entry below is made for
            // an empty user name.
            result.setWhoModified("unknown");
        }

        MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
        long sk = config.getNextCampaignGroupNumber(sid);
        String campGroupName = config.getNextCampaignGroupName(sid, sk);
        result.setName(campGroupName);
        result.setSurrogateKeyNbr(sk);

        // The code flags are copied from the business context first, because the next check reads
        // them.
        if (def.isCodeSettingFromBC()) {
            def.setCodeAutoGenerated(MASessionHelper.getMASession(sid).getBusinessContext().isAutoGenerateCampaignGroupCodes());
            def.setCodeEditable(MASessionHelper.getMASession(sid).getBusinessContext().isUserCanEditCampaignGroupCodes());
        }

        if (def.isCodeAutoGenerated()) {
            String campGroupCode = config.getNextCampaignGroupCode(sid, sk);
            result.setCode(campGroupCode);
        }

        result.setSchedule(CampaignHelper.createDefaultSchedule(null));
        UserAndGroupDO userAndGroup = new UserAndGroupDO(userName, true, true, false, false, null);
        List userAndGroupList = new ArrayList();
        userAndGroupList.add(userAndGroup);
        List merged = config.mergeUserRoles(sid, userAndGroupList);
        result.setUserRoles(merged);

        OptimizeSummaryDO optSumDO = result.getOptimizationData();
        optSumDO.setSelectedCommUdfsForMO(new ArrayList<FieldInfoDO>());
        // New groups start with priority optimization without scenario. runOptimization runs this
        // method locally, and getCampaignGroupsReadyForOptimization leaves it out.
        optSumDO.setOptimizationMethod("priority_optimization_without_scenario");
        // Notifications are loaded first because the checklist update reads the configured
        // notifications.
        loadConfiguredNotifications(sid, result);
        updateChecklistStatusAndSendEvents(sid, result);
        return result;
    }

    /**
     * This draws a number the same way createCampaignGroup does, without creating a group.
     */
    public String getNextCode(SID sid) throws ApplicationException {
        MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
        long sk = config.getNextCampaignGroupNumber(sid);
        String campGroupCode = config.getNextCampaignGroupCode(sid, sk);
        return campGroupCode;
    }

    /**
     * The order is: remove schedule flows, clear the members' parent group info, delete the group,
     * then publish the deletion and signal MO. The ID is removed from user preferences in every
     * case.
     */
    public void deleteCampaignGroup(SID sid, String id,FolderDO folderDO) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Deleting campaign group, ID: " + id);

    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        // The group is loaded read-only. A null result leads to deleting the metadata alone.
        CampaignGroupDO cgd = (CampaignGroupDO) persistor.loadObjectByID(id, true);
        
        if (cgd == null) {
        	persistor.deleteObject(id);
        	log.info("Problem deleting campaign group, ID: " + id + ", the metadata was deleted but no dav content could be found to remove.");
        }
        else
        {
	        List<String> groupAndMemberSchedFlowIds = cgd.getAllScheduleFlowIDs();

	        // Delete schedule info
	        deleteScheduledFlows(sid, groupAndMemberSchedFlowIds);
	        // Passing null as the new member list makes every associated campaign count as
	        // removed. Their parent group fields are therefore cleared before the group is
	        // deleted.
	        updateMembersConciseWithParentGroupInfo(sid, cgd, cgd.getAssociationList(), null);
	
	        persistor.deleteObject(id);
	     	        
	        // The deletion is published only for a group that was published before.
	        if (MASessionHelper.isPublishAvailable(sid) && cgd.isGroupPublished()) {
	            Publisher publisher = new Publisher(sid, cgd, null, false);
	            publisher.publishCampaignGroupDeletion();
	        }
	
	        // The delete message is sent after the group is gone. Send failures are logged and do
	        // not undo the deletion.
	        if (cgd.isOptimizationGroup() && cgd.isMOSignallingNeeded()) {
	            try {
	                log.debug("about to fire MO event, CampaignGroup = " + cgd.getId() + " to be deleted");
	
	                MASessionHelper.getMAUser(sid);
	                UserContextInterface uc = MASessionHelper.getSessionContext(sid).getUserContext();
	                ServerInterface si = uc.getAuthServer();
	                UserIdentityInterface identity = si.generatePassword(null);
	                String otUserId = (String) identity.getPrincipal();
	                String otPassword = (String) identity.getCredential();
	                MOMAOptimizationGroupMessage momamessage = new MOMAOptimizationGroupMessage(cgd, /* isUpdate = */true, /* isDelete = */true);
	
	                momamessage.setBusinessContext(MASessionHelper.getMASession(sid).getBusinessContext());
	                momamessage.setUserId(otUserId);
	                momamessage.setEncodedPassword(otPassword);
	                momamessage.setSid(sid);
	                TaskManagerLocalFactory.getTaskManager().fireMOEvent(momamessage);
	
	                log.debug("just fired fireMOEvent with MOMAOptimizationGroupMessage deleted");
	            } catch (InfrastructureException e) {
	                log.error("Error while firing MO Event.", e);
	            } catch (IllegalStateException e) {
	                log.error("Error while firing MO Event.", e);
	            } catch (RemoteException e) {
	                log.error("Error while firing MO Event.", e);
	            } catch (ServiceException e) {
	                log.error("Error while firing MO Event.", e);
	            }
	        }
	        
        }
        
      //remove the UUID from users preferences
      UserPreferencesCache.getInstance().removeObject(id);
    }

    /**
     * Entries that are null or not group concise infos are skipped. A failed deletion is logged
     * and the remaining entries are still processed.
     */
    public void deleteCampaignGroups(SID sid, List<BaseDO> concises) throws ApplicationException {
        Log log = getLog(sid);

        if (concises != null) {
            for (BaseDO baseDO : concises) {
                if (baseDO != null && baseDO instanceof CampaignGroupConciseInfoDO) {
                    CampaignGroupConciseInfoDO concise = (CampaignGroupConciseInfoDO) baseDO;
                    try {
                        deleteCampaignGroup(sid, concise.getId(),concise.getFolder());
                    } catch (Exception e) {
                        log.error("Error while deleting Campaign Group:" + concise.getName(), e);
                    }
                }
            }
        }
    }

    /**
     * Saves the given CampaignGroup and returns it.
     */
    public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO cgd) throws ApplicationException {
       
        Log log = getLog(sid);
        if (cgd == null) {
            throw new IllegalArgumentException("Tried to save null CampaignGroup.");
        }
        log.debug("Entered saveCampaignGroup(): with campaign group, ID: " + cgd.getId() + ", name: " + cgd.getName());

        // Verify user has permission to edit all the campaigns being added as members.
        PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);

        // A member without edit permission fails the save. If even its concise info cannot be
        // read, the no-permission error is raised instead of the no-edit one.
        for (String campaignId : cgd.getMembers()) {
            if (!campPersistor.isEditable(campaignId)) {
                if (campPersistor.getConciseByID(campaignId) == null) {
                    throw new UserException(ErrorCode.MAMO_MEMBER_WITH_NO_PERMISSION);
                }
                throw new UserException(ErrorCode.MAMO_MEMBER_WITHOUT_EDIT_PERMISSION);
            }
        }

        updateReferencedCalcItems(sid, cgd, null);

        // A key is assigned only on the first save. A newly keyed group starts unpublished, both
        // for the group and for its execution.
        if (cgd.getSurrogateKeyNbr() == null) {
            MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
            long sk = config.getNextCampaignGroupNumber(sid);
            cgd.setSurrogateKeyNbr(sk);
            cgd.setGroupPublished(false);
            cgd.setGroupExecutionPublished(false);
        }

        // Verify who modified data
        if (null == cgd.getWhoModified()) {
            cgd.setWhoModified("unknown");
        }

        cgd.setDateModified(new java.util.Date());
        if (cgd.isBeingPublished()) {
            cgd.setDatePublishSave(new java.util.Date());
        }

        List<String> members = cgd.getMembers();
        if (members == null) {
            members = new ArrayList<String>();
        }

        // Set the subject at the CampaignGroup level.
        setCgLevelSubject(sid, cgd);

        cgd.setUpgradeOfCalcItemsNeeded(false);
        // A campaign may belong to only one group. getOtherGroupMembers leaves out this group's
        // own associations, so re-saving the current members passes.
        if (!members.isEmpty()) {
            // Test that no member is already associated with another group
            Set<String> campsInAnyOtherGroup = getOtherGroupMembers(sid, cgd.getId());

            // Keep only the intersection of campaign Ids in both lists.
            List<String> invalidMembers = new ArrayList<String>(members);
            invalidMembers.retainAll(campsInAnyOtherGroup);
            if (invalidMembers.size() > 0) {
                log.debug("saveCampaignGroup(): Already a Campaign Group Member: " + invalidMembers.toString());
                throw new UserException(ErrorCode.MEMBER_OF_MULTIPLE_GROUPS);
            }
        }

        // Once a group has been sent to MO, sentToMO stays set on later saves as long as MO
        // signalling is needed, even after the group is no longer ready.
        if (cgd.isOptimizationGroup() && cgd.isMOSignallingNeeded()
            && (cgd.isReadyForOptimization() || cgd.isSentToMO())) {
            cgd.setSentToMO(true);
        }

        StopWatch myWatch = startTimer();
        // The association list is rebuilt from the members before persisting, so the stored
        // associations follow the member list.
        cgd.createAssociationList(members);
        stopTimer(myWatch, "saveCampaignGroup(): Created association list for campaignGroup, ID: " + cgd.getId() + ", name: " + cgd.getName() + " in ", false, sid);

        myWatch.reset();        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        persistor.saveObject(cgd);
        stopTimer(myWatch, "saveCampaignGroup(): Completed persistence saving of CampaignGroup, ID: " + cgd.getId() + ", name: " + cgd.getName() + " in ", false, sid);

        // The checklist status and events are updated only after the save succeeded. The group is
        // then added to the user's recently used objects.
        updateChecklistStatusAndSendEvents(sid, cgd);
        BusinessContextDO bcDO = psdo.getBusinessContext();
        ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), cgd.getId(), cgd.getName(), cgd.getFolder(), "campaigngroup");
        UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);

        return cgd;
    }

    /**
     * isNew is inverted into the message's update flag. Groups that do not need MO signalling send
     * nothing, and send failures of the caught types are logged rather than thrown.
     */
    public void fireMomaOptGroupMessage(SID sid, CampaignGroupDO cgd, boolean isNew, boolean deleted)throws ApplicationException{
        Log log = getLog(sid);
        try {
            if (!cgd.isMOSignallingNeeded()) {
                log.debug("fireMomaOptGroupMessage(): not firing MO Optimization Group event");
                return;
            }

            log.debug("fireMomaOptGroupMessage(): about to fire MO Optimization Group event, CampaignGroup=" + cgd.getId() + " ("
                      + cgd.getName() + ")" + ", isNew=" + isNew + ", delete=" + deleted);

            MASessionHelper.getMAUser(sid);
            UserContextInterface uc = MASessionHelper.getSessionContext(sid).getUserContext();
            ServerInterface si = uc.getAuthServer();
            // A generated identity supplies the user ID and the password carried by the message.
            UserIdentityInterface identity = si.generatePassword(null);
            String otUserId = (String) identity.getPrincipal();
            String otPassword = (String) identity.getCredential();
            MOMAOptimizationGroupMessage momamessage = new MOMAOptimizationGroupMessage(cgd, !isNew, deleted);

            momamessage.setBusinessContext(MASessionHelper.getMASession(sid).getBusinessContext());
            momamessage.setUserId(otUserId);
            momamessage.setEncodedPassword(otPassword);
            momamessage.setSid(sid);            
            TaskManagerLocalFactory.getTaskManager().fireMOEvent(momamessage);
            log.info("MOMAOptimizationGroupMessage was sent to MO regarding campaign group " + cgd.getName());
        } catch (InfrastructureException e) {
            log.error("Error while firing MO Event.", e);
        } catch (IllegalStateException e) {
            log.error("Error while firing MO Event.", e);
        } catch (RemoteException e) {
            log.error("Error while firing MO Event.", e);
        } catch (ServiceException e) {
            log.error("Error while firing MO Event.", e);
        }
    }

    /**
     * This method ensures that the parentGroupName and parentGroupId of all the members of the given CampaignGroup are up to date with
     * the CampaignGroupName and CampaignGroupId of their parent.
     * This also ensures that the parentGroupSurrogateKeyNbr field is kept up to date for each campaign member.
     * 
     * @param sid
     * The MA Session ID.
     * @param cgd
     * The given CampaignGroupDO.
     * @param assocList
     * The Association list of the CampaignGroup before the changes (members) have been applied.
     * @param members
     * The new members of the CampaignGroup.
     * @throws ApplicationException
     * Exception thrown if there is a problem accessing the campaigns
     */
    public void updateMembersConciseWithParentGroupInfo(SID sid, CampaignGroupDO cgd, List<AssociationDO> assocList,
                                                        List<String> members) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Entered updateMembersConciseWithParentGroupInfo() with: campaign group=" + cgd.getName() + ", members=" + members);
        if (members == null) {
            members = new ArrayList<String>(0);
        }

        Set<String> assocMembers = new HashSet<String>();
        List<AssociationDO> loadedAssocs = assocList;

        if (loadedAssocs == null) {
            loadedAssocs = new ArrayList<AssociationDO>(0);
        }

        for (AssociationDO assocDO : loadedAssocs) {
            String assocMemberCampId = assocDO.getReferencedObject().getId();
            assocMembers.add(assocMemberCampId);
        }

        // Members removed.
        CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();
        // Example: old members {A, B} and new members {B, C} give removed {A} here and added {C}
        // below, and B is left untouched.
        Set<String> membersRemoved = new HashSet<String>(assocMembers);
        membersRemoved.removeAll(members);
        log.debug("updateMembersConciseWithParentGroupInfo(): membersRemoved=" + membersRemoved);
        List<CampaignConciseInfoDO> campsRemovedToPublish = new ArrayList<CampaignConciseInfoDO>();
        boolean isAutoPublish = isAutoPublish(sid);

        // Find all campaigns removed from the Group and clear their parent group info.
        for (String campId : membersRemoved) {
        	CampaignConciseInfoDO ccido = null;
        	try {
        		ccido = campMgr.loadCampaignConciseInfoDO(sid, campId, true);
            } catch (ApplicationException ae) {
            	log.warn("updateMembersConciseWithParentGroupInfo(): Cannot open member campaign for edit", ae);
            }
        	
            if (ccido != null) {
                ccido.setParentGroupName(null);
                ccido.setParentGroupFolder(null);
                ccido.setParentGroupId(null);

                // This must be evaluated before the parent surrogate key is cleared on the next
                // line, because it reads the stored key. Only a campaign whose current version is
                // published under auto-publish, and whose stored parent key is this group's key,
                // is queued for republishing.
                boolean campInGroup = (isAutoPublish && ccido.isThisVersionPublished()) && (ccido.getParentGroupSurrogateKeyNbr() != null)
                                      && ccido.getParentGroupSurrogateKeyNbr().equals(cgd.getSurrogateKeyNbr());
                ccido.setParentGroupSurrogateKeyNbr(null);

                // Save the campaign.
                campMgr.saveCampaignConciseInfoDO(sid, ccido);

                // Add the campaign to the list of published
                if (campInGroup) {
                    campsRemovedToPublish.add(ccido);
                }
            }
        }

        // Publish any removed campaigns.
        if (campsRemovedToPublish.size() > 0) {

            Publisher publisher = new Publisher(sid, cgd, campsRemovedToPublish, true);
            // Removal publishes only the campaigns; the group itself is not republished here.
            publisher.setSupressGroupPublish(true);
            publisher.setPublishCampaignBasicOnlyIfPossible(true);
            publisher.publishCampaignGroup(true);

        }

        List<CampaignConciseInfoDO> campsAddedToPublish = new ArrayList<CampaignConciseInfoDO>();
        Set<String> membersAdded = new HashSet<String>(members);
        membersAdded.removeAll(assocMembers);
        log.debug("updateMembersConciseWithParentGroupInfo(): membersAdded=" + membersAdded);

        // Find all campaigns added to the Group and set their parent group info.
        for (String campId : membersAdded) {          
        	CampaignConciseInfoDO ccido = null;
        	try {
            	ccido = campMgr.loadCampaignConciseInfoDO(sid, campId, true);
            } catch (ApplicationException ae) {
            	log.warn("updateMembersConciseWithParentGroupInfo(): Cannot open member campaign for edit", ae);
            }
        	
        	if (ccido != null) {
                ccido.setParentGroupName(cgd.getName());
                FolderDO grpFolderDO = new FolderDO(cgd.getFolder());
                ccido.setParentGroupFolder(grpFolderDO);
                ccido.setParentGroupId(cgd.getId());
                campMgr.saveCampaignConciseInfoDO(sid, ccido);

                // This is computed before the key is assigned below. It compares the group's key
                // with the campaign's stored parent key.
                boolean addedToGroupForPublish = (isAutoPublish && ccido.isThisVersionPublished()) && (cgd.getSurrogateKeyNbr() != null)
                                                 && !cgd.getSurrogateKeyNbr().equals(ccido.getParentGroupSurrogateKeyNbr());
                ccido.setParentGroupSurrogateKeyNbr(null);
                // The key is set after the concise was saved above. The in-memory concise handed
                // to the publisher carries this group's key.
                ccido.setParentGroupSurrogateKeyNbr(cgd.getSurrogateKeyNbr());

                // Add the campaign to the list of published
                if (addedToGroupForPublish) {
                    campsAddedToPublish.add(ccido);
                }
            }
        }

        // Publish any added campaigns.
        if (campsAddedToPublish.size() > 0) {
            Publisher publisher = new Publisher(sid, cgd, campsAddedToPublish, true);

            // A group that has never been published is published together with the added
            // campaigns. Once it is published, only the campaigns are published.
            boolean suppressGroupPublish = cgd.isGroupPublished();
            publisher.setSupressGroupPublish(suppressGroupPublish);
            publisher.setPublishCampaignBasicOnlyIfPossible(true);
            publisher.publishCampaignGroup(true);
        }
    }

    /**
     * Returns the IDs of campaigns associated with any group other than cgId, comparing group IDs
     * case-insensitively. cgId must not be null.
     */
    private Set<String> getOtherGroupMembers(SID sid, String cgId) throws ApplicationException {
        StopWatch myWatch = startTimer();
        // Collect the campaigns associated with any group other than this one
        Set<String> campsInAnyOtherGroup = new HashSet<String>();

        PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psDO);
        List<AssociationDO> allCamp2CgAssocs = persistor.getAllCampaignGroupCampaignAssociations();
        Iterator<AssociationDO> i = allCamp2CgAssocs.iterator();
        while (i.hasNext()) {
            AssociationDO assoc = i.next();
            String campId = assoc.getReferencedObjectId();
            String parentCgId = assoc.getDefiningObjectId();
            if (!cgId.equalsIgnoreCase(parentCgId)) {
                campsInAnyOtherGroup.add(campId);
            }
        }

        stopTimer(myWatch, "Completed getOtherGroupMembers() for CampaignGroup, ID: " + cgId + " in ", false, sid);
        return campsInAnyOtherGroup;
    }

    /**
     * Returns every campaign visible from the root folder, whatever group it belongs to; the group
     * is only used for logging. Any failure surfaces as IllegalStateException with a fixed
     * message.
     */
    public List<CampaignConciseInfoDO> getPotentialMembers(MAUser user, CampaignGroupDO cgd) throws ApplicationException {
        SID sid = user.getSessionId();
        Log log = getLog(sid);
        log.debug("Getting Potential Members of CampaignGroup: " + cgd.getName());

        try {
            CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
            FolderDO folderDO = new FolderDO("");
            List<CampaignConciseInfoDO> allCamps = campMgr.getCampaignsConciseInfo(sid, folderDO, null);
            return allCamps;
        } catch (Exception e) {
            throw new IllegalStateException("Connection to MACore not available.");
        }
    }

    public Map<String, Map<String, List<FieldInfoDO>>> getCommunicationUdfsMap(MAUser user, CampaignGroupDO cgDO) throws ApplicationException {
        SID sid = user.getSessionId();
        return getCommunicationUdfsMap(sid, cgDO);
    }

    public Map<String, Map<String, List<FieldInfoDO>>> getCommunicationUdfsMap(SID sid, CampaignGroupDO cgDO) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Getting communication custom details of CampaignGroup: " + cgDO.getName());

        OptimizationHelper optHelper = new OptimizationHelper(null);
        return optHelper.getCommunicationUdfsMap(sid, cgDO);
    }

    /**
     * This method returns a unique list of Communication UDFs (based ONLY on name) for all of the campaigns in the given map.
     * The UDFs with the same name but different types will not be included in the returned list.
     * If the same UDF exists in multiple communications with the same name and type, only one instance of this UDF is returned (this would
     * correspond to the union of the UDFs for all Communications in all Campaigns).
     * The names of the UDFs with type mismatch are added to udfsWithTypeMismatch.
     * These are defined as UDFs of the same name but distinct types (only based on name).
     * 
     * @param campUdfMap
     * The map containing for each Campaign (indexed by the campaign ID) the UDFs of the Communications (indexed by the communication ID).
     * @param udfsWithTypeMismatch
     * Receives the names of the UDFs with type mismatch.
     * @return
     * The unique list of UDFs (excluding the UDF name collision)
     */
    private List<FieldInfoDO> getUniqueValidUdfs(Map<String, Map<String, List<FieldInfoDO>>> campUdfMap, List<String> udfsWithTypeMismatch) {
        List<FieldInfoDO> uniqueUdfs = new ArrayList<FieldInfoDO>();
        // Map of <lowCaseUdfName> -> <udfType>
        Map<String, String> udfTypeMap = new HashMap<String, String>();

        // First get the unique list of UDFs by name and isNumber property.
        for (Map<String, List<FieldInfoDO>> commUdfMap : campUdfMap.values()) {
            for (List<FieldInfoDO> udfs : commUdfMap.values()) {
                for (FieldInfoDO udf : udfs) {
                    // Names compare case-insensitively, so Region and region count as the same
                    // UDF.
                    String lcNameOfThisUdf = udf.getDisplayLabel().toLowerCase();
                    // Only data type 0 counts as numeric, and every other type compares as
                    // character. This includes the date type converted below, so a date UDF and a
                    // character UDF of the same name do not conflict.
                    String typeOfThisUdf = (udf.getDataType() == 0) ? "num" : "char";
                    String typeOfMatchingUdfName = udfTypeMap.get(lcNameOfThisUdf);
                    // The first UDF seen for a name is kept, and later UDFs with the same name and
                    // type are dropped. Example: Region (num) in campaign 1 and region (char) in
                    // campaign 2 keeps the first UDF in the list and adds region to the mismatch
                    // list. The second pass then removes Region as well.
                    if (typeOfMatchingUdfName == null) {
                        // First UDF seen with this name.
                        uniqueUdfs.add(udf);
                        udfTypeMap.put(lcNameOfThisUdf, typeOfThisUdf);
                    } else if (!typeOfMatchingUdfName.equals(typeOfThisUdf)) {
                        // UDF known but this UDF is one type while one or more UDFs of the same name are found to be of another type.
                        udfsWithTypeMismatch.add(udf.getDisplayLabel());
                    }
                }
            }
        }

        // Now remove all the UDFs that have the same name but have mismatched types.
        List<FieldInfoDO> uniqueUdfsNoMismatches = new ArrayList<FieldInfoDO>();

        // The mismatch list may hold a name several times, and the match here is case-insensitive.
        for (FieldInfoDO udf : uniqueUdfs) {
            boolean isTypeMismatchUdf = false;
            for (String mismatchedUdfName : udfsWithTypeMismatch) {
                if (mismatchedUdfName.equalsIgnoreCase(udf.getDisplayLabel())) {
                    isTypeMismatchUdf = true;
                    break;
                }
            }
            if (!isTypeMismatchUdf) {
            	// Date UDFs are passed on as character UDFs
            	if (udf.getDataType() == 5)
            	{
            		// The FieldInfoDO is changed in place, so the same object inside the map
            		// passed in becomes character type too.
            		udf.setDataType(2);
            	}
                uniqueUdfsNoMismatches.add(udf);
            }
        }

        return uniqueUdfsNoMismatches;
    }

    /**
     * Takes in a list of UDFs and returns a SUBSET of that list, pruning out only those where the UDF does not exists in any of the
     * Communications within the given CampaignGroup.
     * The UDFs are compared by first checking their name and then their type (string vs numeric).
     * 
     * @param sid
     * Session ID
     * @param cgDO
     * CampaignGroup that is being optimized (upon which this method is called)
     * @param selectedUdfs
     * UDFs selected for optimization to which this CampaignGroup was Ready.
     * @return
     * Subset of UDFs that exists in this CampaignGroup.
     * @throws ApplicationException
     */
    private List<FieldInfoDO> pruneSelectedUdfs(SID sid, CampaignGroupDO cgDO, List<FieldInfoDO> selectedUdfs)
        throws ApplicationException {
        Map<String, Map<String, List<FieldInfoDO>>> campUdfMap = getCommunicationUdfsMap(sid, cgDO);
        List<FieldInfoDO> prunedList = new ArrayList<FieldInfoDO>();
        // If last time we ran optimization this was null, it is still null now.  Just return that null.
        if (selectedUdfs == null) {
            return null;
        }

        // The labeled continue adds each selected UDF at most once, however many communications
        // have it, and keeps the order of selectedUdfs. Example: selecting Region (num) and Score
        // (char) when members only have Region as num returns a list with Region alone.
        l1: for (FieldInfoDO aSelUdf : selectedUdfs) {
            String typeOfSelUdf = (aSelUdf.getDataType() == 0) ? "num" : "char";
            for (Map<String, List<FieldInfoDO>> commUdfMap : campUdfMap.values()) {
                for (List<FieldInfoDO> udfs : commUdfMap.values()) {
                    for (FieldInfoDO udf : udfs) {
                        String typeOfThisUdf = (udf.getDataType() == 0) ? "num" : "char";
                        if (aSelUdf.getDisplayLabel().equalsIgnoreCase(udf.getDisplayLabel()) && typeOfSelUdf.equals(typeOfThisUdf)) {
                            prunedList.add(aSelUdf);
                            // Found in this CampaignGroup, continue to next UDF.
                            continue l1;
                        }
                    }
                }
            }
        }

        return prunedList;
    }

    /**
     * This method validates the new membership list to ensure that only valid campaign members have been selected, and returns a
     * ProblemReport detailing any problems found. If no problems are found, an empty ProblemReport will be returned.
     * 
     * @param user
     * @param newMemberList
     * The new membership list.
     * @param viewableMembersList
     * The campaigns that the user currently has access to view.
     * This list is used to allow or prevent access to the campaigns in newMemberList.
     * @param cgDO
     * The CampaignGroup to which the campaigns in newMemberList will be added after validation.
     * @param subjectIdList
     * A list containing each campaign's subject Id.
     * @return
     * A ProblemReport detailing any problems found. If no problems are found, an empty ProblemReport will be returned.
     * @throws ApplicationException
     */
    public ProblemReport validateGroupMembership(MAUser user, List<String> newMemberList, List<CampaignConciseInfoDO> viewableMembersList,
                                                 CampaignGroupDO cgDO, List<String> subjectIdList) throws ApplicationException {
        SID sid = user.getSessionId();
        Log log = getLog(sid);
        log.debug("validateGroupMembership(): Validating Members of CampaignGroup: " + cgDO.getName());
        Set<String> campsInAnyOtherGroup = new HashSet<String>();
        List<String> viewableCampIds = new ArrayList<String>();
        ProblemReport rpt = new ProblemReport();


        // Test that no member is already associated with another group
        try {
            campsInAnyOtherGroup = getOtherGroupMembers(sid, cgDO.getId());
            log.debug("validateGroupMembership(): Completed getOtherGroupMembers() on CampaignGroup: " + cgDO.getName());
        } catch (ApplicationException e) {
            log.error("Error retrieving Campaign/CampaignGroup associations in getOtherGroupMembers(), for CampaignGroup = "
                      + cgDO.getName(), e);
            throw e;
        }

        Set<String> groupSubjectIdSet;
        if (subjectIdList == null) {
            groupSubjectIdSet = new HashSet<String>(0);
        } else {
            groupSubjectIdSet = new HashSet<String>(subjectIdList);
        }

        String optGroupSubjectID = "";
        // The group subject is fixed only when the given subject IDs name exactly one subject.
        // Otherwise it starts empty and is taken from the first single-subject member that passes
        // all checks.
        if (cgDO.isOptimizationGroup() && groupSubjectIdSet.size() == 1) {
            optGroupSubjectID = groupSubjectIdSet.iterator().next();
        }

        if (cgDO.isOptimizationGroup() && groupSubjectIdSet.size() > 1) {
            log.warn("validateGroupMembership(): Optimization Group \"" + cgDO.getName() + "\" currently has multiple Subject IDs.");
        }
        // Perform Component Checking on list of Campaigns selected for addition to the parent Campaign Group.

        PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);

        Iterator<CampaignConciseInfoDO> i = viewableMembersList.iterator();
        while (i.hasNext()) {
            CampaignConciseInfoDO camp = i.next();
            String campId = camp.getId();

            //If the campaign is not selected for maping, simply ignore it
            if (!newMemberList.contains(campId))
                continue;

            // Only campaigns that are both viewable and selected are checked here. Selected
            // campaigns missing from the viewable list are reported as having no permission
            // further down.
            viewableCampIds.add(campId);
            ErrorCode errCode = null;
            boolean hasNewSubject = false;
            List<String> campSubjectIdList = camp.getSubjectIds();
            if (campSubjectIdList == null) {
                campSubjectIdList = new ArrayList<String>(0);
            }

            Set<String> campSubjectIdSet = new HashSet<String>(campSubjectIdList);

            //4a. Cannot have any campaigns with un-saved changes selected to get added to a campaign group.

            if (campPersistor.isObjectOutForUpdate(campId)) {
                errCode = ErrorCode.ADDING_OPEN_MEMBERS_TO_GROUP;
                MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
                ProblemReport.addProblem(prob, rpt);
            }

            //4b. Cannot have any member that the user does not have permissions to edit.

            if (!campPersistor.isEditable(campId)) {
                errCode = ErrorCode.MAMO_MEMBER_WITHOUT_EDIT_PERMISSION;
                MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
                ProblemReport.addProblem(prob, rpt);
            }

            //4c. If this is an Optimization Group, all members must be optimizable (flowType="maFlow")

            if (!"maFlow".equals(camp.getFlowType()) && cgDO.isOptimizationGroup()) {
                errCode = ErrorCode.NON_OUTBOUND_MEMBERS_OF_OPTIMIZATION_GROUP;
                MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
                ProblemReport.addProblem(prob, rpt);
            }

            //4d. Cannot add a campaign to a group if the campaign is already a member of another group.

            if (campsInAnyOtherGroup.contains(campId)) {
                errCode = ErrorCode.MEMBER_OF_MULTIPLE_GROUPS;
                MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
                ProblemReport.addProblem(prob, rpt);
            }
            // Check 6 is only performed if check 4d passed.
            else {
            	CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();
            	CampaignConciseInfoDO cciDO = campMgr.loadCampaignConciseInfoDO(sid, campId, true);

                //6. Cannot have the campaign belong to another group (at the saved fast load level).

                if (cciDO != null) {
                    String groupName = cciDO.getParentGroupName();
                    // The comparison uses the group name, not the ID. A campaign whose stored
                    // parent group has the same name as this group passes.
                    if (groupName != null && groupName.equals("") == false && groupName.equals(cgDO.getName()) == false) {
                        errCode = ErrorCode.MEMBER_OF_MULTIPLE_GROUPS;
                        MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
                        ProblemReport.addProblem(prob, rpt);
                    }
                }
            }
            
            //7. Cannot have any member that is a non-optimization campaign, if the campaign group is an optimization group.
            if (cgDO.isOptimizationGroup() && !camp.getOptimizable()) {
                errCode = ErrorCode.MAMO_NON_OPTIMIZATION_CAMPAIGN;
                MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
                ProblemReport.addProblem(prob, rpt);
            }

            //8. Cannot have any member that includes multiple subjectIds, if the campaign group is an optimization group.
            if (cgDO.isOptimizationGroup() && campSubjectIdSet.size() > 1) {
                errCode = ErrorCode.MAMO_MULTIPLE_SUBJECTS;
                MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
                ProblemReport.addProblem(prob, rpt);
            }

            //9. Cannot have any member that uses different subjectIds, if the campaign group is an optimization group.
            if (cgDO.isOptimizationGroup() && (campSubjectIdSet.size() == 1)) {
                // If the optimization group's subject is empty - set to the user's campaign's subject ID.
                if (optGroupSubjectID.equals("")) {
                    hasNewSubject = true;

                    // Else, fail if the user campaign's subject ID is not identical to the group's subject.
                } else if (!optGroupSubjectID.equals(campSubjectIdSet.iterator().next())) {
                    errCode = ErrorCode.MAMO_SUBJECT_MISMATCH;
                    MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
                    ProblemReport.addProblem(prob, rpt);
                }
            }
            // errCode holds the last problem code found for this campaign, so any problem prevents
            // its subject from becoming the group subject. Example: with no group subject,
            // campaign A (S1) without problems sets S1, and campaign B (S2) then fails with
            // MAMO_SUBJECT_MISMATCH.
            if (errCode == null) {
                if (hasNewSubject) {
                    optGroupSubjectID = campSubjectIdSet.iterator().next();
                }
            }
        }

        //11. Cannot have any member which user does not have permission to even view.
        List<String> nonViewMemberIds = new ArrayList<String>(newMemberList);
        nonViewMemberIds.removeAll(viewableCampIds);
        Iterator<String> i1 = nonViewMemberIds.iterator();

        while (i1.hasNext()) {
            String campId = (String) i1.next();
            // The campaign ID is reported as the name unless the group's optimization data still
            // holds a name for it.
            String campName = campId; // Default case.
            OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();

            if (optSumDO != null) {
                CampaignOptimizeSummaryDO campOptDO = optSumDO.getCampaignSummaryDO(campId);
                if (campOptDO != null) {
                    campName = campOptDO.getCampaignName();
                }
            }

            MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_MEMBER_WITH_NO_PERMISSION, campId, campName);
            ProblemReport.addProblem(prob, rpt);
        }
        log.debug("validateGroupMembership(): Completed member validity checking on CampaignGroup: " + cgDO.getName()
                  + ", number of problems = " + rpt.getProblemList().size());
        return rpt;
    }

    /**
     * Locks the CampaignGroup so MA cannot schedule or purge until the campaign group is released.
     * 
     * @param sid
     * @param campGrpId
     * The ID of the CampaignGroup to lock.
     * @param breakLocks
     * @param reason
     * @throws ApplicationException
     */
    public void lockCampaignGroup(SID sid, String campGrpId, boolean breakLocks, String reason) throws ApplicationException {
        // Get the Campaign Group name from the given campaign group id.
        PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psDO);
        CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) persistor.getConciseByID(campGrpId);
        String campGrpName = "";

        if (cgConcise != null) {
            campGrpName = cgConcise.getName();
        }

        // The name is empty when the group's concise info is not found.
        lockCampaignGroup(sid, campGrpId, campGrpName, breakLocks, reason);
    }

    /**
     * Locks the CampaignGroup so MA cannot schedule or purge until the campaign group is released.
     * This method may be used to lock a campaign group that does not yet exist.
     * 
     * @param sid
     * @param campGrpId
     * The ID of the CampaignGroup to lock.
     * @param campGrpName
     * The name to associate with the lock of the campaign group ID.
     * @param breakLocks
     * @param reason
     * @throws ApplicationException
     */
    public void lockCampaignGroup(SID sid, String campGrpId, String campGrpName, boolean breakLocks, String reason)
        throws ApplicationException {
        // Permission is checked first. A group that does not exist yet passes that check, which
        // lets a new group be locked before its first save.
        Log log = getLog(sid);
        log.debug("Entered lockCampaignGroup() with: campaignGroupName=" + campGrpName + ", campaignGroupId=" + campGrpId + ", breakLocks="
                  + breakLocks + ", reason=" + reason);

        // Verify if edit permissions
        assertEditPermissionToCampaignGroup(sid, campGrpId, campGrpName);

        // Lock the Campaign Group.
        CampaignGroupDO grpDO = new CampaignGroupDO();
        grpDO.setId(campGrpId);
        grpDO.setName(campGrpName);
        grpDO.setIsReadOnly(false);
        boolean cgCheckedOut = false;

        // Do the actual check out
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psDO = maSession.getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psDO);

        try {
            // With breakLocks set, the result of the override checkout is only logged, and no
            // LOCKED_BY is raised on this path.
            if (breakLocks) {
            	// Campaign group is locked and needs to have the locks broken.
                boolean rslt = persistor.checkOutWithOverride(grpDO, reason);
                getLog(sid).debug("in lockCampaignGroup(): Completed lockWithOverride, groupName=" + campGrpName + ", ID="
                                   + campGrpId + ", result=" + rslt);
            } else {
                boolean rslt = persistor.checkOutObject(campGrpId);

                if (!rslt) {
                    String lockedBy = persistor.getLockedByForObject(campGrpId);
                    getLog(sid).debug("in lockCampaignGroup(): campaignGroupName, " + campGrpName + " is locked by another user ("
                                       + lockedBy + "). Can't proceed.");
                    Serializable[] args = { lockedBy, "Locked_Campaign_Group=" + campGrpName };
                    // The arguments are the lock holder and a Locked_Campaign_Group label carrying
                    // the group name.
                    throw new UserException(ErrorCode.LOCKED_BY, args);
                } else {
                    cgCheckedOut = true;
                    getLog(sid).debug("in lockCampaignGroup(): campaignGroupName, " + campGrpName + ", has been locked.");
                }
            }
        } catch (ApplicationException ae) {
            // LOCKED_BY is the expected outcome when another user holds the lock, so it is not
            // logged as a warning.
            if (ae.getErrorCode() != ErrorCode.LOCKED_BY) {
                getLog(sid).warn("in lockCampaignGroup(): Exception occurred during locking campaign group, " + campGrpName, ae);
            }

            if (cgCheckedOut) {
                persistor.releaseObject(campGrpId);
                getLog(sid).debug("in lockCampaignGroup(): campaignGroupId, " + campGrpId + ", has been unlocked.");
            }
            throw ae;
        }
    }

    /**
     * Unlocks a campaign group so that MA is able to schedule or purge it.
     * 
     * @param sid
     * @param campGrpId
     * The ID of the CampaignGroup to unlock.
     */
    public void unlockCampaignGroup(SID sid, String campGrpId) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        persistor.releaseObject(campGrpId);
    }

    /**
     * Lock campaigns of a campaign group so that MA can not update them.
     * The method firstly finds campaigns of a campaign group and then invokes lockCampaigns().
     * The purpose of this method is used together with Campaign group lock method to lock campaigns of a schedule campaign group.
     * <br>
     * 
     * @param sid
     * @param campaignGroupId
     * id of the campaign group which campaigns are to be locked
     * @param breakLocks
     * @throws ApplicationException
     * would be thrown if any campaign checkout failed -> campaign group lock in this case shall be rolled back.
     */
    public void lockMemberCampaigns(SID sid, String campaignGroupId, boolean breakLocks) throws ApplicationException {
        getLog(sid).debug("lockMemberCampaigns() called: campaignGroup=" + campaignGroupId);

        // Get campaign group details & find campaign group condition
        List<String> campIds = getMemberCampaignIds(sid, campaignGroupId);
        assertEditPermissionToMemberCampaigns(sid, campaignGroupId, campIds, null);

        lockCampaigns(sid, campIds, new Boolean(true), breakLocks);
    }

    /**
     * Lock campaigns of a campaign group so that MA can not update the associated campaigns.
     * The method firstly finds campaigns of a campaign group and then invokes lockCampaigns().
     * The purpose of this method is used together with Campaign group lock method to lock campaigns of a schedule campaign group.
     * <br>
     * 
     * @param sid
     * @param campaignGroupId
     * id of the campaign group which campaigns are to be locked
     * @param breakLocks
     * @param reasonCode
     * the reason why campaigns should be locked
     * @throws ApplicationException
     * would be thrown if any campaign checkout failed -> campaign group lock in this case shall be rolled back.
     */
    public void lockMemberCampaigns(SID sid, String campaignGroupId, boolean breakLocks, String reasonCode) throws ApplicationException {
        getLog(sid).debug("lockMemberCampaigns() called: campaignGroup=" + campaignGroupId);

        // Get campaign group details & find campaign group condition
        List<String> campIds = getMemberCampaignIds(sid, campaignGroupId);
        assertEditPermissionToMemberCampaigns(sid, campaignGroupId, campIds, null);

        lockCampaigns(sid, campIds, new Boolean(true), breakLocks, reasonCode);
    }

     /**
     * Lock campaigns so that MA can not update them.
     * <br>
     * A call to this method shall be matched with a call to a method of the unlock family of methods.
     * 
     * @param sid
     * @param campIds
     * campaigns to be locked (<String>)
     * @param failOnSameSessionLock
     * if true, this method takes into consideration the case when a campaign can be locked multiple times within the same session
     * (this is not desired behavior) and throws an ApplicationException to indicate this situation
     * @param breakLocks
     * @throws ApplicationException
     * would be thrown is any campaign break failed.
     */
    public void lockCampaigns(SID sid, List campIds, Boolean failOnSameSessionLock, boolean breakLocks) throws ApplicationException {
        lockCampaigns(sid, campIds, failOnSameSessionLock, breakLocks, "Lock.CampaignRequiresUpdating.fmt");
    }

    /**
     * Lock campaigns so that MA can not update them.
     * <br>
     * A call to this method shall be matched with a call to a method of the unlock family of methods.
     * 
     * @param sid
     * @param campIds
     * campaigns to be locked (<String>)
     * @param failOnSameSessionLock
     * if true, this method takes into consideration the case when a campaign can be locked multiple times within the same session
     * (this is not desired behavior) and throws an ApplicationException to indicate this situation
     * @param breakLocks
     * @param reasonCode -
     * the reason why campaigns should be locked
     *
     * @throws ApplicationException
     * would be thrown is any campaign break failed.
     */
    public void lockCampaigns(SID sid, List campIds, Boolean failOnSameSessionLock, boolean breakLocks, String reasonCode) throws ApplicationException {
        // campIds holds String IDs, and campaigns are locked in list order. failOnSameSessionLock
        // must not be null because it is unboxed.
        getLog(sid).debug("lockCampaigns() called: campaignIds=" + campIds);

        if (campIds.size() == 0) // Trivial case.  Nothing to do here
            return;

        // -1 means nothing is locked yet, and the rollback loop then runs zero times.
        int lastCampCheckoutIdx = -1;
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psDO = maSession.getPersistenceSessionDO();
        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);

        try {
            CampaignManagerLocal cml = CampaignManagerLocalFactory.getCampaignManager();
            List campaignConciseList = cml.getCampaignsConciseInfo(sid, campIds);

            for (int i = 0; i < campIds.size(); i++) {
                String campId = (String) campIds.get(i);
                CampaignDO campDO = new CampaignDO(campId);
                campDO.setIsReadOnly(false);
                String campName = this.findCampaignName(campaignConciseList, campId);
                campDO.setName(campName);
                String lockedBy = persistor.getLockedByForObject(campId);

                // A lock held by a launcher client (client type 4) cannot be broken.
        
                if (lockedBy != null && breakLocks)
                {
                	Integer clientType = persistor.getClientType(campId);
                	if (clientType != null && clientType.intValue() == 4)
                	{
                		// Once a lock held by a launcher client is met, breakLocks stays false for
                		// every later campaign in this list. Those campaigns are then checked out
                		// without override and fail with LOCKED_BY if someone holds them.
                		breakLocks = false;
                		getLog(sid).debug("in lockCampaigns(): not possible to brake lock on campaign, " + campName + ", was locked by launcher user \"" + lockedBy + "\".");
                	}
                }
                
                if (lockedBy != null && breakLocks) {
                    String args[] = { campName };
                    String reason = MaResources.getResource(reasonCode, args);
                    persistor.checkOutWithOverride(campDO, reason);
                    getLog(sid).debug("in lockCampaigns(): Broke lock on campaign, " + campName + ", was locked by \"" + lockedBy
                                       + "\".");
                } else {
                    boolean campIsLocked;
                    if (failOnSameSessionLock.booleanValue()) {
                        // When failOnSameSessionLock is true, any existing lock counts as locked
                        // and no checkout is attempted, even a lock held by this same session.
                        // Otherwise checkOutObject alone decides, so a lock held by this session
                        // does not stop the loop.
                        campIsLocked = (lockedBy != null) ? true : !persistor.checkOutObject(campId);
                    } else { // we don't care if it's locked by the same session which is trying to check it out again
                        campIsLocked = !persistor.checkOutObject(campId);
                    }
                    if ( campIsLocked ) {
                        getLog(sid).debug("in lockCampaigns(): campaign, " + campName + "(" + campId + ")," + " is locked by " + lockedBy
                                           + ". Can't proceed.");
                        Serializable[] args = { lockedBy, "Locked_Campaign=" + campName };
                        throw new UserException(ErrorCode.LOCKED_BY, args);
                    }
                }
                    
                getLog(sid).debug("in lockCampaigns(): campaignId, " + campId + ", has been locked.");

                // This is recorded only after the campaign is fully locked. The rollback below
                // therefore releases exactly the campaigns processed before the failing one, and
                // never the failing one itself.
                lastCampCheckoutIdx = i;
            }
        }
        catch (ApplicationException e) {
            // Locks taken earlier in this call are released in list order before the exception is
            // rethrown. Exceptions other than ApplicationException pass through without this
            // rollback.
            getLog(sid).debug("in lockCampaigns() a campaign checkout failed - backing out locks");
            // back out all the locks up to the index which was checked out
            for (int i = 0; i <= lastCampCheckoutIdx; i++) {
                persistor.releaseObject((String) campIds.get(i));
                getLog(sid).debug("in lockCampaigns(): campaignId, " + (String) campIds.get(i) + ", has been unlocked.");
            }
            getLog(sid).debug(e);
            throw e;
        }
        getLog(sid).debug("lockCampaigns() finished successfully");
    }

    /**
     * Unlock campaigns of a campaign group so that MA can update the associated campaigns again. <br>
     * This method first finds campaigns of a campaign group. than invokes unlockCampaigns().
     * The purpose of this method is used together with Campaign group unlock method to release campaigns after a schedule campaign group
     * execution is finished (campaign group has been purged).
     * <br>
     * 
     * @param sid
     * @param campaignGroupId
     *                the campaign group id which campaigns are to be released.
     * @throws ApplicationException
     *                 would be thrown if an error occurs when fetching all campaigns.
     */
    public void unlockMemberCampaigns(SID sid, String campaignGroupId) throws ApplicationException {
        List campIds = null;
        try {
            campIds = getMemberCampaignIds(sid, campaignGroupId);
        } catch (ApplicationException ex) {
                // A deleted group means there is nothing left to unlock.
                if (ErrorCode.OBJECT_DOES_NOT_EXIST.equals(ex.getErrorCode())) {
                    // campaign group has been deleted
                    return;
                }
                throw ex;
        }
        unlockCampaigns(sid, campIds);
    }

    /**
     * Unlock campaigns so that MA can update them again.
     * @param sid
     * @param campIds
     *                campaigns to be unlocked <String>
     * @throws ApplicationException
     *                Unlock failed
     */
    public void unlockCampaigns(SID sid, List campIds) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);

        for (int i = 0; i < campIds.size(); i++) {
            String campId = (String)campIds.get(i);
            persistor.releaseObject(campId);
        }
    }

    /**
     * This method returns the reason used for the break locks when the break locks is initiated on a group by the execution of a schedule
     * definition.
     * 
     * @param campGroupName
     * @return
     */
    public String getBreakLockReasonForGroupSchedExecution(String campGroupName) {
        String args[] = { campGroupName };
        String reason = MaResources.getResource("Lock.CampaignGroupScheduledForExecution.fmt", args);
        return reason;
    }

    /**
     * This method returns the reason code used for the break locks when the break locks is initiated on a campaign by the execution of a
     * schedule flow definition.
     * 
     * @return
     */
    public String getBreakLockReasonCodeForCampSchedExecution() {
        return "Lock.CampaignScheduledForExecution.fmt";
    }

    /**
     * get campaigns of a campaign group
     * 
     * @param sid
     * @param campaignGroupId
     * the ID of the campaign group for which campaigns are to be fetched.
     * @return the list of campaign <String> IDs within given campaign group
     * @throws ApplicationException
     * in case campaign group can not be located
     */
    private List<String> getMemberCampaignIds(SID sid, String campaignGroupId) throws ApplicationException {
        // The group is loaded read-only without updating the MRU list. A missing group raises
        // OBJECT_DOES_NOT_EXIST, which unlockMemberCampaigns treats as already deleted.
        CampaignGroupDO cg = loadCampaignGroup(sid, campaignGroupId, (FolderDO) null, true, false);
        List<String> campIds = cg.getMembers();
        return campIds;
    }

    /**
     * Method to reserve campaigns for CampaignGroup membership list.
     * 
     * @param sid
     * @param campIdList
     * List of campaign IDs (String) that are being reserved.
     * @param cgId
     * ID of the CampaignGroup being reserved.
     * @param cgName
     * Name of the CampaignGroup being reserved.
     * @param cgFolderStr
     * Folder of the CampaignGroup being reserved.
     * @throws ApplicationException
     * Any Application Exception occuring from this method (only from checking out)
     */
    public void reserveForMembership(SID sid, List<String> campIdList, String cgId, String cgName, String cgFolderStr)
        throws ApplicationException {

        StopWatch myWatch = startTimer();
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);

        Iterator<String> i = campIdList.iterator();
        while (i.hasNext()) {
            String campId = (String) i.next();
            CampaignDO campDO = new CampaignDO(campId);
            campDO.setIsReadOnly(false);
            // Each campaign gets an exclusive checkout. A failure part way leaves the earlier
            // campaigns reserved, and this method does not release them.
            persistor.checkOutExclusive(campId);
            getLog(sid).debug(
                               "Campaign reserved for Group membership -- all-sessions-lock placed " + "on campId=" + campId
                                       + " for group=" + cgName);
        }
        stopTimer(myWatch, "reserveForMembership(): Completed reservation of members=" + campIdList + " for CampaignGroup, ID: " + cgId
                           + ", name: " + cgName + " in ", false, sid);
    }

    public void reserveCampaignsForMembership(SID sid, List<CIReferenceDO> campRefs, String cgId, String cgName, String cgFolderStr)
        throws ApplicationException {

        StopWatch myWatch = startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);

        for(CIReferenceDO campRef:campRefs)
        {
            String campId = campRef.getId();
            CampaignDO campDO = new CampaignDO(campId);
            campDO.setName(campRef.getName());
            campDO.setIsReadOnly(false);
            // This works as in reserveForMembership: a failure part way leaves the earlier
            // campaigns reserved.
            persistor.checkOutExclusive(campId);
            getLog(sid).debug(
                               "Campaign reserved for Group membership -- all-sessions-lock placed " + "on campaign="
                                       + campRef.getName() + " for group=" + cgName);
        }
        stopTimer(myWatch, "reserveForMembership(): Completed reservation of members for CampaignGroup, ID: " + cgId
                           + ", name: " + cgName + " in ", false, sid);
    }

    
    /**
     * Method to un-reserve campaigns from CampaignGroup membership list.
     * 
     * @param sid
     * @param campIdList
     * List of campaign IDs (String) that are going from being reserved to not reserved.
     * @param cgId
     * ID of the CampaignGroup being un-reserved.
     * @param cgName
     * Name of the CampaignGroup being un-reserved.
     * @throws ApplicationException
     * Any Application Exception occuring from this method (only from releasing)
     */
    public void unreserveForMembership(SID sid, List<String> campIdList, String cgId, String cgName) throws ApplicationException {

        StopWatch myWatch = startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);

        Iterator<String> i = campIdList.iterator();
        while (i.hasNext()) {
            String campId = (String) i.next();
            persistor.releaseObject(campId);
            getLog(sid).debug(
                               "Campaign unreserved for Group membership -- all-sessions-lock removed " + "on campId=" + campId
                                       + " for group=" + cgName);
        }
        stopTimer(myWatch, "unreserveForMembership(): Completed unreservation of members=" + campIdList + " for CampaignGroup, ID: "
                           + cgId + ", name: " + cgName + " in ", false, sid);
    }

    public List getAllCampaignGroupConcise(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        return persistor.getConciseInfoList();
    }

    public List getAllCampaignGroupConcise(SID sid, FolderDO folder) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);

        return persistor.getConciseInfoList(folder);
    }

	public List getAllCampaignGroupConcise(SID sid, BusinessContextDO bcDO) throws ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
		FolderDO folder = bcDO.getRootDataFolder();
		// Searches the business context's root data folder and all its subfolders.
		boolean bSearchAllSubFolders=true;
		return persistor.getConciseInfoList(folder, bSearchAllSubFolders);
	}
	
    public List getAllCampaignGroupDefinitionConcise(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
        return persistor.getConciseInfoList();
    }

    /**
     * Loads a CampaignGroup and locks it for update by this session.
     */
    public CampaignGroupDO loadCampaignGroup(SID sid, String id,FolderDO folderDO, boolean updateMRU) throws ApplicationException {
        return loadCampaignGroup(sid, id, folderDO, false, updateMRU);
    }

    /**
     * Loads a CampaignGroup and optionally locks it for update by this session.
     */
    public CampaignGroupDO loadCampaignGroup(SID sid, String id, FolderDO folderDO, boolean readOnly, boolean updateMRU) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Loading CampaignGroup, ID: " + id);

        StopWatch myWatch = startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        // With readOnly false, this load also takes the edit lock.
        CampaignGroupDO cgdo = (CampaignGroupDO) persistor.loadObjectByID(id, readOnly);
        if (cgdo == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }

        stopTimer(myWatch, "loadCampaignGroup(): Completed loading from persistence for CampaignGroup, ID: " + id + ", name: "
                           + cgdo.getName() + " loaded in ", false, sid);

        try {
            myWatch.reset();
            myWatch.start();
            MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
            List merged = config.mergeUserRoles(sid, cgdo.getUserRoles());
            cgdo.setUserRoles(merged);
            
            mergeMembersOptimizationData(sid, cgdo);
            List<ChannelConstraintsDO> updatedChannelConstraints = updateChannelConstraintsList(sid, cgdo.getChannelConstraintsList());
            cgdo.setChannelConstraintsList(updatedChannelConstraints); 
            
            // This must run after mergeMembersOptimizationData, which reads
            // isUpgradeOfCalcItemsNeeded to remap cell scores. This method then clears that flag,
            // so swapping the two calls would skip the remapping.
            this.migrateOptimizationGroup(sid, cgdo);
            loadConfiguredNotifications(sid, cgdo);
            updateChecklistStatusAndSendEvents(sid, cgdo);
            if(updateMRU){
	            BusinessContextDO bcDO = psdo.getBusinessContext();
	            ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), cgdo.getId(), cgdo.getName(), cgdo.getFolder(), "campaigngroup");
	            UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
            }
            stopTimer(myWatch, "loadCampaignGroup(): Completed merging of UserRoles and Member data for CampaignGroup, ID: " + id
                               + ", name: " + cgdo.getName() + " in ", false, sid);
            return cgdo;
        } catch (ApplicationException ae) {
            // A failure after a load for edit releases the lock, so a partial load does not leave
            // the group checked out by this session.
            if (!readOnly) {
                releaseCampaignGroup(sid, id);
            }
            throw ae;
        }
    }

    /**
     * This method migrates an older optimization group to the current format and, when needed, remaps the
     * calculated item references of the cell scores.
     * @param sid Session context to use
     * @param cgdo Source campaign group; modified in place.
     * @throws ApplicationException
     */
    private void migrateOptimizationGroup(SID sid, CampaignGroupDO cgdo) throws ApplicationException {
        if (null == cgdo)
            return;
        MASessionInterface session = MASessionHelper.getMASession(sid);
        // This session attribute is keyed by group ID and is set only while the upgrade runs. A
        // load of the same group during that time does not start a second upgrade. The finally
        // block removes it, including on the early returns.
        final String LOOP_PROTECTION = "Campaign Group Loop Protection_"+cgdo.getId();
        boolean attemptUpgrade = false;
        
        // An upgrade is attempted only when all three hold: the group is flagged, no upgrade of it
        // is already running in this session, and at least one cell score references an ID that
        // looks like a calculated item.
        if (cgdo.isUpgradeOfCalcItemsNeeded() && null == session.getAttribute(LOOP_PROTECTION))
        {
            Set<VarRefDO> scores = this.fetchScores(sid, cgdo.getOptimizationData());
            if (null != scores)
            {
                DataPatternManagerLocalFactory.getDataPatternManager();
                for(Iterator<VarRefDO> i = scores.iterator(); i.hasNext();)
                {
                    try {
                        VarRefDO refDO =  i.next();
                        String varInfoID = refDO.getVarInfoId();
                        
                        // A potential Campaign Group level calculated item flags this entity as needing to be upgraded.
                        if(isPotentialCalculatedItem(varInfoID))
                        {
                            attemptUpgrade = true;
                            break;
                        }
                    } catch (Exception e) {
                        this.getLog(sid).error("Problem with refDO, continuing",e);
                    }
                    
                }
            }
        }
        
        List<String> memberIds = cgdo.getMembers();
        OptimizeSummaryDO optSummary = cgdo.getOptimizationData();

        if (cgdo.isOptimizationGroup() && null != optSummary) {
            if ( null != optSummary.getOptRunDateHistory() && optSummary.getOptRunDateHistory().size() > 0) {
                // A group with a non-empty run history but no optimized campaign list gets one
                // built from its current members.
                if (null != memberIds && memberIds.size() > 0 && (null == optSummary.getOptimizedCampaignList() || optSummary.getOptimizedCampaignList().size() == 0)) {
                    List<MACampaignID> optimizedCampaignList = new ArrayList<MACampaignID>(cgdo.getMembers().size());

                    for ( String campaignUUID : memberIds ) {
                        optimizedCampaignList.add(new MACampaignID(campaignUUID));
                    }  // end for

                    optSummary.setOptimizedCampaignList(optimizedCampaignList);
                }  // end if
            }

            // Older groups without an optimization method default to analytical_optimization. New
            // groups start with priority_optimization_without_scenario instead.
            if (null == optSummary.getOptimizationMethod()) {
                optSummary.setOptimizationMethod("analytical_optimization");
            }  // end if

            // A scenario ID of -1 marks a group with no preferred scenario (see
            // unassignPreferredScenario). Only groups with a scenario get the latest method
            // backfilled.
            if ((-1 != cgdo.getScenarioId()) && (null == optSummary.getLatestOptimizationMethodUsedByMO())) {
                optSummary.setLatestOptimizationMethodUsedByMO(optSummary.getOptimizationMethod());
            }  // end if
        }
        // The flag is cleared whether or not the upgrade below runs or succeeds.
        cgdo.setUpgradeOfCalcItemsNeeded(false);
        // Update the list of UDFs that exist in this CampaignGroup if the list of UDFs for MO is null.
        OptimizeSummaryDO optSumDO = cgdo.getOptimizationData();
        // A null UDF selection is computed once from the members' communications. If UDF names
        // collide across types, the group is set back to optimizeNotReady.
        if (optSumDO.getSelectedCommUdfsForMO() == null) {
            List<String> udfsWithTypeMismatch = new ArrayList<String>();
            List<FieldInfoDO> udfs = getUniqueValidUdfs(getCommunicationUdfsMap(sid, cgdo), udfsWithTypeMismatch);
            optSumDO.setSelectedCommUdfsForMO(udfs);
            optSumDO.setUdfsWithTypeMismatch(udfsWithTypeMismatch);
            // Reset the Group to not ready for optimization because there was a UDF mismatch in this existing group.
            if (!udfsWithTypeMismatch.isEmpty()) {
                optSumDO.setOptimizeStatus("optimizeNotReady");
            }
        }
        if(attemptUpgrade)
        {
            try {
                session.setAttribute(LOOP_PROTECTION, LOOP_PROTECTION);
                CampaignManagerLocal cmi = CampaignManagerLocalFactory.getCampaignManager();
                List<CampaignConciseInfoDO> viewableMembers = cmi.getCampaignsConciseInfo(sid, memberIds);
                
                if( null ==  viewableMembers)
                    return;
                // Every member must be viewable. The exception reaches loadCampaignGroup, which
                // releases an edit lock.
                if (viewableMembers.size() < memberIds.size())
                {
                    throw new UserException(ErrorCode.MAMO_MEMBER_WITH_NO_PERMISSION);
                }
                if(null != viewableMembers)
                {
                    for(Iterator<CampaignConciseInfoDO> iter = viewableMembers.iterator(); iter.hasNext();)
                    {
                        CampaignConciseInfoDO campDO = iter.next();                    
                        cmi.fastLoadCampaignData(sid, campDO.getId(), campDO.getFolderDO());                    
                    }
                }
                
                CalculatedItemDeduplicatorInterface deduplicator = session.getCalculatedItemDeduplicator();
                
                if(null == deduplicator)
                    return;
                if(null == optSummary)
                    return;
                // This maps old calculated item IDs to their replacements. Scores with a mapped ID
                // are replaced in place through the list iterator, and all others stay as they
                // are. A failed lookup skips only that score.
                Map<String,String> mappedIDs = deduplicator.getMappedCalculatedItemIDs();
                if(null == mappedIDs || mappedIDs.isEmpty())
                    return;
                
                List<CampaignOptimizeSummaryDO> campaigns = optSummary.getCampaignList();
                DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            
                if( null == campaigns)
                    return;
                
                VarInfoDO varDO;
                String newID;
                for(CampaignOptimizeSummaryDO camp:campaigns)
                {
                    if( null == camp)
                      continue;
                    List<CommOptimizeSummaryDO> communications = camp.getCommunicationList();
            
                    if (null == communications)
                            continue;
                    for(CommOptimizeSummaryDO comm:communications)
                    {
                        if(null == comm)
                            continue;
                        List<CellOptimizeSummaryDO> cellList = comm.getCellList();
                
                        if( null ==  cellList)
                            continue;
                        for(CellOptimizeSummaryDO cell:cellList)
                        {
                            VarRefDO sc;
                            List<VarRefDO> scores = cell.getScores();
                            
                            if( null ==  scores)
                                continue;
                            for(ListIterator<VarRefDO> iter = scores.listIterator(); iter.hasNext();)
                            {
                               sc = iter.next();                               
                               if( null != sc && null != sc.getVarInfoId())
                               {
                                  newID = mappedIDs.get(sc.getVarInfoId());
                                  
                                  if( null != newID ){
                                      
                                      try {
                                          varDO = dpml.getVarInfo(sid, newID);
                                          sc = new VarRefDO(varDO);
                                          iter.set(sc);
                                      } catch (Exception e) {
                                          this.getLog(sid).error("Problem fetching varDO (continuing): "+newID, e);
                                      }
                                      
                                  }
                               }
                            }
                        }
                    }
                }
            } finally {
                session.removeAttribute(LOOP_PROTECTION);
            }
        }
    }

    /**
     * This method merges all the members' optimization data with that of their <code>parent</code> campaign group.
     * If a member has an existing optimization data entry in the <code>parent</code>, that entry is reused and refreshed.
     * Otherwise, a new entry for that member is created in the <code>parent</code>.
     * 
     * @param sid
     * A {@link SID} object to allow the method to operate.
     * @param cgdo
     * With its optimization data to be used as the <code>parent</code> (as explained in the description of this method).
     * @throws ApplicationException
     * Any <code>ApplicationException</code> thrown from accessing the member's optimization data.
     */
    private void mergeMembersOptimizationData(SID sid, CampaignGroupDO cgdo) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Entered mergeMembersOptimizationData() with Group=" + cgdo.getName());

        // Prepare/prefetch the old and new OptimizationDO to drop, add, or modify campaign.
        OptimizeSummaryDO newOptSummary = new OptimizeSummaryDO();
        OptimizeSummaryDO oldOptSummary = cgdo.getOptimizationData();

        // The new summary takes over the group-level settings; its campaign list is rebuilt below
        // from the member campaigns.
        newOptSummary.setOptimizeStatus(oldOptSummary.getOptimizeStatus());
        newOptSummary.setSubjectId(oldOptSummary.getSubjectId());
        newOptSummary.setCampaignGroupName(oldOptSummary.getCampaignGroupName());
        newOptSummary.setScenarioName(oldOptSummary.getScenarioName());
        newOptSummary.setOptRunDateHistory(oldOptSummary.getOptRunDateHistory());
        newOptSummary.setMinNumOffers(oldOptSummary.getMinNumOffers());
        newOptSummary.setMaxNumOffers(oldOptSummary.getMaxNumOffers());
        newOptSummary.setMinBudget(oldOptSummary.getMinBudget());
        newOptSummary.setMaxBudget(oldOptSummary.getMaxBudget());
        newOptSummary.setMaxNumContacts(oldOptSummary.getMaxNumContacts());
        newOptSummary.setChannelConstraintsList(oldOptSummary.getChannelConstraintsList());
        newOptSummary.setHorizon(oldOptSummary.getHorizon());
        newOptSummary.setOptimizationMethod(oldOptSummary.getOptimizationMethod());
        newOptSummary.setLatestOptimizationMethodUsedByMO(oldOptSummary.getLatestOptimizationMethodUsedByMO());
        newOptSummary.setOptimizedCampaignList(oldOptSummary.getOptimizedCampaignList());
        newOptSummary.setUdfsWithTypeMismatch(oldOptSummary.getUdfsWithTypeMismatch());

        // If it is still valid for optimization, prune the selected UDFs.
        if (newOptSummary.getUdfsWithTypeMismatch() != null && newOptSummary.getUdfsWithTypeMismatch().isEmpty()) {
            // Pruning runs only when a mismatch list exists and is empty. A null list keeps the
            // old selection unchanged.
            List<FieldInfoDO> prunedUDFs = pruneSelectedUdfs(sid, cgdo, oldOptSummary.getSelectedCommUdfsForMO());
            newOptSummary.setSelectedCommUdfsForMO(prunedUDFs);
        }
        // Otherwise, keep it the same.
        else {
            newOptSummary.setSelectedCommUdfsForMO(oldOptSummary.getSelectedCommUdfsForMO());
        }

        List<CampaignOptimizeSummaryDO> campSummaryList = cgdo.getOptimizationData().getCampaignList();
        Map<String, CampaignOptimizeSummaryDO> campOptDoMap = new HashMap<String, CampaignOptimizeSummaryDO>();
        Map<String, CommOptimizeSummaryDO> commOptDoMap = new HashMap<String, CommOptimizeSummaryDO>();
        Map<String, CellOptimizeSummaryDO> cellOptDoMap = new HashMap<String, CellOptimizeSummaryDO>();
        for (CampaignOptimizeSummaryDO campOptDO : campSummaryList) {
            String campId = campOptDO.getCampaignId();
            campOptDoMap.put(campId, campOptDO);
            List<CommOptimizeSummaryDO> commOptDoList = campOptDO.getCommunicationList();
            for (CommOptimizeSummaryDO commOptDO : commOptDoList) {
                String commId = commOptDO.getCommunicationId();
                commOptDoMap.put(commId, commOptDO);
                List<CellOptimizeSummaryDO> cellOptDoList = commOptDO.getCellList();
                for (CellOptimizeSummaryDO cellOptDO : cellOptDoList) {
                    String cellId = cellOptDO.getCellId();
                    // The key is the communication ID, a dash and the cell ID, for example C1 and
                    // N5 give C1-N5. mergeCells looks cells up with the same key.
                    cellOptDoMap.put(commId + "-" + cellId, cellOptDO);
                }
            }

        }

        // Merge optimization data (fastload) of member campaigns into Optimization Data of its parent (CampaignGroup)
        List<String> memberIds = cgdo.getMembers();
        CampaignManagerLocal cmi = CampaignManagerLocalFactory.getCampaignManager();
        List<CampaignConciseInfoDO> camps = cmi.getCampaignsConciseInfo(sid, memberIds);
        Date groupModifiedDate = cgdo.getDateModified();
        Iterator<CampaignConciseInfoDO> it = camps.iterator();

        while (it.hasNext()) {
            CampaignConciseInfoDO campInfoDO = it.next();
            CampaignOptimizeSummaryDO existingCampOptDO = (CampaignOptimizeSummaryDO) campOptDoMap.get(campInfoDO.getId());
            Date campModifiedDate = campInfoDO.getDateModified();

            if (existingCampOptDO != null) {
                // The existing entry is reused unchanged only if the group was modified after the
                // last merge and that merge happened after the campaign's last change. Example:
                // campaign changed on day 1, merged on day 2 and group saved on day 3 keeps the
                // entry. A campaign change on day 4 forces a new merge, and so does any missing
                // date.
                Date campMergedDate = (((CampaignOptimizeSummaryDO) existingCampOptDO).getDateMergedToGroup());

                // If the CampaignGroup was modified after the campaign fastload data was merged,
                // and the campaign was not modified since that merge, the existing data is kept.
                if ((groupModifiedDate != null) && (campModifiedDate != null) && (campMergedDate != null)
                    && groupModifiedDate.after(campMergedDate) && campMergedDate.after(campModifiedDate)) {
                    newOptSummary.addCampaign((CampaignOptimizeSummaryDO) existingCampOptDO);
                    log.debug("mergeMembersOptimizationData(): Merge of fastLoad data not needed for member campaign="
                              + ((CampaignOptimizeSummaryDO) existingCampOptDO).getCampaignName());
                    continue;
                }
            }
            
            CampaignOptimizeSummaryDO campOptDO;
            if (existingCampOptDO == null) {
                campOptDO = new CampaignOptimizeSummaryDO();
                campOptDO.setCampaignId(campInfoDO.getId());
                campOptDO.setCampaignName(campInfoDO.getName());
                campOptDO.setCampaignCode(campInfoDO.getCode());
                campOptDO.setFolder(campInfoDO.getFolderDO());
                campOptDO.setOwner(campInfoDO.getOwner());
                campOptDO.setFlowType(campInfoDO.getFlowType());
                campOptDO.setMinNumOffers(campInfoDO.getMinNumOffers());
                campOptDO.setMaxNumOffers(campInfoDO.getMaxNumOffers());
                campOptDO.setMaxBudget(campInfoDO.getMaxBudget());
                campOptDO.setMinBudget(campInfoDO.getMinBudget());
            } else {
                // Budget and offer limits of an existing entry are not refreshed from the
                // campaign, so limits set at group level survive the merge. The communication list
                // is rebuilt from the fast-loaded data, which drops communications the campaign no
                // longer has.
                campOptDO = (CampaignOptimizeSummaryDO) existingCampOptDO;
                campOptDO.setCampaignName(campInfoDO.getName());
                campOptDO.setCampaignCode(campInfoDO.getCode());
                campOptDO.setFolder(campInfoDO.getFolderDO());
                campOptDO.setOwner(campInfoDO.getOwner());
                campOptDO.setFlowType(campInfoDO.getFlowType());
                campOptDO.setCommunicationList(new ArrayList<CommOptimizeSummaryDO>());
            }
            // This stamp is the merge date that the reuse check above compares against on the next
            // load.
            campOptDO.setDateMergedToGroup(new Date());
            newOptSummary.addCampaign(campOptDO);
            log.debug("mergeMembersOptimizationData(): Merge of fastLoad data being performed for member campaign="
                      + campOptDO.getCampaignName());

            // Fast-load the campaign data to pick up its communications
            List campObjects = cmi.fastLoadCampaignData(sid, campInfoDO.getId(), campInfoDO.getFolderDO());

            Iterator campObjectIter = campObjects.iterator();
            while (campObjectIter.hasNext()) {
                BaseDO obj = (BaseDO) campObjectIter.next();

                if (obj instanceof CommunicationDO) {
                    CommunicationDO commDO = (CommunicationDO) obj;
                    // existingCommOptDO is from the original CampaignOptimizeSummaryDO mapped in the order of campId ->
                    // campOptSummary -> commId
                    CommOptimizeSummaryDO existingCommOptDO = (CommOptimizeSummaryDO) commOptDoMap.get(commDO.getId());
                    CommOptimizeSummaryDO commOptDO;
                    if (existingCommOptDO == null){
                        commOptDO = new CommOptimizeSummaryDO();
                        commOptDO.setCommunicationId(commDO.getId());
                        commOptDO.setCommunicationName(commDO.getName());
                        commOptDO.setCommunicationCode(commDO.getCode());
                        commOptDO.setCampCode(campInfoDO.getCode());
                        commOptDO.setChannelName(commDO.getChannelName());
                        commOptDO.setChannelCode(commDO.getChannelCd());
                        commOptDO.setMinNumOffers(commDO.getMinNumOffers());
                        commOptDO.setMinBudget(commDO.getMinBudget());
                        commOptDO.setMaxNumOffers(commDO.getMaxNumOffers());
                        commOptDO.setMaxBudget(commDO.getMaxBudget());
                        commOptDO.setUnitCost(commDO.getUnitCost());
                        commOptDO.setUnitUsage(commDO.getUnitUsage());
                        commOptDO.setOfferGroup(commDO.getOfferGroup());
                        commOptDO.setOfferSubGroup(commDO.getOfferSubGroup());
                        // The optimized count of a new entry is set only when optimize results
                        // exist.
                        if ( null != commDO.getOptimizeData() && null != commDO.getOptimizeData().getOptimizedResults() ){
                            commOptDO.setOptimizedCount(new Long(commDO.getOptimizeData().getOptimizedResults().getCount().longValue()));
                        }
                        commOptDO.setExportDates(commDO.getExportDates());
                        commOptDO.setSubjectId(commDO.getSubjectID());
                        
                    } else {
                        commOptDO = (CommOptimizeSummaryDO) existingCommOptDO;
                        if (!commDO.hasOptimizedData()) {
                            // -1 marks a communication without an optimized count. It is reset
                            // whenever the communication no longer carries optimized data.
                            commOptDO.setOptimizedCount(-1L);
                        }
                        commOptDO.setCommunicationName(commDO.getName());
                        commOptDO.setCommunicationCode(commDO.getCode());
                        commOptDO.setCampCode(campInfoDO.getCode());
                        commOptDO.setChannelName(commDO.getChannelName());
                        commOptDO.setChannelCode(commDO.getChannelCd());
                        commOptDO.setExportDates(commDO.getExportDates());
                        commOptDO.setSubjectId(commDO.getSubjectID());
                        commOptDO.setCellList(new ArrayList<CellOptimizeSummaryDO>());
                    }
                    campOptDO.addCommunication(commOptDO);
                    mergeCells(sid, commOptDO, commDO, cellOptDoMap, cgdo.isUpgradeOfCalcItemsNeeded());
                }
            }
        } // iterator

        Set<String> campOptIdSet = campOptDoMap.keySet();
        Set<String> conciseIdSet = new HashSet<String>();
        for (CampaignConciseInfoDO camp : camps) {
            conciseIdSet.add(camp.getId());
        }

        // Screen out the campaigns from the original OptimizationDO that the user does not have permission to view anymore and add them
        // to the new OptimizationDO.
        Set<String> noPermissionCampIds = new HashSet<String>(campOptIdSet);
        // Entries from the old summary whose campaign is not among the returned concises are
        // carried over unchanged. This covers campaigns that are no longer viewable as well as
        // campaigns that are no longer members.
        noPermissionCampIds.removeAll(conciseIdSet);
        for (String campId : noPermissionCampIds) {
            newOptSummary.addCampaign((CampaignOptimizeSummaryDO) campOptDoMap.get(campId));
        }

        cgdo.setOptimizationData(newOptSummary);

        if (!cgdo.isFullyOptimized()) {
            cgdo.clearOptimization();
        }
        // Set the subject at the CampaignGroup level.
        setCgLevelSubject(sid, cgdo);
        log.debug("Completed mergeMembersOptimizationData() for Group=" + cgdo.getName());
    }

    /**
     * Retrieve all the score VarRefDO references from this OptimizeSummaryDO.
     * 
     * @param sid
     * @param optSummary
     * 
     * @return Unique Set<VarRefDO> of score values.
     */
    private Set<VarRefDO> fetchScores(SID sid, OptimizeSummaryDO optSummary) throws ApplicationException{
        Set<VarRefDO> varRefs = new HashSet<VarRefDO>();

        if (null == optSummary) {
            return varRefs;
        }
        Set<String> usedVarIDSet = new HashSet<String>();

        List<CampaignOptimizeSummaryDO> campaigns = optSummary.getCampaignList();

        if (null != campaigns) {
            for (CampaignOptimizeSummaryDO camp : campaigns) {
                if (null == camp)
                    continue;
                List<CommOptimizeSummaryDO> communications = camp.getCommunicationList();

                if (null == communications)
                    continue;
                for (CommOptimizeSummaryDO comm : communications) {
                    VarRefDO sc;
                    if (null == comm)
                        continue;
                    List<CellOptimizeSummaryDO> cellList = comm.getCellList();

                    if (null == cellList)
                        continue;
                    for (CellOptimizeSummaryDO cell : cellList) {
                        List<VarRefDO> scores = cell.getScores();

                        if (null == scores)
                            continue;
                        for (Iterator<VarRefDO> iter = scores.iterator(); iter.hasNext();) {
                            sc = iter.next();
                            // Scores are unique by VarInfo ID, and the first occurrence wins. Null
                            // entries at any level are skipped, and a null summary gives an empty
                            // set.
                            if( null == sc || null == sc.getVarInfoId() || usedVarIDSet.contains(sc.getVarInfoId()))
                                continue;
                            String varInfoID = sc.getVarInfoId();
                            usedVarIDSet.add(varInfoID);
                            varRefs.add(sc);
                        }
                    }
                }
            }
        }

        return varRefs;
    }

    /**
     * check the score details for validity and store the information accordingly. Scores whose VarInfoDO differs from the one
     * found in DPM are updated with the DPM version.
     * 
     * @param sid
     * @param cg
     * the object being modified
     */
    private void updateScoreInfo(SID sid, CICampaignGroup cg) throws ApplicationException {
        if (null == cg) {
            return;
        }

        OptimizeSummaryDO optSummary = cg.getOptimizeSummary();
        if (null == optSummary) {
            return;
        }
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        if (null == dpml) {
            // A missing DPM is an error here, whereas mergeCells only logs it.
            throw new IllegalStateException();
        }
        List<CampaignOptimizeSummaryDO> campaigns = optSummary.getCampaignList();
        boolean changed = false;

        if (null != campaigns) {
            for (CampaignOptimizeSummaryDO camp : campaigns) {
                if (null == camp)
                    continue;
                List<CommOptimizeSummaryDO> communications = camp.getCommunicationList();

                if (null == communications)
                    continue;
                for (CommOptimizeSummaryDO comm : communications) {
                    VarRefDO sc;
                    if (null == comm)
                        continue;
                    List<CellOptimizeSummaryDO> cellList = comm.getCellList();

                    if (null == cellList)
                        continue;
                    for (CellOptimizeSummaryDO cell : cellList) {
                        List<VarRefDO> scores = cell.getScores();

                        if (null == scores)
                            continue;
                        for (Iterator<VarRefDO> iter = scores.iterator(); iter.hasNext();) {
                            sc = iter.next();
                            if (null == sc || null == sc.getVarInfoId())
                                continue;
                            try {
                                VarInfoDO target = dpml.getVarInfo(sid, sc.getVarInfoId());
                                // A score that differs from the DPM VarInfo takes it over. A
                                // lookup failure leaves the score unchanged and is logged at debug
                                // level only.
                                if (null != target && !sc.sameAs(target)) {
                                    sc.setVarInfoDO(target);
                                    changed = true;
                                }
                            } catch (Exception e) {
                                if (getLog().isDebugEnabled()) {
                                    getLog().debug((Object) ("Unable to verify score " + sc.toString() + ":"), (Throwable) e);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The summary is pushed back to the group only if a score changed.
        if (changed) {
            cg.updateOptimizeSummaryForce(optSummary);
        }
    }

    /**
     * This method will update all references to Calculated Items that are Campaign Group level.
     * This method has the side-effect of updating the group-level tracking for the calculated items.
     * If there are no score references, all references for this group are removed.
     * 
     */
    private Set<String> updateCalculatedItemReferences(SID sid, String groupID, OptimizeSummaryDO summaryDO, Set<VarRefDO> missingItems)
        throws ApplicationException {
        if (null == summaryDO) {
            return null; // This can happen;
        }

        Set<String> calcItemIDs = null;
        Set<VarRefDO> varRefs = this.fetchScores(sid, summaryDO);
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        // With no scores, all group references are cleared with null and the method returns null.
        if (varRefs.isEmpty()) {

            dpml.updateAllSessionCalcItemReferences(sid, groupID, null);
        } else {
            calcItemIDs = new HashSet<String>(2 * varRefs.size());

            for (Iterator<VarRefDO> iter = varRefs.iterator(); iter.hasNext();) {
                VarRefDO ref = iter.next();

                try {
                    VarInfoDO varInfo = dpml.getVarInfo(sid, ref.getVarInfoId());
                    if (null != varInfo && varInfo.isCalculatedItem()) {
                        calcItemIDs.add(varInfo.getId());
                    }
                } catch (Exception e) {
                    // A failed lookup records the score as missing when a collector was given.
                    // Non-calculated items are ignored.
                    if (null != missingItems) {
                        missingItems.add(ref);
                    }
                }
            }
            dpml.updateAllSessionCalcItemReferences(sid, groupID, calcItemIDs);
        }
        return calcItemIDs;
    }

    /**
     * Checks the cell scores for references to missing data items, marks invalid scores and reports them
     * in the members problem report of the campaign group.
     * 
     * @param sid
     * @param cg
     * the object being modified
     */
    private void validateScores(SID sid, CICampaignGroup cg) throws ApplicationException {
        if (null == cg) {
            return;
        }
        List<VarRefDO> varRefs = new ArrayList<VarRefDO>(this.fetchScores(sid, cg.getOptimizeSummary()));
        if (varRefs.isEmpty())
            return;

        Set<String> badVarIDSet = new HashSet<String>();

        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        List<VarRefDO> invalidRefs = dpml.getInvalidVarInfoIDs(sid, null, varRefs);

        if (null != invalidRefs && !invalidRefs.isEmpty()) {
            String itemID;
            // Flow level calculated items are not treated as invalid.
            for (Iterator<VarRefDO> iter = invalidRefs.iterator(); iter.hasNext();) {
                VarRefDO item = iter.next();
                itemID = item.getVarInfoId();
                if (null == itemID)
                    continue;
                // The part before the first dot is dropped, so lib.item keeps item. An ID whose
                // remainder is a UUID is taken as a flow-level calculated item and is not
                // reported.
                int index = itemID.indexOf('.');
                if ( index >= 0 )
                    itemID = itemID.substring(index+1);
                if (UUID.isAValidUUIDFormat(itemID))
                {
                    getLog().debug("Ignoring "+itemID+" as a possible Flow Level Calculated Item");
                    iter.remove(); // Flow level calculated items are OK.
                }
            }
            if(!invalidRefs.isEmpty())
            {
                // Dummy VarInfoDOs are created for the remaining invalid IDs before the scores are
                // flagged.
                dpml.createDummyVarInfoDOs(sid, null, invalidRefs);
                for (VarRefDO ref:invalidRefs)
                    badVarIDSet.add(ref.getVarInfoId());
            }
        }
        
        OptimizeSummaryDO optSummary = cg.getOptimizeSummary();
        List<CampaignOptimizeSummaryDO> campaigns = null == optSummary ? null : optSummary.getCampaignList();
        boolean loggedNoProblemReport = false;
        if (null != campaigns) {
            Set<VarRefDO> invalidCellRefs = new HashSet<VarRefDO>();
            for (CampaignOptimizeSummaryDO camp : campaigns) {
                if (null == camp)
                    continue;
                List<CommOptimizeSummaryDO> communications = camp.getCommunicationList();

                if (null == communications)
                    continue;

                for (CommOptimizeSummaryDO comm : communications) {
                    VarRefDO sc;
                    if (null == comm)
                        continue;
                    List<CellOptimizeSummaryDO> cellList = comm.getCellList();

                    if (null == cellList)
                        continue;

                    for (CellOptimizeSummaryDO cell : cellList) {
                        List<VarRefDO> scores = cell.getScores();

                        if (null == scores)
                            continue;

                        for (Iterator<VarRefDO> iter = scores.iterator(); iter.hasNext();) {
                            sc = iter.next();
                            if (null == sc || null == sc.getVarInfoId())
                                continue;
                            // Every score's valid flag is reset here, so a score that is valid
                            // again loses an earlier invalid mark.
                            sc.setValid(!badVarIDSet.contains(sc.getVarInfoId()));
                            if (!sc.isValid())
                                invalidCellRefs.add(sc);
                        }

                        if (!invalidCellRefs.isEmpty()) {
                            String[] args = { camp.getCampaignName(), comm.getCommunicationName(), cell.getCellName(),
                                    VarRefDO.makeDisplayString(invalidCellRefs) };
                            // The set is cleared per cell after the arguments are built, so each
                            // problem names only that cell's invalid items.
                            invalidCellRefs.clear();
                            if (null == cg.getMembersProblemReport()) {
                                // A missing problem report is logged once per call.
                                if (!loggedNoProblemReport) {
                                    getLog().error("No problem report when trying to show the user problems!");
                                    loggedNoProblemReport = true;
                                }
                            } else {
                                MAProblem problem = new MAProblem("userException",
                                                                  ErrorCode.REPAIR_OPTIMIZE_CAMP_REF_MISSING_VARINFO, comm
                                                                          .getCommunicationName(), comm.getCommunicationName(), args);
                                ProblemReport.addProblem(problem, cg.getMembersProblemReport());
                            }

                            if (getLog().isErrorEnabled()) {
                                StringBuilder errString = new StringBuilder(128);
                                errString.append("Campaign: ").append(args[0]);
                                errString.append(" Communication: ").append(args[1]);
                                errString.append(" Cell: ").append(args[2]);
                                errString.append(" referenced invalid Data Items: ").append(args[3]);
                                getLog().error(errString.toString());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set the CampaignGroup-level subject to that of a communication in the campaign group.
     * 
     * @param cgd
     * @param sid
     * The SID used to access the communications subject name.
     * @throws ApplicationException
     * Any exception thrown from accessing the communication.
     */
    private void setCgLevelSubject(SID sid, CampaignGroupDO cgd) throws ApplicationException {
        Log log = getLog(sid);
        String commSubjectId = "";
        List<String> allSubjectsIdList = cgd.getAllSubjectIdList();

        if (allSubjectsIdList.size() > 0) {
            commSubjectId = allSubjectsIdList.get(0);
        }

        String cgSubjectId = cgd.getSubjectId();

        // If the Subject has not been changed, then return.
        if (commSubjectId.equals(cgSubjectId)) {
            // The first subject ID of the group's communications becomes the group subject, and it
            // is empty when there is none. A null stored subject always differs, so it is
            // replaced.
            return;
        }

        cgd.setSubjectId(commSubjectId);

        String subjectName = "";

        if (!commSubjectId.equals("")) {
            CampaignManagerLocal cml = CampaignManagerLocalFactory.getCampaignManager();
            List<SubjectDO> subjects = cml.getSubjects(sid);

            for (SubjectDO sub : subjects) {
                // Subject IDs compare case-insensitively; an unknown ID leaves the name empty.
                if (sub.getId().equalsIgnoreCase(commSubjectId)) {
                    subjectName = sub.getName();
                    break;
                }
            }
        }

        cgd.setSubject(subjectName);
        log.debug("setCgLevelSubject(): Completed Subject change from " + cgSubjectId + " to " + commSubjectId);
    }

    /**
     * This builds the cell entries of one communication from its audience list, reusing existing
     * entries by their communication-cell key. Without optimize data on commDO, new cells get no
     * scores.
     */
    private void mergeCells(SID sid, CommOptimizeSummaryDO commOptDO, CommunicationDO commDO,
                            Map<String, CellOptimizeSummaryDO> cellOptDoMap, boolean conditionalMergeScoresForMigration) {
        Map cellScores = commDO.getOptimizeData() != null ? commDO.getOptimizeData().getCellScores() : new HashMap();
        Iterator audienceIter = commDO.getAudienceList().iterator();

        while (audienceIter.hasNext()) {
            AudienceDO audDO = (AudienceDO)audienceIter.next();
            CellOptimizeSummaryDO cellOptDO;
            CellOptimizeSummaryDO existingCellOptDO = cellOptDoMap.get(commDO.getId() + "-" + audDO.getNodeID());
            if (existingCellOptDO == null) {
                cellOptDO = new CellOptimizeSummaryDO();
                cellOptDO.setCellId(audDO.getNodeID());
                cellOptDO.setCellCode(audDO.getCellCode());
                cellOptDO.setCellName(audDO.getNodeName());
                cellOptDO.setInitialCount(new Long(audDO.getTotalCount()));
                // -1 marks a cell without an optimized count.
                cellOptDO.setOptimizedCount(-1l);
                cellOptDO.setMemberTable(null);
                List cellScoreList = (List) cellScores.get( audDO.getNodeID() );
                cellOptDO.setScores(cellScoreList);

            } else {
                cellOptDO = (CellOptimizeSummaryDO) existingCellOptDO;
                // Counts and the member table of an existing cell are reset only when the
                // communication has no optimized data. The cell's scores are kept either way.
                if (!commDO.hasOptimizedData()) {
                    cellOptDO.setInitialCount(new Long(audDO.getTotalCount()));
                    cellOptDO.setOptimizedCount(-1l);
                    cellOptDO.setMemberTable(null);
                }
                cellOptDO.setCellCode(audDO.getCellCode());
                cellOptDO.setCellName(audDO.getNodeName());
                if(conditionalMergeScoresForMigration)
                {
                    List <VarRefDO> newCellScoreList = (List<VarRefDO>) cellScores.get( audDO.getNodeID() );
                    List<VarRefDO> oldCellScoreList = cellOptDO.getScores();
                    DataPatternManagerLocal dpml = null;
                    try {
                        dpml = DataPatternManagerLocalFactory.getDataPatternManager();
                    } catch (InfrastructureException e) {
                        getLog().error("Failure to fetch DPM: ",e);
                    }
                    // Migration pairs old and new scores by position, up to the length of the
                    // shorter list. An old score that looks like a calculated item takes over the
                    // new VarInfoDO only when that VarInfoDO is a calculated item. Lookup failures
                    // leave the old score as it is.
                    if (null != dpml && null!= oldCellScoreList && null!= newCellScoreList )
                    {
                        for(int i = 0; i < oldCellScoreList.size() && i < newCellScoreList.size(); i++)
                        {
                            VarRefDO oldVarRef = oldCellScoreList.get(i);
                            if(null == oldVarRef)
                                continue;
                            if(!isPotentialCalculatedItem(oldVarRef.getVarInfoId()))
                                continue;
                            VarRefDO newVarRef = newCellScoreList.get(i);
                            if(null == newVarRef)
                                continue;
                            if (null != newVarRef.getVarInfoId())
                            {
                                try {
                                    VarInfoDO varInfoDO = dpml.getVarInfo(sid, newVarRef.getVarInfoId());
                                    if(varInfoDO.isCalculatedItem())
                                        oldVarRef.setVarInfoDO(varInfoDO);
                                    } catch (Exception e) {
                                        // We may have a flow level Calculated Item here!
                                    }
                            }
                        }
                    }
                }
                
            }
            commOptDO.addCell(cellOptDO);
        }
    }

    /**
     * IDs must match exactly; null is returned when the campaign is not in the list.
     */
    private String findCampaignName(List<CampaignConciseInfoDO> campaignConciseList, String campId) {
        String result = null;
        Iterator<CampaignConciseInfoDO> iterator = campaignConciseList.iterator();
        while (iterator.hasNext()) {
            CampaignConciseInfoDO concise = (CampaignConciseInfoDO) iterator.next();
            if (concise.getId().equals(campId)) {
                result = concise.getName();
                break;
            }
        }
        return result;
    }

    /**
     * Releases the lock of a campaign group for this session.
     */
    public void releaseCampaignGroup(SID sid, String id) throws ApplicationException {
        Log log = getLog(sid);

        log.debug("Releasing campaign group, ID: " + id);

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        // In-memory calculated item references are cleared before the lock is released. A cleanup
        // failure is logged, and the lock is still released.
        try {
            DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

            dpml.updateAllSessionCalcItemReferences(sid, id, null);
            dpml.releaseCalculatedItems(sid, null);
        } catch (Exception e) {
            log.warn("Failed to clean up in-memory references to calculated items for group: " + id, e);
        }
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        persistor.releaseObject(id);
    }

    /**
     * Attempt to repair a campaign group by loading and saving the specified campaign group.  This allows existing problems to be cleaned
     * up.
     * @param sid -
     * SID of logged in user
     * @param  cgId -
     * ID of campaign group to repair.
     * @param folderDO -
     * optional folder descriptor
     */
    public void repairCampaignGroup(SID sid, String cgId, FolderDO folderDO)
        throws  ApplicationException
    {
        Log log = getLog(sid);
        log.debug("Repairing campaign group, ID: " + cgId);
        final boolean readOnly = false;
        // Load the file again.
        CampaignGroupDO cgDO = this.loadCampaignGroup(sid, cgId,folderDO, readOnly, false);
        // The save below needs the group opened for edit. A read-only load fails here with either
        // the lock holder or a no-permission error.
        this.assertCampaignGroupOpenedForEdit(sid, cgDO);

        // Make sure it is locked and store the updated changes i.e. clear all invalid references here.
        try {
            this.saveCampaignGroup(sid, cgDO);
        } finally {
            // Release the campaign group
            this.releaseCampaignGroup(sid, cgId);
        }
    }

/**
 * Throw an exception if the given campaign group was not opened for edit.
 */
    private void assertCampaignGroupOpenedForEdit(SID sid, CampaignGroupDO cgDO) throws ApplicationException {
        Log log = getLog(sid);
        if (cgDO.isReadOnly()) {
            String lockedBy = cgDO.lockedBy();

            // An empty lock holder means the read-only state comes from missing edit permission
            // rather than from another user's lock.
            if (lockedBy != null && !lockedBy.equals("")) {
                log.debug("assertCampaignGroupOpenedForEdit(): Can not update Campaign Group (locked by another user) - Campaign Group ID: "
                          + cgDO.getId() + ", Campaign Group Name: " + cgDO.getName() + ", Locked by: " + cgDO.lockedBy());
                Serializable[] args = { cgDO.getName(), cgDO.lockedBy() };
                throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED_BY, args);
                
            } else {
                log.debug("assertCampaignGroupOpenedForEdit(): Can not update Campaign Group (no edit permission) - Campaign Group ID: "
                          + cgDO.getId() + ", Campaign Group Name: " + cgDO.getName());
                Serializable[] args = { cgDO.getName() };
                throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP, args);
                
            }
        }
    }

    /**
     * This obtains all the concise information for the CampaignGroups that are optimization groups.
     * 
     * @return the list of CampaignGroupConciseInfoDO objects for the optimization groups.
     */
    public List getAllOptimizationCampaignGroupConcise(SID sid) throws ApplicationException {
        List candidates = this.getAllCampaignGroupConcise(sid);
        List ret = new ArrayList();

        if (null != candidates) {
            for (int i = 0; i < candidates.size(); i++) {

                CampaignGroupConciseInfoDO cgcido = (CampaignGroupConciseInfoDO) candidates.get(i);

                //See if the group is an optimization group.
                if (cgcido.isOptimizationGroup()) {
                    ret.add(cgcido);
                } // end if
            } // end for
        } // end if

        return ret;
        
}

    /**
     * This obtains all the concise information for the CampaignGroups that are completely ready for optimization.
     * 
     * @return the list of CampaignGroupConciseInfoDO objects for the completely ready campaign groups. 
     * (does not include:  priority_optimization_without_scenario)
     */
    public List getCampaignGroupsReadyForOptimization(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        List<CampaignGroupConciseInfoDO> campGroups = persistor.getCampaignGroupsReadyForOptimization();
        
        if (null != campGroups)
        {
            for(Iterator<CampaignGroupConciseInfoDO> iter = campGroups.iterator();iter.hasNext();)
            {
                CampaignGroupConciseInfoDO ccido = iter.next();
                
                if (null == ccido)
                    continue;
                // The match is case-insensitive, and the entries are removed from the list that
                // persistence returned.
                if ("priority_optimization_without_scenario".equalsIgnoreCase(ccido.getOptimizationMethod()))
                    iter.remove(); // priority_optimization_without_scenario does not show up in this list.
            }
        }
        return campGroups;
    }

    public CampaignGroupDefinitionDO createCampaignGroupDefinition(SID sid) throws ApplicationException {
        CampaignGroupDefinitionDO result = new CampaignGroupDefinitionDO(new UUID().getUUID());
        try {
            result.setWhoModified(MASessionHelper.getMAUser(sid).getUserName());
        } catch (ApplicationException e) {
            result.setWhoModified("unknown");
        }
        result.setDateModified(new java.util.Date());
        return result;
    }

    public CampaignGroupDefinitionDO loadCampaignGroupDefinition(SID sid, String id, boolean readOnly) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Loading campaign group definition, ID: " + id);

        StopWatch myWatch = startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
        CampaignGroupDefinitionDO campaignGroupDefinitionDO = (CampaignGroupDefinitionDO) persistor.loadObjectByID(id, readOnly);

        if (campaignGroupDefinitionDO == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }

        stopTimer(myWatch, "Campaign group definition, ID: " + id + ", name: " + campaignGroupDefinitionDO.getName() + " loaded in ",
                  false, sid);

        return campaignGroupDefinitionDO;
    }

    public void releaseCampaignGroupDefinition(SID sid, String id) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
        persistor.releaseObject(id);
    }

    public void saveCampaignGroupDefinition(SID sid, CampaignGroupDefinitionDO def) throws ApplicationException {
        Log log = getLog(sid);

        // A null definition is logged, not thrown. The modified date is set before validation, so
        // an invalid definition is changed in memory even though it is not saved.
        if (def != null) {
            log.debug("Saving campaign group definition, ID: " + def.getId() + ", name: " + def.getName());
            def.setDateModified(new java.util.Date());
            if (def.getWhoModified() == null) {
                def.setWhoModified("unknown");
            }

            if (!def.isValid()) {
                throw new IllegalArgumentException("Campaign group definition, ID: " + def.getId() + ", name: " + def.getName()
                                                   + " cannot be saved because it is not valid.");
            }

            StopWatch myWatch = startTimer();
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
            persistor.saveObject(def);
            stopTimer(myWatch, "Campaign group definition, ID: " + def.getId() + ", name: " + def.getName() + " saved in ", false, sid);
        } else {
            log.error("Tried to save null campaign group definition.");
        }
    }

    public void deleteCampaignGroupDefinition(SID sid, String id) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Deleting campaign group definition, ID: " + id);

        StopWatch myWatch = startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupDefinitionPersistenceManager persistor = new CampaignGroupDefinitionPersistenceManager(psdo);
        persistor.deleteObject(id);
        stopTimer(myWatch, "Campaign group definition, ID: " + id + " deleted in ", false, sid);
    }

    /**
     * Returns a CampaignGroup instance based on the CampaignGroupDefinition.
     */
    public CampaignGroupInterface createCampaignGroupInstance(SID sid, CampaignGroupDefinitionConciseInfoDO defconcise)
        throws ApplicationException {
        StopWatch myWatch = startTimer();
        MAUser user = MASessionHelper.getMASession(sid).getMAUser();

        // The definition is loaded read-only, so creating an instance does not lock it.
        CampaignGroupDO cgd = createCampaignGroup(sid, loadCampaignGroupDefinition(sid, defconcise.getId(), /* readonly = */
                                                                                   true));
        List<ChannelConstraintsDO> channelConstraints = initialChannelConstraintsList(sid);
        cgd.setChannelConstraintsList(channelConstraints);
        CICampaignGroup cg = new CICampaignGroup(user, cgd, false);

        stopTimer(myWatch, "Completed createCampaignGroupInstance() for campaignGroup, ID: " + cgd.getId() + ", name: " + cgd.getName()
                           + " in ", false, sid);

        return cg;
    }

    /**
     * Returns a list of ChannelConstraintsDO with a ChannelConstraintsDO for every visible channel, with all the values set to the
     * default values except for channelName and channelCode.
     * 
     * @param sid
     * @return
     * @throws ApplicationException
     */
    private static List<ChannelConstraintsDO> initialChannelConstraintsList(SID sid) throws ApplicationException {
        List<ChannelConstraintsDO> initChannelConstraints = new ArrayList<ChannelConstraintsDO>();
        List<ChannelDefinitionDO> channelDefns = null;

        try {
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(
                                                                                                                  MASessionHelper
                                                                                                                          .getMAUser(sid));
            channelDefns = config.getValidChannelDefinitions(sid);
        } catch (RemoteException e) {
            throw new ApplicationException("Remote exception getting Initial Channel Constraints List", e);
        }

        // Fill in the channel constraints list with all the valid channels that are visible.
        for (ChannelDefinitionDO channelDefn : channelDefns ) {
            // Only visible channels get an entry; all other fields keep the ChannelConstraintsDO
            // defaults.
            if (channelDefn.isVisible()) {
                ChannelConstraintsDO channelConstraints = new ChannelConstraintsDO();
                channelConstraints.setChannelName(channelDefn.getName());
                channelConstraints.setChannelCode(channelDefn.getChannelCd());
                initChannelConstraints.add(channelConstraints);
            }
        }

        return initChannelConstraints;
    }

    /**
     * This method returns a list with a ChannelConstraintsDO for every visible channel.
     * Channels in the given list that are not visible are not part of the returned list.
     * Visible channels that exist in the given list take over its constraints; the others keep the default values.
     * 
     * @param sid
     * @param currentChannels
     * The current channel constraints.
     * @return
     * updated list with a ChannelConstraintsDO for every visible channel.
     * @throws ApplicationException
     */
    private static List<ChannelConstraintsDO> updateChannelConstraintsList(SID sid, List<ChannelConstraintsDO> currentChannels)
        throws ApplicationException {
        // Get all the valid channels.
        List<ChannelConstraintsDO> allVisibleChannels = initialChannelConstraintsList(sid);

        // With no current list, every visible channel gets default constraints.
        if (currentChannels == null) {
            return allVisibleChannels;
        }

        // Example: visible channels EM and SMS, with current constraints for EM and PRINT. EM
        // takes over its current constraints, SMS keeps the defaults and PRINT is dropped. Codes
        // match case-sensitively, and the first match wins.
        for (ChannelConstraintsDO aVisibleChannel : allVisibleChannels) {
            String channelCode = aVisibleChannel.getChannelCode();

            for (ChannelConstraintsDO currentChannel : currentChannels) {
                if (channelCode.equals(currentChannel.getChannelCode())) {
                    aVisibleChannel.updateConstraints(currentChannel);
                    break;
                }
            }
        }
        return allVisibleChannels;
    }

    /**
     * Returns an instance of the CampaignGroup.
     * 
     * @param sid
     * MA Session ID.
     * @param id
     * The unique ID of the CampaignGroupDO.
     * @param folderDO
     * The Folder containing the CampaignGroup.
     * @param readonly
     * True if the CampaignGroup is not to be locked and opened for edit.
     * @param updateMRU
     * Update the MRU with the retrieved CampaignGroup.
     * @return
     * The CampaignGroupInterface to access the CampaignGroup.
     * @throws ApplicationException
     * Any Application Exception that occurs with accessing the CampaignGroup.
     */
    public CampaignGroupInterface getCampaignGroupInstance(SID sid, String id,FolderDO folderDO, boolean readonly, boolean updateMRU) throws ApplicationException {
        MAUser user = MASessionHelper.getMASession(sid).getMAUser();
        Log log = getLog(sid);

        CampaignGroupDO cgdo = null;

        log.debug("getCampaignGroupInstance: Loading CampaignGroup, ID: " + id);
        cgdo = loadCampaignGroup(sid, id,folderDO, readonly, updateMRU);

        CICampaignGroup cg = null;

        try {
            StopWatch myWatch = startTimer();
            cg = new CICampaignGroup(user, cgdo, true);
            stopTimer(myWatch, "getCampaignGroupInstance(): Completed CICampaignGroup constructor for CampaignGroup, ID: " + id
                               + ", name: " + cgdo.getName() + " in ", false, sid);

            // Validation marks invalid scores and creates dummy VarInfoDOs for them first.
            // updateScoreInfo then refreshes the scores from DPM.
            validateScores(sid, cg);
            updateScoreInfo(sid, cg);
            //id of cg is read from CICampaignGroup as opposed to input parameter because that is the id by which all the calc items in sid are keyed by
            this.updateCalculatedItemReferences(sid, cg.getId(), cg.getOptimizeSummary(),null);

        } catch (Exception e) {
            //-conditional release session lock if we are not read-only:
            if (!readonly)
                releaseCampaignGroup(sid, id);
            // Any failure after the load releases an edit lock before the exception is handled.
            SystemCheck.handleExceptionForEJB(sid, "Error loading Campaign Group; Exception occurred while constructing Campaign Group", e);
        }
        return cg;
    }

    /**
     * Updates the preferred scenario assigned to the given campaign group.
     * 
     * @param sid
     * MA Session ID.
     * @param campaignGroupId
     * the ID of the CampaignGroup to be updated.
     * @throws ApplicationException
     * Any Application Exception that occurs with updating the CampaignGroup.
     */
    public void updatePreferredScenario(SID sid, String campaignGroupId, String owner, int scenarioId, String scenarioName, String scenarioDescription, String projectName, String projectDescription)
        throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Starting updatePreferredScenario for Campaign Group ID: " + campaignGroupId);

        // Verify edit permission on the group and its members.
        assertEditPermissionToCampaignGroupAndMembers(sid, campaignGroupId, null);

        StopWatch myWatch = startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        CampaignGroupDO group = (CampaignGroupDO) persistor.loadObjectByID(campaignGroupId, false);

        if (group == null) {
            throw new ApplicationException("Could not load Campaign Group to update scenario");
        }

        if (group.isReadOnly()) {
            log.debug("updatePreferredScenario(): Can not update Campaign Group (readOnly) - Campaign Group ID: " + campaignGroupId
                      + ", Campaign Group Name: " + group.getName() + ", Locked by: " + group.lockedBy());
            Serializable[] args = { group.lockedBy() };
            throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED, args);
        }

        try {
        	group.setScenarioOwner(owner);
            group.setScenarioId(scenarioId);
            group.setScenarioName(scenarioName);
            group.setScenarioDescription(scenarioDescription);
            // Assigning a scenario restarts its version number at 1; unassigning sets it to null.
            group.setScenarioVersionNum(1);
            group.setProjectName(projectName);
            group.setProjectDescription(projectDescription);            
            persistor.saveObject(group);
        } catch (ApplicationException ae) {
            log.error("updatePreferredScenario(): Exception occurred updating Campaign Group (" + group.getName() + ")", ae);
            throw ae;
        } finally {
            if (!group.isReadOnly()) {
                persistor.releaseObject(group.getId());
            }
        }
        log.info("Preferred Scenario has been updated for Campaign Group: " + group.getName() + ", with scenarioId: " + scenarioId
                 + ", scenarioName: " + scenarioName);
        stopTimer(myWatch, "Finished updating PreferredScenario for CampaignGroup, ID: " + group.getId(), false, sid);
    }

    /**
     * Sets the preferred Scenario of the given campaign group to be -1 (which represents the default scenario).
     * 
     * @param sid
     * The session ID trying to unassign the scenario.
     * @param campaignGroupId
     * The ID of the CampaignGroup to have its preferred scenario set to -1.
     */
    public void unassignPreferredScenario(SID sid, String campaignGroupId, int scenarioId) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Starting unassignPreferredScenario for Campaign Group ID: " + campaignGroupId);
        StopWatch myWatch = startTimer();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);

        // A group that is already deleted is not an error; the method returns without changing
        // anything.
        if (!persistor.exists(campaignGroupId)) {
            log.debug("unassignPreferredScenario(): Campaign Group has already been deleted - Campaign Group ID: " + campaignGroupId);
            return;
        }

        // Verify edit permission on the group and its members.
        assertEditPermissionToCampaignGroupAndMembers(sid, campaignGroupId, null);

        CampaignGroupDO group = (CampaignGroupDO) persistor.loadObjectByID(campaignGroupId, false);
        if (group == null) {
            throw new ApplicationException("Could not load Campaign Group to unassign scenario");
        }

        if (group.isReadOnly()) {
            log.debug("unassignPreferredScenario(): Can not update Campaign Group (readOnly) - Campaign Group ID: " + campaignGroupId
                      + ", Campaign Group Name: " + group.getName() + ", Locked by: " + group.lockedBy());
            Serializable[] args = { group.lockedBy() };
            throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED, args);
        }

        try {
    		group.setScenarioId(-1);
            group.setScenarioName("");
            group.setScenarioOwner("");
            group.setScenarioDescription("");
            group.setScenarioVersionNum(null);
            group.setProjectName("");
            group.setProjectDescription("");
            persistor.saveObject(group);
        } finally {
            persistor.releaseObject(group.getId());
        }

        log.info("Preferred Scenario has been unassigned for Campaign Group: " + group.getName());
        stopTimer(myWatch, "Finished unassigning PreferredScenario for CampaignGroup, ID: " + group.getId(), false, sid);
    }

    /**
     * Runs the optimization of the given CampaignGroup without breaking locks.
     * If any problems occured with running the optimization, they are returned in the <code>ProblemReport</code> returned by this method.
     * 
     * @param sid
     * The session ID that is running the optimization.
     * @param campaignGroupId
     * The ID of the CampaignGroup to be optimized.
     * @return
     * The problems that occurred with running the optimization, or null if there were none.
     * @throws ApplicationException
     */
    public ProblemReport runOptimization(SID sid, String campaignGroupId) throws ApplicationException {
        boolean breakLocks = false;

        return runOptimization(sid, campaignGroupId, breakLocks);
    }

    /**
     * Runs the optimization of the given CampaignGroup. Priority optimizations without scenario are run directly;
     * otherwise a MOMAOptimizeRequest event is sent to the Marketing Optimization software and its status is polled until it finishes.
     * If any problems occurred with running the optimization, they are returned in the <code>ProblemReport</code> returned by this method.
     * 
     * @param sid
     * The session ID that is running the optimization.
     * @param campaignGroupId
     * The ID of the CampaignGroup to be optimized.
     * @param breakLocks
     * If existing locks may be broken.
     * @return
     * The problems that occurred with running the optimization, or null if there were none.
     * @throws ApplicationException
     */
    public ProblemReport runOptimization(SID sid, String campaignGroupId, boolean breakLocks) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("runOptimization: Campaign Group id: " + campaignGroupId);

        // Load the given CampaignGroupDO from persistence to ensure we have the latest version of it.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        CampaignGroupDO group = (CampaignGroupDO) persistor.loadObjectByID(campaignGroupId, false);

        if (group == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }

        if (group.isReadOnly()) {
            log.debug("runOptimization(): Can not update Campaign Group (readOnly) - Campaign Group ID: " + campaignGroupId
                      + ", Campaign Group Name: " + group.getName() + ", Locked by: " + group.lockedBy());
            Serializable[] args = { group.lockedBy() };
            throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED, args);
        }

        if (!hasPermissionToCampaigns(sid, group.getMembers())) {
            String cgName = group.getName();
            Serializable errArgs[] = { cgName };
            throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER, errArgs);
        }

        // The pending status is saved and the lock released before the optimization starts. The
        // group is therefore not held locked during the run or during the polling below.
        try {
            group.setLightsOutOptimizationStatus("optimizePending");
            group.setLastRunDate(new Date());
            group.setMaProblems(new ArrayList<MAProblem>());
            persistor.saveObject(group);
        } finally {
            persistor.releaseObject(group.getId());
        }

        String status = "optimizePending";
        
        if (null != group.getOptimizationData() && "priority_optimization_without_scenario".equalsIgnoreCase(group.getOptimizationData().getOptimizationMethod()))        
        {
            // The temporary library is named by the group ID under libref mamobase, and the
            // solution is read from mamobase.solution.
            final String libref = "mamobase";
            final String dname = group.getId();
            String libstmt = null;

            try
            {
                libstmt = manageTemporaryLibref(sid, libref, dname, true);
                MAUser user = MASessionHelper.getMAUser(sid);
                CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);

                // Define the optimization run
                List custAttrIds = new ArrayList(0);
                int targetControlPercent = -1;
                int wantNChannels = -1;
                String description = null;
                
                String groupId = group.getId();
                cmi.createOptimizationInputData(sid, "", libref,
                                         groupId, custAttrIds, description, targetControlPercent, wantNChannels, null, libstmt);
                
                // Execute the optimization
                int nCommunications = 0; 
                if ( null != group.getOptimizationData() ) { 
                    List<CampaignOptimizeSummaryDO> campOptSDO = group.getOptimizationData().getCampaignList();
                    if (null != campOptSDO) { 
                        for ( CampaignOptimizeSummaryDO campDO : campOptSDO ) {
                            if (null != campDO && null != campDO.getCommunicationList() ) { 
                                for ( CommOptimizeSummaryDO comOptSumDO : campDO.getCommunicationList() ) { 
                                    if ( null == comOptSumDO.getCellList() ) {
                                        continue;
                                    }  // end if 
                                    // This sums cells over all communications of all campaigns,
                                    // and the total is what consumeOptimization receives. Example:
                                    // two communications with 3 and 2 cells give 5.
                                    nCommunications += comOptSumDO.getCellList().size();
                                }  // end for
                            }  // end if
                        }  // end for 
                    }  // end if
                }  // end if
                
                try {
                    
                    String outputTable = "mamobase" + ".solution";
                    
                    // Consume the optimization
                    cmi.consumeOptimization(sid, libstmt, outputTable, campaignGroupId, nCommunications, /* isScenarioMode = */false);
                } catch (Exception e) {
                    this.getLog().error("Failed to consume the MO solution: ", e);
                    throw new UserException(ErrorCode.MAMO_OPTIMIZATION_FAILED);
                }
            }
            catch( RemoteException e ) {
                throw new ApplicationException( e );
            }
            finally
            {
                // The library is removed only if it was created. A removal failure is logged so it
                // does not replace the result or the original exception.
                if ( null != libstmt ) {
                    try {
                        manageTemporaryLibref(sid, libref, dname, /* create = */ false);
                    } catch (ApplicationException e) {
                        this.getLog().error("Unable to destroy library: ", e);
                    }
                }
            }
        } // priority without scenario
        else
        {        
            log.debug("runOptimization: before firing MOMAOptimizeRequest message");
    
            MASessionHelper.getMAUser(sid);
            
            try {
                UserContextInterface uc = MASessionHelper.getSessionContext(sid).getUserContext();
                ServerInterface si = uc.getAuthServer();
                UserIdentityInterface identity = si.generatePassword(null);
                String otUserId = (String) identity.getPrincipal();
                String otPassword = (String) identity.getCredential();
                MOMAOptimizeRequest message = new MOMAOptimizeRequest(sid, campaignGroupId, otUserId, otPassword, breakLocks);
                TaskManagerLocalFactory.getTaskManager().fireMOEvent(message);
                log.info("MOMAOptimizeRequest message has been fired to MO, during runOptimization()");
            } catch (IllegalStateException e) {
                // A failed send is only logged. Polling still starts, and it ends only when MO
                // reports complete or failed, or when the group disappears.
                log.error("Error while firing MO Event.", e);
            } catch (RemoteException e) {
                log.error("Error while firing MO Event.", e);
            } catch (ServiceException e) {
                log.error("Error while firing MO Event.", e);
            }
    
            // Poll the status of the optimization
            // every 30 seconds until it finishes or fails. 
            boolean done = false;
    
            // Polls every 30 seconds (30 * 1000 ms) with no upper limit. An interrupt is swallowed
            // and polling continues.
            while (!done) {
                try {
                    Thread.sleep(30 * 1000);
                    CampaignGroupConciseInfoDO ccido = (CampaignGroupConciseInfoDO) persistor.getConciseByID(campaignGroupId);
    
                    if (ccido == null) {
                        throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
                    }
    
                    status = ccido.getLightsOutOptimizationStatus();
                    log.debug("runOptimization(): Polled lights-out opt status=" + status + ", for group=\"" + ccido.getName() + "\"");
    
                    if ("optimizeComplete".equals(status) || "optimizeFailed".equals(status)) {
                        done = true;
                    }
                } catch (InterruptedException e) {
                }
            } // while
        } // not priority without scenario

        // Check to see if any problems occurred within the optimization process in MO, and
        // return a ProblemReport to the caller with those problems.
        CampaignGroupDO cg = (CampaignGroupDO) persistor.loadObjectByID(campaignGroupId, true);

        // The group is reloaded read-only; null is returned when MO recorded no problems.
        if (cg != null) {
            status = cg.getLightsOutOptimizationStatus();
            log.info("MO reported that optimization has finished on the campaign group (" + cg.getName() + ") with status=" + status);
        }
        ProblemReport problemRpt = null;

        if (cg != null && cg.getMaProblems().size() > 0) {
            problemRpt = new ProblemReport();

            Iterator<MAProblem> it = cg.getMaProblems().iterator();
            while (it.hasNext()) {
                ProblemReport.addProblem(it.next(), problemRpt);
            }
        }

        if (problemRpt != null) {
            log.info("MO reported the following problems during optimization of the campaign group (" + cg.getName() + "):" + problemRpt.getProblemsText());
        }        
        return problemRpt;
    }

    /**
     * Runs the base library stored process in create or remove mode. Create returns the library
     * statement and fails with MAMO_FAILED_LIBRARY_SETUP when the result is missing or not OK.
     * Remove returns null.
     */
    private String manageTemporaryLibref(SID sid, String libref, String dname, boolean create) throws ApplicationException
    {
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        ManageBaseLibraryStoredProcess spd = new ManageBaseLibraryStoredProcess(sid);

        spd.setArg(ManageBaseLibraryStoredProcess.ARGS.DNAME, dname);
        spd.setArg(ManageBaseLibraryStoredProcess.ARGS.EXFOLDERS, "solution saved log tables");
        spd.setArg(ManageBaseLibraryStoredProcess.ARGS.OUTLIBREF, libref);
        spd.setArg(ManageBaseLibraryStoredProcess.ARGS.ROOTLIB, "mamolib");
        spd.setMode(create ? ManageBaseLibraryStoredProcess.MODE.CREATE : ManageBaseLibraryStoredProcess.MODE.REMOVE);

        StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);
        MAQueryInterface maQuery = dpml.createMAQuery(sid);
        maQuery.setStoredProcess(spi);
        // A fresh UUID keeps each library management query name unique.
        maQuery.setName(new UUID().getUUID() + "_LIB_MGMT");

        QueryPropMap propMap = new QueryPropMap();
        propMap.put("skipUpdateCounts", Boolean.TRUE);
        propMap.put("export_def_id", null);
        propMap.put("export_index", null);
        maQuery.setProperties(propMap);

        maQuery.setTablesCreatedByTask(new ArrayList<>(0));
        maQuery.setExeRule(FlowUtility.getExecutionRule(new ArrayList<>(0)));
        
        maQuery.execute();
        
        String rv = null;
        
        if (create)
        {
            ManageBaseLibraryResultData rd = spd.getCastResultInstance();
            if (null == rd || !rd.getResultsOK())
                throw new UserException(ErrorCode.MAMO_FAILED_LIBRARY_SETUP);
            rv = rd.getLibraryStatement();
        } 
        return rv;
    }
    
    /**
     * Method to report an error in the lights-out optimization and update the MAProblem List on the campaign group.
     * @param sid
     * @param campaignGroupId
     * @param errorCodes
     * @throws ApplicationException
     */
    public void reportMOMALightsOutError(SID sid, String campaignGroupId, List errorCodes) throws ApplicationException {
        getLog(sid).error(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_LIGHTSOUT_FAILURE, new String[] { campaignGroupId }));

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        CampaignGroupDO group = (CampaignGroupDO) persistor.loadObjectByID(campaignGroupId, false);

        if (group == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }

        if (group.isReadOnly()) {
            getLog(sid).debug("reportMOMALightsOutError(): No permission to update Campaign Group - Campaign Group ID: "
                              + campaignGroupId + ", Campaign Group Name: " + group.getName() + ", Locked by: " + group.lockedBy());
            Serializable[] args = { group.lockedBy() };
            throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED, args);
        }

        try {
            // Set up the ErrorReport to save.
            List mp = group.getMaProblems();

            // The problems are appended to those already on the group, and the status is set to
            // optimizeFailed. errorCodes must hold ErrorCode values.
            Iterator it = errorCodes.iterator();
            while (it.hasNext()) {
                ErrorCode ec = (ErrorCode) it.next();
                MAProblem nmp = new MAProblem("nonMAException", ec, "", "");
                getLog(sid).error(
                                  "MO lights-out error has been reported against campaign group " + group.getName() + ": "
                                          + ErrorCodeHelper.getErrorMessage(ec));
                mp.add(nmp);
            }
            group.setMaProblems(mp);
            group.setLightsOutOptimizationStatus("optimizeFailed");
            persistor.saveObject(group);
        } finally {
            persistor.releaseObject(group.getId());
        }
    }

    /**
     * Creates a schedule flow for each member campaign in the campaign group and a parent 
     * schedule flow for the campaign group if the group has been defined as an optimization group,
     * without submitting them.
     * 
     * @param sid the SID trying to deploy the scheduled campaign group.
     * @param campaignGroupId the id of the campaign group to be scheduled.
     * @param group if true, an existing schedule flow of the group is removed first.
     * @param campIdList list of campaign IDs (String) to be deployed.
     * @throws ApplicationException all exceptions that occur during deploy ApplicationException is thrown.
     */
    public void deploy(SID sid, String campaignGroupId, boolean group, List campIdList) throws ApplicationException {
        createScheduleFlows(sid, campaignGroupId, group, campIdList, false);
    }

    /**
     * Creates a schedule flow for each member campaign in the campaign group and a parent 
     * schedule flow for the campaign group if the group has been defined as an optimization group,
     * and submits them.
     * 
     * @param sid the SID trying to schedule the campaign group.
     * @param campaignGroupId the id of the campaign group to be scheduled.
     * @param group if true, an existing schedule flow of the group is removed first.
     * @param campIdList list of campaign IDs (String) to be scheduled.
     * @throws ApplicationException all exceptions that occur during schedule ApplicationException is thrown.
     */
    public void schedule(SID sid, String campaignGroupId, boolean group, List campIdList) throws ApplicationException {
        createScheduleFlows(sid, campaignGroupId, group, campIdList, true);
    }

    private void createScheduleFlows(SID sid, String campaignGroupId, boolean group, List campIdList, boolean submit)
        throws ApplicationException {
        List idList = new ArrayList();
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        CampaignGroupDO groupData = (CampaignGroupDO) persistor.loadObjectByID(campaignGroupId, false);
        if (groupData != null) {
            // Submitting needs MAScheduleCampaign; deploying without submitting needs
            // MAMarkForDeployment.
            String capability = "MAScheduleCampaign";
            if (!submit)
                capability = "MAMarkForDeployment";
            CapabilityHelper.requireCapability(groupData.getName(), capability, getLog(), sid);

            if (groupData.isReadOnly()) {
                getLog(sid).debug("createScheduleFlows(): No permission to update Campaign Group - Campaign Group ID: " + campaignGroupId
                                  + ", Campaign Group Name: " + groupData.getName() + ", Locked by: " + groupData.lockedBy());
                Serializable[] args = { groupData.lockedBy() };
                throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED, args);
            }

            try {
                String groupFlowId = groupData.getScheduleFlowId();
                MAUser user = MASessionHelper.getMAUser(sid);
                Scheduler scheduler = new Scheduler();

                // The group's existing flow is deleted only when group is true.
                if (group && groupFlowId != null) {
                    idList.clear();
                    idList.add(groupFlowId);
                    scheduler.deleteScheduledFlows(sid, idList);
                }

                CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(
                                                                                                                                       user);
                List<CampaignConciseInfoDO> campList = cmi.getCampaignsConciseInfo(sid, campIdList);

                if (!groupData.isOptimizationGroup()) {
                    // Non-optimization groups get a new schedule UUID on each call. It goes into
                    // every member's temporary schedule checksum below.
                    groupData.setScheduleUUID(new UUID().getUUID());
                }

                // For optimization groups, the campaigns without their own schedule info are scheduled
                // through the group schedule flow; the remaining campaigns get their own member schedule flows below.
                if (groupData.isOptimizationGroup()) {
                    List<CampaignConciseInfoDO> campListNoSched = new ArrayList<CampaignConciseInfoDO>();
                    for (CampaignConciseInfoDO camp : campList) {
                        ScheduleInfoInterface scheduleInfo = groupData.getCampaignScheduleInfo(camp.getId());
                        if (scheduleInfo == null) {
                            campListNoSched.add(camp);

                            String campFlowId = groupData.getCampaignScheduleFlowId(camp.getId());
                            if (campFlowId != null) {
                                idList.clear();
                                idList.add(campFlowId);
                                scheduler.deleteScheduledFlows(sid, idList);
                            }
                        }
                    }

                    // Campaigns that went into the group flow are taken out here, so they get no
                    // member flow of their own.
                    campList.removeAll(campListNoSched);

                    groupFlowId = scheduler.createScheduleFlowForCampaignGroup(sid, groupData, campListNoSched);
                    groupData.setScheduleFlowId(groupFlowId);
                    if (submit)
                        scheduler.submitScheduleFlow(sid, groupFlowId);
                }

                for (Iterator iter = campList.iterator(); iter.hasNext();) {
                    CampaignConciseInfoDO campaign = (CampaignConciseInfoDO) iter.next();
                    String campFlowId = groupData.getCampaignScheduleFlowId(campaign.getId());

                    CampaignInterface camp = cmi.loadCampaign(sid, campaign.getId(),campaign.getFolderDO(), true);
                    CampaignDO campData = camp.getCampRefData();

                    if (campFlowId != null) {
                        idList.clear();
                        idList.add(campFlowId);
                        scheduler.deleteScheduledFlows(sid, idList);
                    }

                    if (!groupData.isOptimizationGroup()) {
                        campData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(user.getResolvedUserId(), campaign.getId(),
                                                                                            groupData.getScheduleUUID()));
                    }

                    campFlowId = scheduler.createScheduleFlowForCampaignGroupMember(sid, groupData, campData);

                    // A member flow ID is recorded, and submitted, only when a flow was created.
                    if (campFlowId != null) {
                        if (submit) {
                            scheduler.submitScheduleFlow(sid, campFlowId);
                        }
                        groupData.setCampaignScheduleFlowId(campaign.getId(), campFlowId);
                    }

                    camp.closeCampaign();
                }
                // The group is saved only after all member flows exist. The finally block releases
                // the lock on every path.
                persistor.saveObject(groupData);
                String type = submit ? "SendToSoftware" : "SendToAdmin";
                sendInstantNotification(sid, groupData, "Schedule" ,type);
            } catch (RemoteException e) {
                throw new IllegalStateException("Connection to MA Core not available.");
            } finally {
                persistor.releaseObject(groupData.getId());
            }
        } else {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unable to load campaign group ");
            errMess.append(campaignGroupId);
            errMess.append(" from persistence");
            getLog().error(errMess);

            throw new ApplicationException(errMess);
        }
    }

    public void deleteScheduledFlows(SID sid, List<String> schedFlowsToBeRemoved) throws ApplicationException {
        Scheduler scheduler = new Scheduler();
        scheduler.deleteScheduledFlows(sid, schedFlowsToBeRemoved);
    }

    private StopWatch startTimer() {
        StopWatch watch = new StopWatch();
        watch.reset();
        watch.start();
        return watch;
    }

    /**
     * Stops the timer passed in the first argument and logs the title followed by the timer's result,
     * at info level if requested, otherwise at debug level.
     * 
     * @param watch the timer to stop.
     * @param title should indicate what code was benchmarked. Will be prefixed to the timer output in the log statement.
     * 
     */
    protected void stopTimer(StopWatch watch, String title, boolean infoLevel, SID sid) {
        Log log = getLog(sid);
        watch.stop();
        if (infoLevel)
            log.info(title + watch.toString());
        else
            log.debug(title + watch.toString());
    }

    public void publish(SID sid, boolean publishCampaigns, CampaignGroupDO group) throws ApplicationException {
        publish(sid, publishCampaigns, group, true);
    }

    public void publish(SID sid, boolean publishCampaigns, CampaignGroupDO group, boolean incremental) throws ApplicationException {

        // Nothing happens when publishing is not available for the session.
        if (MASessionHelper.isPublishAvailable(sid)) {

            //get the concise info for the members
            boolean alreadyPublished = group.isGroupPublished();
            List conciseList = null;
            List concisesRemoved = null;
            List<String> members = null;
            List<String> publishedMembers = null;
            List<String> missingPublishedMembers = null;
            try {

                CampaignManagerLocal cml = CampaignManagerLocalFactory.getCampaignManager();
                members = group.getMembers();
                publishedMembers = group.getPublishedMembers();
                missingPublishedMembers = FlowUtility.getMissing(publishedMembers, members);
                if (members != null)
                    conciseList = cml.getCampaignsConciseInfo(sid, members);
                if (conciseList == null)
                    conciseList = new ArrayList();

                //Need to set the publish state.

                Long groupSK = group.getSurrogateKeyNbr();
                if (groupSK != null) {

                    Iterator it = conciseList.iterator();
                    for (; it.hasNext();) {

                        Object next = it.next();

                        if (next instanceof CampaignConciseInfoDO) {

                            CampaignConciseInfoDO concise = (CampaignConciseInfoDO) next;
                            Long otherSK = concise.getParentGroupSurrogateKeyNbr();
                            // A campaign without a parent key compares as 0 against the group's
                            // key.
                            if (otherSK == null)
                                otherSK = new Long(0);

                            // Publish state 2 is set for campaigns whose parent key is not this
                            // group's key, and 0 for those that match.
                            if (!groupSK.equals(otherSK)) {
                                concise.setPublishState(2);
                            } else {
                                concise.setPublishState(0);
                            }

                        }//end instanceof campConcise.
                    }//end for members

                }//endif
                //needs to go through the member of published GroupList not in the availble list.
                if (publishedMembers != null && groupSK != null) {

                    // Campaigns that were published as members before but are members no longer
                    // are added with their parent key cleared, provided their current version is
                    // published.
                    List concisePublishedMissing = cml.getCampaignsConciseInfo(sid, missingPublishedMembers);
                    concisesRemoved = new ArrayList();

                    if (concisePublishedMissing != null) {

                        Iterator it = concisePublishedMissing.iterator();
                        for (; it.hasNext();) {

                            Object next = it.next();
                            if (next instanceof CampaignConciseInfoDO) {

                                CampaignConciseInfoDO concise = (CampaignConciseInfoDO) next;
                                if (concise.isThisVersionPublished()) {
                                    concise.setParentGroupSurrogateKeyNbr(null);
                                    concise.setPublishState(2);
                                    concisesRemoved.add(concise);
                                }

                            }//end instanceof

                        }//end for

                    }//end not null

                    conciseList.addAll(concisesRemoved);

                }//endif must add missing ones

            } catch (Exception e) {
                // Any failure while reading the concise infos surfaces as ApplicationException
                // with a fixed message.
                throw new ApplicationException("Error publishing Campaign Group; failed to access CampaignsConciseInfo");
            }

            Publisher publisher = new Publisher(sid, group, conciseList, publishCampaigns);
            publisher.publishCampaignGroup(incremental);

            boolean newPublishedMembers = false;
            List<String> oldPublishedMembers = group.getPublishedMembers();
            publishedMembers = members;

            group.setPublishedMembers(publishedMembers);
            // The group is marked published and saved only in three cases: its first publish, a
            // save since the last publish, or a change in the published member list. A read-only
            // copy gets the flags in memory but is not saved.
            if (!FlowUtility.areEqual(oldPublishedMembers, publishedMembers))
                newPublishedMembers = true;

            // Only save when necessary
            if (!alreadyPublished || group.isSavedSincePublish() || newPublishedMembers) {
                group.setGroupPublished(true);
                group.setAllowAutoPublish(false);
                group.setBeingPublished(true);
                if (!group.isReadOnly())
                    saveCampaignGroup(sid, group);
            }//endif
        }//endif

    }

    private String xxxgetReportingLibRef(SID sid) throws ApplicationException {
        return null;
    }

    private boolean xxpublishAvailable(SID sid) throws ApplicationException {
        return false;
    }

    private BusinessContextDO getContext(SID sid) throws ApplicationException {
        BusinessContextDO context = null;
        if (sid != null) {
            // A null sid gives a null context.
            context = MASessionHelper.getMASession(sid).getBusinessContext();
        }
        return context;
    }

    /**
     * This method takes the input of a campaign Group DO and retrieves saved notifications from it and merges
     * them with the system defaults and then sets the configured notifications to campaigngroupdo.
     * 
     */
    public void loadConfiguredNotifications(SID sid, CampaignGroupDO cgdo) throws ApplicationException {
        BusinessContextDO context = getContext(sid);
        // Without a business context, the saved notifications are left as they are.
        if (null != context) {
            List notifications = cgdo.getConfiguredNotifications();
            List<CheckListItemDO> clItems = cgdo.getDefinition().getCheckListItems();
            // The business context defaults are merged with the group's saved notifications and
            // checklist items, limited to campaign group events.
            notifications = NotificationHelper.mergeNotificationLists(context.getNotificationDefault(), notifications, clItems,
                                                                      NotificationHelper.Filter.EVENTS_CAMPAIGNGROUP);
            cgdo.setConfiguredNotifications(notifications);
        }// end if
    }

    /**
     * This method will update the checklists to indicate a state change and based on the configured notifications
     * will send out the required events.
     */
    public void updateChecklistStatusAndSendEvents(SID sid, CampaignGroupDO cgdo) throws ApplicationException {
        if (null == cgdo)
            return;

        NotificationHelper helper = new NotificationHelper(sid);
        List<CheckListItemDO> items = null == cgdo.getDefinition() ? null : cgdo.getDefinition().getCheckListItems();

        NotificationContext context = getDefaultNotificationContext(sid, cgdo);
        helper.updateChecklistStatusAndPendEvents(cgdo.getNotificationSavedStatus(), items, cgdo.getConfiguredNotifications(), /*
                                                                                                                                     * Full save --
                                                                                                                                     * no step name.
                                                                                                                                     */
                                                  null, context);
        helper.sendPendingNotifications();
    }

    public NotificationContext getDefaultNotificationContext(SID sid, CampaignGroupDO cgdo)
        throws ApplicationException {
        BusinessContextDO bcdo = getContext(sid);
        MAUser user = MASessionHelper.getMASession(sid).getMAUser();
        String bcName = null == bcdo ? null : bcdo.getName();
        String userName = null == user ? null : user.getUserName();
        NotificationContext context = new NotificationContext(bcName, userName, cgdo.getName(), cgdo.getFolder());
        // TYPEDETAIL and CAMPCODE are substitution variables for the notification templates.
        context.addTemplateSubstVariable("TYPEDETAIL", NotificationResources.getResource("Notification.CampaignGroups"));
        context.addTemplateSubstVariable("CAMPCODE", cgdo.getCode());
        return context;
    }
    
    /**
     * This method sends an instant notification for the given campaign group to the configured notifications.
     * @param sid
     * @param cgdo
     * @param category (A String that is either Schedule or Optimization)
     * @param type (A String that is either SendToUser and SendToAdmin or SendToSoftware)
     * @throws ApplicationException
     * @throws RemoteException 
     */
    public void sendInstantNotification(SID sid, CampaignGroupDO cgdo, String category, String type) throws ApplicationException, RemoteException {
        NotificationHelper helper = new NotificationHelper(sid);
        NotificationContext context = getDefaultNotificationContext(sid, cgdo);
        // Category Schedule uses the group's schedule; any other category uses the optimization
        // details.
        String customMsg = category.equals("Schedule") ? helper.getScheduleInformation(cgdo.getSchedule(), context) : helper.getDetailsForOptimizedCampaign(cgdo, context, category, type);
        helper.sendInstantNotification(cgdo.getConfiguredNotifications(), category, type, customMsg, context);
    }
    

    /**
     * Validates that the required step and brief UDFs of the given campaign group have values.
     * 
     * @param sid
     * @param campGroupDO
     * @return
     * a ProblemReport with a problem for every required UDF without value.
     * 
     * @throws ApplicationException
     */
    public ProblemReport validateRequiredUDFsHaveValues(SID sid, CampaignGroupDO campGroupDO) throws ApplicationException {
        // Collects every required step or brief UDF that has no value or default, instead of
        // stopping at the first one.
        ProblemReport problems = new ProblemReport(false);

        if (campGroupDO.getDefinition() != null) {
            List checkList = campGroupDO.getDefinition().getCheckListItems();
            if (checkList != null) {
                Iterator checkListIter = checkList.iterator();
                while (checkListIter.hasNext()) {
                    CheckListItemDO checkListItemDO = (CheckListItemDO) checkListIter.next();
                    if (checkListItemDO != null) {
                        List udfList = campGroupDO.getDefinition().getUserDefinedFieldsForStep(checkListItemDO.getId());
                        if (udfList != null) {
                            Iterator udfListIter = udfList.iterator();
                            while (udfListIter.hasNext()) {
                                FieldInfoDO fido = (FieldInfoDO) udfListIter.next();
                                if (!FlowUtility.isRequiredUDFHasValueOrDefault(fido)) {
                                    String[] args = new String[2];
                                    args[0] = fido.getName();
                                    args[1] = checkListItemDO.getLabel();
                                    UserException ue = new UserException(ErrorCode.NULL_REQUIRED_STEP_UDF, args);
                                    problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, ue), problems);
                                }
                            }
                        }
                    }
                }
            }
            if (campGroupDO.getDefinition().getBriefUserDefinedFields() != null) {
                Iterator udfListIter = campGroupDO.getDefinition().getBriefUserDefinedFields().iterator();
                while (udfListIter.hasNext()) {
                    FieldInfoDO fido = (FieldInfoDO) udfListIter.next();
                    if (!FlowUtility.isRequiredUDFHasValueOrDefault(fido)) {
                        String[] args = new String[2];
                        args[0] = fido.getName();
                        // Brief UDFs are reported under the label Group Brief.
                        args[1] = "Group Brief";
                        UserException ue = new UserException(ErrorCode.NULL_REQUIRED_BRIEF_UDF, args);
                        problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, ue), problems);
                    }
                }
            }
        }
        return problems;
    }

    /* **************************************************************************************
     * Security helper methods. These perform logic on members of the campaign group so they
     * are in the service class.
     * **************************************************************************************/

    /**
     * Throw an exception if the user does not have permission to edit the given campaign group.
     */
    private void assertEditPermissionToCampaignGroup(SID sid, String campaignGroupID, String defaultGroupName) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);

        // A group that does not exist yet passes, so a new group can be locked before it is saved.
        if (!persistor.exists(campaignGroupID)) {
            return;
        }

        CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) persistor.getConciseByID(campaignGroupID);

        if (!persistor.isEditable(campaignGroupID)) {
            // Without concise info the user cannot even view the group, so the no-view error is
            // raised with the given fallback name.
            if (cgConcise == null) {
                String cgName = "";
                if (defaultGroupName != null) cgName = defaultGroupName;
                Serializable[] args = { cgName , campaignGroupID};
                throw new UserException(ErrorCode.MAMO_NO_VIEW_PERMISSION_FOR_GROUP, args);
            } else {
                Serializable[] args = { cgConcise.getName(), campaignGroupID };
                throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP, args);
            }
        }
    }

    public boolean hasPermissionToCampaignGroup(SID sid, String campaignGroupID) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);

        return persistor.isEditable(campaignGroupID);
    }

    /**
     * Throw an exception if the user does not have permission to edit the given campaign group AND also edit all of its members.
     * Note that this method is separate from assertEditPermissionToCampaignGroup because there are times when we need this much more
     * specific permission check.
     * 
     * @param sid
     * @param campaignGroupID
     * ID of the campaign group to check
     * @param campaignGroupName
     * name to show if the user does not have permissions on the campaign group and its concise info is not available.
     */
    public void assertEditPermissionToCampaignGroupAndMembers(SID sid, String campaignGroupID, String campaignGroupName)
        throws ApplicationException {

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) persistor.getConciseByID(campaignGroupID);

        // Verify if group has edit permissions.
        if (!persistor.isEditable(campaignGroupID)) {
            if (cgConcise == null) {
                String cgName = "";
                if (campaignGroupName != null) cgName = campaignGroupName;
                Serializable[] args = { cgName };
                throw new UserException(ErrorCode.MAMO_NO_VIEW_PERMISSION_FOR_GROUP, args);
            } else {
                Serializable[] args = { cgConcise.getName() };
                throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP, args);
            }
        }

        // Verify if group has a member with no view or edit permissions
        CampaignGroupDO cgDO = loadCampaignGroup(sid, campaignGroupID, (FolderDO)null, /* readOnly = */
                                                 true, /* updateMRU = */
                                                 false);
        List<String> memberIds = cgDO.getMembers();
        // Member campaigns are checked only after the group itself passed.
        if (!hasPermissionToCampaigns(sid, memberIds)) {
            Serializable[] args = { cgConcise.getName() };
            throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER, args);
        }
    }

    /**
     * Return true if we can edit the campaign group AND its members. Return false otherwise.
     * 
     * @param sid
     * @param campaignGroupID
     * ID of the campaign group to check
     * @return
     * true if we can edit the group and all its members
     * @throws ApplicationException
     */
    public boolean hasPermissionToCampaignGroupAndMembers(SID sid, String campaignGroupID) throws ApplicationException {
        if (!hasPermissionToCampaignGroup(sid, campaignGroupID)) return false;
        CampaignGroupDO cgdo = loadCampaignGroup(sid, campaignGroupID,(FolderDO)null,/* readOnly = */true, /* updateMRU = */false);
        List<String> memberIds = cgdo.getMembers();
        return hasPermissionToCampaigns(sid, memberIds);
    }

    private void assertEditPermissionToMemberCampaigns(SID sid, String campGroupId, List<String> campIds, String defaultGroupName)
        throws ApplicationException {

        if (!hasPermissionToCampaigns(sid, campIds)) {
            
           // Verify who the parent campaign group is so that this can be reported to user.
           String campGroupName = defaultGroupName;
           // Without a given name, the first member with a non-blank parent group name supplies
           // it; otherwise the name stays empty.
           if (defaultGroupName == null) {
              campGroupName = "";
           
              CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();
              List<CampaignConciseInfoDO> cciDOs = campMgr.getCampaignsConciseInfo(sid, campIds);
              Iterator cciIter = cciDOs.iterator();
              
              while (cciIter.hasNext()) {
                 CampaignConciseInfoDO cciDO = (CampaignConciseInfoDO) cciIter.next();
                 if (cciDO.getParentGroupName() != null && !cciDO.getParentGroupName().trim().equals("")) {
                    campGroupName = cciDO.getParentGroupName();
                    break;
                 }
              }
           }
           
           Serializable[] args = { campGroupName, campGroupId};
           throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER, args);
        }
    }

    private boolean hasPermissionToCampaigns(SID sid, List<String> campIds) throws ApplicationException {
        PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);

        Iterator<String> i = campIds.iterator();
        while (i.hasNext()) {
            String campId = (String) i.next();

            // Campaigns that no longer exist are skipped, so a deleted member does not fail the
            // check. An empty list passes.
            if (campPersistor.exists(campId)) {
                if (!campPersistor.isEditable(campId)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isAutoPublish(SID sid) throws ApplicationException {
        boolean autoPublish = false;
        // Auto publish follows the business context's publish-on-save setting, and it is off
        // without a session or context.
        if (sid != null) {
            BusinessContextDO context = getContext(sid);
            if (context != null)
                autoPublish = context.isPublishOnCampaignSave();
        }
        return autoPublish;
    }

    /* **************************************************************************************
     * Optimization Helper methods. These perform logic on members of the campaign group.
     * **************************************************************************************/

    /**
     * This method validates the given CampaignGroupDO for optimization requirements (those defined within this method).
     * Every failed requirement is added as a problem to the returned ProblemReport.
     * If no problems were found, the calculated item references of the campaign group are updated as well.
     * 
     * @param sid A valid Session ID to validate with.
     * @param cgd The CampaignGroupDO to validate.
     * @param optSummary an OptimizeSummaryDO to validate. 
     *        Note that this may be a separate one from the one associated with the CampaignGroupDO passed in.
     * 
     * @return a ProblemReport detailing the result of the validation operation.
     */
    public ProblemReport validateReadyToOptimize(SID sid, CampaignGroupDO cgd, OptimizeSummaryDO optSummary) {
        // The checks run on optSummary, which may differ from the group's own data. The group
        // supplies only its ID, name and code.
        int numScores = 0;
        ProblemReport pr = new ProblemReport();

        try {
            MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
            OptimizeConfigDO optConfig = maConfig.getOptimizeConfig(sid);
            if (optConfig != null) {
                numScores = optConfig.getScoreColumnNames().size();
            }
        } catch (Exception e) {
            // Without the optimize configuration, validation stops with this single problem.
            ProblemReport.addProblem(new MAProblem("nonMAException","Could not connect to Remote MAConfigInterface"),pr);
            return pr;
        }

        // Check for invalid budget ranges and offer ranges
        double groupMaxBudget = optSummary.getMaxBudget();
        // -1 means not set, and every comparison that uses such a value is skipped. Priority
        // optimization ignores minimums by treating them as -1, so only maximums are checked.
        double groupMinBudget = optSummary.isPriorityOptimization() ? -1 : optSummary.getMinBudget();
        int groupMinOffers = optSummary.isPriorityOptimization() ? -1 : optSummary.getMinNumOffers();
        int groupMaxOffers = optSummary.getMaxNumOffers();

        if (groupMaxBudget != -1 && groupMinBudget != -1) {
            if (groupMaxBudget < groupMinBudget) {
                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO, cgd.getId(), cgd
                                                .getName()),pr);
            }
        }
        if (groupMaxOffers != -1 && groupMinOffers != -1) {
            if (groupMaxOffers < groupMinOffers) {
                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO, cgd.getId(), cgd
                                                .getName()),pr);
            }
        }

        // If the group has any constraints at all, make sure it has a valid code
        if ((groupMaxBudget != -1) || (groupMinBudget != -1) || (groupMinOffers != -1) || (groupMaxOffers != -1)) {
            String groupCode = cgd.getCode();
            // A code is valid only when it is non-empty and has no space anywhere, so CG 01 fails.
            if ((null == groupCode) || groupCode.equals("") || groupCode.startsWith(" ") || groupCode.indexOf(" ") != -1) {
                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_GROUP_CODE, cgd.getId(), cgd
                                                .getName()),pr);
            }
        }

        // Check for at least 1 campaign existing
        List camps = optSummary.getCampaignList();
        if (camps.size() == 0) {
            ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_CAMPAIGNS, cgd.getId(), cgd.getName()),pr);
        }

        // numRows and scoreCounts accumulate over all campaigns, so the check after each campaign
        // compares the totals so far, not that campaign alone. scoreCounts has one slot per
        // configured score column.
        int numRows = 0;
        int[] scoreCounts = new int[numScores];
        Arrays.fill(scoreCounts, 0);

        Iterator it = camps.iterator();
        while (it.hasNext()) {
            CampaignOptimizeSummaryDO campOptSummary = (CampaignOptimizeSummaryDO) it.next();

            String campCode = campOptSummary.getCampaignCode();
            if ((null == campCode) || campCode.equals("") || campCode.startsWith(" ") || campCode.indexOf(" ") != -1) {
                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_CAMPAIGN_CODE, campOptSummary.getCampaignId(),
                                                                 campOptSummary.getCampaignName()),pr);
            }

            // Check for invalid budget ranges and offer ranges
            double campMaxBudget = campOptSummary.getMaxBudget();
            double campMinBudget = optSummary.isPriorityOptimization() ? -1 : campOptSummary.getMinBudget();
            int campMinOffers = optSummary.isPriorityOptimization() ? -1 : campOptSummary.getMinNumOffers();
            int campMaxOffers = campOptSummary.getMaxNumOffers();

            if (campMaxBudget != -1 && campMinBudget != -1) {
                if (campMaxBudget < campMinBudget) {
                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO, campOptSummary
                                                    .getCampaignId(), campOptSummary.getCampaignName()),pr);
                }
            }
            if (campMaxOffers != -1 && campMinOffers != -1) {
                if (campMaxOffers < campMinOffers) {
                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO, campOptSummary
                                                    .getCampaignId(), campOptSummary.getCampaignName()),pr);
                }
            }

            // Check each campaign for at least one communication
            List comms = campOptSummary.getCommunicationList();
            if (comms.size() == 0) {
                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_COMMUNICATIONS, campOptSummary
                                                .getCampaignId(), campOptSummary.getCampaignName()),pr);
            }

            Iterator jt = comms.iterator();
            while (jt.hasNext()) {
                CommOptimizeSummaryDO commOptSummary = (CommOptimizeSummaryDO) jt.next();

                String commCode = commOptSummary.getCommunicationCode();
                if ((null == commCode) || commCode.equals("") || commCode.startsWith(" ") || commCode.indexOf(" ") != -1) {
                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_COMM_CODE, campOptSummary
                                                    .getCampaignId(), campOptSummary.getCampaignName(), commOptSummary
                                                    .getCommunicationId(), commOptSummary.getCommunicationName()),pr);
                }

                // check for invalid budget ranges and offer ranges

                double commMaxBudget = commOptSummary.getMaxBudget();
                double commMinBudget = optSummary.isPriorityOptimization() ? -1 : commOptSummary.getMinBudget();
                int commMinOffers = optSummary.isPriorityOptimization() ? -1 : commOptSummary.getMinNumOffers();
                int commMaxOffers = commOptSummary.getMaxNumOffers();
                double commUnitCost = commOptSummary.getUnitCost();

                if (commMaxBudget != -1 && commMinBudget != -1) {
                    if (commMaxBudget < commMinBudget) {
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO, campOptSummary
                                                        .getCampaignId(), campOptSummary.getCampaignName(), commOptSummary
                                                        .getCommunicationId(), commOptSummary.getCommunicationName()),pr);
                    }
                }
                if (commMaxOffers != -1 && commMinOffers != -1) {
                    if (commMaxOffers < commMinOffers) {
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO, campOptSummary
                                                        .getCampaignId(), campOptSummary.getCampaignName(), commOptSummary
                                                        .getCommunicationId(), commOptSummary.getCommunicationName()),pr);
                    }
                }

                // If the unit costs are non-default, then make sure the min budget is not less than unit cost * min offer
                if (commUnitCost > 0 && commMinOffers != -1 && commMinBudget != -1) {
                    // Example: 100 minimum offers at a unit cost of 2.5 need 250, so a minimum
                    // budget of 200 is a problem. This is checked only with a positive unit cost.
                    if (commMinOffers * commUnitCost > commMinBudget) {
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO, campOptSummary
                                                        .getCampaignId(), campOptSummary.getCampaignName(), commOptSummary
                                                        .getCommunicationId(), commOptSummary.getCommunicationName()),pr);
                    }
                }

                // check to see that if we have a constraint, we have a unit cost as well.
                if (((commMaxBudget != -1) || (commMinBudget != -1)) && (commUnitCost == -1)) {
                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_UNITCOST_MISSING, campOptSummary
                                                    .getCampaignId(), campOptSummary.getCampaignName(), commOptSummary
                                                    .getCommunicationId(), commOptSummary.getCommunicationName()),pr);
                }

                // check to see that if we have an overall constraint (of camp if set or group) we have a unit cost as well.
                if (((campMaxBudget != -1) || (campMinBudget != -1) || (groupMinBudget != -1) || (groupMaxBudget != -1))
                    && (commUnitCost == -1)) {
                    // A budget on the campaign or on the group also requires a unit cost on each
                    // communication.
                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_UNITCOST_MISSING, campOptSummary
                                                    .getCampaignId(), campOptSummary.getCampaignName(), commOptSummary
                                                    .getCommunicationId(), commOptSummary.getCommunicationName()),pr);
                }

                // Check unit usage only if required by the channel
                String channelName = commOptSummary.getChannelName();
                ChannelConstraintsDO channelConstraintsDO = optSummary.getChannelConstraintByName(channelName);

                if (channelConstraintsDO != null) {
                    double commUnitUsage = commOptSummary.getUnitUsage();
                    double minChannelUsage = optSummary.isPriorityOptimization() ? -1 : channelConstraintsDO.getMinUsage();
                    double maxChannelUsage = channelConstraintsDO.getMaxUsage();

                    // Unit usage is required only when the communication's channel has a usage
                    // constraint; channels are matched by name.
                    if (((minChannelUsage != -1) || (maxChannelUsage != -1)) && (commUnitUsage == -1)) {
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_UNIT_USAGE_MISSING, campOptSummary
                                                        .getCampaignId(), campOptSummary.getCampaignName(), commOptSummary
                                                        .getCommunicationId(), commOptSummary.getCommunicationName()),pr);
                    }
                }

                List<CommunicationConciseInfoDO> commsOfCamp = null;
                try {
                    CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
                    commsOfCamp = campMgr.getCommunicationsConciseInfo(sid, null, campOptSummary.getCampaignId());
                } catch (Exception e) {
                    ProblemReport.addProblem(new MAProblem("nonMAException","Could not connect to Remote CampaignManagerInterface"),pr);
                    // If the campaign manager cannot be reached, validation stops and returns the
                    // problems found so far.
                    return pr;
                }
            
                if (commsOfCamp != null) {
                        for (CommunicationConciseInfoDO commConcise : commsOfCamp) {
                        if (!commConcise.getExecutable()) {
                                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_NOT_READY_FOR_EXECUTION, campOptSummary
                                            .getCampaignId(), campOptSummary.getCampaignName(), commConcise.getId(), commConcise.getName()),pr);
                        }
                        }
                    }

                Iterator kt = commOptSummary.getCellList().iterator();
                while (kt.hasNext()) {
                    CellOptimizeSummaryDO cellOptSummary = (CellOptimizeSummaryDO) kt.next();

                    String cellCode = cellOptSummary.getCellCode();
                    if ((null == cellCode) || cellCode.equals("") || cellCode.startsWith(" ") || cellCode.indexOf(" ") != -1) {
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_CELL_CODE, campOptSummary
                                                        .getCampaignId(), campOptSummary.getCampaignName(), commOptSummary
                                                        .getCommunicationId(), commOptSummary.getCommunicationName()),pr);
                    }

                    boolean allnull = true;
                    int scores = 0;
                    if (cellOptSummary.getScores() != null) {
                        for (Iterator lt = cellOptSummary.getScores().iterator(); lt.hasNext(); scores++) {
                            VarRefDO score = (VarRefDO) lt.next();
                            if (score != null) {
                                allnull = false;
                                scoreCounts[scores]++;
                            }
                        }
                    }

                    // Check for each cell having at least one score
                    numRows++;

                    // Priority optimization accepts cells without scores.
                    if (allnull && !optSummary.isPriorityOptimization()) {
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SCORES, campOptSummary
                                                        .getCampaignId(), campOptSummary.getCampaignName(), commOptSummary
                                                        .getCommunicationId(), commOptSummary.getCommunicationName()),pr);
                    }

                } // cells
            } // comms
            // A score that is set for some cells must be set for all cells, otherwise add a MAMO_MISSING_SCORES

            for (int i = 0; i < scoreCounts.length; i++) {
                // A score column set in some but not all cells so far is reported once per
                // campaign. Example: with 4 cells so far, a column set in 3 of them gives
                // MAMO_MISSING_SCORES.
                if (scoreCounts[i] > 0 && scoreCounts[i] < numRows && !optSummary.isPriorityOptimization()) {
                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_MISSING_SCORES, campOptSummary
                                                    .getCampaignId(), campOptSummary.getCampaignName()),pr);
                    break;
                }
            }
        } // camps

        // Calculated item references are updated only when validation found no problems. A failure
        // there is logged, not reported.
        if (!ProblemReport.hasProblems(pr)) {
            try {
                ProblemReport newProblems = this.updateReferencedCalcItems(sid, cgd, null);
                pr = ProblemReport.addAll(newProblems, pr);
            } catch (ApplicationException e) {
                this.getLog(sid).error("Unable to update Calculated Item References: ", e);
            }
        }

        return pr;
    }

    /**
     * This method will update all references to Calculated Items that are Campaign Group level and returns a problem report if
     * referenced scores are missing.
     * This method has the side-effect of updating the group-level tracking for the calculated items. 
     * 
     */
    public ProblemReport updateReferencedCalcItems(SID sid, CampaignGroupDO cgdo, OptimizeSummaryDO proposedSummaryDO)
        throws ApplicationException {
        if (null == cgdo)
            return null;

        // Without a proposed summary, the group's own optimization data is checked.
        if (null == proposedSummaryDO) {
            proposedSummaryDO = cgdo.getOptimizationData();
        }

        // The comparator sorts and de-duplicates, so the problem text lists each missing score
        // once and in a stable order.
        Set<VarRefDO> missingScores = new TreeSet<VarRefDO>(new VarRefDOComparator());
        Set<String> calcItemIDs = updateCalculatedItemReferences(sid, cgdo.getId(), proposedSummaryDO, missingScores);
        List<String> itemsReferenced = null == calcItemIDs ? new ArrayList<String>(0) : new ArrayList<String>(calcItemIDs.size());

        //We have the arrays of IDs, we put the shorter form into this sequence.
        if (null != calcItemIDs) {
            for (String id : calcItemIDs) {
                // The references are stored in unqualified form.
                itemsReferenced.add(MAUtil.getUnqualifiedCalcItemId(id));
            }
        }
        cgdo.setCalculatedItemsReferenced(itemsReferenced);

        ProblemReport pr = null;
        // Null is returned when no score is missing.
        if (!missingScores.isEmpty()) {
            String[] args = new String[] { VarRefDO.makeDisplayString(missingScores) };
            MAProblem problem = new MAProblem("userException", ErrorCode.MAMO_REFERENCED_SCORES_MISSING, cgdo.getId(), cgdo
                            .getName(), args);
            pr = ProblemReport.addProblem(problem, pr);
        }

        // returns null, if no problems.  If there were problems, a <code>ProblemReport</code> will be returned.
        return pr;
    }

    /**
     * This method notifies MA that the optimization has been deleted on the given campaign groups.
     * 
     * @param sid
     * The SAS Server Session ID.
     * @param groupIds
     * IDs of the CampaignGroup that had its preferred optimization deleted.
     */
    public void optimizationDeletionNotification(SID sid, List<String> groupIds) throws ApplicationException {
        Log log = getLog(sid);

        if (groupIds == null) {
            return;
        }

        if (groupIds.size() == 0) {
            return;
        }

        StopWatch myWatch = startTimer();
        log.debug("Starting optimizationDeletionNotification for Campaign Group IDs: " + groupIds);

        // Groups that are already deleted are skipped. A permission or lock failure on one group
        // stops the loop and leaves the later groups unchanged.
        for (String campaignGroupId : groupIds ) {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);

            // If the campaign group has already been deleted, continue with the next one.
            if (!persistor.exists(campaignGroupId)) {
                log.debug("optimizationDeletionNotification(): Campaign Group has already been deleted - Campaign Group ID: "
                          + campaignGroupId);
                continue;
            }

            // Check for permissions to edit this group.
            assertEditPermissionToCampaignGroupAndMembers(sid, campaignGroupId, null);

            // Load the given CampaignGroupDO from persistence to ensure we have the latest version of it.
            CampaignGroupDO group = (CampaignGroupDO) persistor.loadObjectByID(campaignGroupId, false);

            if (group == null) {
                throw new ApplicationException("Could not load Campaign Group: " + campaignGroupId
                                               + " to notify MA of MO Optimization Group deletion");
            }

            if (group.isReadOnly()) {
                log.debug("optimizationDeletionNotification(): Can not update Campaign Group (readOnly) - Campaign Group ID: "
                          + campaignGroupId + ", Campaign Group Name: " + group.getName() + ", Locked by: " + group.lockedBy());
                Serializable[] args = { group.lockedBy() };
                throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED, args);
            }

            try {
                OptimizeSummaryDO optSumDO = group.getOptimizationData();
                optSumDO.setLatestOptimizationMethodUsedByMO(null);
                persistor.saveObject(group);
            } finally {
                persistor.releaseObject(group.getId());
            }

            log.info("Optimization Deletion Notification has been completed for Campaign Group: " + group.getName());
        }
        stopTimer(myWatch, "Finished Notifying MA of MO Optimization Group Deletion for CampaignGroups, ID: " + groupIds, false, sid);
    }
    private static boolean isPotentialCalculatedItem(String varInfoID)
    {
        // Any prefix up to the first dot is dropped before the UUID format check, as in
        // validateScores.
        if ( null != varInfoID )
        {
            // strip any qualifier prefix before the UUID
            int index = varInfoID.indexOf('.');
            
            if ( index >= 0 )
                varInfoID = varInfoID.substring(index+1);
        }
        return UUID.isAValidUUIDFormat(varInfoID);
    }

}
