package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.OptimizationScenariosVO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.mo.model.moma.MOMAOptimizationGroupMessage;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.PermissionSet;
import com.ralnoro.ci.services.common.permissions.PermissionUtil;
import com.ralnoro.ci.services.common.persistence.search.IdSearch;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Creates, saves, deletes and signals campaign groups for the session identified by a SID.
 */
public class CICampaignGroupService extends LogAwareBean{

	private static final String AGENT_LIBRARY_NAME = "Marketing Automation Agent Tables";
	private static final String[] NON_AGENTID_COLUMN_NAMES = { "capacity", "time_period", "date" };


	/**
	 * Creates a CampaignGroupDO object.
	 * 
	 * @param sid
	 *            ServiceInfo object
	 * @param def
	 *            CampaignGroupDefinitionDO object
	 * @return CampaignGroupDO object
	 */
	public CampaignGroupDO createCampaignGroup(SID sid, CampaignGroupDefinitionDO def) throws ApplicationException {

		// Stays "" if the user lookup fails. The owner entry is then built with an empty name and
		// no owner is set.
		String userName = "";
		String userDisplayName = null;
		MAConfigBean config = WebAppContext.getMAConfigBean();
		// The definition is migrated before the group is built from it.
		CampaignGroupDefinitionHelper.migrateCampGroupDef(config, def, sid); // upgrading definition
		CampaignGroupDO result = new CampaignGroupDO(new UUID().getUUID(), def);
		Log log = this.getLog(sid);
		log.debug("Created Campaign Group, ID: " + result.getId());

		// Set up owner info
		try {
			userName = MASessionHelper.getMAUser(sid).getUserName();
			userDisplayName = MASessionHelper.getMAUser(sid).getUserDisplayName();
			result.setWhoModified(userName);
			result.setOwner(userName);
		} catch (ApplicationException e) {
			// user could not be determined, set it to something
			result.setWhoModified("unknown");
		}

		// Get a serial number and use it to determine a name
		long sk = config.getNextCampaignGroupNumber(sid);
		// Name and code are both derived from the same serial number, which also becomes the
		// surrogate key.
		String campGroupName = config.getNextCampaignGroupName(sid, sk);
		result.setName(campGroupName);
		result.setSurrogateKeyNbr(sk);

		// Set code editability via definition.
		if (def.isCodeSettingFromBC()) {
			// The business context settings overwrite the definition flags before line 104 reads
			// them; swapping these steps would use stale flags.
			def.setCodeAutoGenerated(MASessionHelper.getMASession(sid).getBusinessContext().isAutoGenerateCampaignGroupCodes());
			def.setCodeEditable(MASessionHelper.getMASession(sid).getBusinessContext().isUserCanEditCampaignGroupCodes());
		}
		if (def.isCodeAutoGenerated()) {
			// Generate a code.
			String campGroupCode = config.getNextCampaignGroupCode(sid, sk);
			result.setCode(campGroupCode);
		}

		// Set up the default schedule
		result.setSchedule(CampaignHelper.createDefaultGroupSchedule());

		// User roles
		UserAndGroupDO user = new UserAndGroupDO(userName, userDisplayName, true, true, false, false, null);
		// set Full Control for the owner
		List<UserAndGroupDO> defUserAndGroupList = def.getAccessControls();
		// Null access controls are treated as none.
		if (defUserAndGroupList == null) {
			defUserAndGroupList = new ArrayList<UserAndGroupDO>();
		}
		// add "UserAndGroupDO" for Owner as first entry in result list
		List<UserAndGroupDO> userAndGroupList = new ArrayList<UserAndGroupDO>();
		// The owner goes first with full control. Any entry with the owner's name is dropped so
		// the owner appears once.
		userAndGroupList.add(user);
		// add all other entries, excluding owner (if added by accident)
		for (UserAndGroupDO defUserAndGroup : defUserAndGroupList) {
			if (!(user.getName().equals(defUserAndGroup.getName()))) {
				userAndGroupList.add(defUserAndGroup);
			}
		}
		List merged = config.mergeUserRoles(sid, userAndGroupList);
		result.setUserRoles(merged);

		// Custom detail pages
		result.setCustomDetailPages(def.getCustomDetailPages());
		OptimizeSummaryDO optSumDO = result.getOptimizationData();

		// Set MO input summary UDFs
		optSumDO.setSelectedCommUdfsForMO(new ArrayList<String>());

		// Without MO installed, only priority optimization is available.
		if (config.isMOInstalled(sid)) {
			// set optimization mode
			if (result.isOptimizationGroup() && result.isTreatmentOptimization())
				optSumDO.setOptimizationMethod("analytical_treatment_optimization");
			else
				optSumDO.setOptimizationMethod("analytical_optimization");
		} else {
			optSumDO.setOptimizationMethod("priority_optimization_without_scenario");
		}

		// Migrate business context provided scoring columns to MA CampaignGroupDO
		BusinessContextDO bcDO = MASessionHelper.getMASession(sid).getBusinessContext();
		List<String> bcScoreCols = bcDO.getOptimizationScoreNames();
		// Null score names become an empty list.
		if (bcScoreCols == null)
			bcScoreCols = new ArrayList<String>();

		optSumDO.setScoreColumnNames(bcScoreCols);

		if (result.isOptimizationGroup()) {
			// initialize history object
			optSumDO.setOptimizationDataHistory(new ArrayList<>());
		}

		// Get the notification subscriptions from the server
		loadConfiguredNotifications(sid, result);
		updateChecklistStatusAndSendEvents(sid, result);
		// Marks a new group as migrated so saveCampaignGroup skips channel code migration.
		if(!result.isChannelCodesUpdated())
		{
			result.setChannelCodesUpdated(true);
		}
		return result;
	}// end of createCampaignGroup method

