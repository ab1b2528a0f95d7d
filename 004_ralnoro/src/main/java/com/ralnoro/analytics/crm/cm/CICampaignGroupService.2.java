package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CICampaignGroupService extends LogAwareBean {

	/**
	 * Brings each member campaign's concise info in line with the new member list. Removed
	 * campaigns lose their group info and added campaigns receive the group name, folder and id.
	 * Each change is saved per campaign, and publishing follows for the qualifying published
	 * campaigns.
	 */
	public void updateMembersConciseWithParentGroupInfo(SID sid, CampaignGroupDO cgd, List<AssociationDO> assocList, List<String> members) throws ApplicationException {
		Log log = this.getLog(sid);
		log.debug("Entered updateMembersConciseWithParentGroupInfo() with: campaign group=" + cgd.getName() + ", members=" + members);

		// A null member list counts as empty, so every currently associated campaign is treated as
		// removed.
		if (members == null) members = new ArrayList<>(0);
		Set<String> assocMembers = new HashSet<String>();
		List<AssociationDO> loadedAssocs = assocList;
		// A null association list counts as empty, so every requested member is treated as added.
		if (loadedAssocs == null) {
			loadedAssocs = new ArrayList<>(0);
		}
		for (AssociationDO assocDO : loadedAssocs) {
			String assocMemberCampId = assocDO.getReferencedObject().getId();
			assocMembers.add(assocMemberCampId);
		}

		CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();

		// get the campaign ids that were removed from the group
		Set<String> membersRemoved = new HashSet<String>(assocMembers);
		// Example: associations {A, B, C} and members [B, D] give removed {A, C} and added {D}. B
		// is left untouched.
		membersRemoved.removeAll(members);
		log.debug("updateMembersConciseWithParentGroupInfo(): membersRemoved=" + membersRemoved);

		// handle the previous campaign group members (that were removed, if any):
		//   de-associate existing campaigns with given groups by
		//   removing campaign group data from old campaigns (if any)
		List<CampaignConciseInfoDO> campsRemovedToPublish = new ArrayList<>();
		boolean isAutoPublish = this.isAutoPublish(sid);
		Iterator<String> i = membersRemoved.iterator();
		while (i.hasNext()) {
			String campId = i.next();
			CampaignConciseInfoDO ccido = null;
			try {
				// A campaign that fails to load is logged and skipped, so the remaining removals
				// still proceed.
				ccido = campMgr.loadCampaignConciseInfoDO(sid, campId, true);
			} catch (ApplicationException ae) {
				log.warn("updateMembersConciseWithParentGroupInfo(): Cannot open member campaign for edit", ae);
			}
			if (ccido != null) {
				boolean condition1 = ccido.isThisVersionPublished();
				boolean condition2 = ccido.getParentGroupId() == null;
				// A removed campaign is republished only if its concise info names no parent group
				// or names this group. A campaign already recorded under another group is cleared
				// but not republished. This must be read before line 83 changes the owner group
				// info.
				if (!condition2) condition2 = ccido.getParentGroupId().equals(cgd.getId()); // the campaign was removed from this group
				boolean doPublish = condition1 && condition2;
				CampaignGroupHelper.setOwnerGroupInfo(ccido, (CampaignGroupDO) null);
				campMgr.saveCampaignConciseInfoDO(sid, ccido);
				// Collect the published campaigns removed from the group so that
				// the removal can be published for them.
				if (doPublish) {
					campsRemovedToPublish.add(ccido);
				}
			}
		}
		if (campsRemovedToPublish.size() > 0) {
			// Removal publishing does not depend on auto publish. Only the removed campaigns are
			// published, basic only where possible, and never the group itself.
			Publisher publisher = new Publisher(sid, cgd, campsRemovedToPublish, true);
			publisher.setRemovedMembers(true);
			publisher.setSupressGroupPublish(true);
			publisher.setPublishCampaignBasicOnlyIfPossible(true);
			publisher.publishCampaignGroup(true);
		}

		// Now handle the members that did not exist before (that were added):
		//    set the campaign group name, folder and id into concise campaign objects
		//    may need to publish these updates
		List<CampaignConciseInfoDO> campsAddedToPublish = new ArrayList<>(); // only published campaigns
		// Backed by a set, so duplicate ids in members are handled once.
		Set<String> membersAdded = new HashSet<String>(members);
		membersAdded.removeAll(assocMembers);
		log.debug("updateMembersConciseWithParentGroupInfo(): membersAdded=" + membersAdded);
		i = membersAdded.iterator();
		while (i.hasNext()) {
			String campId = i.next();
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

				// With auto publish on, a published campaign added to a group with a
				// surrogate key different from its own is published again.
				boolean addedToGroupForPublish = isAutoPublish
				  && ccido.isThisVersionPublished()
				  && cgd.getSurrogateKeyNbr() != null
				  && !cgd.getSurrogateKeyNbr().equals(ccido.getSurrogateKeyNbr());

				// Set the surrogateKey of the group to the in-memory camp object before
				// publishing
				ccido.setParentGroupSurrogateKeyNbr(null);
				// This is set after the save on line 121, so that save does not carry it. Only the
				// in-memory object handed to the publisher gets the group's surrogate key.
				ccido.setParentGroupSurrogateKeyNbr(cgd.getSurrogateKeyNbr());
				if (addedToGroupForPublish) {
					campsAddedToPublish.add(ccido);
				}
			}
		}
		if (campsAddedToPublish.size() > 0) {
			Publisher publisher = new Publisher(sid, cgd, campsAddedToPublish, true);
			// The group is suppressed only when it is already published. Otherwise the publisher
			// may publish the group along with the added campaigns.
			boolean suppressGroupPublish = cgd.isGroupPublished();
			publisher.setSupressGroupPublish(suppressGroupPublish);
			publisher.setPublishCampaignBasicOnlyIfPossible(true);
			publisher.publishCampaignGroup(true);
		}

	}

 	// For a given CampaignGroupID, get the set of Campaign IDs that are members of any other group
	private Set<String> getOtherGroupMembers(SID sid, String cgId) throws ApplicationException {

		StopWatch myWatch = startTimer();

		// Get the Campaign IDs of all campaigns that are members of other groups
		Set<String> campsInAnyOtherGroup = new HashSet<String>();
		PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psDO);
		List<AssociationDO> allCamp2CgAssocs = persistor.getAllCampaignGroupCampaignAssociations();
		Iterator<AssociationDO> i = allCamp2CgAssocs.iterator();
		while (i.hasNext()) {
			AssociationDO assoc = i.next();
			String campId = assoc.getReferencedObjectId();
			String parentCgId = assoc.getDefiningObjectId();
			// The ids are compared ignoring case. An association with a null defining id counts as
			// another group, and cgId must not be null. A campaign linked to this group and to
			// another one is included.
			if (!cgId.equalsIgnoreCase(parentCgId)) {
				campsInAnyOtherGroup.add(campId);
			}
		}

		// Observe performance for the getOtherGroupMembers method
		stopTimer(myWatch, "Completed getOtherGroupMembers() for CampaignGroup, ID: " + cgId + " in ", false, sid);

		return campsInAnyOtherGroup;
	}

	/**
	 * Get list of all potential Campaign Concise objects to be used to help choose group members.
	 *
	 * @param user The current user (MAUser)
	 * @param cgd The Current Campaign Group (for which members are being considered)
	 * @return The List of all viewable campaigns
	 * @throws IllegalStateException if the campaigns cannot be retrieved
	 */
	public List<CampaignConciseInfoDO> getPotentialMembers(MAUser user, CampaignGroupDO cgd) throws ApplicationException {
		SID sid = (user.getSessionId());
		Log log = this.getLog(sid);

		log.debug("Getting Potential Members of CampaignGroup: " + cgd.getName());
		try {
			// Get CampaignConcises from MA using Campaign Manager
			CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			FolderDO folderDO = new FolderDO("");
			List<CampaignConciseInfoDO> allCamps = campMgr.getCampaignsConciseInfo(sid, folderDO, "CannedFilter7", "selectionCampaign", false);
			return allCamps;

		} catch (Exception e) {
			throw new IllegalStateException("Connection to MACore not available.");
		}
	}

	/**
	 * Get the custom detail data of the optimization data of a campaign group.
	 *
	 * @param sid The current session Id.
	 * @param cgDO The Current Campaign Group 
	 * @return The custom detail data of the group's optimization data
	 */
	public OptimizationCustomDetailData getCustomDetailsForOptimization(SID sid, 
      CampaignGroupDO cgDO) throws ApplicationException, RemoteException {
      Log log = this.getLog(sid);
      log.debug("Getting campaign and communication custom details of CampaignGroup: " + cgDO.getName());
      // The group must carry optimization data, because it is dereferenced directly.
      return cgDO.getOptimizationData().getCustomDetailData();
  }
  
  /**
	 * Get the custom detail data, with its tags, of the optimization data of a campaign group.
	 *
	 * @param sid The current session Id.
	 * @param cgDO The Current Campaign Group 
	 * @return The custom detail data of the group's optimization data
	 */
	public OptimizationCustomDetailData getCustomDetailTagsForOptimization(SID sid, 
      CampaignGroupDO cgDO) throws ApplicationException, RemoteException {
      Log log = this.getLog(sid);
      log.debug("Getting campaign and communication custom detail tags of CampaignGroup: " + cgDO.getName());
      return cgDO.getOptimizationData().getCustomDetailData();
  }
  
	/**
	 * Check if a given set of campaign IDs, which are being considered for membership in a CampaignGroup,
	 * are valid.
	 *
	 * Valid membership consists of the campaigns being viewable by the current user, editable,
	 * not being currently opened for edit, and not being a member of some other existing group.
	 *
	 * @param user The current user (MAUser)
	 * @param newMemberList The List of newly chosen campaigns (cross-checked against viewableMembersList)
	 * @param viewableMembersList The List of all viewable campaigns, gotten from MA.
	 * @param cgDO The Candidate CampaignGroup (for which members are being chosen)
	 * @param subjectIdList The subject ids of the group
	 * @return The ProblemReport object for this validation
	 * @throws ApplicationException if the group associations or a campaign cannot be loaded.
	 */
	public ProblemReport validateGroupMembership(MAUser user, List<String> newMemberList, List<CampaignConciseInfoDO> viewableMembersList, CampaignGroupDO cgDO, List<String> subjectIdList) throws ApplicationException {

		// Collects every problem instead of stopping at the first one. Failure to read the group
		// associations is logged and rethrown, and a failing campaign load also propagates.
		SID sid = (user.getSessionId());
		Log log = this.getLog(sid);

		// Check if the campaigns in the newMemberList are valid
		log.debug("validateGroupMembership(): Validating Members of CampaignGroup: " + cgDO.getName());
		Set<String> campsInAnyOtherGroup = new HashSet<String>();
		List<String> viewableCampIds = new ArrayList<String>();

		// Declare the problem report
		ProblemReport rpt = new ProblemReport();

		// Get the campaigns that are members of any other groups
		try {
			campsInAnyOtherGroup = this.getOtherGroupMembers(sid, cgDO.getId());
			log.debug("validateGroupMembership(): Completed getOtherGroupMembers() on CampaignGroup: " + cgDO.getName());
		} catch (ApplicationException e) {
			log.error("Error retrieving Campaign/CampaignGroup associations in getOtherGroupMembers(), for CampaignGroup = " + cgDO.getName(), e);
			throw e;
		}

		// Check Subject Id/Tag constraint. Need to be done once per Optimization Group, if adding more than one member
		// Store the list of subject ids in a set to check for subject ids counts and contents
		Set<String> groupSubjectIdSet = null; // The Set of subject ids for the group
		// A null subject list is treated as a group with no subjects.
		if (subjectIdList == null)
			groupSubjectIdSet = new HashSet<String>(0);
		else
			groupSubjectIdSet = new HashSet<String>(subjectIdList);
		// An empty string means the group has no single subject yet. With more than one group
		// subject none is adopted, only a warning is logged, and the first valid campaign sets it.
		String optGroupSubjectID = "";
		if (cgDO.isOptimizationGroup() && groupSubjectIdSet.size() == 1)
			optGroupSubjectID = groupSubjectIdSet.iterator().next();
		if (cgDO.isOptimizationGroup() && groupSubjectIdSet.size() > 1)
			log.warn("validateGroupMembership(): Optimization Group \"" + cgDO.getName() + "\" currently has multiple Subject IDs.");

		// Persistence manager for the check out and edit permission checks of the campaigns
		PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);
		
		// Iterate through all the viewable campaigns, checking for membership in the list of new campaigns
		Iterator<CampaignConciseInfoDO> i = viewableMembersList.iterator();
		while (i.hasNext()) {
			CampaignConciseInfoDO camp = i.next();
			String campId = camp.getId();
			// Only campaigns that are both viewable and requested are checked. Each check adds its
			// own problem, so one campaign can report several.
			if (newMemberList.contains(campId)) {
				// This is recorded for the non-viewable check after the loop.
				viewableCampIds.add(campId);
				ErrorCode errCode = null;

				// Set to true if (1) campaign being checked has subject id and (2) target group does not have a subject id before the addition
				boolean hasNewSubject = false;

				// Store the list of subject ids in a set to check if there are more than one 
				List<String> campSubjectIdList = camp.getSubjectIds();
				// A null subject list counts as no subjects, so the subject checks are skipped for
				// this campaign.
				if (campSubjectIdList == null) campSubjectIdList = new ArrayList<String>(0);
				Set<String> campSubjectIdSet = new HashSet<String>(campSubjectIdList);

				// Checking if campaigns are currently checked out for update
				if (campPersistor.isObjectOutForUpdate(campId)) {
					errCode = ErrorCode.ADDING_OPEN_MEMBERS_TO_GROUP;
					MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
					ProblemReport.addProblem(prob, rpt);
				}

				// Track if the campaign is editable
				if (!campPersistor.isEditable(campId)) {
					errCode = ErrorCode.MAMO_MEMBER_WITHOUT_EDIT_PERMISSION;
					MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
					ProblemReport.addProblem(prob, rpt);
				}

				// Check if the flow is outbound when trying to add campaign to Optimization Group
				if ((!"maFlow".equals(camp.getFlowType())) && cgDO.isOptimizationGroup()) {
					errCode = ErrorCode.NON_OUTBOUND_MEMBERS_OF_OPTIMIZATION_GROUP;
					MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
					ProblemReport.addProblem(prob, rpt);
				}

				// Check if the campaign is already part of a different group
				if (campsInAnyOtherGroup.contains(campId)) {
					errCode = ErrorCode.MEMBER_OF_MULTIPLE_GROUPS;
					MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
					ProblemReport.addProblem(prob, rpt);
				} else {
					CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
					CampaignConciseInfoDO cciDO = campMgr.loadCampaignConciseInfoDO(sid, campId, true);
					if (cciDO != null) {
						String groupName = cciDO.getParentGroupName();
						// Groups are matched by name here, not id. A null or empty name means no
						// group, and a campaign already recorded under this group's name passes.
						if (groupName != null && !groupName.equals("") && !groupName.equals(cgDO.getName())) {
							errCode = ErrorCode.MEMBER_OF_MULTIPLE_GROUPS;
							MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
							ProblemReport.addProblem(prob, rpt);
						}
					}
				}

				// Check if the campaign is not optimizable if part of an Optimization Group
				if (cgDO.isOptimizationGroup() && !camp.getOptimizable()) {
					errCode = ErrorCode.MAMO_NON_OPTIMIZATION_CAMPAIGN;
					MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
					ProblemReport.addProblem(prob, rpt);
				}

				// Check if there are multiple subject ids for a campaign being added to an Optimization Group
				if (cgDO.isOptimizationGroup() && campSubjectIdSet.size() > 1) {
					errCode = ErrorCode.MAMO_MULTIPLE_SUBJECTS;
					MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
					ProblemReport.addProblem(prob, rpt);
				}

				// See if we can make the subjectId of the group the one of the campaign being added to the group
				if (cgDO.isOptimizationGroup() && campSubjectIdSet.size() == 1) {
					// If there were no subject Id's before for the group, the campaign's subject is new
					if (optGroupSubjectID.equals(""))
						hasNewSubject = true; // The subject being added is new
					else if (!optGroupSubjectID.equals(campSubjectIdSet.iterator().next())) {
						errCode = ErrorCode.MAMO_SUBJECT_MISMATCH;
						MAProblem prob = new MAProblem("userException", errCode, campId, camp.getName());
						ProblemReport.addProblem(prob, rpt);
					}
				}

				// Check for Treatment Optimization Rules
				 if (cgDO.isTreatmentOptimization()) {
           errCode = this.validateTreatmentControlMember(sid, camp, rpt);
           errCode = this.validateABTestInTrtOptGroupMember(sid, camp, rpt);
        }
        
				// If there is no error and there was an additional subject added, update the group subject
				if (errCode == null && hasNewSubject)
					optGroupSubjectID = (String) campSubjectIdSet.iterator().next();
			}

		}

		// Check if there are non-viewable member campaigns
		List<String> nonViewMemberIds = new ArrayList<String>(newMemberList);
		// Example: requested [A, X] with viewable ids [A] leaves [X], which is reported as lacking
		// permission. The name falls back to the id unless the group's optimization data has a
		// summary for that campaign.
		nonViewMemberIds.removeAll(viewableCampIds);
		Iterator<String> memberIter = nonViewMemberIds.iterator();
		while (memberIter.hasNext()) {
			String campId = memberIter.next();
			String campName = campId;
			OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();
			if (optSumDO != null) {
				CampaignOptimizeSummaryDO campOptDO = optSumDO.getCampaignSummaryDO(campId);
				if (campOptDO != null)
					campName = campOptDO.getCampaignName();
			}
			MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_MEMBER_WITH_NO_PERMISSION, campId, campName, new Serializable[] { campName });
			ProblemReport.addProblem(prob, rpt);
		}

    // Validate treatment control groups
    this.validateTreatmentControlGroups(sid, cgDO, rpt);
    
    // Validate A/B tests in treatment optimization groups
    this.validateABTestInTrtOptGroup(sid, cgDO, rpt);
        
		log.debug("validateGroupMembership(): Completed member validity checking on CampaignGroup: " + cgDO.getName() + ", number of problems = " + rpt.getProblemList().size());

		return rpt;
	}

	/**
	 * Locks a given CampaignGroup for editing.
	 * @param sid The current session Id.
	 * @param campGrpId The ID of the group to lock.
	 * @param breakLocks The boolean flag indicating whether to break any locks found.
	 * @param reason for breaking a lock. Only relevant if breakLocks=true.
	 * @throws ApplicationException
	 */
	public void lockCampaignGroup(SID sid, String campGrpId, boolean breakLocks, String reason) throws ApplicationException {

		// Get the campaign group name.
		PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psDO);
		// A missing concise record leaves an empty name, and the lock attempt still proceeds.
		CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) persistor.getConciseByID(campGrpId);
		String campGrpName = "";
		if (cgConcise != null)
			campGrpName = cgConcise.getName();

		// Lock the group
		this.lockCampaignGroup(sid, campGrpId, campGrpName, breakLocks, reason);
	}

	/**
	 * Locks a given CampaignGroup for editing.
	 * @param sid The current session Id.
	 * @param campGrpId The ID of the group to lock.
	 * @param campGrpName The name of the group.
	 * @param breakLocks The boolean flag indicating whether to break any locks found.
	 * @param reason for breaking a lock. Only relevant if breakLocks=true.
	 * @throws ApplicationException
	 * @throws UserException if the group is locked by another user
	 */
	public void lockCampaignGroup(SID sid, String campGrpId, String campGrpName, boolean breakLocks, String reason) throws ApplicationException {

		// Edit permission is asserted before any check-out is attempted. With breakLocks an
		// override check-out is used. Otherwise an existing lock ends in a UserException LOCKED_BY
		// that carries the locker and the group name.
		this.getLog(sid).debug("Entered lockCampaignGroup() with: campaignGroupName=" + campGrpName + ", campaignGroupId=" + campGrpId + ", breakLocks=" + breakLocks + ", reason=" + reason);

		// Make sure the user may edit this campaign group.
		this.assertEditPermissionToCampaignGroup(sid, campGrpId, campGrpName);

		// Create a dummy CampaignGroupDO
		// Have valid values for the campaign group name, ID and the read-only flag.
		CampaignGroupDO grpDO = new CampaignGroupDO();
		grpDO.setId(campGrpId);
		grpDO.setName(campGrpName);
		grpDO.setIsReadOnly(false);

		// This is set only after a successful check-out, so the catch block releases only a lock
		// this call took.
		boolean cgCheckedOut = false;
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		PersistenceSessionDO psDO = maSession.getPersistenceSessionDO();
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psDO);

		try {
			// Break any lock on the group if breakLocks is true
			if (breakLocks) {
				// The result is only logged; a false result does not throw.
				boolean rslt = persistor.checkOutWithOverride(grpDO, reason);
				this.getLog(sid).debug("in lockCampaignGroup(): Completed lockWithOverride, groupName=" + campGrpName + ", ID=" + campGrpId + ", result=" + rslt);
			}

			// Lock the campaign group
			else {
				if (!persistor.checkOutObject(campGrpId)) {
					String lockedBy = persistor.getLockedByForObject(campGrpId);
					this.getLog(sid).debug("in lockCampaignGroup(): campaignGroupName, " + campGrpName + " is locked by another user (" + lockedBy + "). Can't proceed.");
					java.io.Serializable[] args = { lockedBy, "Locked_Campaign_Group=" + campGrpName };
					throw new UserException(ErrorCode.LOCKED_BY, args);
				}
				cgCheckedOut = true;
				this.getLog(sid).debug("in lockCampaignGroup(): campaignGroupName, " + campGrpName + ", has been locked.");
			}
		} catch (ApplicationException ae) {
			// LOCKED_BY is the expected contention case, so it is rethrown without a warning.
			if (ae.getErrorCode() != ErrorCode.LOCKED_BY) {
				this.getLog(sid).warn("in lockCampaignGroup(): Exception occurred during locking campaign group, " + campGrpName, ae);
			}
			if (cgCheckedOut) {
				persistor.releaseObject(campGrpId);
				this.getLog(sid).debug("in lockCampaignGroup(): campaignGroupId, " + campGrpId + ", has been unlocked.");
			}
			throw ae;
		}
	}

	/**
	 * Unlock a given CampaignGroup.
	 * @param sid The current session Id.
	 * @param campGrpId The ID of the group to unlock.
	 * @throws ApplicationException
	 */
	public void unlockCampaignGroup(SID sid, String campGrpId) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
		persistor.releaseObject(campGrpId);
	}

	/**
	 * Locks all the member campaigns of a CampaignGroup.
	 * 
	 * <p>
	 * In contrast to the lockCampaignGroup method, this method locks the members of the CampaignGroup, but the CampaignGroup itself does not
	 * receive any lock.
	 * </p>
	 *
	 * @param sid the session ID of the client.
	 * @param campaignGroupId the ID of the CampaignGroup.
	 * @param breakLocks whether to break any locks found.
	 * @throws ApplicationException.
	 */
	public void lockMemberCampaigns(SID sid, String campaignGroupId, boolean breakLocks) throws ApplicationException {
		this.getLog(sid).debug("lockMemberCampaigns() called: campaignGroup=" + campaignGroupId);

		// Edit permission on all members is asserted before any lock is taken, so a permission
		// failure leaves every member unlocked. A campaign already locked by this session causes a
		// failure.
		List<String> campIds = this.getMemberCampaignIds(sid, campaignGroupId);
		this.assertEditPermissionToMemberCampaigns(sid, campaignGroupId, campIds, null);

		lockCampaigns(sid, campIds, new Boolean(true), breakLocks);
	}

	/**
	 * Locks all the member campaigns of a CampaignGroup.
	 * 
	 * <p>
	 * In contrast to the lockCampaignGroup method, this method locks the members of the CampaignGroup, but the CampaignGroup itself does not
	 * receive any lock.
	 * </p>
	 *
	 * @param sid the session ID of the client.
	 * @param campaignGroupId the ID of the CampaignGroup.
	 * @param breakLocks whether to break any locks found.
	 * @param reasonCode the reason code to use for breaking locks.
	 * @throws ApplicationException.
	 */
	public void lockMemberCampaigns(SID sid, String campaignGroupId, boolean breakLocks, String reasonCode) throws ApplicationException {
		this.getLog(sid).debug("lockMemberCampaigns() called: campaignGroup=" + campaignGroupId);

		List<String> campIds = this.getMemberCampaignIds(sid, campaignGroupId);
		this.assertEditPermissionToMemberCampaigns(sid, campaignGroupId, campIds, null);

		lockCampaigns(sid, campIds, new Boolean(true), breakLocks, reasonCode);
	}

	/**
	 * Locks the given campaigns, using the default reason code for breaking locks.
	 *
	 * @param sid the session ID of the client.
	 * @param campIds the list of campaign IDs to lock.
	 * @param failOnSameSessionLock whether to fail if a campaign is already locked by the current session.
	 * @param breakLocks whether to break any locks found.
	 * @throws ApplicationException.
	 */
	public void lockCampaigns(SID sid, List campIds, Boolean failOnSameSessionLock, boolean breakLocks) throws ApplicationException {
		// This is the reason code used when breaking locks through this overload.
		String reasonCode = "Lock.CampaignRequiresUpdating.fmt";
		lockCampaigns(sid, campIds, failOnSameSessionLock, breakLocks, reasonCode);
	}

}