	/**
	 * Returns the next available code as set in the MA Settings
	 * 
	 * @param sid
	 *            ServiceInfo object
	 * @return A formatted code
	 */
	public String getNextCode(SID sid) throws ApplicationException {

		MAConfigBean config = WebAppContext.getMAConfigBean();
		// Each call consumes a serial number that is not assigned to any group.
		long sk = config.getNextCampaignGroupNumber(sid);
		String campGroupCode = config.getNextCampaignGroupCode(sid, sk);
		return campGroupCode;
	}// end of getNextCode method

	/**
	 * Deletes a specified Campaign Group
	 * 
	 * @param sid
	 *            ServiceInfo object
	 * @param id
	 *            The ID of the group to delete
	 */
	public void deleteCampaignGroup(SID sid, String id, FolderDO folderDO) throws ApplicationException {

		Log log = this.getLog(sid);
		log.debug("Deleting campaign group, ID: " + id);
		// Create a persistence manager
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
		// load a delete copy
		CampaignGroupDO cgd = (CampaignGroupDO) persistor.loadObjectByID(id, true);
		/*
		 * If no content was found, we can't get anything. The metadata has been deleted but not the content.
		 */
		if (cgd == null) {
			// Content is missing, so only the persistence entry is removed. The lock check,
			// schedule flows, member links, publishing and input-data cleanup are all skipped. The
			// preferences cache is still cleaned below.
			persistor.deleteObject(id);
			log.info("Problem deleting campaign group, ID: " + id + ", the metadata was deleted but no dav content could be found to remove.");
		} else {
			// A locked group is refused before anything is removed.
			if (persistor.isObjectOutForUpdate(id)) {
				Serializable[] args = { cgd.getName(), persistor.getLockedByForObject(id) };
				throw new UserException(ErrorCode.CANNOT_DELETE_WHILE_LOCKED, args);
			} else {
				// Only check if deletion is allowed, if group contains InputData
				if (cgd.isOptimizationGroup() && cgd.getOptimizationData().isOptimizationDataExists()) {
					try {
						// Call the moma bridge to determine whether the
						// scenarios currently being used by the campaign
						// group to be deleted, can be accessed by the user.

						MOMABridgeServiceInterface bridge = WebAppContext.getMomaBridgeService();
						OptimizationScenariosVO vo = null;
						// Without the scenario-analysis capability vo stays null, so the whole
						// scenario check is skipped and deletion goes ahead.
						List<String> caps = CapabilityHelper.getCapabilitiesFromComponent(sid, "Marketing Optimization 6.6");
						if (caps != null && caps.contains("MktoptPerformScenarioAnalysis")) {
							getLog().debug("deleteCampaignGroup(): Check if user has capability: MktoptPerformScenarioAnalysis=true");
							vo = (OptimizationScenariosVO) bridge.getCampaignGroupScenarios(id, LocaleHolder.getLocale());
						} else {
							getLog().debug("deleteCampaignGroup(): Check if user has capability: MktoptPerformScenarioAnalysis=false");
						}

						if (vo != null) {

							// check if there are non viewable scenarios
							int usageCount = vo.usageCount;
							// Scenarios the user cannot see are the usage count minus the visible
							// ones. With usageCount 3 and one visible scenario, two are invisible
							// and the plural error carries 2. A null scenario list counts every
							// usage as invisible.
							int invisibleScenerarios = 0;

							if (vo.scenarios == null) {
								invisibleScenerarios = usageCount;

							} else {
								invisibleScenerarios = usageCount - vo.scenarios.size();
							}

							// Check if there are non viewable scenarios
							if (invisibleScenerarios > 0) {

								// one invisible scenario found
								if (invisibleScenerarios == 1) {

									Serializable[] args = { cgd.getName() };
									throw new ApplicationException(ErrorCode.DELETE_CAMPAIGN_GROUP_WITH_NON_VIEWABLE_SCENARIO, args);

								} else {

									// two or more non viewable scenarios found
									Serializable[] args = { cgd.getName(), usageCount - vo.scenarios.size() };
									throw new ApplicationException(ErrorCode.DELETE_CAMPAIGN_GROUP_WITH_NON_VIEWABLE_SCENARIOS, args);
								}
							} else {

								// Check if there are viewable scenarios
								if ((vo.scenarios != null) && (vo.scenarios.size() > 0)) {

									// one or more viewable scenarios found
									Serializable[] args = { cgd.getName() };
									throw new ApplicationException(ErrorCode.DELETE_CAMPAIGN_GROUP_WITH_SCENARIOS, args);

								}
							}

						}

					} catch (CIException e) {
						throw new ApplicationException(e);

					}
				}
			}
			// delete all schedule flows
			List<String> groupAndMemberSchedFlowIds = cgd.getAllScheduleFlowIDs();
			// Order of cleanup: schedule flows, member back-links, the group object, the deletion
			// event, then MO input data. If the bridge fails at the end, the group is already
			// gone.
			this.deleteScheduledFlows(sid, groupAndMemberSchedFlowIds);

			// need to remove all links to members
			this.updateMembersConciseWithParentGroupInfo(sid, cgd, cgd.getAssociationList(), null);
			// Delete the object
			persistor.deleteObject(id);

			// A new CampaignGroupDeleted event is published for this campaign group.
			if (MASessionHelper.isPublishAvailable(sid) && cgd.isGroupPublished()) {
				Publisher publisher = new Publisher(sid, cgd, null, false);
				publisher.publishCampaignGroupDeletion();
			}

			// Call the moma bridge to delete the associated input data
			if (cgd.isOptimizationGroup() && cgd.getOptimizationData().isOptimizationDataExists()) {
				try {
					MOMABridgeServiceInterface bridge = WebAppContext.getMomaBridgeService();
					bridge.deleteInputData(id);

				} catch (CIException e) {
					throw new ApplicationException(e);
				}
			}
		}
		// Clean the UserPreferencesCache
		UserPreferencesCache.getInstance().removeObject(id);
	}// end of deleteCampaignGroup method

	/**
	 * Deletes specified Campaign Groups
	 * 
	 * @param sid
	 *            ServiceInfo object
	 * @param concises
	 *            List of concise objects for groups to delete
	 */
	public void deleteCampaignGroups(SID sid, List<BaseDO> concises) throws ApplicationException {

		Log log = this.getLog(sid);
		// Failures are logged per group and do not stop the remaining deletions. A null list, null
		// entries and non-group entries are skipped.
		if (concises != null) {
			for (BaseDO baseDO : concises) {
				if (baseDO != null && baseDO instanceof CampaignGroupConciseInfoDO) {
					CampaignGroupConciseInfoDO concise = (CampaignGroupConciseInfoDO) baseDO;
					try {
						this.deleteCampaignGroup(sid, concise.getId(), concise.getFolder());
					} catch (Exception e) {
						log.error("Error while deleting Campaign Group:" + concise.getName(), e);
					}
				}
			}
		}
	}// end of deleteCampaignGroups method

	/**
	 * Saves a CampaignGroupDO object.
	 * 
	 * @param sid
	 *            ServiceInfo object
	 * @param cgd
	 *            CampaignGroupDO object
	 * @return CampaignGroupDO object
	 */
	public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO cgd) throws ApplicationException {
		// Saves without overwriting another version.
		return saveCampaignGroup(sid, cgd, null);
	}// end of saveCampaignGroup method

	public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO cgd, String groupId) throws ApplicationException {
		// Keeps existing codes.
		return saveCampaignGroup(sid, cgd, groupId, true);
	}// end of saveCampaignGroup method

	/**
	 * Saves the <code>CampaignGroupDO</code> to the backend. If the CampaignGroup is already present in the persistence store, then old version is deleted and overwritten. Note that there could be multiple
	 * versions of Campaign Group present in case of "Save as" functionality.
	 * 
	 * @param sid
	 *            {@link SID}
	 * @param cgd
	 *            {@link CampaignGroupDO}
	 * @param groupId
	 *            The ID of the old version to be overwritten (can be null)
	 * @return {@link CampaignGroupDO}
	 * @throws ApplicationException
	 *             in case of errors
	 */
	public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO cgd, String groupId, boolean retainCodes) throws ApplicationException {

		Log log = this.getLog(sid);
		if (cgd == null) {
			throw new IllegalArgumentException("Tried to save null CampaignGroup.");
		}
		log.debug("Entered saveCampaignGroup(): with campaign group, ID: " + cgd.getId() + ", name: " + cgd.getName());
		PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);
		// All members need to be editable in order to add them to this group.
		List<CIReferenceDO> memberRefs = cgd.getMemberCIReferences();
		// Every member must be editable. A member whose concise cannot even be loaded gets the
		// no-permission error naming it. One that loads but is read-only gets the edit-permission
		// error.
		if (memberRefs != null && memberRefs.size() > 0) {
			for (CIReferenceDO refDO : memberRefs) {
				if (!campPersistor.isEditable(refDO.getId())) {
					if (campPersistor.getConciseByID(refDO.getId()) == null) {
						throw new UserException(ErrorCode.MAMO_MEMBER_WITH_NO_PERMISSION, new Serializable[] { refDO.getName() });
					}
					throw new UserException(ErrorCode.MAMO_MEMBER_WITHOUT_EDIT_PERMISSION);
				}
			}
		}

		updateReferencedCalcItems(sid, cgd, null);

		// If this is a new one, set a surrogate key
		if (cgd.getSurrogateKeyNbr() == null) {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			long sk = config.getNextCampaignGroupNumber(sid);
			cgd.setSurrogateKeyNbr(sk);
			// new save or save as
			cgd.setGroupPublished(false);
			// Regardless of previous setting it is false because this is a new Campaign Group.
			cgd.setGroupExecutionPublished(false);
		}

		/*
		 * A code is required for the campaign group. Here is where you may populate a code. This could be the first situation where the Campaign Group is saved into an asset package. In this scenerios the
		 * code will always be generated and if need be a surrogate key is also created (which could be the same as the code).
		 */
		MAUser mauser = MASessionHelper.getMAUser(sid);
		boolean createCode = false;
		if (null != mauser) {
			// For client type 12, a missing or all-blank code forces a code to be created even
			// when codes are retained.
			if (12 == mauser.getClientType()) {
				if (cgd.getCode() == null || MAUtil.isStringAllBlank(cgd.getCode())) {
					createCode = true;
				}
			}
		}
		// When codes are not retained and no code is generated, the code is set to null.
		if (!retainCodes || createCode) {

			// Set a code if this is an auto generate code.
			String campGroupCode = null;
			// && binds tighter than ||, so this reads (definition auto-generates) || createCode.
			if (cgd.getDefinition() != null && cgd.getDefinition().isCodeAutoGenerated() || createCode) {

				// create new: we pass the surrogate key nbr to following method in order to be it's also used as suffix
				// if the automatically created code already exists.
				Long sk_num = cgd.getSurrogateKeyNbr();
				if (sk_num != null) {

					// Get the next code.
					MAConfigBean config = WebAppContext.getMAConfigBean();
					campGroupCode = config.getNextCampaignGroupCode(sid, sk_num);

					// Choose to use sk #
					// never allow no code.
					if (campGroupCode == null && createCode) {
						// Falls back to the surrogate key as text only when a code is mandatory.
						campGroupCode = sk_num.toString();
					}
				}
			}
			cgd.setCode(campGroupCode);
		}

		// code needs to always validate. This test happens more than once.
		ProblemReport pr = CampaignGroupHelper.validateCampaignGroupCode(cgd);
		if (ProblemReport.hasProblems(pr)) {
			throw new UserException(pr);
		}

		if (null == cgd.getWhoModified()) {
			cgd.setWhoModified("unknown");
		}

		// The modification date changes on every save; the publish save date changes only while
		// publishing.
		cgd.setDateModified(new Date());
		if (cgd.isBeingPublished()) {
			cgd.setDatePublishSave(new Date());
		}

		List<String> members = cgd.getMembers();
		if (members == null) {
			members = new ArrayList<String>();
		}

		setCgLevelSubject(sid, cgd);

		cgd.setUpgradeOfCalcItemsNeeded(false);

		// Rejects attempts to put a member into more
		// than one campaign group.
		if (!members.isEmpty()) {
			// Members must not belong to any other group; the group's own ID is excluded from the
			// lookup. With members [A, B] and B already in another group, the intersection is [B]
			// and the save is rejected.
			Set<String> campsInAnyOtherGroup = this.getOtherGroupMembers(sid, cgd.getId());
			List<String> invalidMembers = new ArrayList<String>(members);

			invalidMembers.retainAll(campsInAnyOtherGroup); // set intersection

			if (invalidMembers.size() > 0) {
				log.debug("saveCampaignGroup(): Already a Campaign Group Member: " + invalidMembers.toString());
				throw new UserException(ErrorCode.MEMBER_OF_MULTIPLE_GROUPS);
			}
		}

		// sentToMO is set before persisting so the stored object already carries it.
		if (cgd.isOptimizationGroup() && cgd.isMOSignallingNeeded() && (cgd.isReadyForOptimization() || cgd.isSentToMO())) {
			// set sentToMO flag upfront
			cgd.setSentToMO(true);
		}
		cgd.setOptimizationGroup(cgd.isOptimizationGroup());
		cgd.setTreatmentOptimization(cgd.isTreatmentOptimization());

		if (null != cgd.getOptimizationData())
			cgd.getOptimizationData().setNeedsMOMigration(false);

		// Channel code migration runs only once per group; newly created groups are already
		// flagged.
		if (!cgd.isChannelCodesUpdated()) {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			migrateChannelCodes(sid, config, cgd);
		}

		StopWatch myWatch = this.startTimer();
		// The association list is rebuilt from the members, which may be an empty list.
		cgd.createAssociationList(members);
		this.stopTimer(myWatch, "saveCampaignGroup(): Created association list for campaignGroup, ID: " + cgd.getId() + ", name: " + cgd.getName() + " in ", false, sid);
		myWatch.reset();

		// Create a persistence manager
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
		// A blank groupId means no overwrite. Otherwise the old version is deleted before the new
		// one is saved, so a locked old version stops the save here.
		if (groupId != null && groupId.trim().length() > 0) {
			deleteCampaignGroup(sid, groupId, cgd.getFolder());
			log.debug("saveCampaignGroup(): Deleted old version of Campaign Group (" + cgd.getName() + ") in order to overwrite it with a new version");
		}
		// If the save fails only because a group with the same name exists, the first group in the
		// same folder with exactly that name (case-sensitive) is overwritten: it is deleted and
		// the save is retried once. If no such group is found, the original error is rethrown
		// wrapped. If it is locked by someone, the save is refused. A failure of the retry
		// propagates unchanged.
		try {
			persistor.saveObject(cgd);
		} catch (ApplicationException e1) {

			// check for the exception that states that the campaign group with same name already exists
			// in the repository
			if (ErrorCode.OBJECTALREADYEXISTS.equals(e1.getErrorCode())) {

				log.debug("saveCampaignGroup(): Campaign Group name already exists for this save operation on Campaign Group: " + cgd.getName() + " (ID=" + cgd.getId() + ".");
				// retrieve a list of campaign groups to find one with the same name
				List<CampaignGroupConciseInfoDO> cgConciseDOs = getAllCampaignGroupConcise(sid, cgd.getFolder());
				CampaignGroupConciseInfoDO cgConToDelete = null;
				for (CampaignGroupConciseInfoDO cgConciseDO : cgConciseDOs) {
					if (cgConciseDO.getName().equals(cgd.getName())) {
						// we found the campaign group to be deleted
						cgConToDelete = cgConciseDO;
						break;
					}
				}// end of for loop

				if (cgConToDelete == null) {
					throw new ApplicationException(e1);
				}
				// if we are here, then a campaign group needs to be deleted
				// check if group is open by other user
				if (persistor.isObjectOutForUpdate(cgConToDelete.getId())) {
					String lockedBy = persistor.getLockedByForObject(cgConToDelete.getId());
					log.debug("saveCampaignGroup(): Cannot overwrite campaign group, because it is still open - Campaign Group ID: " + cgConToDelete.getId() + ", Campaign Group Name: "
							+ cgConToDelete.getName() + ", Locked by: " + lockedBy);
					Serializable[] args = { cgConToDelete.getName(), lockedBy };
					throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED_BY, args);
				} else {
					// delete old campaign group
					deleteCampaignGroup(sid, cgConToDelete.getId(), cgConToDelete.getFolder());
					log.debug("saveCampaignGroup(): Deleted old version of Campaign Group (" + cgConToDelete.getName() + ", ID=" + cgConToDelete.getId() + ") in order to overwrite it with a new version");
					// Save the new campaign group
					log.debug("saveCampaignGroup(): Overwriting existing campaign group with the new one: " + cgd.getName() + " (ID=" + cgd.getId() + ").  ");

					persistor.saveObject(cgd);
				} // delete campaign group
			} else {
				throw e1;
			} // end of else

		} // end of exception

		this.stopTimer(myWatch, "saveCampaignGroup(): Completed persistence saving of CampaignGroup, ID: " + cgd.getId() + ", name: " + cgd.getName() + " in ", false, sid);

		// Need to sync permission in the inputdata.
		if (cgd.isOptimizationGroup() && cgd.getOptimizationData().isOptimizationDataExists()) {
			// The group is already saved, so a failed permission sync is only logged and does not
			// fail the save.
			try {
				List<MetadataInterface> results = new IdSearch("Group", "CICampaignGroup", cgd.getId()).execute(true);
				// Permissions are taken from the first metadata object matching the group ID.
				if (results != null && results.size() > 0) {
					PermissionUtil permUtil = new PermissionUtil();
					List<PermissionSet> permissions = new ArrayList<>(permUtil.getPermissions(results.get(0)).values());
					MOMABridgeServiceInterface bridge = WebAppContext.getMomaBridgeService();
					bridge.syncInputDataPermissions(cgd.getId(), permissions, LocaleHolder.getLocale());
				}
			} catch (Exception e) {
				// the group has been saved already, so only log a warning
				log.warn("Exception occurred while trying to sync permissions to underlying inputdata");
			}
		}

		// Checklist events and cache registration happen only after a successful save.
		updateChecklistStatusAndSendEvents(sid, cgd);
		// Add a ObjectRefDO to UserPreferencesCache so that its favorites can be stored
		BusinessContextDO bcDO = psdo.getBusinessContext();
		ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), cgd.getId(), cgd.getName(), cgd.getFolder(), "campaigngroup");
		UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
		return cgd;
	}// end of saveCampaignGroup method

	/**
	 * Sends a MOMAOptimizationGroupMessage to MO if MO signalling is needed for the campaign group.
	 */
	public void fireMomaOptGroupMessage(SID sid, CampaignGroupDO cgd, boolean isNew, boolean deleted) throws ApplicationException {

		Log log = this.getLog(sid);

		try {

			// Groups that need no MO signalling send nothing.
			if (!cgd.isMOSignallingNeeded()) {
				log.debug("fireMomaOptGroupMessage(): not firing MO Optimization Group event");
				return;
			}

			log.debug("fireMomaOptGroupMessage(): about to fire MO Optimization Group event, CampaignGroup=" + cgd.getId() + " (" + cgd.getName() + "), isNew=" + isNew + ", delete=" + deleted);

			// Generate MO password.
			MASessionHelper.getMAUser(sid);
			UserContextInterface uc = MASessionHelper.getSessionContext(sid).getUserContext();
			UserIdentityInterface identity;
			ServerInterface si = uc.getAuthServer();
			// One-time credentials are generated and sent with the message for MO to use.
			identity = si.generatePassword(null);
			String otUserId = (String) identity.getPrincipal();
			String otPassword = (String) identity.getCredential();

			// The message's update flag is the inverse of isNew.
			MOMAOptimizationGroupMessage momamessage = new MOMAOptimizationGroupMessage(cgd, !isNew, deleted);
			momamessage.setBusinessContext(MASessionHelper.getMASession(sid).getBusinessContext());
			momamessage.setUserId(otUserId);
			momamessage.setEncodedPassword(otPassword);
			momamessage.setSid(sid);

			WebAppContext.getTaskManagerBean().fireMOEvent(momamessage);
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
}
