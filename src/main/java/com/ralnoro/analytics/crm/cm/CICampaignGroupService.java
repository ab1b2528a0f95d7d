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
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import java.util.HashSet;
import java.util.Iterator;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailDO;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.moma.client.MOMAMigration;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailTagDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import java.util.Arrays;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.client.VarRefDOComparator;
import java.util.TreeSet;
import com.ralnoro.analytics.crm.cm.client.CampaignDependency;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.TableConciseDO;
import com.ralnoro.services.information.metadata.ColumnAttributes;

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
		result.setSchedule(CampaignHelper.createDefaultSchedule(null));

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
		optSumDO.setSelectedCommUdfsForMO(new ArrayList<FieldInfoDO>());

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
									Serializable[] args = { cgd.getName(), invisibleScenerarios };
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

				// With auto publish on, a published campaign added to a group whose
				// surrogate key differs from its stored parent group key is published again.
				boolean addedToGroupForPublish = isAutoPublish
				  && ccido.isThisVersionPublished()
				  && cgd.getSurrogateKeyNbr() != null
				  && !cgd.getSurrogateKeyNbr().equals(ccido.getParentGroupSurrogateKeyNbr());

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
           ErrorCode trtErrCode = this.validateTreatmentControlMember(sid, camp, rpt);
           if (trtErrCode != null) errCode = trtErrCode;
           trtErrCode = this.validateABTestInTrtOptGroupMember(sid, camp, rpt);
           if (trtErrCode != null) errCode = trtErrCode;
        }
        
				// If there is no error and there was an additional subject added, update the group subject
				if (errCode == null && hasNewSubject)
					optGroupSubjectID = campSubjectIdSet.iterator().next();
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

	/**
	 * Fills in missing schedule parts so later date calculations can dereference them. A null
	 * group is ignored.
	 */
	private static void fixupScheduleDOs(CampaignGroupDO cgdo) throws ApplicationException {
		if (cgdo == null)
			return;
		//if campaign group schedule is null reset it to default
		ScheduleDO groupScheduleDO = cgdo.getSchedule();
		// A missing group schedule becomes a manual default stamped with the current time. An
		// existing schedule that has no type is treated as scheduled.
		if (groupScheduleDO == null){
			cgdo.setSchedule(CampaignHelper.createDefaultSchedule(null)); 

			cgdo.setScheduleModifiedDate(new Date());	
			//a newly created default schedule is manual
			groupScheduleDO = cgdo.getSchedule();
			groupScheduleDO.setScheduleType("groupManual");

		}
		else if (groupScheduleDO.getScheduleType() == null){	
			//if scheduleType is null, set it to groupScheduled
			groupScheduleDO.setScheduleType("groupScheduled");
		}

		//if getExecutionOffset is null, set it to new ScheduleOffsetDO
		if(groupScheduleDO.getExecutionOffset() == null){
			groupScheduleDO.setExecutionOffset(new ScheduleOffsetDO());
		}

		// Without an end date, the recurrence end-by date is used.
		if(groupScheduleDO.getEndDate() == null)
			groupScheduleDO.setEndDate(groupScheduleDO.getRecurPeriodEndByDate());

		// A terminating schedule always gets its execution dates recomputed here, replacing any
		// earlier list.
		if(groupScheduleDO.isTerminating()){
			groupScheduleDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(groupScheduleDO));        
		}
		if(groupScheduleDO.isTerminating() && groupScheduleDO.getCurrentScheduleDates() == null){
			groupScheduleDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(groupScheduleDO));        
		}


		List<CampaignOptimizeSummaryDO> campOptSumList = cgdo.getCampaignOptimizeSummaryDOList();
		
		// Without campaign summaries, only the group schedule is fixed up.
		if(campOptSumList == null || campOptSumList.size()==0) 
			return;
		
		for(CampaignOptimizeSummaryDO campOptSumDO : campOptSumList){

			if(campOptSumDO.getScheduleInfo() == null){
				// A campaign without schedule info gets an empty offset, so it follows the group
				// schedule.
				campOptSumDO.setScheduleInfo(new ScheduleOffsetDO());
			}
					
			ScheduleInfoInterface campSched = campOptSumDO.getScheduleInfo();

			if(campSched instanceof ScheduleDO){
				if(((ScheduleDO) campSched).getExecutionOffset()==null){
					((ScheduleDO) campSched).setExecutionOffset(new ScheduleOffsetDO());
				}
				if(((ScheduleDO) campSched).getEndDate() == null)
					((ScheduleDO) campSched).setEndDate(((ScheduleDO) campSched).getRecurPeriodEndByDate());
			}


			// Dates are filled only when none exist. An own ScheduleDO must terminate itself; an
			// offset depends on whether the group schedule terminates.
			if( ((campSched instanceof ScheduleDO && ((ScheduleDO)campSched).isTerminating()) ||
					(campSched instanceof ScheduleOffsetDO && groupScheduleDO.isTerminating())) &&
					(campSched.getCurrentScheduleDates() == null || campSched.getCurrentScheduleDates().isEmpty())){
				campOptSumDO.getScheduleInfo().setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(campSched,groupScheduleDO));
			}
		}
	}

	private void migrateOptimizationGroup(SID sid, CampaignGroupDO cgdo) throws ApplicationException{

		if(null == cgdo) return;

		MASessionInterface session = MASessionHelper.getMASession(sid);
		// protect against n! loop through campaign migration 
		final String LOOP_PROTECTION ="Campaign Group Loop Protection_"+cgdo.getId();

		// Captured before the flag is cleared further down, so the later optimization defaults
		// still see the value it had on entry.
		boolean migrateCampaign = cgdo.isUpgradeOfCalcItemsNeeded();
		boolean attemptUpgrade = false;
		if (cgdo.isUpgradeOfCalcItemsNeeded() && 
				null== session.getAttribute(LOOP_PROTECTION)) {
			//we need to get the score variables used in the Opt Data

			Set<VarRefDO> scores = fetchScores(sid, cgdo.getOptimizationData());

			if(null!=scores){ 
				// if there is a potential calculated item in scores, flag attemptUpgrade to true
				WebAppContext.getDataPatternManagerBean();  
				for(VarRefDO refDO : scores){
					try {
						String varInfoID = refDO.getVarInfoId();
						// One potential calculated item is enough to attempt the upgrade.
						if(OptimizationHelper.isPotentialCalculatedItem(varInfoID) ){
							attemptUpgrade = true;
							break;
						}
					} catch (Exception e) {
						// A bad reference is logged and skipped, so it cannot stop the scan.
						getLog(sid).error("Problem with refDO, continuing",e);
					}
				}//for
			}//if
		}//if

		OptimizeSummaryDO optSummary = cgdo.getOptimizationData();
		final List<FieldInfoDO> commCustDetails;
		
		// if previously selected UDFs exist migrate them to the new selected custom detail
		if(optSummary != null && optSummary.getSelectedCustomDetailsForMO() == null && optSummary.getSelectedCommUdfsForMO() != null) {
			getLog(sid).debug("migrateOptimizationGroup: found " + optSummary.getSelectedCommUdfsForMO().size()
					+ " previously selected comm UDFS to migrate.");

			commCustDetails = optSummary.getSelectedCommUdfsForMO();
			List<OptimizationCustomDetailDO> details = new ArrayList<OptimizationCustomDetailDO>();
			for(FieldInfoDO udf : commCustDetails) {
				OptimizationCustomDetailDO detail = new OptimizationCustomDetailDO();
				detail.setName(udf.getName());
				detail.setSourceType("communication");
				detail.setDataType(udf.getDataType());
				// The length given to the name mapping is 26 for data type 0 and 32 for every
				// other type.
				int colLen = udf.getDataType() == 0 ? 26 : 32;
				detail.setColumnName(ExportHelper.mapNameToMOMAFieldName(udf.getName(), colLen));
				details.add(detail);
			} 
			optSummary.setSelectedCustomDetailsForMO(details);
			// create a empty list of custom detail Tags
			optSummary.setSelectedCustomDetailTagsForMO(new ArrayList<>());
		}
		List<String> memberIds = cgdo.getMembers();
		if(cgdo.isOptimizationGroup() && optSummary != null && migrateCampaign) {
			// The optimized campaign list is seeded from the members only if the group has run
			// history, has members, and the list is still empty.
			if(optSummary.getOptRunDateHistory() != null && optSummary.getOptRunDateHistory().size() > 0
					&& memberIds != null && memberIds.size() > 0) {
				// initialize the optimized campaign list from the group members
				if(optSummary.getOptimizedCampaignList() == null || optSummary.getOptimizedCampaignList().size() == 0) {
					List<MACampaignID> optimizedCampaignList = new ArrayList<MACampaignID>(cgdo.getMembers().size());
					for(String campaignUUID : memberIds) {
						optimizedCampaignList.add(new MACampaignID(campaignUUID));
					}
					optSummary.setOptimizedCampaignList(optimizedCampaignList);
				}
			}
			// Default campaign group optimizations to analytical.
			if(optSummary.getOptimizationMethod() == null) {
				optSummary.setOptimizationMethod("analytical_optimization");
			}
			// if the campaign group has a scenario, set the latest method equal to the method.
			if(cgdo.getScenarioId() != -1 && optSummary.getLatestOptimizationMethodUsedByMO() == null) {
				optSummary.setLatestOptimizationMethodUsedByMO(optSummary.getOptimizationMethod());
			}
		}

		// Cleared whatever the scan found, so the calculated-item check runs once per group. The
		// upgrade itself depends on attemptUpgrade, not on this flag.
		cgdo.setUpgradeOfCalcItemsNeeded(false);
		
		boolean moMigrationFixUpDone = false;
		if(cgdo.isOptimizationGroup() && cgdo.isMOSignallingNeeded()){
			if(null!=optSummary
					&&	optSummary.getNeedsMOMigration()){
				// The empty list is installed first and filled by reference below. If MO returns
				// no data, the group ends up with no customer attributes.
				List<VarRefDO> customerAttributes = new ArrayList<VarRefDO>();
				optSummary.setSelectedCustomerAttributes(customerAttributes);
				MOMAMigration moMD = null;
				try {
					moMD = (MOMAMigration)WebAppContext.getMomaBridgeService().
							getCampaignGroupMigrationData(cgdo.getId(), LocaleHolder.getLocale());
				} catch (CIException e) {
					getLog(sid).error("Problem with getting Campaign Group Migration Data from MO", e);
					// The exception is logged and passed on. NeedsMOMigration stays true, so the
					// migration is tried again on the next load.
					throw e;
				}

				if(null != moMD){
					optSummary.setIncludeAgentTable(null != moMD.getAgentColumn());
					optSummary.setSelectedAgentIDColumn(moMD.getAgentColumn());
					optSummary.setSelectedAgentTable(moMD.getAgentTable());

					// Any value above -1 turns the option on. For example, 0 days is included with
					// a count of 0, and -1 disables it.
					optSummary.setIncludeContactHistory(-1 < moMD.getContactHistoryDays());
					optSummary.setContactHistoryNumDays(moMD.getContactHistoryDays());

					optSummary.setIncludeHorizon(-1 < moMD.getHorizonDays());
					optSummary.setHorizonDays(moMD.getHorizonDays());

					optSummary.setMomaLibrary(moMD.getGroupSpecificLibrary());

					optSummary.setOptimizationDataExists(true);
					optSummary.setInputGenerationDate(moMD.getInputGenerationDate());

					List<String> fieldNames = MAUtil.nonNullList(moMD.getSelectedCustomerAttributes());

					SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(sid, optSummary.getSubjectId());
					if(null != data){
						List<VarInfoDO> vars = MAUtil.nonNullList(data.getOptimizationVarList());
						// Sized at twice the variable count so the map does not resize while
						// filling.
						Map<String, VarInfoDO> nameToVI = new HashMap<String,VarInfoDO>( 2*vars.size()); 
						for ( VarInfoDO v : vars){
							// Keys use the mapped field names so they match the names MO returns.
							// When two variables map to the same name, the later one wins.
							nameToVI.put(ExportHelper.mapNameToMOMAFieldName(v.getName()),v);
						}

						for( String name : fieldNames ){
							VarInfoDO v =  nameToVI.get(name);
							// Field names with no matching subject variable are dropped.
							if(null != v){
								VarRefDO varRef = new VarRefDO(v);
								varRef.setVarName(name);
								customerAttributes.add(varRef);
							}
						}
					}
				}
				// Cleared even when MO returned nothing, so the fix-up runs once.
				optSummary.setNeedsMOMigration(false);
				moMigrationFixUpDone = true;
			}
		}
		// initialize the Agent Table/Column
		// if Campaign Group was MOMA before and we just did a migration fix up or
		// if Campaign Group was MOMA and has not been loaded since import
		if(cgdo.isOptimizationGroup() && (moMigrationFixUpDone || cgdo.isNoLoadSinceImport())){
			initializeAgentInfo(sid,cgdo);
		}
		// the Campaign Group is no longer freshly imported
		cgdo.setNoLoadSinceImport(false);

		if (attemptUpgrade) {
			try {
				// begin protection against n! loop through campaign migration 
				session.setAttribute(LOOP_PROTECTION, LOOP_PROTECTION);

				CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
				List<CampaignConciseInfoDO> viewableMembers = cmi.getCampaignsConciseInfo(sid, memberIds);

				if(null == viewableMembers)
					return;

				// every member must be viewable by the user
				if(viewableMembers.size() < memberIds.size()){
					throw new UserException(ErrorCode.MAMO_MEMBER_WITH_NO_PERMISSION_MIGRATION);
				}

				if(null != viewableMembers) {
					for(CampaignConciseInfoDO campDO : viewableMembers) {
						// load each member campaign of the campaign group
						cmi.fastLoadCampaignData(sid, campDO.getId(), campDO.getFolderDO());
					}
				}

				CalculatedItemDeduplicatorInterface deduplicator = session.getCalculatedItemDeduplicator();
				if(null == deduplicator)
					return;
				if(null == optSummary)
					return;
				Map<String,String> mappedIDs = deduplicator.getMappedCalculatedItemIDs();
				if(null == mappedIDs || mappedIDs.isEmpty() )
					return;

				// we will fetch the VarDO  by its new variable string ID
				DataPatternManagerBean dpml =WebAppContext.getDataPatternManagerBean();

				List<VarRefDO> scores = optSummary.getAllScores();
				scores.addAll(optSummary.getAllTreatmentScores());

				ListIterator<VarRefDO> iter = scores.listIterator();
				while(iter.hasNext()){
					VarRefDO sc = iter.next();
					if(null == sc || null == sc.getVarInfoId()){
						continue;
					}
					// IDs missing from the map keep their old reference. If the lookup fails, the
					// old reference stays and the loop goes on.
					String newID = mappedIDs.get(sc.getVarInfoId());
					if(null!=newID){ 
						try {
							VarInfoDO varDO = dpml.getVarInfo(sid, newID);
							sc = new VarRefDO(varDO);
							iter.set(sc);                                            
						} catch (Exception e) {
							getLog(sid).error("Problem fetching varDO (continuing): "+newID, e);
						}
					}
				}
			} finally {
				session.removeAttribute(LOOP_PROTECTION);                         
			}
		}
		
	}

	/**
	 * Migrates the channel codes in the optimization data of the Campaign Group,
	 * unless they have already been migrated.
	 * 
	 * @param sid
	 * @param config MAConfig used for the channel code migration
	 * @param cgDO the Campaign Group DO that will be updated
	 * @throws ApplicationException any exception
	 */
	private void migrateChannelCodes(SID sid, MAConfigInterface config, CampaignGroupDO cgDO)
			throws ApplicationException {
		// Runs once per group. The flag below is set even when there is no optimization data.
		if (cgDO != null && !cgDO.isChannelCodesUpdated()) {
			OptimizeSummaryDO osDO = cgDO.getOptimizationData();
			if (osDO != null) {
				ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, config);
				// update channel codes in the channel constraints
				List<ChannelConstraintsDO> ccDOList = osDO.getChannelConstraintsList();
				if (ccDOList != null) {
					for (ChannelConstraintsDO ccDO : ccDOList) {
						ccnh.migrateChannelCodes(ccDO);
					}
				}

				// update channel codes in the communication list
				List<CampaignOptimizeSummaryDO> caDOList = osDO.getCampaignList();
				if (caDOList != null) {
					for (CampaignOptimizeSummaryDO caDO : caDOList) {
						if (caDO != null) {
							List<CommOptimizeSummaryDO> coDOList = caDO.getCommunicationList();
							if (coDOList != null) {
								for (CommOptimizeSummaryDO coDO : coDOList) {
									ccnh.migrateChannelCodes(coDO);
								}
							}
						}
					}
				}
			}
			// this flag is set to true no matter whether any channel codes have been migrated
			// it is to ensure the migration will only happen once
			cgDO.setChannelCodesUpdated(true);
		}
	}

	/**
	 * Initializes the Agent Table and Agent ID column based on the selected target in the optimizationData.
	 * 
	 * @param sid SID
	 * @param cgdo CampaignGroupDO for which we need to initialize agent info
	 * @throws ApplicationException
	 */
	private void initializeAgentInfo(SID sid, CampaignGroupDO cgdo) throws ApplicationException {
		OptimizeSummaryDO optSumDO = cgdo.getOptimizationData();
		if (optSumDO==null)
			return;

		// Stays false when no table or column is selected, or when no available table of that name
		// has a column of that name.
		boolean agentMatch = false;
		CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
		AgentTableDO selAgentTable = optSumDO.getSelectedAgentTable();
		ColumnConciseDO selAgentIdCol = optSumDO.getSelectedAgentIDColumn();
		try {
			List<VarInfoDO> attributes = campMgr.getCustomerAttributes(sid, optSumDO.getSubjectId());
			List<AgentTableDO> availAgentTables = getAvailableAgentTables(sid,cgdo, attributes);
			for (AgentTableDO anAgentTable : availAgentTables) {
				if (selAgentTable!=null && anAgentTable.getTableName().equals(selAgentTable.getTableName())) {
					for (ColumnConciseDO column : anAgentTable.getAvailableColumns()) {
						if (selAgentIdCol!=null && column.getName().equals(selAgentIdCol.getName())) {
							agentMatch = true;
							break;
						}
					}
				}
			}
		} catch (RemoteException e) {
			// Remote failures are rethrown as ApplicationException, and the selection is left
			// untouched.
			throw new ApplicationException("Remote exception getting MOMA Agent Capacity tables",e);
		}

		// if the current selected agent info is not one of the available agents, set it to null 
		if (!agentMatch) {
			getLog(sid).debug("initializeAgentInfo(): The selected Agent Info is no longer valid. " +
					"MOMA Agents are not supported for campaign group " + cgdo.getName() + ". " + "There "
					+ "are no matching Agent Capacity Tables.");
			optSumDO.setIncludeAgentTable(false);
			optSumDO.setSelectedAgentIDColumn(null);
			optSumDO.setSelectedAgentTable(null);
		}
	}

    public void mergeMembersOptimizationData(SID sid, CampaignGroupDO cgdo) throws ApplicationException {
        Log log = getLog(sid);

        if (log.isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("Entered mergeMembersOptimizationData() with Group="); //$NON-NLS-1$
            stb.append(cgdo.getName());
            log.debug(stb);
        }
        List<String> campsToMerge = new ArrayList<String>();

        CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
        List<CampaignConciseInfoDO> camps = cmi.getCampaignsConciseInfo(sid, cgdo.getViewableMemberCampaignIDs());

        for (CampaignConciseInfoDO campInfoDO : camps) {
            CampaignOptimizeSummaryDO existingCampOptDO = cgdo.getCampaign(campInfoDO.getId());
            CampaignOptimizeSummaryDO campOptDO = null;

            //----- Compare date merged.
            Date campLastSavedDate = (campInfoDO.getLastSavedDate() == null) ? campInfoDO.getDateModified()
                    : campInfoDO.getLastSavedDate();
            // A campaign with no entry in the group's summary is never added to campsToMerge. Only
            // campaigns already in the group can be re-merged.
            if (existingCampOptDO != null) {
                Date campMergedDate = existingCampOptDO.getDateMergedToGroup();

                // If the fastload data exists for this CG and is newer than the campaign, do NOT perform the merge.
                if (campLastSavedDate != null && campMergedDate != null && campMergedDate.after(campLastSavedDate)
                        && cgdo.getOptimizationData() != null
                        && cgdo.getOptimizationData().getCustomDetailData() != null) {
                    if (log.isDebugEnabled()) {
                        StringBuilder stb = new StringBuilder();
                        stb.append(
                                "mergeMembersOptimizationData(): Merge of fastLoad data NOT needed for member campaign="); //$NON-NLS-1$
                        stb.append(existingCampOptDO.getCampaignName());
                        log.debug(stb);
                    }
                    continue;
                }
                campsToMerge.add(existingCampOptDO.getCampaignId());
                if (log.isDebugEnabled()) {
                    StringBuilder stb = new StringBuilder();
                    stb.append("mergeMembersOptimizationData(): Merge of fastLoad data needed for member campaign="); //$NON-NLS-1$
                    stb.append(existingCampOptDO.getCampaignName());
                    log.debug(stb);
                }
            }
        }// for all campaigns

        // Nothing is stale, so cgdo is left exactly as it was, including every merge date.
        if (campsToMerge.size() == 0) {
            if (log.isDebugEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append("mergeMembersOptimizationData(): NO campaigns need merging."); //$NON-NLS-1$
                log.debug(stb);
            }
            return;
        }

        //----- Create a copy of the OptimizeSummary data to be populated from cmi fastloads.
        OptimizeSummaryDO newOptSummary = new OptimizeSummaryDO();
        OptimizeSummaryDO oldOptSummary = cgdo.getOptimizationData();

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
        newOptSummary.setOptimizationDataHistory(oldOptSummary.getOptimizationDataHistory());
        newOptSummary.setInputGenerationDate(oldOptSummary.getInputGenerationDate());
        newOptSummary.setOptimizationDataExists(oldOptSummary.getOptimizationDataExists());
        newOptSummary.setMomaLibrary(oldOptSummary.getMomaLibrary());
        newOptSummary.setOptimizedCampaignList(oldOptSummary.getOptimizedCampaignList());
        newOptSummary.setInputGenerationCampaignList(oldOptSummary.getInputGenerationCampaignList());
        newOptSummary.setScoreColumnNames(oldOptSummary.getScoreColumnNames());
        newOptSummary.setUdfsWithTypeMismatch(oldOptSummary.getUdfsWithTypeMismatch());
        newOptSummary.setIncludeHorizon(oldOptSummary.getIncludeHorizon());
        newOptSummary.setIncludeContactHistory(oldOptSummary.getIncludeContactHistory());
        newOptSummary.setContactHistoryNumDays(oldOptSummary.getContactHistoryNumDays());
        newOptSummary.setSelectedAgentTable(oldOptSummary.getSelectedAgentTable());
        newOptSummary.setIncludeAgentTable(oldOptSummary.getIncludeAgentTable());
        newOptSummary.setSelectedAgentIDColumn(oldOptSummary.getSelectedAgentIDColumn());
        newOptSummary.setSelectedCustomerAttributes(oldOptSummary.getSelectedCustomerAttributes());
        newOptSummary.setNeedsMOMigration(oldOptSummary.getNeedsMOMigration());
        newOptSummary.setOutOfSync(oldOptSummary.getOutOfSync());

        List<CampaignOptimizeSummaryDO> campSummaryList = cgdo.getOptimizationData().getCampaignList();
        Map<String, CampaignOptimizeSummaryDO> campOptDoMap = new HashMap<String, CampaignOptimizeSummaryDO>();
        Map<String, CommOptimizeSummaryDO> commOptDoMap = new HashMap<String, CommOptimizeSummaryDO>();
        Map<String, CellOptimizeSummaryDO> cellOptDoMap = new HashMap<String, CellOptimizeSummaryDO>();

        // Since we are creating new instances of the OptimizeSummary, we need to use this maps to find old data.
        for (CampaignOptimizeSummaryDO campOptDO : campSummaryList) {
            String campId = campOptDO.getCampaignId();
            // Every reused campaign summary gets a schedule object, so it never reaches the new
            // summary with none.
            if (campOptDO.getScheduleInfo() == null) {
                ScheduleOffsetDO schedOffsetDO = new ScheduleOffsetDO();
                campOptDO.setScheduleInfo(schedOffsetDO);
            }
            campOptDoMap.put(campId, campOptDO);
            List<CommOptimizeSummaryDO> commOptDoList = campOptDO.getCommunicationList();
            for (CommOptimizeSummaryDO commOptDO : commOptDoList) {
                String commId = commOptDO.getCommunicationId();
                commOptDoMap.put(commId, commOptDO);
                List<CellOptimizeSummaryDO> cellOptDoList = commOptDO.getCellList();
                for (CellOptimizeSummaryDO cellOptDO : cellOptDoList) {
                    String cellId = cellOptDO.getCellId();
                    // Cells are keyed by the combined communication and cell ID, so equal cell IDs
                    // under different communications stay distinct.
                    cellOptDoMap.put(OptimizationHelper.getCommCellID(commId, cellId), cellOptDO);
                }
            }
        }

        MAConfigBean config = WebAppContext.getMAConfigBean();
        List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(sid);
        List<BaseDO> allCampAndCommDOs = new ArrayList<BaseDO>();
        OptimizationHelper optHelper = new OptimizationHelper();

        for (CampaignConciseInfoDO campInfoDO : camps) {
            CampaignOptimizeSummaryDO campOptDO = campOptDoMap.get(campInfoDO.getId());
            if (campOptDO == null) {
                continue;
            }
            boolean mergeCampData = campsToMerge.contains(campOptDO.getCampaignId());

            if (mergeCampData) {
                campOptDO.setCampaignName(campInfoDO.getName());
                campOptDO.setCampaignCode(campInfoDO.getCode());
                campOptDO.setFolder(campInfoDO.getFolderDO());
                campOptDO.setOwner(campInfoDO.getOwner());
                campOptDO.setFlowType(campInfoDO.getFlowType());
                // Emptied before the fastload data is merged in, so the merged communications
                // replace the old ones rather than being appended to them.
                campOptDO.setCommunicationList(new ArrayList<CommOptimizeSummaryDO>());
            }

            // Every viewable campaign is stamped and re-added, not only those in campsToMerge. The
            // next call then compares against this time. Only merged campaigns get their header
            // fields refreshed and their communication list reset.
            campOptDO.setDateMergedToGroup(new Date());
            newOptSummary.addCampaign(campOptDO);

            if (log.isDebugEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append(
                        "mergeMembersOptimizationData(): Merge of fastLoad data being performed for member campaign="); //$NON-NLS-1$
                stb.append(campOptDO.getCampaignName());
                log.debug(stb);
            }

            //----- Merge in the campData and get the stats columns list.
            try {
                List<BaseDO> campaignData = cmi.fastLoadCampaignData(sid, campInfoDO.getId(), campInfoDO.getFolderDO());
                // A null fastload result leaves the campaign in the new summary with its existing
                // data.
                if (campaignData != null)
                    optHelper.mergeOptimizeSummaryDataForCampaign(sid, campaignData, allCampAndCommDOs, mergeCampData,
                            commOptDoMap, cellOptDoMap, newOptSummary, campInfoDO.getId(), campInfoDO.getCode(),
                            cgdo.isUpgradeOfCalcItemsNeeded(), cgdo.isTreatmentOptimization(), allChannels);
            } catch (ApplicationException e) {
                // A deleted member campaign is recorded as invalid and dropped from the viewable
                // list, and the merge goes on with the rest.
                if (e.getErrorCode() != null
                        && ErrorCode.OBJECT_DOES_NOT_EXIST.getKey().equals(e.getErrorCode().getKey())) {
                    cgdo.addInvalidMemberCampaign(campInfoDO);
                    cgdo.removeCampaignFromViewableList(campInfoDO.getId());
                    continue;
                } else {
                    if (e.getErrorCode() != null && ErrorCode.FASTLOAD_VERSION_CHECK_FAILED.getKey()
                            .equals(e.getErrorCode().getKey()) && log.isDebugEnabled()) {
                        log.debug("mergeMembersOptimizationData: attempt to fastload campaign "
                                + campInfoDO.getName()
                                + " failed because the campaign is an older version than the group.");
                    }
                    // Any other failure aborts the whole merge. cgdo keeps its old summary because
                    // it is replaced only after the loop, but campaign objects already changed
                    // above stay changed.
                    throw e;
                }
            }
        }

        OptimizationCustomDetailData detailData = optHelper.getOptimizationCustomDetailData(sid, allCampAndCommDOs,
                cgdo, 2);
        // Old selections are kept unpruned when the mismatch list is null or non-empty. Pruning
        // against the rebuilt detail data happens only when it is known to be empty.
        if (newOptSummary.getUdfsWithTypeMismatch() == null || !newOptSummary.getUdfsWithTypeMismatch().isEmpty()) {
            newOptSummary.setSelectedCustomDetailsForMO(oldOptSummary.getSelectedCustomDetailsForMO());
            newOptSummary.setSelectedCustomDetailTagsForMO(oldOptSummary.getSelectedCustomDetailTagsForMO());
        } else {
            optHelper.pruneSelectedCustomDetailsAndTags(sid, cgdo,
                    oldOptSummary.getSelectedCustomDetailsForMO(), oldOptSummary.getSelectedCustomDetailTagsForMO(),
                    newOptSummary, detailData);
        }
        newOptSummary.setCustomDetailData(detailData);
        cgdo.setOptimizationData(newOptSummary);

        // Runs after the new summary is installed on cgdo.
        setCgLevelSubject(sid, cgdo);

        if (log.isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("Completed mergeMembersOptimizationData() for Group="); //$NON-NLS-1$
            stb.append(cgdo.getName());
            log.debug(stb);
        }
    }

    /**
     * Gathers treatment and general scores into one set, so duplicates collapse by VarRefDO
     * equality. Null entries and entries without a var info ID are dropped. A null summary gives
     * an empty set.
     */
    private Set<VarRefDO> fetchScores(SID sid, OptimizeSummaryDO optSummary) {
        Set<VarRefDO> varRefs = new HashSet<VarRefDO>();

        if (null == optSummary) {
            return varRefs;
        }

        List<VarRefDO> scores = optSummary.getAllTreatmentScores();
        scores.addAll(optSummary.getAllScores());
        for (VarRefDO sc : scores) {
            if (null != sc && null != sc.getVarInfoId()) {
                varRefs.add(sc);
            }
        }

        return varRefs;
    }

    /**
     * Refreshes each score whose variable info has changed, and saves the summary only if at least
     * one did. Lookup failures are logged at debug and that score is left as is.
     */
    private void updateScoreInfo(SID sid, CICampaignGroup cg) throws ApplicationException {
        if (null == cg) {
            return;
        }

        OptimizeSummaryDO optSummary = cg.getOptimizeSummary();
        if (null == optSummary) {
            return;
        }

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        if (null == dpml) {
            throw new IllegalStateException();
        }

        boolean changed = false;
        List<VarRefDO> scoreVarRefDOs;
        // Treatment groups refresh only treatment scores, and other groups only general scores.
        if (cg.isTreatmentOptimization()) {
            scoreVarRefDOs = optSummary.getAllTreatmentScores();
        } else {
            scoreVarRefDOs = optSummary.getAllScores();
        }

        for (VarRefDO sc : scoreVarRefDOs) {
            if (null != sc && null != sc.getVarInfoId()) {
                try {
                    // refresh the score from the current variable info when it differs
                    VarInfoDO target = dpml.getVarInfo(sid, sc.getVarInfoId());
                    if (null != target && !sc.sameAs(target)) {
                        sc.setVarInfoDO(target);
                        changed = true;
                    }
                } catch (Exception e) {
                    if (getLog().isDebugEnabled()) {
                        getLog().debug("Unable to verify score " + sc.toString() + ":", new Object[] { e });
                    }
                }
            }
        }

        if (changed) {
            cg.updateOptimizeSummaryForce(optSummary);
        }

    }

    /**
     * Returns null both for a null summary, where nothing is touched, and when there are no
     * scores, where the group's references are cleared. Otherwise it returns the calculated item
     * IDs found, which may be empty.
     */
    private Set<String> updateCalculatedItemReferences(SID sid, String groupID, OptimizeSummaryDO summaryDO,
            Set<VarRefDO> missingItems) throws ApplicationException {
        if (null == summaryDO) {
            return null;
        }

        Set<String> calcItemIDs = null;
        Set<VarRefDO> varRefs = fetchScores(sid, summaryDO);
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

        if (varRefs.isEmpty()) {
            // no scores, so clear the group's calculated item references
            dpml.updateAllSessionCalcItemReferences(sid, groupID, null);
        } else {
            // Sized at twice the count so the set never rehashes. For 10 refs the capacity is 20,
            // which holds 15 entries at the default 0.75 load factor.
            calcItemIDs = new HashSet<String>(2 * varRefs.size());
            for (VarRefDO ref : varRefs) {
                try {
                    VarInfoDO varInfo = dpml.getVarInfo(sid, ref.getVarInfoId());
                    if (null != varInfo && varInfo.isCalculatedItem()) {
                        calcItemIDs.add(varInfo.getId());
                    }
                } catch (Exception e) {
                    // A score whose lookup throws is reported through missingItems when given and
                    // is otherwise ignored. It never fails the call.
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
     * The group takes the subject of the first entry in its subject list. An empty list gives an
     * empty ID and an empty name.
     */
    private void setCgLevelSubject(SID sid, CampaignGroupDO cgd) throws ApplicationException {
        Log log = getLog(sid);
        String commSubjectId = "";

        List<String> allSubjectsIdList = cgd.getAllSubjectIdList();

        if (allSubjectsIdList.size() > 0) {
            commSubjectId = allSubjectsIdList.get(0);
        }

        String cgSubjectId = cgd.getSubjectId();
        // An unchanged ID returns before the subject list is fetched. A null current ID never
        // matches, so it is always replaced.
        if (commSubjectId.equals(cgSubjectId))
            return;

        cgd.setSubjectId(commSubjectId);
        String subjectName = "";

        if (!commSubjectId.equals("")) {
            CampaignManagerBean cml = WebAppContext.getCampaignManagerBean();
            List<SubjectDO> subjects = cml.getSubjects(sid);
            // IDs match ignoring case. If no subject matches, the name stays empty while the ID is
            // still set.
            for (SubjectDO sub : subjects) {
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
     * Returns the first matching name, or null when no campaign has that ID.
     */
    private String findCampaignName(List<CampaignConciseInfoDO> campaignConciseList, String campId) {
        String result = null;
        for (CampaignConciseInfoDO concise : campaignConciseList) {
            if (concise.getId().equals(campId)) {
                result = concise.getName();
                break;
            }
        }
        return result;
    }

    private String findFolderPath(List<CampaignConciseInfoDO> campaignConciseList, String campId) {
        // A null list gives null, the same as an ID that is not found.
        if (campaignConciseList == null) {
            return null;
        }
        String result = null;
        for (CampaignConciseInfoDO campConciseInfoDO : campaignConciseList) {
            if (campConciseInfoDO.getId().equals(campId)) {
                result = campConciseInfoDO.getFolderFullPathName();
                break;
            }
        }
        return result;
    }

    public void releaseCampaignGroup(SID sid, String id) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Releasing campaign group, ID: " + id);
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        // A failure clearing calculated item references is only logged, so the group is still
        // released below.
        try {
            // drop the in-memory calculated item references held for this group
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            dpml.updateAllSessionCalcItemReferences(sid, id, null);
            dpml.releaseCalculatedItems(sid, null);
        } catch (Exception e) {
            log.warn("Failed to clean up in-memory references to calculated items for group: " + id, e);
        }
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        persistor.releaseObject(id);
    }

    public void repairCampaignGroup(SID sid, String cgId, FolderDO folderDO) throws ApplicationException {
        Log log = getLog(sid);
        log.debug("Repairing campaign group, ID: " + cgId);
        boolean readOnly = false;
        // The group is saved only if it opened editable. When the assertion throws, the release at
        // the end of this method is not reached.
        CampaignGroupDO cgDO = loadCampaignGroup(sid, cgId, folderDO, readOnly, false, true);
        assertCampaignGroupOpenedForEdit(sid, cgDO);
        try {
            saveCampaignGroup(sid, cgDO);
        } finally {
            releaseCampaignGroup(sid, cgId);
        }
    }

    private void assertCampaignGroupOpenedForEdit(SID sid, CampaignGroupDO cgDO)
            throws ApplicationException {
        Log log = getLog(sid);
        // A read-only group with a non-empty lockedBy is reported as locked by that user. A
        // read-only group with an empty or null lockedBy is reported as lacking edit permission.
        if (cgDO.isReadOnly()) {
            String lockedBy = cgDO.lockedBy();
            if (lockedBy != null && !lockedBy.equals("")) {
                log.debug(
                        "assertCampaignGroupOpenedForEdit(): Can not update Campaign Group (locked by another user) - Campaign Group ID: "
                                + cgDO.getId() + ", Campaign Group Name: " + cgDO.getName() + ", Locked by: "
                                + cgDO.lockedBy());

                Serializable[] args = { cgDO.getName(), cgDO.lockedBy() };
                throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED_BY, args);
            } else {
                log.debug(
                        "assertCampaignGroupOpenedForEdit(): Can not update Campaign Group (no edit permission) - Campaign Group ID: "
                                + cgDO.getId() + ", Campaign Group Name: " + cgDO.getName());

                Serializable[] args = { cgDO.getName() };
                throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP, args);
            }
        }
    }

    public List getAllOptimizationCampaignGroupConcise(SID sid) throws ApplicationException {
        List candidates = getAllCampaignGroupConcise(sid);
        List ret = new ArrayList();

        // A null candidate list gives an empty result, never null.
        if (null != candidates) {
            for (int i = 0; i < candidates.size(); i++) {
                CampaignGroupConciseInfoDO cgcido = (CampaignGroupConciseInfoDO) candidates.get(i);
                if (cgcido.isOptimizationGroup()) {
                    ret.add(cgcido);
                }// end-if
            }
        }
        return ret;
    }


    public List getCampaignGroupsReadyForOptimization(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        List<CampaignGroupConciseInfoDO> campGroups = persistor.getCampaignGroupsReadyForOptimization();

        if (null != campGroups) {
            Iterator<CampaignGroupConciseInfoDO> iter = campGroups.iterator();
            // Groups using that method are removed in place, with case ignored. Null entries stay
            // in the list, and a null list is returned as null.
            while (iter.hasNext()) {
                CampaignGroupConciseInfoDO ccido = iter.next();
                if (null == ccido) {
                    continue;
                } else if ("priority_optimization_without_scenario".equalsIgnoreCase(ccido.getOptimizationMethod())) {
                    iter.remove();
                }
            }
        }

        return campGroups;
    }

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
     * The custom details of the communications of the group's member campaigns, by campaign id and
     * then communication id. Only numeric, character and list-of-entities details are kept; a
     * list of entities is given as character.
     */
    public Map<String, Map<String, List<FieldInfoDO>>> getCommunicationUdfsMap(MAUser user, CampaignGroupDO cgDO) throws ApplicationException {
        SID sid = user.getSessionId();
        getLog(sid).debug("Getting communication custom details of CampaignGroup: " + cgDO.getName());
        CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
        Map<String, Map<String, List<FieldInfoDO>>> udfsPerCampMap = new HashMap<String, Map<String, List<FieldInfoDO>>>();
        for (String campId : cgDO.getMembers()) {
            Map<String, List<FieldInfoDO>> udfsPerCommMap = new HashMap<String, List<FieldInfoDO>>();
            for (Object item : cmi.fastLoadCampaignData(sid, campId, null)) {
                if (!(item instanceof CommunicationDO) || ((CommunicationDO) item).getCommunicationDefinition() == null) {
                    continue;
                }
                List<FieldInfoDO> supportedUdfList = new ArrayList<FieldInfoDO>();
                for (Object udf : ((CommunicationDO) item).getCommunicationDefinition().getUserDefinedFields()) {
                    FieldInfoDO fido = (FieldInfoDO) udf;
                    int dataType = fido.getDataType();
                    if (dataType == 0 || dataType == 2 || dataType == 5) {
                        try {
                            fido = (FieldInfoDO) fido.clone();
                        } catch (CloneNotSupportedException e) {
                            throw new ApplicationException("Unable to clone FieldInfoDO: ", e);
                        }
                        if (dataType == 5) {
                            fido.setDataType(2);
                        }
                        supportedUdfList.add(fido);
                    }
                }
                udfsPerCommMap.put(((CommunicationDO) item).getId(), supportedUdfList);
            }
            udfsPerCampMap.put(campId, udfsPerCommMap);
        }
        return udfsPerCampMap;
    }

    /**
     * Runs the optimization of the given campaign group through its own instance, breaking locks
     * only when asked to.
     */
    public ProblemReport runOptimization(SID sid, String campaignGroupId, boolean breakLocks) throws ApplicationException, RemoteException {
        return getCampaignGroupInstance(sid, campaignGroupId, null, false, false).runOptimization(breakLocks);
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

	/**
	 * Creates and submits the schedule flows that will execute.
	 * 
	 * @param campaignGroupId
	 *            id of the campaign group
	 * @param group
	 *            true if an existing group flow should be removed first
	 * @param campIdList
	 *            a list of the campaigns to create schedule flows for. Not used
	 *            for campaign optimization groups.
	 * @param submit
	 *            true if schedule flow should be deployed to the Scheduler
	 * @throws ApplicationException
	 */
	private void createScheduleFlows(SID sid, String campaignGroupId, boolean group, List<String> campIdList,
			boolean submit) throws ApplicationException {
		// list of schedules that have been submitted
		List<String> submittedSchedules = new ArrayList<>();
		int countSchedulesSubmittedOrDeployed = 0;
		ProblemReport pr = null;
		List<String> idList = new ArrayList<>();

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
		CampaignGroupDO groupData = (CampaignGroupDO) persistor.loadObjectByID(campaignGroupId, false);
		// Security Requirement - Does the user have AdHoc Submit
		// capability?

		if (groupData != null) {
			fixupScheduleDOs(groupData);
			String capability = "MAScheduleCampaign";
			if (!submit) {
				capability = "MAScheduleCampaignToAdmin";
			}
			CapabilityHelper.requireCapability(groupData.getName(), capability, getLog(), sid);
			CapabilityHelper.requireCapability(groupData.getName(), "MAExecuteCampaign", getLog(), sid);
			// Concurrent User Check
			if (groupData.isReadOnly()) {
				StringBuilder stb = new StringBuilder();
				stb.append("createScheduleFlows(): No permission to update Campaign Group - Campaign Group ID: ");
				stb.append(campaignGroupId);
				stb.append(", Campaign Group Name: ");
				stb.append(groupData.getName());
				stb.append(", Locked by: ");
				stb.append(groupData.lockedBy());
				getLog(sid).debug(stb);
				Serializable[] args = new Serializable[1];
				args[0] = groupData.lockedBy();
				throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED, args);
			}
			// Done with the Concurrent User Check
			MAUser user = MASessionHelper.getMAUser(sid);
			CampaignManagerInterface cmi = null;
			List<CampaignConciseInfoDO> campList = null;
			try {
				cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
				if (groupData.isOptimizationGroup()) {
					campList = cmi.getCampaignsConciseInfo(sid, groupData.getMembers());
				} else {
					campList = cmi.getCampaignsConciseInfo(sid, campIdList);
				}
			} catch (RemoteException re) {
				throw new ApplicationException(
						"RemoteException attempting to get instance of CampaignManagerFactory or list of campaigns from it",
						re);
			}
			boolean groupScheduleActive = !FlowScheduleHelper.isScheduleCompleted(groupData.getSchedule(), null,
					new Date());

			try {
				String groupFlowId = groupData.getScheduleFlowId();
				if (groupScheduleActive) {
					// for cases of retry or resubmission take out flow if
					// exists
					if (group && groupFlowId != null) {
						idList.clear();
						idList.add(groupFlowId);
						Scheduler.deleteScheduledFlows(sid, idList);
					}
					boolean IWAMode = System.getProperty("sas.ci.using.Web.or.IWA", "false").equals("true");
					if (groupData.isOptimizationGroup() && !IWAMode) {
						groupData.setScheduleUUID(null);
					} else {
						groupData.setScheduleUUID(UUID.next());
					}

					if (groupData.isOptimizationGroup()) {
						// Campaigns without their own schedule run with the
						// group flow; the rest get their own flows below
						List<CampaignConciseInfoDO> campListNoSched = new ArrayList<>();
						for (CampaignConciseInfoDO camp : campList) {
							ScheduleInfoInterface scheduleInfo = groupData.getCampaignScheduleInfo(camp.getId());
							if (scheduleInfo == null) {
								// this campaign doesn't have its own
								// schedule
								campListNoSched.add(camp);
							}
							// for cases of retry or resubmission take out flow
							// if exists
							String campFlowId = groupData.getCampaignScheduleFlowId(camp.getId());
							if (campFlowId != null) {
								idList.clear();
								idList.add(campFlowId);
								Scheduler.deleteScheduledFlows(sid, idList);
							}
						}
						campList.removeAll(campListNoSched);

						try {
							// WebInfraStruct MD5Sum
							if (IWAMode) {
								groupData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(user.getUserId(),
										groupData.getId(), groupData.getScheduleUUID()));
							}
							groupFlowId = Scheduler.createScheduleFlowForCampaignGroup(sid, groupData, campListNoSched);
						} catch (Exception e) {
							// new flow creation attempt failed, before re-throw
							// clean-up anything that
							// was created
							Scheduler.deleteScheduledFlows(sid, groupData.getAllScheduleFlowIDs());
							StringBuilder errMess = new StringBuilder();
							errMess.append("Exception creating flow for campaign optimization step for group ");
							errMess.append(groupData.getName());
							getLog().error(errMess.toString());
							throw new ApplicationException(errMess.toString(), e);
						}
						// we hope this is not necessary but just in case
						if (groupFlowId == null) {
							StringBuilder errMess = new StringBuilder();
							errMess.append(
									"ScheduleManager returned null FlowID when creating flow for campaign optimization step for group ");
							errMess.append(groupData.getName());
							getLog().error(errMess.toString());
							// don't throw exception for this condition
						}
						submittedSchedules.add(groupFlowId);
						// this is the flow for campaign optimization step of
						// group - add to CampaignGroup
						groupData.addScheduleAction(new ScheduleActionRecordDO(
								MASessionHelper.getMAUser(sid).getDisplayableUserName(), "optFlowSubmitted",
								new Date(), groupFlowId));

						ScheduleDO scheduleManagerScheduleDO = Scheduler.getFlowSchedule(sid, groupFlowId);
						if (scheduleManagerScheduleDO != null) {
							scheduleManagerScheduleDO
									.updateScheduleManagerDOFromOldScheduleDO(groupData.getSchedule());
							scheduleManagerScheduleDO.setScheduleType(groupData.getSchedule().getScheduleType());
						}
						groupData.setSubmittedScheduleManagerScheduleDO(scheduleManagerScheduleDO);
						// store this in case we need to delete it (retry of
						// failed
						// condition)
						groupData.setScheduleFlowId(groupFlowId);

						boolean submitted = false;
						countSchedulesSubmittedOrDeployed++;
						if (submit) {
							// now that we have saved the id, submit the flow to the
							// scheduler
							try {
								Scheduler.submitScheduleFlow(sid, groupFlowId);
							} catch (Exception e) {
								// re-throw this exception but log it here in case
								// something happens downstream of this
								StringBuilder errMess = new StringBuilder();
								errMess.append("Exception submitting flow for campaign optimization step for group ");
								errMess.append(groupData.getName());
								errMess.append(", attempting to back out all schedules submitted for this group");
								getLog().error(errMess.toString());
								Scheduler.deleteScheduledFlows(sid, submittedSchedules);
								throw new ApplicationException(errMess.toString(), e);
							}
							if (!Scheduler.scheduleFlowSubmitted(sid, groupFlowId)) {
								// report a problem instead of throwing directly
								String[] args = new String[1];
								args[0] = groupData.getName();
								MAProblem maProblem = new MAProblem("userException",
										ErrorCode.SCHEDULE_SUBMIT_SCHEDULER_FAILED, groupData.getId(),
										groupData.getName(), args);
								pr = ProblemReport.addProblem(maProblem, pr);
							}
							if (getLog().isDebugEnabled()) {
								StringBuilder stb = new StringBuilder();
								stb.append("Group flow submitted for group ");
								stb.append(groupData.getName());
								stb.append(submitted);
								getLog().debug(stb);
							}
						}
					}
				} else {
					// !!!!! Problem - the user should have been prevented
					// earlier from submitting a schedule flow that is already
					// complete
					if (getLog().isInfoEnabled()) {
						StringBuilder stb = new StringBuilder();
						stb.append("Campaign Group ");
						stb.append(groupData.getName());
						stb.append(" in folder ");
						stb.append(groupData.getFolder().getFullPathName());
						stb.append(" has already completed, no schedule being submitted for it");
						getLog().info(stb);
					}
					// need to leave this conditional so campaigns are created
				}

				// countSchedulesSubmittedOrDeployed tracks whether any flow
				// gets created. If all schedules are complete an appropriate
				// error is reported.
				for (CampaignConciseInfoDO campaign : campList) {
					CampaignOptimizeSummaryDO campOptSumDO = groupData.getCampaign(campaign.getId());
					ScheduleInfoInterface campScheduleIF = groupData.getCampaignScheduleInfo(campaign.getId());
					if (FlowScheduleHelper.isScheduleCompleted(campScheduleIF, groupData.getSchedule(), new Date())) {
						if (getLog().isInfoEnabled()) {
							StringBuilder stb = new StringBuilder();
							stb.append("Campaign ");
							stb.append(campaign.getName());
							stb.append(" in folder ");
							stb.append(campaign.getFolderFullPathName());
							stb.append(" has already completed, no schedule being submitted for it");
							getLog().info(stb);
						}
						continue;
					}

					String campFlowId = groupData.getCampaignScheduleFlowId(campaign.getId());
					CampaignInterface camp = null;
					try {
						camp = cmi.loadCampaign(sid, campaign.getId(), campaign.getFolderDO(), false);
					} catch (Exception e) {
						// throw this exception but log it in case something
						// happens to it later on
						StringBuilder errMess = new StringBuilder();
						errMess.append("Exception loading campaign ");
						errMess.append(campaign.getName());
						errMess.append(" of campaign group ");
						errMess.append(groupData.getName());
						errMess.append(", attempting to back out all schedules submitted for this group");
						getLog().error(errMess.toString());
						Scheduler.deleteScheduledFlows(sid, submittedSchedules);
						throw new ApplicationException(errMess.toString());
					}
					if (camp == null) {
						// something bad happened
						StringBuilder errMess = new StringBuilder();
						errMess.append("Null campaign interface when loading campaign ");
						errMess.append(campaign.getName());
						errMess.append(" of campaign group ");
						errMess.append(groupData.getName());
						errMess.append(", attempting to back out all schedules submitted for this group");
						getLog().error(errMess.toString());
						Scheduler.deleteScheduledFlows(sid, submittedSchedules);
						throw new ApplicationException(errMess.toString());
					}
					CampaignDO campData = camp.getCampRefData();

					if (campFlowId != null) {
						idList.clear();
						idList.add(campFlowId);
						Scheduler.deleteScheduledFlows(sid, idList);
					}
					if (groupData.getScheduleUUID() != null && groupData.getScheduleUUID().length() != 0)
					{
						campData.setScheduleUUID(groupData.getScheduleUUID());
					} else {
						campData.setScheduleUUID(new UUID().getUUID());
						groupData.setScheduleUUID(new UUID().getUUID());
					}

					// WebInfraStruct MD5Sum
					campData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(user.getUserId(),campaign.getId(), groupData.getScheduleUUID()));

					// create the flow and save the id in case the scheduler
					// throws an exception that
					// we want to trap
					campFlowId = Scheduler.createScheduleFlowForCampaignGroupMember(sid, groupData, campData);
					if (campFlowId == null) {
						StringBuilder errMess = new StringBuilder();
						errMess.append("Failed submitting flow for campaign ");
						errMess.append(campaign.getName());
						errMess.append(" Trying to back out already submitted flows");
						Scheduler.deleteScheduledFlows(sid, submittedSchedules);
						camp.closeCampaign();
						throw new ApplicationException(errMess.toString());
					}
					countSchedulesSubmittedOrDeployed++;
					if (submit) {
						// now that we have saved the id in case we need to
						// delete the flow
						try {
							submittedSchedules.add(campFlowId);
							Scheduler.submitScheduleFlow(sid, campFlowId);
							camp.setCampaignScheduled();
						} catch (Exception e) {
							Scheduler.deleteScheduledFlows(sid, submittedSchedules);
							StringBuilder errMess = new StringBuilder();
							errMess.append("Exception submitting flow for campaign ");
							errMess.append(campaign.getName());
							errMess.append(" Trying to back out already submitted flows");
							Scheduler.deleteScheduledFlows(sid, submittedSchedules);
							camp.closeCampaign();
							throw new ApplicationException(errMess.toString(), e);
						}
					}
					campOptSumDO.addScheduleAction(new ScheduleActionRecordDO(
							MASessionHelper.getMAUser(sid).getDisplayableUserName(), "optFlowSubmitted", new Date(),
							campFlowId));
					// send a copy of the schedule to the scheduler for the
					// Running Schedules view
					ScheduleDO schedulerScheduleDO = Scheduler.getFlowSchedule(sid, campFlowId);
					if (schedulerScheduleDO != null) {
						schedulerScheduleDO
								.updateScheduleManagerDOFromOldScheduleDO(campOptSumDO.getScheduleDO(groupData.getSchedule()));
					}
					campOptSumDO.setSubmittedScheduleManagerScheduleDO(schedulerScheduleDO);
					campOptSumDO.setScheduleUUID(campData.getScheduleUUID());
					if (submit && !Scheduler.scheduleFlowSubmitted(sid, campFlowId)) {
						// report a problem instead of throwing directly
						String[] args = new String[1];
						args[0] = campData.getName();
						MAProblem maProblem = new MAProblem("userException",
								ErrorCode.SCHEDULE_SUBMIT_SCHEDULER_FAILED, groupData.getId(), groupData.getName(),
								args);
						pr = ProblemReport.addProblem(maProblem, pr);
						camp.closeCampaign();
						break;
					} else {
						camp.saveCampaign();
						camp.closeCampaign();
					}
				}
				// if we have a problem, abort and back out already submitted
				// schedules
				if (ProblemReport.hasProblems(pr)) {
					Scheduler.deleteScheduledFlows(sid, submittedSchedules);
				}
				persistor.saveObject(groupData);
				if (countSchedulesSubmittedOrDeployed == 0) {
					ErrorCode ec = null;
					if (groupData.isOptimizationGroup()) {
						ec = ErrorCode.SCHEDULE_ALL_SCHEDULES_COMPLETED;
					} else {
						ec = ErrorCode.SCHEDULE_SELECTED_SCHEDULES_COMPLETED;
					}
					pr = ProblemReport.addProblem(new MAProblem("userException", ec, groupData.getId(),
							groupData.getName()), pr);
				}
				if (!ProblemReport.hasProblems(pr)) {
					String type = submit ? "SendToSoftware"
							: "SendToAdmin";
					sendInstantNotification(sid, groupData, "Schedule", type);
				}
			} catch (RemoteException e) {
				StringBuilder errMess = new StringBuilder();
				errMess.append("Unhandled exception attempting to submit schedules for campaign group ");
				errMess.append(groupData.getName());
				errMess.append(" Trying to back out already submitted flows");
				Scheduler.deleteScheduledFlows(sid, submittedSchedules);
				throw new ApplicationException(errMess.toString(), e);
			} finally {
				persistor.releaseObject(groupData.getId());
			}
			if (ProblemReport.hasProblems(pr)) {
				throw new UserException(pr);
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

	/**
	 * Generate Schedule flow for a list of campaigns that belong within a
	 * campaign group.
	 * 
	 * @param campaignGroupId
	 *            Id of the campaign group.
	 * @param campIdList
	 *            a list of campaign ids.
	 * @param sendAdmin
	 *            true if to be scheduled to admin vs. submitted to software
	 * @throws ApplicationException
	 */
	public void createAdHocCampaignScheduleFlows(SID sid, String campaignGroupId, List<String> campIdList,
			boolean sendAdmin) throws ApplicationException {
		List<String> idList = new ArrayList<>();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
		CampaignGroupDO groupData = (CampaignGroupDO) persistor.loadObjectByID(campaignGroupId, false);

		if (groupData != null) {
			// Concurrent User Check
			if (groupData.isReadOnly()) {
				getLog(sid).debug(
						"createAdHocCampaignScheduleFlows(): No permission to update Campaign Group - Campaign Group ID: "
								+ campaignGroupId + ", Campaign Group Name: " + groupData.getName() + ", Locked by: "
								+ groupData.lockedBy());
				Serializable[] args = new Serializable[1];
				args[0] = groupData.lockedBy();
				throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED, args);
			}
			// Done with the Concurrent User Check
			try {
				MAUser user = MASessionHelper.getMAUser(sid);
				CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
				List<CampaignConciseInfoDO> campList = null;

				campList = cmi.getCampaignsConciseInfo(sid, campIdList);
				for (CampaignConciseInfoDO campaign : campList) {
					String campFlowId = groupData.getCampaignScheduleFlowId(campaign.getId());
					CampaignInterface camp = cmi.loadCampaign(sid, campaign.getId(), campaign.getFolderDO(), false);
					CampaignDO campData = camp.getCampRefData();

					if (campFlowId != null) {
						idList.clear();
						idList.add(campFlowId);
						Scheduler.deleteScheduledFlows(sid, idList);
					}
					if (groupData.getScheduleUUID() != null && groupData.getScheduleUUID().length() != 0)
					{
						campData.setScheduleUUID(groupData.getScheduleUUID());
					} else {
						campData.setScheduleUUID(new UUID().getUUID());
						groupData.setScheduleUUID(new UUID().getUUID());
					}

					// WebInfraStruct MD5Sum
					campData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(user.getUserId(),
							campaign.getId(), groupData.getScheduleUUID()));

					// create the flow and save the id in case the scheduler
					// throws an exception that
					// we want to trap
					campFlowId = Scheduler.createScheduleFlowForCampaignGroupMember(sid, groupData, campData);
					if (campFlowId != null) {
						if (!sendAdmin) {
							Scheduler.submitScheduleFlow(sid, campFlowId);
						}
						CampaignOptimizeSummaryDO campOptSumDO = groupData.getCampaign(campaign.getId());
						campOptSumDO.addScheduleAction(new ScheduleActionRecordDO(MASessionHelper.getMAUser(sid)
								.getDisplayableUserName(), "optFlowSubmitted", new Date(), campFlowId));
						// send a copy of the schedule to the scheduler for the
						// Running Schedules view
						ScheduleDO schedulerScheduleDO = Scheduler.getFlowSchedule(sid, campFlowId);
						if (schedulerScheduleDO != null) {
							schedulerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(campOptSumDO
									.getScheduleDO(groupData.getSchedule()));
						}
						campOptSumDO.setSubmittedScheduleManagerScheduleDO(schedulerScheduleDO);
						camp.setCampaignScheduled();
						camp.saveCampaign();
					}
					camp.closeCampaign();
				}
				persistor.saveObject(groupData);
				String type = sendAdmin ? "SendToAdmin"
						: "SendToSoftware";
				sendInstantNotification(sid, groupData, "Schedule", type);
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

	/**
	 * Delete schedule flows of campaign group or campaign(s) belonging to a
	 * campaign group.
	 * 
	 * @param sid
	 *            The session id.
	 * @param schedFlowsToBeRemoved
	 *            List of flows to be removed.
	 * @exception ApplicationException
	 *                The exception thrown when deleting the flows fails.
	 */
	@SuppressWarnings("static-access")
	public void deleteScheduledFlows(SID sid, List<String> schedFlowsToBeRemoved) throws ApplicationException {

		new Scheduler();
		Scheduler.deleteScheduledFlows(sid, schedFlowsToBeRemoved);

	}

	private StopWatch startTimer() {
		StopWatch watch = new StopWatch();
		watch.reset();
		watch.start();

		return watch;
	}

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
      public void publish(SID sid, boolean publishCampaigns, CampaignGroupDO cgd, boolean incremental)
      throws ApplicationException
      {
        // When publishing is not available for the session, this is a silent no-op and the group
        // is left untouched.
        if(!MASessionHelper.isPublishAvailable(sid)) return;
        // This is captured before the publisher runs and before setGroupPublished(true) below, so
        // the save decision sees the state from before this call.
        boolean wasCampaignGroupPublished=cgd.isGroupPublished();
        List concises=null;
        List concisesRemoved=null;
        List<String>currentMembers=null;
        List<String>previousMembers=null;
        List<String>missingMembers=null;

        // grab concise records for all current campaigns and removed campaigns
        try
          {
			CampaignManagerBean cml=WebAppContext.getCampaignManagerBean();

			currentMembers=cgd.getMembers();
			previousMembers=cgd.getPublishedMembers();
			missingMembers=FlowUtility.getMissing(previousMembers, currentMembers);

			// grab concise records for all current campaigns
			if (currentMembers != null)
			  {
				concises=cml.getCampaignsConciseInfo(sid, currentMembers);
			  }

			// members whose parent group is this group are included, all others excluded
			if (concises == null)
			  {
				concises=new ArrayList();
			  }
			Long groupSurrogateKey=cgd.getSurrogateKeyNbr();
			// Without a group key, no publish states are set and removed members are not gathered.
			// The publisher then gets the concise list as loaded.
			if (groupSurrogateKey != null)
			  {
				Iterator iter=concises.iterator();
				while (iter.hasNext())
				  {
					Object info=iter.next();
					if (info instanceof CampaignConciseInfoDO)
					  {
						CampaignConciseInfoDO concise=(CampaignConciseInfoDO) info;
						Long conciseSurrogateKey=concise.getParentGroupSurrogateKeyNbr();
						// a campaign that is not in a group has no parent key; treat it as zero
						if (conciseSurrogateKey == null)
						 {
						   conciseSurrogateKey=new Long(0);
						 }

						// The null parent key was mapped to 0 above, so an ungrouped campaign gets
						// state 2 for any group whose key is not 0. For example, group key 57 and
						// a campaign with no parent compare as 57 vs 0, giving state 2. A campaign
						// whose parent key is 57 gets state 0.
						if(!groupSurrogateKey.equals(conciseSurrogateKey))
						  {
							concise.setPublishState(2);
						  }
						else
						  {
							concise.setPublishState(0);
						  }
					  }
				 }
			  }//end if groupSurrogate != null

			// previously published members that are no longer in the group
			if (previousMembers != null && 	groupSurrogateKey != null)
			  {
				// The former members are looked up only when a published member list exists.
				List concisePublishedMissing=cml.getCampaignsConciseInfo(sid, missingMembers);
				concisesRemoved = new ArrayList();
				if (concisePublishedMissing != null)
				  {
					Iterator iterOfConcisesRemoved=concisePublishedMissing.iterator();
					while (iterOfConcisesRemoved.hasNext())
					 {
					   Object info=iterOfConcisesRemoved.next();
					   if (info instanceof CampaignConciseInfoDO)
						 {
					       CampaignConciseInfoDO concise=(CampaignConciseInfoDO) info;
					       // Only former members whose current version was published are passed
					       // on. They are detached from the group and given state 2 so the
					       // publisher handles them alongside current members.
					       if (concise.isThisVersionPublished())
							 {
							   concise.setParentGroupSurrogateKeyNbr(null);
							   concise.setPublishState(2);
							   concisesRemoved.add(concise);
							 }
						  }
					  }
				  }

				// add what was removed, if anything, to the concises list
				concises.addAll(concisesRemoved);
			 }//end if previousMembers != null
		} 
        catch (Exception e)
          {
			throw new ApplicationException("Error publishing Campaign Group; failed to access CampaignsConciseInfo");
		  }//end catch

		// Create the publisher and publish the group
		Publisher pub=new Publisher(sid, cgd, concises, publishCampaigns);
		pub.setAddManualPublishHistory(true);
		pub.setCampaignManualPublish(true);
		pub.publishCampaignGroup(incremental);

		// Update the published members and save the group if anything changed
		boolean hasPublishedMemberChangedSinceLastPublish=false;
		// This must be read before setPublishedMembers on the next line replaces it. Otherwise the
		// comparison would always see equal lists, and a membership change alone would never
		// trigger a save.
		List previousPublished = cgd.getPublishedMembers();
                 cgd.setPublishedMembers(currentMembers);
		boolean theyAreEqual=FlowUtility.areEqual(previousPublished, currentMembers);
		if (!theyAreEqual)
                 {
				   hasPublishedMemberChangedSinceLastPublish=true;
                 }

		// The group is saved only when one of these holds: it was never published before this
		// call, it was saved since its last publish, or its member list differs from the last
		// published one. The flags below are still set on a read-only group, but only in memory.
		if (!wasCampaignGroupPublished
			|| cgd.isSavedSincePublish()
			|| hasPublishedMemberChangedSinceLastPublish)
		  {

			cgd.setGroupPublished(true);
			cgd.setAllowAutoPublish(false);
			cgd.setBeingPublished(true);
			if(!cgd.isReadOnly())saveCampaignGroup(sid, cgd);
		  }

      }

	private BusinessContextDO getContext(SID sid)
		throws ApplicationException
	{
		// Null is returned when sid is null. Callers must handle a missing context.
		BusinessContextDO context = null;
		if (sid != null)
		{
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			context = maSession.getBusinessContext();
		}
		return context;	
	}
	
	public void loadConfiguredNotifications(SID sid, CampaignGroupDO cgdo)
		throws ApplicationException
	{
		BusinessContextDO context = this.getContext(sid);
		if ( null != context )
		{
			/*
			 * Merge the list of all participating events (those affected
			 * by the current Business Context) with those which have already been enabled/disabled
			 * from the checklist.
			 */	
			List notifications = cgdo.getConfiguredNotifications();
			List bcNotificationDefaults = null;
			
			if (notifications != null && !notifications.isEmpty()) 
			{
				// The business context lists are copied, so the merge cannot modify the context's
				// own lists. A group with existing notifications merges against the general
				// defaults, while a group with none starts from the campaign-init defaults.
				bcNotificationDefaults = new ArrayList(context.getNotificationDefault());
			}
			else
			{
				bcNotificationDefaults = new ArrayList(context.getDefaultNotificationsForCampaignInit());
			}
			// The group must have a definition here, or this call throws.
			List<CheckListItemDO> clItems = cgdo.getDefinition().getCheckListItems();
			notifications = NotificationHelper.mergeNotificationLists(bcNotificationDefaults, notifications, clItems, NotificationHelper.Filter.EVENTS_CAMPAIGNGROUP);
				
			cgdo.setConfiguredNotifications(notifications);
		}
	}
	
	public void updateChecklistStatusAndSendEvents(SID sid, CampaignGroupDO cgdo)
		throws ApplicationException
	{
		// A null group is a no-op, so no events are pended or sent.
		if(null == cgdo)
			return;
		
		// Tell the notification system about pending notifications associated
		// with updating the campaign group.

		NotificationHelper helper = new NotificationHelper(sid);
		// The group's own checklist items are preferred. The definition's items are the fallback.
		// The loop below needs a non-null list.
		List<CheckListItemDO> items = cgdo.getCheckListItems();
		if (items == null) items = (null == cgdo.getDefinition() ? null : cgdo.getDefinition().getCheckListItems());
		NotificationContext context = this.getDefaultNotificationContext(sid, cgdo);
		// The saved status map is passed in before it is updated below, so the helper compares
		// against the statuses recorded on the previous call.
		helper.updateChecklistStatusAndPendEvents(
			cgdo.getNotificationSavedStatus(),
			items, false,
			cgdo.getConfiguredNotifications(), null, context, false);
		// Send all the pending events.
		helper.sendPendingNotifications();
		
		// Record the current status of each checklist item.
		Map<String, Object> notificationStatus = cgdo.getNotificationSavedStatus();
		for(CheckListItemDO cldo : items)
			{
				// The key is the notification type followed directly by the label, e.g. type "A"
				// and label "Review" give "AReview".
				String key = 
					NotificationHelper.getNotificationType(cldo) +							
					cldo.getLabel(); 
				notificationStatus.put(key, cldo.getStatus());
			}
		getLog().debug("Campaign Group Notification status synced..." + notificationStatus);
	}

	/**
	 * Creates and returns a NotificationContext for a campaign group.
	 * */
	public NotificationContext getDefaultNotificationContext(SID sid, CampaignGroupDO cgdo)
		throws ApplicationException
	{
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		BusinessContextDO bcdo = this.getContext(sid);
		MAUser user = maSession.getMAUser();
		// A session without a user gives a null user name in the context.
		String userName = (null == user ? null : user.getDisplayableUserName());
		String folderName = NotificationHelper.getFullPathFolderName(cgdo.getFolder(), bcdo);	
		String url = NotificationHelper.getApplicationWebUrl();
		NotificationContext context = new NotificationContext(null == bcdo ? null : bcdo.getName(), userName,
																 cgdo.getName(), cgdo.getFolder());
		// Add some additional substitution variables for the template.
		String caption = NotificationResources.getResource("Notification.CampaignGroups");
		context.addTemplateSubstVariable("TYPEDETAIL", caption);
		context.addTemplateSubstVariable("CAMPCODE", cgdo.getCode());
		
		return context;
	}

	/**
	 * Send ad-hoc instant notifications, on demand.
	 * */
	public void sendInstantNotification(SID sid,
										CampaignGroupDO cgdo,
										String category,
										String type)
		throws ApplicationException, RemoteException
	{
		// Does System Config have notifications enabled?
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		boolean notificationsEnabled = maSession.getBusinessContext().isNotificationSystemEnabled();

		if(notificationsEnabled)
		{
			NotificationHelper helper = new NotificationHelper(sid);
			
			// Prepare context
			NotificationContext context = this.getDefaultNotificationContext(sid, cgdo);
			// The category must be non-null. Schedule details are added only for the exact,
			// case-sensitive value "Schedule".
			if (category.equals("Schedule"))
				helper.getScheduleInformation(cgdo.getSchedule(), context);
			
			if ( cgdo.isOptimizationGroup() )
				helper.getDetailsForOptimizedCampaign(cgdo, context, category, type);

			// Send ad-hoc notifications
			helper.sendInstantNotification(cgdo.getConfiguredNotifications(), category, type, context);
		}
	}


	/**
	 * Validate that all required UDFs have values or a default value.
	 * NO defaulting in this method!
	 * */
	public ProblemReport validateRequiredUDFsHaveValues(SID sid, CampaignGroupDO campGroupDO)
	throws ApplicationException
	{
		ProblemReport problems = new ProblemReport(false);

		// Validate required UDFs on Pages.
		CampaignGroupDefinitionDO definitionDO = campGroupDO.getDefinition();
		if (definitionDO != null ) 
		{
			List customDetailPageDOs = definitionDO.getCustomDetailPages();
			// Custom detail pages take precedence. Checklist step UDFs and brief UDFs are checked
			// only when the page list is null. An empty but non-null page list skips both and
			// reports nothing.
			if (customDetailPageDOs != null) 
			{
                validateRequiredUDFsForCustomDetailPages(customDetailPageDOs,  problems);
			} 
			else // checklist?
			{
			    List checkList = definitionDO.getCheckListItems();
			    if(checkList != null)
			    {
			       Iterator checkListIter = checkList.iterator();

			       while (checkListIter.hasNext())
			       {
				     CheckListItemDO checkListItemDO = (CheckListItemDO)checkListIter.next();

				     if ( checkListItemDO != null )
				     {
					    List udfList = campGroupDO.getDefinition().getUserDefinedFieldsForStep(checkListItemDO.getId());
					    
					    if (udfList != null)
					    {
					       Iterator udfListIter = udfList.iterator();
					
					       while (udfListIter.hasNext())
					       {
					    	   FieldInfoDO fido = (FieldInfoDO) udfListIter.next();
					    	   if(!FlowUtility.isRequiredUDFHasValueOrDefault(fido))
					    	   {
									String[] args=new String[2];
									args[0] = fido.getName();//UDF NAME
									args[1] = checkListItemDO.getLabel();// STEP NAME
									UserException ue=new UserException(ErrorCode.NULL_REQUIRED_STEP_UDF, args);
			                   		// addProblem returns the report to keep, so its result must be
			                   		// reassigned.
			                   		problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, ue), problems);
					    	   }
					       }
					    }
				     }
			       }
			    }

			    //Brief UDFs
			    if (campGroupDO.getDefinition().getBriefUserDefinedFields() != null)
			    {
			       Iterator udfListIter = campGroupDO.getDefinition().getBriefUserDefinedFields().iterator();
			       
		    	   while (udfListIter.hasNext())
		    	   {
		    	   	  FieldInfoDO fido = (FieldInfoDO) udfListIter.next();
			    	  if(!FlowUtility.isRequiredUDFHasValueOrDefault(fido))
			    	  {
							String[] args=new String[2];
							args[0] = fido.getName();//UDF NAME
							args[1] = "Group Brief";// STEP NAME
							UserException ue=new UserException(ErrorCode.NULL_REQUIRED_BRIEF_UDF, args);
			           		problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, ue), problems);
			          }
		    	   }
			    }
            } // end if/else customerDetailPageDOs testing
		} // end if definitionDO testing
	
		return problems;
    }

	
	  private static void validateRequiredUDFsForCustomDetailPages(List customDetailPageDOs,
              ProblemReport problems) {
       if ((customDetailPageDOs != null) && (customDetailPageDOs.size() > 0)) {
              for (int i=0; i<customDetailPageDOs.size(); i++) 
              {
                     CustomDetailPageDO udfDO=(CustomDetailPageDO) customDetailPageDOs.get(i);
                     PromptValues pvi = udfDO.getValues();
                     if (pvi != null)
                     {
                           List list=PromptLoaderHelper.getRequiredFieldsWithNullValue(pvi);
                           if ((list != null) && (list.size() > 0))
                           {
                                  Iterator iter=list.iterator();
                                  while (iter.hasNext())
                                  {
                                        String[] args=new String[2];
                                        args[0]=(String) iter.next();//UDF NAME
                                        args[1]=udfDO.getPageLabel();//page name
                                        problems=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NULL_REQUIRED_UDF_PAGE, null, null, args), problems);
                                  } // end while
                           } // end if list testing
                     } // end if pvi testing

              } // end for
       } // end if customerDetailPageDOs testing
     }

	  public void assertEditPermissionToCampaignGroup(SID sid, String campaignGroupID, 
              String defaultGroupName)
throws ApplicationException
{
// Verify that we have permission to edit this campaign group.
MASessionInterface maSession = MASessionHelper.getMASession(sid);
PersistenceSessionDO psdo=maSession.getPersistenceSessionDO();
CampaignGroupPersistenceManager persistor=new CampaignGroupPersistenceManager(psdo);
// A group that does not exist yet always passes this check.
boolean cgExists = persistor.exists(campaignGroupID);
// Nothing to check for a group that is not persisted yet
if (!cgExists) 
    return;

CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO )(Object)persistor.getConciseByID(campaignGroupID);

if(!persistor.isEditable(campaignGroupID))
{
    // Check if we can view it, and give the proper message
    if(cgConcise == null) //cannot view, if empty
    {
        String cgName = "";
        if(defaultGroupName != null)
        {
            cgName = defaultGroupName;
        }
        Serializable args[] = {cgName, campaignGroupID};
        throw new UserException(ErrorCode.MAMO_NO_VIEW_PERMISSION_FOR_GROUP, args);
    }
    // We can view but not edit, provide the correct message
    else
    {
        Serializable args[] = {cgConcise.getName(), campaignGroupID};
        throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP, args);
    }
}	    

}
	  public boolean hasPermissionToCampaignGroup(SID sid, String campaignGroupID)
	throws ApplicationException
{
// Verify that we have permission to edit this campaign group.
MASessionInterface maSession = MASessionHelper.getMASession(sid);
PersistenceSessionDO psdo=maSession.getPersistenceSessionDO();
CampaignGroupPersistenceManager persistor=new CampaignGroupPersistenceManager(psdo);
// This checks the group only. Members are checked by hasPermissionToCampaignGroupAndMembers.
return persistor.isEditable(campaignGroupID);
}
	  
	  /*
	   * Checks if user has permission for group & members
	   */
	  public void assertEditPermissionToCampaignGroupAndMembers(SID sid, String campaignGroupID, 
              String campaignGroupName)
throws ApplicationException
{
    // Verify that we have permission to edit this campaign group.
    MASessionInterface maSession = MASessionHelper.getMASession(sid);
    PersistenceSessionDO psdo=maSession.getPersistenceSessionDO();
    CampaignGroupPersistenceManager persistor=new CampaignGroupPersistenceManager(psdo);
    // Unlike the single-group check, this one has no existence test. It relies on the edit check
    // and the concise record of a persisted group.
    CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO )(Object)persistor.getConciseByID(campaignGroupID);

    if(!persistor.isEditable(campaignGroupID))
    {
        if(cgConcise == null) //cannot view, if empty
        {
            String cgName = "";
            if(campaignGroupName != null)
            {
                cgName = campaignGroupName;
            }
            Serializable args[] = {cgName};
            throw new UserException(ErrorCode.MAMO_NO_VIEW_PERMISSION_FOR_GROUP, args);
        }
        // We can view but not edit, provide the correct message
        else
        {
            Serializable args[] = {cgConcise.getName()};
            throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP, args);
        }
    }
    
   
    // Check that all the members are editable
    CampaignGroupDO cgDO = loadCampaignGroup(sid, campaignGroupID, null, true, false, true);
    List<String> memberIds = cgDO.getMembers();
    if(!hasPermissionToCampaigns(sid, memberIds))
    {
      Serializable args[] = {cgConcise.getName()};
      throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER, args);
    }
}

	  /*
	   * Returns true if the user has permissions on the campaign group and its members
	   */
	  public boolean hasPermissionToCampaignGroupAndMembers(SID sid, String campaignGroupID)
	              throws ApplicationException
	  {
	    
	    // The members are loaded and checked only when the group itself is editable.
	    if(!hasPermissionToCampaignGroup(sid, campaignGroupID))
	    {
	      return false;
	    }

      CampaignGroupDO cgdo = loadCampaignGroup(sid, campaignGroupID, null, true, false, true);
      List<String> memberIds = cgdo.getMembers();

      return hasPermissionToCampaigns(sid, memberIds);
  }

	  /**
		 * Assert that the user may edit all member campaigns of the group
		 */
		private void assertEditPermissionToMemberCampaigns(SID sid, String campGroupId, List<String> campIds, 
		                                                 String defaultGroupName)
		                                                 throws ApplicationException
		{
      if(!hasPermissionToCampaigns(sid, campIds))
      {
          String campGroupName = defaultGroupName;
          if(defaultGroupName == null)
          {
            campGroupName = "";
              // Take the group name from the first member that has one
            CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
            List<CampaignConciseInfoDO> cciDOs = campMgr.getCampaignsConciseInfo(sid, campIds);
            // The first member with a non-blank parent group name supplies the name in the
            // message. A name made only of whitespace counts as blank. If no member has one, "" is
            // used.
            for(CampaignConciseInfoDO cciDO : cciDOs)
            {
              if(cciDO.getParentGroupName() != null && 
                 !cciDO.getParentGroupName().trim().equals(""))
              {
                 // Note: some campaigns may not be in 
                 // a parent group
               campGroupName = cciDO.getParentGroupName();
               break;
              }
            }
          }
          
          Serializable[] args = {campGroupName, campGroupId};
          throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER, 
                                  args);
     } 
     
  }

	  
	  /**
	   * Checks whether the user has edit permissions on all campaigns in the list
	   * 
	   * @param sid
	   * @param campIds
	   * @return true if user has permission, false otherwise
	   * @throws ApplicationException
	   */
	  private boolean hasPermissionToCampaigns(SID sid, List<String> campIds) 
	                                    throws ApplicationException
	  {
	    MASessionInterface maSession = MASessionHelper.getMASession(sid);
	    PersistenceSessionDO psDO = maSession.getPersistenceSessionDO();
	        
	    CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);
	    // Campaigns that are not persisted yet are skipped. An empty list therefore returns true,
	    // but the list must not be null.
	    for(String campId : campIds)
	    {
	      if(!campPersistor.exists(campId)) // not persisted yet
	        continue;
	      if(!campPersistor.isEditable(campId))
	            return false;
	    }
	       
	    return true;
	  }
	  
	  /*
	   * Returns true if publishing on campaign save is on
	   */
	  private boolean isAutoPublish(SID sid)
      throws ApplicationException
    {
      boolean autoPublish = false;
      // Auto-publish is off when there is no session or no business context.
      if (sid != null)
      {
        BusinessContextDO context = getContext(sid);
        if(context != null)
          autoPublish = context.isPublishOnCampaignSave();
      }
      return autoPublish; 
    }

    /**
     * Checks a campaign group before its optimization data is generated. Problems are collected
     * into the returned report rather than thrown. cgd, its optimization data and campsToOptimize
     * must be non-null. The only early return is when the campaign manager cannot be reached, and
     * then the report holds only what was found up to that campaign.
     */
    public ProblemReport validateReadyToGenerateData(SID sid, CampaignGroupDO cgd, List<String> campsToOptimize) throws ApplicationException {
        ProblemReport pr = new ProblemReport();
        OptimizeSummaryDO optSummary = cgd.getOptimizationData();

        if (optSummary.isScenarioBasedOptimization()) {
            //if user wants to use scenario opt, make sure MO is installed and user has necessary access
            MAConfigBean config = WebAppContext.getMAConfigBean();
            if (!config.isMOInstalled(sid)) {
                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_MO_FOR_SCENARIO_OPTIMIZATION, cgd.getId(), cgd.getName()));
            }
            List<String> caps = CapabilityHelper.getCapabilitiesFromComponent(sid, "Marketing Optimization 6.6");
            getLog().debug("validateReadyToGenerateData(): Check if user has capability: MktoptPerformScenarioAnalysis and MktoptManageOptimizationGroup");
            // A null capability list counts as having neither capability. Both names must be
            // present, and a single generic capability problem is added either way.
            if (caps == null || !caps.contains("MktoptManageOptimizationGroup") || !caps.contains("MktoptManageInputData")) {
                pr.addProblem(CapabilityHelper.getGenericCapabilityMessage(cgd.getId(), cgd.getName()));
            }
        }

        //if using an analytical optimization method make sure customer scores are not being used as customer attributes.
        //is the method analytical?
        if ("analytical_optimization".equals(optSummary.getOptimizationMethod())
                || "analytical_treatment_optimization".equals(optSummary.getOptimizationMethod())) {
            //it's analytical.  Get a list of the scores you are using in your optimization.
            List<VarRefDO> scores;
            if (cgd.isTreatmentOptimization()) {
                scores = optSummary.getAllTreatmentScores();
            } else {
                scores = optSummary.getAllScores();
            }
            List<String> invalidScores = new ArrayList<>();
            // The same score can be listed more than once. invalidScores keeps the too-long
            // problem to one per name, but the attribute conflict above it is reported for every
            // occurrence.
            for (VarRefDO scoreVar : scores) {
                for (String attribId : optSummary.getSelectedCustomerAttributeIds()) {
                    if (attribId.equals(scoreVar.getVarInfoId())) {
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_SCORE_CANNOT_BE_ATTRIBUTE, cgd.getId(), cgd.getName(), scoreVar.getVarInfoId(), scoreVar.getVarName()));
                    }
                }
                // The limit passed for score names is 36. Column names below use 26 for numeric
                // and 32 for string.
                if (ExportHelper.tooManyBytes(scoreVar.getVarName(), 36)) {
                    if (!invalidScores.contains(scoreVar.getVarName())) {
                        String[] args = new String[] {scoreVar.getVarName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_SCORE_VALUE_TOO_LONG, cgd.getId(), cgd.getName(), args));
                        invalidScores.add(scoreVar.getVarName());
                    }
                }
            }
        }

        // A missing schedule is treated the same as a manual one. Horizon, agent table and contact
        // history all need a non-manual schedule. These problems carry no group id or name.
        if ((cgd.getSchedule() == null) || (cgd.getSchedule().isManualSchedule())) {
            if (optSummary.isIncludeHorizon()) {
                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SCHEDULE_WITH_HORIZON, null, null));
            }
            if (optSummary.isIncludeAgentTable()) {
                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SCHEDULE_WITH_AGENTS, null, null));
            }
            if (optSummary.isIncludeContactHistory()) {
                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SCHEDULE_WITH_CONTACTHISTORY, null, null));
            }
        }

        //Validate group budgets if not priority based optimization
        double groupMaxBudget = optSummary.getMaxBudget();
        // Under priority optimization the minimums are forced to the -1 "unset" sentinel, so every
        // min/max and min-cost check that needs a minimum is skipped. Maximums are still read.
        double groupMinBudget = optSummary.isPriorityOptimization() ? -1.0 : optSummary.getMinBudget();
        int groupMinOffers = optSummary.isPriorityOptimization() ? -1 : optSummary.getMinNumOffers();
        int groupMaxOffers = optSummary.getMaxNumOffers();
        // -1.0 means "not set", compared exactly. A max of 100 with a min of 150 is a problem. A
        // max of -1 with any min is not.
        if (groupMaxBudget != -1.0 && groupMinBudget != -1.0
            && groupMaxBudget < groupMinBudget) {
            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO, cgd.getId(), cgd.getName()));
        }
        if (groupMaxOffers != -1 && groupMinOffers != -1
            && groupMaxOffers < groupMinOffers) {
            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO, cgd.getId(), cgd.getName()));
        }

        /*
        first pass through the camp group, we are checking up group data.  later we will deal
        with campaign data
        */
        ProblemReport temp = CampaignGroupHelper.validateCampaignGroupCode(cgd);
        pr = ProblemReport.addAll(pr, temp);

        // An empty list still lets validation continue. The campaign loop then checks no campaign,
        // but line 424 still runs for each member.
        if (0 == campsToOptimize.size()) {
            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_CAMPS_IN_HORIZON, cgd.getId(), cgd.getName()));
        }

        //Count, per score column, the score rows that have a score set
        int numScoreColumns = optSummary.getScoreColumnNames().size();
        int numRows = 0;
        // Counts are per column index and sized from the score column names. Score entries past
        // that size are never counted.
        int[] scoreCounts = new int[numScoreColumns];
        Arrays.fill(scoreCounts, 0);

        //Ensure valid custom details
        List<OptimizationCustomDetailDO> details = optSummary.getSelectedCustomDetailsForMO();
        List<OptimizationCustomDetailTagDO> tags = optSummary.getSelectedCustomDetailTagsForMO();
        Set<String> columnNameSet = new HashSet<>();
        // columnNameSet is shared by details and tags, so a tag reusing a detail's column name is
        // a duplicate too. columnNameErrors keeps a name used three times to a single problem.
        Set<String> columnNameErrors = new HashSet<>();  //used to prevent dup errors for the same column
        if (null != details) {
            for (OptimizationCustomDetailDO detail : details) {
                // is the detail numeric?  If so, make sure the name is not too long.
                if (0 == detail.getDataType()) {
                    if (ExportHelper.tooManyBytes(detail.getColumnName(), 26)) {
                        String[] args = new String[] {detail.getColumnName(), detail.getName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAIL_NUMERIC_TOO_LONG, cgd.getId(), cgd.getName(), args));
                    } else {
                        if (!ExportHelper.isValidMOMAColumnName(detail.getColumnName())) {
                            String[] args = new String[] {detail.getColumnName(), detail.getName()};
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAIL_INVALID, cgd.getId(), cgd.getName(), args));
                        }
                    }
                } else {
                    // Ok, it's a string, so it has to meet a different set of rules.
                    if (ExportHelper.tooManyBytes(detail.getColumnName(), 32)) {
                        String[] args = new String[] {detail.getColumnName(), detail.getName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAIL_STRING_TOO_LONG, cgd.getId(), cgd.getName(), args));
                    } else {
                        if (!ExportHelper.isValidMOMAColumnName(detail.getColumnName())) {
                            String[] args = new String[] {detail.getColumnName(), detail.getName()};
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAIL_INVALID, cgd.getId(), cgd.getName(), args));
                        }
                    }
                }
                //make sure each detail has a unique column name
                if (columnNameSet.contains(detail.getColumnName())) {
                    if (!columnNameErrors.contains(detail.getColumnName())) {
                        String[] args = new String[] {detail.getColumnName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAIL_NOT_UNIQUE, cgd.getId(), cgd.getName(), args));
                        columnNameErrors.add(detail.getColumnName());
                    }
                } else {
                    columnNameSet.add(detail.getColumnName());
                }
            }
        }
        if (null != tags) {
            for (OptimizationCustomDetailTagDO tag : tags) {
                // is the detail numeric?  If so, make sure the name is not too long.
                if (0 == tag.getDataType()) {
                    if (ExportHelper.tooManyBytes(tag.getColumnName(), 26)) {
                        String[] args = new String[] {tag.getColumnName(), tag.getName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAILTAG_NUMERIC_TOO_LONG, cgd.getId(), cgd.getName(), args));
                    } else {
                        if (!ExportHelper.isValidMOMAColumnName(tag.getColumnName())) {
                            String[] args = new String[] {tag.getColumnName(), tag.getName()};
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAILTAG_INVALID, cgd.getId(), cgd.getName(), args));
                        }
                    }
                } else {
                    // Ok, it's a string, so it has to meet a different set of rules.
                    if (ExportHelper.tooManyBytes(tag.getColumnName(), 32)) {
                        String[] args = new String[] {tag.getColumnName(), tag.getName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAILTAG_STRING_TOO_LONG, cgd.getId(), cgd.getName(), args));
                    } else {
                        if (!ExportHelper.isValidMOMAColumnName(tag.getColumnName())) {
                            String[] args = new String[] {tag.getColumnName(), tag.getName()};
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAILTAG_INVALID, cgd.getId(), cgd.getName(), args));
                        }
                    }
                }
                //make sure each detail has a unique column name
                if (columnNameSet.contains(tag.getColumnName())) {
                    if (!columnNameErrors.contains(tag.getColumnName())) {
                        String[] args = new String[] {tag.getColumnName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAIL_NOT_UNIQUE, cgd.getId(), cgd.getName(), args));
                        columnNameErrors.add(tag.getColumnName());
                    }
                } else {
                    columnNameSet.add(tag.getColumnName());
                }
            }
        }
        //if agent table is including, ensure at least one agent table selected.
        if (optSummary.isIncludeAgentTable() && optSummary.getSelectedAgentTable() == null) {
            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SELECTED_AGENT_TABLE, cgd.getId(), cgd.getName()));
        }

        //validate codes.
        pr = validateCodes(cgd, optSummary, pr);

        boolean scoresErrorAdded = false;
        // Keyed by campaign ID, so each staged campaign is reported once below whatever its number
        // of staging communications.
        Map<String, String> stagedCamps = new HashMap<>(); //campaign names of campaigns with staging communications, by campaign ID
        List<CampaignOptimizeSummaryDO> memberCamps = optSummary.getCampaignList();
        for (CampaignOptimizeSummaryDO campOptSummary : memberCamps) {
            // Only campaigns named in campsToOptimize get the budget, communication and score
            // checks.
            boolean isCampBeingOptimized = campsToOptimize.contains(campOptSummary.getCampaignId());
            if (isCampBeingOptimized) {
                //consistency check for constraints info for campaign and communications
                double campMaxBudget = campOptSummary.getMaxBudget();
                double campMinBudget = optSummary.isPriorityOptimization() ? -1.0 : campOptSummary.getMinBudget();
                int campMinOffers = optSummary.isPriorityOptimization() ? -1 : campOptSummary.getMinNumOffers();
                int campMaxOffers = campOptSummary.getMaxNumOffers();
                if (campMaxBudget != -1.0 && campMinBudget != -1.0 && campMaxBudget < campMinBudget) {
                    pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                        campOptSummary.getCampaignId(), campOptSummary.getCampaignName()));
                }
                if (campMaxOffers != -1 && campMinOffers != -1
                    && campMaxOffers < campMinOffers) {
                    pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                        campOptSummary.getCampaignId(), campOptSummary.getCampaignName()));
                }

                //now check for communications
                List comms = campOptSummary.getCommunicationList();
                // An empty communication list is reported, and the checks below simply find
                // nothing to loop over.
                if (comms.size() == 0) {
                    pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_COMMUNICATIONS, campOptSummary.getCampaignId(), campOptSummary.getCampaignName()));
                }

                /*
                 * Make sure communications existing under this campaign are actually in an executable state.
                 */
                List<CommunicationConciseInfoDO> commsOfCamp = null;
                // Any failure to obtain the campaign manager or read the communications stops all
                // remaining validation. That includes staging, agent attribute, calculated item,
                // horizon and control group checks.
                try {
                    CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
                    commsOfCamp = campMgr.getCommunicationsConciseInfo(sid, null, campOptSummary.getCampaignId());
                } catch (Exception e) {
                    pr.addProblem(new MAProblem("nonMAException", "Could not connect to Remote CampaignManagerInterface"));
                    return pr;
                }

                if (commsOfCamp != null) {
                    boolean commPotentiallyNotReady = false;

                    for (CommunicationConciseInfoDO commConcise : commsOfCamp) {
                        // One communication that is not executable (approval aside) is enough.
                        // Whether a problem is actually added is left to confirmCommsNotReady.
                        if (!commConcise.isExecutableExceptForApproval()) {
                            commPotentiallyNotReady = true;
                            break;
                        }
                    }

                    if (commPotentiallyNotReady) {
                        pr = confirmCommsNotReady(sid, campOptSummary.getCampaignId(), campOptSummary.getCampaignName(), pr);
                    }
                }

                for (CommOptimizeSummaryDO commOptSummary : campOptSummary.getCommunicationList()) {
                    double commMaxBudget = commOptSummary.getMaxBudget();
                    double commMinBudget = optSummary.isPriorityOptimization() ? -1.0 : commOptSummary.getMinBudget();
                    int commMinOffers = optSummary.isPriorityOptimization() ? -1 : commOptSummary.getMinNumOffers();
                    int commMaxOffers = commOptSummary.getMaxNumOffers();
                    double commUnitCost = commOptSummary.getUnitCost();
                    if (commMaxBudget != -1.0 && commMinBudget != -1.0
                        && commMaxBudget < commMinBudget) {
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                            campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                        commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                    }
                    if (commMaxOffers != -1 && commMinOffers != -1
                        && commMaxOffers < commMinOffers) {
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                            campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                        commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                    }
                    // Unit cost, budget feasibility and channel usage checks apply only when this
                    // is not treatment optimization.
                    if (!cgd.isTreatmentOptimization()) {
                        // The positive unit cost test also excludes the -1 sentinel and a zero
                        // cost.
                        if ((commUnitCost > 0.0) && (commMinOffers != -1)
                            && (commMinBudget != -1.0)) {
                            //do the math.  Is the min budget more than the minimum cost imposed by the minimum number of offers they want?
                            //if so, then infeasible.
                            if ((commMinOffers * commUnitCost) > commMinBudget) {
                                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                                    campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                                commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                            }
                        }
                        //make sure the unit cost is defined if needed.
                        if ((commMaxBudget != -1.0 || commMinBudget != -1.0) && commUnitCost == -1.0) {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_UNITCOST_MISSING,
                                campOptSummary.getCampaignId(), campOptSummary.getCampaignName()));
                        }
                        if ((campMaxBudget != -1.0 || campMinBudget != -1.0 || groupMinBudget != -1.0 || groupMaxBudget != -1.0)
                            && commUnitCost == -1.0) {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_UNITCOST_MISSING,
                                campOptSummary.getCampaignId(), campOptSummary.getCampaignName()));
                        }

                        String channelCode = commOptSummary.getChannelCode();
                        ChannelConstraintsDO channelConstraintsDO = optSummary.getChannelConstraintByCode(channelCode);
                        // No constraint for the channel code means there is no usage requirement
                        // to check.
                        if (channelConstraintsDO != null) {
                            double commUnitUsage = commOptSummary.getUnitUsage();
                            double minChannelUsage = optSummary.isPriorityOptimization() ? -1.0 : channelConstraintsDO.getMinUsage();
                            double maxChannelUsage = channelConstraintsDO.getMaxUsage();

                            if ((minChannelUsage != -1.0 || maxChannelUsage != -1.0) && commUnitUsage == -1.0) {
                                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_UNIT_USAGE_MISSING,
                                    campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                                commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                            }
                        }
                    }
                    for (CellOptimizeSummaryDO cellOptSummary : commOptSummary.getCellList()) {
                        // Collect the score rows: one per treatment for treatment optimization,
                        // otherwise the cell's own scores.
                        List<List<VarRefDO>> scoreVarRows = new ArrayList<>();
                        List<TreatmentOptimizeSummaryDO> treatmentList = new ArrayList<>();
                        // For treatment optimization, treatmentList stays index-aligned with
                        // scoreVarRows, so row i belongs to treatment i. Otherwise there is
                        // exactly one row and treatmentList is empty. It is read only on treatment
                        // paths.
                        if (cgd.isTreatmentOptimization()) {
                            List<TreatmentOptimizeSummaryDO> treatmentListAll = cellOptSummary.getTreatmentList();

                            for (TreatmentOptimizeSummaryDO trtOptSummary : treatmentListAll) {
                                scoreVarRows.add(trtOptSummary.getScores());
                                treatmentList.add(trtOptSummary);
                            }
                        } else {
                            scoreVarRows.add(cellOptSummary.getScores());
                        }

                        // A cell without treatments adds one problem and contributes no score
                        // rows.
                        if (cgd.isTreatmentOptimization() && treatmentList.isEmpty()) {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_TREATMENTS,
                                campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(),
                                commOptSummary.getCommunicationName(), cellOptSummary.getCellId(),
                                cellOptSummary.getCellName(), null));
                        } else {
                            for (int i = 0; i < scoreVarRows.size(); i++) {
                                List<VarRefDO> scoreVarRow = scoreVarRows.get(i);
                                // A null row is not counted in numRows, so it never takes part in
                                // the mixed score check below.
                                if (scoreVarRow == null) {
                                    if (!optSummary.isPriorityOptimization()) {
                                        if (cgd.isTreatmentOptimization()) {
                                            TreatmentOptimizeSummaryDO trtOptSummDO = treatmentList.get(i);
                                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_TREATMENT_SCORES,
                                                campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(),
                                                commOptSummary.getCommunicationName(), cellOptSummary.getCellId(),
                                                cellOptSummary.getCellName(), new Serializable[] {trtOptSummDO.getTreatmentName()}));
                                        } else {
                                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SCORES,
                                                campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                                            commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                                        }
                                    }
                                } else {
                                    Iterator<VarRefDO> scoreIter = scoreVarRow.iterator();
                                    boolean allnull = true;
                                    // A row shorter than the column count leaves the later columns
                                    // uncounted for that row. Those columns then fall below
                                    // numRows.
                                    for (int scores = 0; scoreIter.hasNext() && (scores < scoreCounts.length); scores++) {
                                        VarRefDO score = scoreIter.next();
                                        if (score != null) {
                                            allnull = false;
                                            scoreCounts[scores] += 1;
                                        }
                                    }
                                    // All-null rows are counted as well. Outside priority
                                    // optimization such a row gives a no-scores problem and can
                                    // also trigger the mixed score problem for columns scored
                                    // elsewhere.
                                    numRows++;

                                    // for priority based optimization, it is ok to have no scores
                                    if (allnull && (!optSummary.isPriorityOptimization())) {
                                        if (cgd.isTreatmentOptimization()) {
                                            TreatmentOptimizeSummaryDO trtOptSummDO = treatmentList.get(i);
                                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_TREATMENT_SCORES,
                                                campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(),
                                                commOptSummary.getCommunicationName(), cellOptSummary.getCellId(),
                                                cellOptSummary.getCellName(), new Serializable[] {trtOptSummDO.getTreatmentName()}));
                                        } else {
                                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SCORES,
                                                campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                                            commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    /**
                     * Remember campaigns with staging communications, so that the staging
                     * check below reports each campaign once, not once per communication.
                     */
                    if (commOptSummary.isStaging()) {
                        if (stagedCamps.get(campOptSummary.getCampaignId()) == null) {
                            stagedCamps.put(campOptSummary.getCampaignId(), campOptSummary.getCampaignName());
                        }
                    }
                } // end loop over communications

                // scoreCounts and numRows accumulate over every optimized campaign and are never
                // reset, so each pass tests the running totals. Example: after 3 rows, a column
                // set in 2 of them (0 < 2 < 3) is mixed. scoresErrorAdded keeps this to one
                // problem for the whole group.
                if (!optSummary.isPriorityOptimization()) {
                    // as the optimization is not priority based, it is not allowed to have mixed number of scores in cells
                    for (int i = 0; i < scoreCounts.length; i++) {
                        if (scoreCounts[i] > 0 && scoreCounts[i] < numRows) {
                            if (!scoresErrorAdded) {
                                ErrorCode scoresError;
                                if (cgd.isTreatmentOptimization()) {
                                    scoresError = ErrorCode.MAMO_MISSING_TREATMENT_SCORES;
                                } else {
                                    scoresError = ErrorCode.MAMO_MISSING_SCORES;
                                }
                                pr.addProblem(new MAProblem("userException", scoresError, cgd.getId(), cgd.getName()));
                                scoresErrorAdded = true;
                                break;
                            }
                        }
                    }
                }
            }
            // This sits outside the optimized-campaign branch, so it runs for every member
            // campaign. It gets pr and its result is not taken, so anything it reports must be
            // added to pr directly.
            validateTreatmentBudgetOptimizationSettings(optSummary, campOptSummary, pr);
        }// end loop over campaigns
        /*
        * Ensure that all communications that are staged have proper
        * staging installed in the system.
        */
        if (!stagedCamps.isEmpty()) {
            // A campaign gets either the missing inbound problem or the missing persistence
            // problem, never both. Persistence is checked only when inbound is installed.
            MAConfigBean config = WebAppContext.getMAConfigBean();
            if (!config.isInboundInstalled(sid)) {
                for (String campId : stagedCamps.keySet()) {
                    String campName = stagedCamps.get(campId);
                    pr.addProblem(new MAProblem("userException", ErrorCode.MISSING_RTDM_FOR_STAGING, campId, campName));
                }
            } else {
                if (PersistenceManager.isNullPersistenceEngine()) {
                    for (String campId : stagedCamps.keySet()) {
                        String campName = stagedCamps.get(campId);
                        pr.addProblem(new MAProblem("userException", ErrorCode.MISSING_STAGING_PERSISTENCE, campId, campName));
                    }
                }
            }
        }

        boolean hasAgentCustomAttribute = false;
        // A null attribute list is treated as empty. Matching against the agent ID column name
        // ignores case. With no agent ID column selected, nothing matches.
        List<VarRefDO> varRefs = MAUtil.nonNullList(optSummary.getSelectedCustomerAttributes());
        for (VarRefDO varRef : varRefs) {
            if (optSummary.getSelectedAgentIDColumn() != null && varRef.getVarName().equalsIgnoreCase(optSummary.getSelectedAgentIDColumn().getName())) {
                hasAgentCustomAttribute = true;
            }
        }

        // An included agent table needs the agent ID column among the selected customer
        // attributes.
        if (optSummary.isIncludeAgentTable() && !hasAgentCustomAttribute) {
            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_AGENT_TABLE_WITH_NO_AGENT_ATTRIBUTE,
                cgd.getId(), cgd.getName()));
        }

        //update and fix any calculated items that have issues
        if (!ProblemReport.hasProblems(pr)) {
            try {
                ProblemReport newProblems = updateReferencedCalcItems(sid, cgd, null);
                pr = ProblemReport.addAll(newProblems, pr);
            } catch (ApplicationException e) {
                getLog(sid).error("Unable to update Calculated Item References: ", e);
            }
        }

        //Verify campaign group horizon is valid for schedule
        if ((cgd.getSchedule() != null) && (!cgd.getSchedule().isManualSchedule())) {
            // This is the counterpart of the manual schedule check at the top. Horizon length
            // against the schedule is checked only for non-manual schedules.
            if (optSummary.isIncludeHorizon() && (!CampaignGroupHelper.isHorizonValidForSchedule(optSummary.getHorizonDays(), cgd.getSchedule()))) {
                MAProblem problem = new MAProblem("userException",
                    ErrorCode.SCHEDULE_GROUP_HORIZON_TOO_SHORT, cgd.getId(), cgd.getName());
                pr = ProblemReport.addProblem(problem, pr);
            }
        }

        // The result of this call is not used, so any problems it finds must be added to pr
        // itself.
        validateTreatmentControlGroups(sid, cgd, pr);

        return pr;
    }
    /**
     * Validates campaign, communication, cell and treatment codes for optimization and reports
     * duplicate communication, treatment and A/B test cell codes.
     *
     * @param cgDO campaign group that needs to be validated
     * @param optSummary optimization summary of the campaign group
     * @param pr report that receives the problems found
     * @return ProblemReport that contains possible problems
     */
    private ProblemReport validateCodes(CampaignGroupDO cgDO, OptimizeSummaryDO optSummary, ProblemReport pr)
    {
        List<CampaignOptimizeSummaryDO> memberCamps = optSummary.getCampaignList();
        for (CampaignOptimizeSummaryDO campOptSummary : memberCamps)
        {
            String campCode =  campOptSummary.getCampaignCode();
            // An invalid campaign code is reported but does not stop the checks of its
            // communications, cells and treatments.
            if (!ExportHelper.validCodeForOptimization(campCode))
            {
                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_CAMPAIGN_CODE,
                        campOptSummary.getCampaignId(), campOptSummary.getCampaignName()));
            }
            // Communication codes only need to be unique within one campaign. The map is rebuilt
            // per campaign, and its duplicates are reported after all of that campaign's
            // communications have been visited.
            Map<String, List<String>> commCode2NamesMap = new HashMap<String, List<String>>();
            for (CommOptimizeSummaryDO commOptSummary : campOptSummary.getCommunicationList())
            {
                String commCode = commOptSummary.getCommunicationCode();
                if (!ExportHelper.validCodeForOptimization(commCode))
                {
                    pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_COMM_CODE,
                            campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                            commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                }
                else
                {
                    // Only valid codes are grouped, so an invalid code is reported once as invalid
                    // and never also as a duplicate.
                    List<String> commNamesWithThisCode = commCode2NamesMap.get(commCode);
                    if (commNamesWithThisCode != null)
                        commNamesWithThisCode.add(commOptSummary.getCommunicationName());
                    else
                    {
                        List<String> commNames = new ArrayList<String>();
                        commNames.add(commOptSummary.getCommunicationName());
                        commCode2NamesMap.put(commCode, commNames);
                    }
                }

                // Cells and treatments are checked even when their communication's code was
                // invalid.
                for (CellOptimizeSummaryDO cellOptSummary : commOptSummary.getCellList())
                {
                    String cellCode = cellOptSummary.getCellCode();
                    if (!ExportHelper.validCodeForOptimization(cellCode))
                    {
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_CELL_CODE,
                                campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                                cellOptSummary.getCellId(), cellOptSummary.getCellName()));
                    }
                    // Treatment codes only need to be unique within one cell, so the same code in
                    // two different cells is not reported.
                    Map<String, List<String>> treatmentCodeToNamesMap = new HashMap<String, List<String>>();
                    for (TreatmentOptimizeSummaryDO trtOptSummary : cellOptSummary.getTreatmentList())
                    {
                        String code = trtOptSummary.getTreatmentCode();
                        if (!ExportHelper.validCodeForOptimization(code))
                        {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_TREATMENT_CODE,
                                    campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                                    cellOptSummary.getCellId(), cellOptSummary.getCellName()));
                        }
                        else
                        {
                            List<String> trtNamesWithThisCode = treatmentCodeToNamesMap.get(code);
                            if (trtNamesWithThisCode != null)
                                trtNamesWithThisCode.add(trtOptSummary.getTreatmentName());
                            else
                            {
                                List<String> treatmentNames = new ArrayList<String>();
                                treatmentNames.add(trtOptSummary.getTreatmentName());
                                treatmentCodeToNamesMap.put(code, treatmentNames);
                            }
                        }
                    }

                    for (Map.Entry<String, List<String>> entry : treatmentCodeToNamesMap.entrySet())
                    {
                        String trtCode = entry.getKey();
                        List<String> trtNames = entry.getValue();
                        // One name per code is the normal case. Two treatments sharing code T1
                        // give one problem with args {"T1", "[name1, name2]"}.
                        if (trtNames.size() > 1)
                        {
                            Serializable[] args =
                            {   trtCode, trtNames.toString()};
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_DUPLICATE_CELL_TREATMENT_CODE,
                                    campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(),
                                    commOptSummary.getCommunicationName(), cellOptSummary.getCellId(),
                                    cellOptSummary.getCellName(), args));
                        }
                    }

                    // A/B test cell codes are grouped per parent cell, without the validity check
                    // used for the other codes. Every A/B cell takes part in the duplicate check.
                    Map<String, List<String>> abLineItemCodeToNamesMap = new HashMap<String, List<String>>();

                    for (CellOptimizeSummaryDO abTestOptSummary : cellOptSummary.getAbTestCellSummaryList())
                    {
                        String code = abTestOptSummary.getCellCode();
                        List<String> abLineItemNamesWithThisCode = abLineItemCodeToNamesMap.get(code);
                        if (abLineItemNamesWithThisCode != null)
                            abLineItemNamesWithThisCode.add(abTestOptSummary.getCellName());
                        else
                        {
                            List<String> abLineItemNames = new ArrayList<String>();
                            abLineItemNames.add(abTestOptSummary.getCellName());
                            abLineItemCodeToNamesMap.put(code, abLineItemNames);
                        }
                    }

                    for (Map.Entry<String, List<String>> entry : abLineItemCodeToNamesMap.entrySet())
                    {
                        String abLineItemCode = entry.getKey();
                        List<String> abLineItemCellNames = entry.getValue();
                        if (abLineItemCellNames.size() > 1)
                        {
                            Serializable[] args =
                            {   abLineItemCode, abLineItemCellNames.toString()};
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_DUPLICATE_AB_CELL_CODE,
                                    campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(),
                                    commOptSummary.getCommunicationName(), cellOptSummary.getCellId(),
                                    cellOptSummary.getCellName(), args));
                        }
                    }
                }
            }

            for (String commCodeKey : commCode2NamesMap.keySet())
            {
                List<String> commCodeNameList = commCode2NamesMap.get(commCodeKey);
                // Only codes shared by two or more communications of this campaign are reported,
                // with all their names in one problem.
                if (commCodeNameList != null && commCodeNameList.size() > 1)
                {
                    Serializable[] args =
                    {   commCodeKey, commCodeNameList.toString()};
                    pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_DUPLICATE_COMM_CODE,
                            campOptSummary.getCampaignId(), campOptSummary.getCampaignName(), args));
                }
            }
        }
        return pr;
    }

    private void validateTreatmentBudgetOptimizationSettings(OptimizeSummaryDO optSummary,
            CampaignOptimizeSummaryDO campOptSummary, ProblemReport pr)
    {
        // Returning here skips every check in this method, including the channel unit usage check,
        // not only the treatment budget checks.
        if (optSummary.isPriorityOptimization()) //if Priority Optimization, treatment budget are ignored, so does not check this
            return;

        double groupMaxBudget = optSummary.getMaxBudget();
        double groupMinBudget = optSummary.getMinBudget();
        double campMaxBudget = campOptSummary.getMaxBudget();
        double campMinBudget = campOptSummary.getMinBudget();

        for (CommOptimizeSummaryDO commOptSummary : campOptSummary.getCommunicationList())
        {
            //maxBudget of a communication
            double commMaxBudget = commOptSummary.getMaxBudget();
            //minBudget of a communication
            double commMinBudget = commOptSummary.getMinBudget();

            for (CellOptimizeSummaryDO cellOptSummary : commOptSummary.getCellList())
            {
                for (TreatmentOptimizeSummaryDO trtOptSummary : cellOptSummary.getTreatmentList())
                {
                    double treatMaxBudget = trtOptSummary.getMaxBudget();
                    double treatMinBudget = trtOptSummary.getMinBudget();
                    int treatMinOffers = trtOptSummary.getMinNumOffers();
                    int treatMaxOffers = trtOptSummary.getMaxNumOffers();
                    double treatUnitCost = trtOptSummary.getUnitCost();

                    // -1 means the limit is not set. Each pair is only compared when both sides
                    // are set, so an unset minimum or maximum never triggers the inverted-range
                    // problem.
                    if (treatMaxBudget != -1 && treatMinBudget != -1)
                    {
                        if (treatMaxBudget < treatMinBudget)
                        {
                            MAProblem maProblem = new MAProblem("userException",
                                    ErrorCode.MAMO_INVALID_BUDGET_INFO, campOptSummary.getCampaignName(),
                                    commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName(),
                                    cellOptSummary.getCellId(), cellOptSummary.getCellName(),
                                    new Serializable[] {trtOptSummary.getTreatmentName()});
                            pr.addProblem(maProblem);
                        }

                    }

                    if (treatMaxOffers != -1 && treatMinOffers != -1)
                    {
                        if (treatMaxOffers < treatMinOffers)
                        {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                                    campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(), commOptSummary
                                            .getCommunicationName(), cellOptSummary.getCellId(), cellOptSummary
                                            .getCellName(), new Serializable[] {trtOptSummary.getTreatmentName()}));
                        }
                    }

                    // A unit cost of 0 or less, or of -1, skips the cost check. The missing unit
                    // cost case is reported separately below.
                    if (treatUnitCost > 0 && treatMinOffers != -1 && treatMinBudget != -1)
                    {
                        // This is the cost of the minimum offer count. For example, 100 offers at
                        // a unit cost of 2.5 cost 250, which exceeds a minimum budget of 200 and
                        // is reported. The int is widened to double before multiplying, so no int
                        // overflow occurs.
                        if (treatMinOffers * treatUnitCost > treatMinBudget)
                        {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                                    campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(), commOptSummary
                                            .getCommunicationName(), cellOptSummary.getCellId(), cellOptSummary
                                            .getCellName(), new Serializable[] {trtOptSummary.getTreatmentName()}));
                        }
                    }

                    // Any single treatment budget limit is enough to require a unit cost, since
                    // the budget cannot be turned into offers without it.
                    if (treatMaxBudget != -1 || treatMinBudget != -1)
                    {
                        if (treatUnitCost == -1)
                        {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_TREATMENT_UNITCOST_MISSING,
                                    campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(), commOptSummary
                                            .getCommunicationName(), cellOptSummary.getCellId(), cellOptSummary
                                            .getCellName(), new Serializable[] {trtOptSummary.getTreatmentName()}));
                        }
                    }

                    // A budget set at campaign group, campaign or communication level also needs
                    // every treatment beneath it to have a unit cost.
                    if (campMaxBudget != -1 || campMinBudget != -1 || groupMinBudget != -1 || groupMaxBudget != -1
                            || commMinBudget != -1 || commMaxBudget != -1)
                    {
                        if (treatUnitCost == -1)
                        {
                            MAProblem maProblem = new MAProblem("userException",
                                    ErrorCode.MAMO_TREATMENT_UNITCOST_MISSING, campOptSummary.getCampaignName(),
                                    commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName(),
                                    cellOptSummary.getCellId(), cellOptSummary.getCellName(),
                                    new Serializable[] {trtOptSummary.getTreatmentName()});
                            pr.addProblem(maProblem);
                        }
                    }

                    // if channel constraints exist for this channel, and it has usage limits then all treatments must have unit
                    // usage set
                    // check to see if channel level constraints has been set for this channel code
                    String channelCode = commOptSummary.getChannelCode();
                    // The constraint is looked up by the communication's channel code. null means
                    // the channel has no constraints, and no unit usage is required.
                    ChannelConstraintsDO channelConstraintsDO = optSummary.getChannelConstraintByCode(channelCode);
                    if (channelConstraintsDO != null)
                    {
                        double treatmentUnitUsage = trtOptSummary.getUnitUsage();
                        double minChannelUsage = channelConstraintsDO.getMinUsage();
                        double maxChannelUsage = channelConstraintsDO.getMaxUsage();
                        // A channel constraint with both usage limits at -1 imposes no limit, so
                        // unit usage is only required when at least one limit is set.
                        if (minChannelUsage != -1 || maxChannelUsage != -1)
                        {
                            if (treatmentUnitUsage == -1)
                            {
                                pr.addProblem(new MAProblem("userException",
                                        ErrorCode.MAMO_TREATMENT_UNIT_USAGE_MISSING, campOptSummary.getCampaignName(),
                                        commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName(),
                                        cellOptSummary.getCellId(), cellOptSummary.getCellName(),
                                        new Serializable[] {trtOptSummary.getTreatmentName()}));

                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * Validate control group settings for all member campaigns when we do treatment-level optimization which does not
     * support control groups
     *
     * @param sid
     * @param cgd
     * @param pr
     */
    private void validateTreatmentControlGroups(SID sid, CampaignGroupDO cgd, ProblemReport pr) throws ApplicationException
    {

        // Other optimization types support control groups, so members are only loaded and checked
        // for treatment-level optimization.
        if (cgd.isTreatmentOptimization()) //only treatment level optimization
        {
            CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
            // Only member campaigns the session can view are checked.
            List<CampaignConciseInfoDO> camps = cmi.getCampaignsConciseInfo(sid, cgd.getViewableMemberCampaignIDs());
            for (CampaignConciseInfoDO campInfoDO : camps)
            {
                validateTreatmentControlMember(sid, campInfoDO, pr);
            }
        }
    }

    /**
     * Validate ABTest settings for all member campaigns when we do treatment-level optimization which does not support
     * ABTest enabled cells in communications
     *
     * @param sid
     * @param cgd
     * @param pr
     */
    private void validateABTestInTrtOptGroup(SID sid, CampaignGroupDO cgd, ProblemReport pr) throws ApplicationException
    {

        if (cgd.isTreatmentOptimization()) //only treatment level optimization
        {
            CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
            List<CampaignConciseInfoDO> camps = cmi.getCampaignsConciseInfo(sid, cgd.getViewableMemberCampaignIDs());
            for (CampaignConciseInfoDO campInfoDO : camps)
            {
                validateABTestInTrtOptGroupMember(sid, campInfoDO, pr);
            }
        }
    }

    /**
     * Returns control group validation problem error code for known errors and null if there aren't any errors.
     *
     * @param sid
     * @param campInfoDO
     * @param pr
     * @return ErrorCode for the problem or null
     * @throws ApplicationException
     */
    private ErrorCode validateTreatmentControlMember(SID sid, CampaignConciseInfoDO campInfoDO, ProblemReport pr)
            throws ApplicationException
    {
        ErrorCode errorCode = null;
        CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
        // Each member campaign is loaded in full just to scan its audiences. A null result gives
        // no problem and a null return.
        List<BaseDO> campaignData = cmi.fastLoadCampaignData(sid, campInfoDO.getId(), campInfoDO.getFolderDO());
        if (campaignData != null)
        {
            Set<String> commsWithControlData = new HashSet<String>();
            for (BaseDO obj : campaignData)
            {
                if (obj instanceof CommunicationDO)
                {
                    CommunicationDO commDO = (CommunicationDO) obj;
                    List<AudienceDO> audDOs = commDO.getAudienceList();
                    for (AudienceDO audDO : audDOs)
                    {
                        if (audDO.isControlGroupEnabled())
                        {
                            // The set keeps each communication once, even when several of its
                            // audiences have control groups.
                            commsWithControlData.add(commDO.getName());
                        }
                    }
                }
            }

            if (!commsWithControlData.isEmpty())
            {
                // The names follow HashSet iteration order, so their order in the message is not
                // fixed.
                List<String> commsWithControlGroups = Arrays.asList(commsWithControlData.toArray(new String[commsWithControlData.size()]));
                String commNames = commsWithControlGroups.toString();
                String[] args =
                {   commNames};
                MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_CONTROL_GROUP_NOT_SUPPORTED,
                        campInfoDO.getId(), campInfoDO.getName(), args);
                pr.addProblem(prob);
                // This logs the message of the whole report, including problems added before this
                // member.
                getLog(sid).debug("validateTreatmentControlMember - " + ErrorCodeHelper.getErrorMessage(pr));
                // The problem is already in pr. The returned code only reports whether this member
                // failed.
                errorCode = ErrorCode.MAMO_CONTROL_GROUP_NOT_SUPPORTED;
            }
        }

        return errorCode;

    }

    /**
     * Returns ABTest validation problem error code for known errors and null if there aren't any errors.
     *
     * @param sid
     * @param campInfoDO
     * @param pr
     * @return ErrorCode for the problem or null
     * @throws ApplicationException
     */
    private ErrorCode validateABTestInTrtOptGroupMember(SID sid, CampaignConciseInfoDO campInfoDO, ProblemReport pr)
            throws ApplicationException
    {
        ErrorCode errorCode = null;
        CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
        List<BaseDO> campaignData = cmi.fastLoadCampaignData(sid, campInfoDO.getId(), campInfoDO.getFolderDO());

        if (campaignData != null)
        {
            Set<String> commsWithABTestData = new HashSet<String>();
            for (BaseDO obj : campaignData)
            {
                if (obj instanceof CommunicationDO)
                {
                    CommunicationDO commDO = (CommunicationDO) obj;
                    List<AudienceDO> audDOs = commDO.getAudienceList();
                    for (AudienceDO audDO : audDOs)
                    {
                        if (audDO.isAbTestEnabled())
                        {
                            commsWithABTestData.add(commDO.getName());
                            // One A/B test enabled audience is enough to report the communication,
                            // so the rest are skipped.
                            break;
                        }
                    }
                }
            }

            // All such communications of one campaign are reported together in a single problem
            // for that campaign.
            if (!commsWithABTestData.isEmpty())
            {
                List<String> commsWithAbTests = Arrays.asList(commsWithABTestData.toArray(new String[commsWithABTestData.size()]));
                String commNames = commsWithAbTests.toString();
                String[] args =
                {   commNames};
                MAProblem prob = new MAProblem("userException",
                        ErrorCode.MAMO_COMM_ABTEST_IN_TRT_OPIMIZATION_CAMPAIGN_GROUP, campInfoDO.getId(),
                        campInfoDO.getName(), args);
                pr.addProblem(prob);
                getLog(sid).debug("validateABTestInTrtOptGroupMember - " + ErrorCodeHelper.getErrorMessage(pr));
                errorCode = ErrorCode.MAMO_COMM_ABTEST_IN_TRT_OPIMIZATION_CAMPAIGN_GROUP;
            }

        }

        return errorCode;

    }

    private ProblemReport confirmCommsNotReady(SID sid, String campId, String campName, ProblemReport pr)
            throws ApplicationException
    {
        FlowLocalDelegate campaign = null;
        CampaignManagerBean cml = WebAppContext.getCampaignManagerBean();

        // Only the presence of the system property matters, not its value. When it is set, no
        // campaign is loaded and pr is returned unchanged.
        boolean doCommReadyCheck = !System.getProperties().containsKey("sas.ci.SuppressCommReadyCheckForMOMA");

        if (doCommReadyCheck)
        {
            try
            {
                campaign = cml.loadCampaign(true, sid, campId, null, true, true, true, false, false);

                List<CommunicationDO> commDOs = campaign.getAllCommunications();

                for (CommunicationDO commDO : commDOs)
                {
                    if (commDO.getNodeState() == 2) // node is not ready for execution
                    {
                        // The static addProblem returns the report to keep using, so pr is
                        // reassigned on every add. The caller must use the returned report rather
                        // than the one it passed in.
                        pr = ProblemReport.addProblem(
                                new MAProblem("userException", ErrorCode.MAMO_NOT_READY_FOR_EXECUTION,
                                        campId, campaign.getCampaignName(), commDO.getId(), commDO
                                                .getName()), pr);
                    }
                    else
                    {
                        // Communications with node state 2 are already reported above, so only the
                        // remaining ones get the exportability check. A missing node reference
                        // skips the check silently.
                        MACommunicationNode comNode = (MACommunicationNode) campaign.getMANodeReference(commDO.getId());
                        if (comNode != null)
                        {
                            // The detailed problems from the exportability check are not copied
                            // into pr. Any of them is reported as the same not-ready problem for
                            // the communication.
                            ProblemReport temp = comNode.validateNodeIsExportable(commDO, false, true);
                            if (ProblemReport.hasProblems(temp))
                            {
                                pr = ProblemReport.addProblem(
                                        new MAProblem("userException", ErrorCode.MAMO_NOT_READY_FOR_EXECUTION,
                                                campId, campaign.getCampaignName(), commDO.getId(),
                                                commDO.getName()), pr);
                            }
                        }
                    }
                }

            }

            finally
            {
                if (campaign != null)
                {
                    try
                    {
                        campaign.closeCampaign();
                    }
                    catch (Throwable t)
                    {
                        pr = ProblemReport.addProblem(new MAProblem("nonMAException", "Could not close campaign (" + campName + ")."), pr);
                        // Returning from inside finally replaces any exception thrown by the
                        // checks above with this report. The caller then gets the problems
                        // gathered so far plus the close failure, and no exception.
                        return pr;
                    }
                }
            }
        }
        else
        {
            getLog(sid).debug(
                    "validateReadyToOptimize(): VM argument sas.ci.SuppressCommReadyCheckForMOMA is set - not-ready error was suppressed in campaign "
                            + campName);
        }

        return pr;
    }

    public ProblemReport updateReferencedCalcItems(SID sid, CampaignGroupDO cgdo, OptimizeSummaryDO proposedSummaryDO)
            throws ApplicationException
    {
        if (null == cgdo)
        {
            // With no group there are no calculated item references to update and no problems to
            // report.
            return null;  // Nothing to do.
        }
        if (null == proposedSummaryDO)
        {
            // Without a proposed summary, the optimization data already stored on the group is
            // used.
            proposedSummaryDO = cgdo.getOptimizationData();
        }
        // The comparator decides both ordering and duplicate removal.
        // updateCalculatedItemReferences fills this set, and a non-empty set afterwards means
        // scores are missing.
        Set<VarRefDO> missingScores = new TreeSet<VarRefDO>(new VarRefDOComparator());
        Set<String> calcItemIDs      = updateCalculatedItemReferences(sid, cgdo.getId(), proposedSummaryDO, missingScores);
        // A null result still stores an empty list on the group, so it never keeps the previous
        // list.
        List<String> itemsReferenced = null == calcItemIDs? new ArrayList<String>(0) : new ArrayList<String>(calcItemIDs.size());
        if (null != calcItemIDs)
        {   // Strip any type ID prefix
            for (String id : calcItemIDs)
            {
                itemsReferenced.add(MAUtil.getUnqualifiedCalcItemId(id));
            }
        }
        cgdo.setCalculatedItemsReferenced(itemsReferenced);

        ProblemReport pr = null;
        if (!missingScores.isEmpty())
        {
            String[] args = { VarRefDO.makeDisplayString(missingScores)};
            MAProblem problem = new MAProblem("userException", ErrorCode.MAMO_REFERENCED_SCORES_MISSING, cgdo.getId(),
                    cgdo.getName(), args);

            pr = ProblemReport.addProblem(problem, pr);
        }
        // null means no missing scores were found, not an empty report.
        return pr;
    }

	/**
	 * Notifies MA that the MO optimization data of the given campaign groups
	 * has been deleted: the latest optimization method used by MO is cleared
	 * on every campaign group that still exists.
	 * 
	 * @param sid
	 * @param groupIds
	 * @throws ApplicationException
	 */
	public void optimizationDeletionNotification(SID sid, List<String> groupIds) throws ApplicationException {
		// A null or empty list returns before the timer starts, so nothing is logged or timed for
		// it.
		Log log = getLog(sid);

		if (groupIds == null) {
			return;
		}
		else if (groupIds.size() == 0) {
			return;
		}

		StopWatch myWatch = startTimer();
		log.debug("Starting optimizationDeletionNotification for Campaign Group IDs: " + groupIds);

		// Groups are handled one at a time and each save is kept. An exception on a later group
		// stops the loop and leaves the earlier groups already updated.
		for (String campaignGroupId : groupIds) {
			// Get the persistence session
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

			CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);

			// A group that no longer exists is skipped before the permission check, so a deleted
			// group never fails the whole notification.
			if (!persistor.exists(campaignGroupId)) {
				log.debug("optimizationDeletionNotification(): Campaign Group has already been deleted - Campaign Group ID: " + campaignGroupId);
				continue; // Skip check, it's been deleted already
			}
			else {
				// Throws exception if CG/members do not have EDIT permission
				assertEditPermissionToCampaignGroupAndMembers(sid, campaignGroupId, null);
			}

			// Load object
			CampaignGroupDO group = (CampaignGroupDO)persistor.loadObjectByID(campaignGroupId, false);

			if (group == null) {
				throw new ApplicationException("Could not load Campaign Group: " + campaignGroupId + " to notify MA of MO Optimization Group deletion");
			}

			// Verify that the object is not readOnly
			if (!group.isReadOnly()) {
				// The release sits in finally so the group is unlocked even if clearing or saving
				// throws. The read-only branch never reaches it, because that lock belongs to
				// someone else.
				try {
					// get the optimization information we need to set to null
					OptimizeSummaryDO optimizeSummaryDO = group.getOptimizationData();

					// set the optimization object to null (DELETED)
					optimizeSummaryDO.setLatestOptimizationMethodUsedByMO(null);

					// save it
					persistor.saveObject(group);
				}
				finally {
					// unlock the object
					persistor.releaseObject(group.getId());
				}
			}
			else {
				// exception - object is locked, can't be updated
				log.debug("optimizationDeletionNotification(): Can not update Campaign Group (readOnly) - Campaign Group ID: " + campaignGroupId
						+ ", Campaign Group Name: " + group.getName() + ", Locked by: " + group.lockedBy());

				// The lock holder fills the placeholder in the localized locked message.
				Serializable [] args = new Serializable[] { group.lockedBy() };
				throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED, args);
			}

			log.info("Optimization Deletion Notification has been completed for Campaign Group: " + group.getName());
		}

		// Only reached when every group was handled. A thrown exception leaves the timer
		// unstopped.
		stopTimer(myWatch, "Finished Notifying MA of MO Optimization Group Deletion for CampaignGroups, ID: " + groupIds, false, sid);
	}

	public ScheduleDO getScheduledFlow(SID sid, String flowId) throws RemoteException, ApplicationException{
		return Scheduler.getFlowSchedule(sid, flowId);
	}
	
	public boolean isScheduleFlowExists (SID sid, String flowID) throws RemoteException, ApplicationException{
		boolean exists = Scheduler.scheduleFlowExists(sid, flowID);
		
		return exists;
	}
	
	/**
	 * Keeps a table only if it has at least one column whose lower-cased name is among the
	 * customer attributes and is not capacity, time_period or date. For example, columns Agent_ID
	 * and Capacity with the attribute agent_id give a table with only Agent_ID. This also changes
	 * the summary: it sets agentsSupported and the selected table's available columns.
	 */
	public List<AgentTableDO> getAvailableAgentTables(SID sid, CampaignGroupDO cgd, List<VarInfoDO> attributes) throws RemoteException, ApplicationException{
		MAConfigBean config = WebAppContext.getMAConfigBean();
		
		List<AgentTableDO> agentList = new ArrayList<AgentTableDO>();
		Set<String> nonAgentColumnNames = new HashSet<String>(Arrays.asList(NON_AGENTID_COLUMN_NAMES));
		Set<String> customerAttributes = new HashSet<String>();
		OptimizeSummaryDO summary = cgd.getOptimizationData();
		Log log = getLog(sid);

		log.debug("Entered getAvailableAgentTables() with: "
				+ "campaign group=" + cgd.getName());

		log.debug("Retrieving agent library with the following name id: "
				+ "Marketing Automation Agent Tables");
		
		for(VarInfoDO infoDO : attributes){
			// Attribute names are lower-cased so the match with column names ignores case.
			customerAttributes.add(infoDO.getName().toLowerCase());
		}				
		LibraryConciseDO libraryDO = config.getLibrary(sid, "Marketing Automation Agent Tables");
		
		if (libraryDO != null) {
			for (TableConciseDO table : libraryDO.getTables()) {
				List<ColumnAttributes> columns = config.getLibnameTableColumns(sid, libraryDO.getName(), table.getName());
				List<ColumnConciseDO> tableColumns =new ArrayList<ColumnConciseDO>();
				// The libref is copied onto the table before the AgentTableDO is built from it,
				// because the constructor reads table.getLibName().
				table.setLibName(libraryDO.getLibref());

				for (ColumnAttributes attribute : columns) {
					String columnLower = attribute.getColumnName().toLowerCase();
					if (!nonAgentColumnNames.contains(columnLower) && customerAttributes.contains(columnLower)){
						ColumnConciseDO columnDO = new ColumnConciseDO();
						columnDO.setName(attribute.getColumnName());
						columnDO.setDescription(attribute.getDescription());
						tableColumns.add(columnDO);

					}			
				}
				if(tableColumns.size() > 0){
					AgentTableDO atable = new AgentTableDO(table.getLibName(), table.getTableName(), table.getName(), table.getDescription(), tableColumns);
					agentList.add(atable);
					// The selected table is matched by table name only, and it gets the same
					// column list that is stored in the returned AgentTableDO.
					if(summary.getSelectedAgentTable() != null && summary.getSelectedAgentTable().getTableName().equals(atable.getTableName())){
						summary.getSelectedAgentTable().setAvailableColumns(tableColumns);
					}						
				}
			}
		}
		// Set on every call, so it always reflects the latest lookup, including a missing library.
		if (agentList.isEmpty()){
			summary.setAgentsSupported(false);
		}
		else{
			summary.setAgentsSupported(true);
		}
		
		return agentList;
	}
	
	/**
	 * Returns an empty list when the summary has no MOMA library or its metadata id finds no
	 * library. Each returned table gets the library's libref as its lib name.
	 */
	public List<TableConciseDO> getOptimizationTables(SID sid, CampaignGroupDO cgd) throws RemoteException, ApplicationException{
		MAConfigBean config = WebAppContext.getMAConfigBean();
		OptimizeSummaryDO summary = cgd.getOptimizationData();
		List<TableConciseDO> optTables = new ArrayList<TableConciseDO>();
		
		if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Entered getOptimizationTables() with: "
					+ "campaign group=" + cgd.getName());

		}

		if (summary.getMomaLibrary() != null) {
			LibraryConciseDO libraryDO = config.getLibraryFromMetadataId(sid, summary.getMomaLibrary().getMetadataId());
			if (libraryDO != null) {
				for (TableConciseDO table : libraryDO.getTables()) {
					table.setLibName(libraryDO.getLibref());
					optTables.add(table);
				}
			}
		}
		return optTables;
	}

	/**
	 * Acquires locks on the supplied list of campaignIds. 
	 * A problem is added to the problem report for every campaign that is already
	 * locked or can't be locked; in that case the locks taken here are released again.
	 * 
	 * @param sid
	 * @param campIds
	 * @param campGrpID
	 * @param campGrpName
	 * @param pr
	 * @return ProblemReport
	 * @throws ApplicationException
	 */
	public ProblemReport acquireLocksOnCampaignList(SID sid, List <String> campIds,
			String campGrpID, String campGrpName, ProblemReport pr) throws ApplicationException {

		// The campaign list must not be null; an empty list returns the report unchanged.
		getLog(sid).debug("lockCampaigns() called: campaignIds=" + campIds);

		if (campIds.size() == 0) {
			// Nothing to lock
			return pr;
		}


		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		PersistenceSessionDO psDO = maSession.getPersistenceSessionDO();
		CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);
		List <String> lockedCampaignIDList = null;

		// Locks taken here are released in finally only when this flag is set. On full success
		// they stay held and the caller must unlock them.
		boolean lockRequestFailed = false;
		try {

			// load the campaign names and folder paths used in the problem reports and log messages
			CampaignManagerBean campaignManagerBean = WebAppContext.getCampaignManagerBean();
			// Names and folder paths come from this one lookup and are used only for problem
			// arguments and log text.
			List<CampaignConciseInfoDO> campaignConciseList = campaignManagerBean.getCampaignsConciseInfo(sid, campIds);

			for (int i = 0; i < campIds.size(); i++) {
				String campId = campIds.get(i);

				CampaignDO campDO = new CampaignDO(campId);
				campDO.setIsReadOnly(false);

				String campName = findCampaignName(campaignConciseList, campId);
				String folderPath = findFolderPath(campaignConciseList, campId);

				campDO.setName(campName);

				String lockedBy = persistor.getLockedByForObject(campId);

				// A campaign that is already locked, even by this session, is never added to
				// lockedCampaignIDList. Its lock is therefore never released here.
				if (lockedBy != null) {

					// the campaign is already locked by this or another session,
					// so we leave the lock alone and report it

					lockRequestFailed = true;
					// Argument order matches the placeholders of SCHEDULE_GROUP_UNABLE_LOCK_CAMP:
					// name, folder path, lock holder.
					String [] args = new String[3];
					args[0] = campName;
					args[1] = folderPath;
					args[2] = lockedBy;
					MAProblem problem = new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_UNABLE_LOCK_CAMP, campGrpID, campGrpName,
							args);
					pr = ProblemReport.addProblem(problem, pr);
					lockRequestFailed = true;

					if (getLog().isDebugEnabled()) {

						StringBuilder stb = new StringBuilder();
						stb.append("in acquireLocksOnCampaignList() the campaign with UUID campaignId ");
						stb.append(campId);
						stb.append(" and name ");
						stb.append(campName);
						stb.append(" in folder ");
						stb.append(folderPath);
						stb.append(" is already locked by this or another session " +
								"so it cannot be removed from campaign group ");
						stb.append(campGrpName);

						getLog().debug(stb);
					}
				}
				else {
					//we know that the campaign is not locked so we'll attempt to lock it for ourselves
					boolean campLockSucceeded = persistor.checkOutObject(campId);
					if (campLockSucceeded) {
						// successfully locked the campaign so we proceed to remove it.

						if (lockedCampaignIDList == null) {
							lockedCampaignIDList = new ArrayList<String> ();
						}				

						// store its id to allow it being unlocked later if the lock request fails
						lockedCampaignIDList.add(campId);

						if (getLog().isDebugEnabled()) {
							StringBuilder stb = new StringBuilder();
							stb.append("in acquireLocksOnCampaignList() the campaign with UUID campaignId ");
							stb.append(campId);
							stb.append(" and name ");
							stb.append(campName);
							stb.append(" in folder ");
							stb.append(folderPath);
							stb.append(" has been locked so it can be removed from campaign group ");
							stb.append(campGrpName);

							getLog().debug(stb);
						}
					}
					else {
						// unable to lock this campaign

						lockRequestFailed = true;
						String [] args = new String[2];
						args[0] = campName;
						args[1] = folderPath;
						MAProblem problem = new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_LOCK_CAMP_FAILED, campGrpID, campGrpName,
								args);
						pr = ProblemReport.addProblem(problem, pr);

						if (getLog().isDebugEnabled()) {
							StringBuilder stb = new StringBuilder();
							stb.append("in acquireLocksOnCampaignList() the campaign with UUID campaignId ");
							stb.append(campId);
							stb.append(" and name ");
							stb.append(campName);
							stb.append(" in folder ");
							stb.append(folderPath);
							stb.append(" could not be locked so it cannot be removed from campaign group ");
							stb.append(campGrpName);

							getLog().debug(stb);
						}	
					}
				}
			}
		}
		catch(Exception e) {
			// Setting the flag before rethrowing makes finally release every lock this call
			// already took.
			lockRequestFailed = true;
			throw new ApplicationException(
					"Exception trying to lock campaigns so they can be removed from a campaign group: ", e);
		}
		finally {
			// The list stays null until the first successful lock, so the null check covers
			// failures that happen before any lock is taken.
			if (lockRequestFailed && lockedCampaignIDList != null) {
				for (String campaignID : lockedCampaignIDList) {
					persistor.releaseObject(campaignID);
				}
			}
		}

		if (getLog().isDebugEnabled()) {
			getLog(sid).debug("acquireLocksOnCampaignList() finished successfully");
		}

		// The returned report may be null if no problem was added and pr was null.
		return pr;
	}

	/**
	 * Locks the listed campaigns, loads and saves each of them so they are updated
	 * for their removal from the campaign group, and unlocks them afterwards.
	 * Problems are added to the supplied problem report.
	 * 
	 * @param campaignIdList
	 * @param sid - Session id
	 * @param campGrpId
	 * @param campGrpName
	 * @param pr
	 * @throws ApplicationException
	 */
	public ProblemReport updateCampaignsForRemovalFromCampaignGroup(List <String> campaignIdList, 
			SID sid,
			String campGrpId, String campGrpName, ProblemReport pr) throws ApplicationException {

		if ((campaignIdList == null) || (campaignIdList.size() == 0)) {
			//the supplied list of campaigns is empty there isn't anything to do
			return pr;
		}

		// A fresh report is passed so that only locking problems decide whether to go on. Problems
		// already in pr do not stop the update.
		ProblemReport lockPR = acquireLocksOnCampaignList(sid, campaignIdList, campGrpId, campGrpName, null);

		// On a locking problem the acquire call has already released its own locks, so this return
		// leaves nothing locked by this call.
		if (ProblemReport.hasProblems(lockPR)) {
			pr = ProblemReport.addAll(lockPR, pr);
			return pr;
		}

		try {

			MAUser user = MASessionHelper.getMAUser(sid);
			CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);

			List<CampaignConciseInfoDO> campList = null;
			campList = cmi.getCampaignsConciseInfo(sid, campaignIdList);

			// Each campaign is saved and closed while it is locked. That save is what updates it
			// for the removal.
			for (CampaignConciseInfoDO campaignConcise : campList) {

				CampaignInterface camp = cmi.loadCampaign(sid, campaignConcise.getId(), 
						campaignConcise.getFolderDO(), false);

				// A campaign that cannot be loaded is reported and skipped; the rest are still
				// saved.
				if (camp == null) {
					// Arguments fill the placeholders in the localized error message
					String [] args = new String[3];
					args[0] = campaignConcise.getName();

					FolderDO folderDO = campaignConcise.getFolderDO();
					String folderPath = null;
					if (folderDO != null) {
						folderPath = folderDO.getFullPathName();
					}
					args[1] = folderPath;
					args[2] = campGrpName;
					MAProblem problem = new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_SAVE_CAMP_FAILED, campGrpId, campGrpName,
							args);
					pr = ProblemReport.addProblem(problem, pr);

					StringBuilder stb = new StringBuilder();
					stb.append("in updateCampaignsForRemovalFromCampaignGroup() campaign ");
					stb.append(campaignConcise.getName());
					stb.append(" in folder ");
					stb.append(folderPath);
					stb.append(" could not be opened to be removed from campaign group ");
					stb.append(campGrpName);

					getLog().error(stb);

					continue;
				}

				// Exceptions other than RemoteException pass through to the caller after the
				// finally block has unlocked the campaigns.
				camp.saveCampaign();
				camp.closeCampaign();
			}
		}
		catch (RemoteException re) {
			// Arguments fill the placeholders in the localized error message
			String [] args = new String[1];
			args[0] = campGrpName;
			MAProblem problem = new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_SAVE_EXCEPTION, campGrpId, campGrpName,
					args);
			pr = ProblemReport.addProblem(problem, pr);

			StringBuilder stb = new StringBuilder();
			stb.append("in updateCampaignsForRemovalFromCampaignGroup() a remote exception occurred while removing campaigns from campaign group ");
			stb.append(campGrpName);

			getLog().error(stb, re);

			// Returns after the finally block has run, so the campaigns are unlocked on this path
			// too.
			return pr;
		}
		finally {
			// finally block so an exception above won't leave the campaigns locked
			unlockCampaigns(sid, campaignIdList);
		}

		return pr;
	}


	/**
	 * This method receives a list of group members to check for dependencies   
	 * on a list of members of interest and returns the dependencies as a Set.
	 * Nested links are followed, and a dependency is kept only when both of its
	 * campaigns are members of interest. For example, if s1 depends on s5 and
	 * s5 depends on s6 then both s1-s5 and s1-s6 may be returned.
	 * 
	 * @param sid
	 * @param membersToCheck
	 * @param membersOfInterest
	 * @param campaignMap - a map that is passed on to the dependency lookup of
	 * 	the campaigns in membersToCheck.
	 * @return
	 */
	public Set<CampaignDependency> getGroupMemberDependencies(SID sid, 
			List<String> membersToCheck, 
			List<String> membersOfInterest, Map<String, CampaignConciseInfoDO> campaignMap) {

		// The set collapses a dependency that is reached from several members into one entry.
		Set<CampaignDependency> result = new HashSet<CampaignDependency>();

		try {
			// A null or empty list on either side gives an empty set, never null.
			if (membersOfInterest == null ||
					(membersOfInterest != null && membersOfInterest.isEmpty()) ||
					membersToCheck == null || 
					(membersToCheck != null && membersToCheck.isEmpty())) {

				// if we have a null or empty list passed in - we return an empty set 
				// this method must never return a null reference
				return result;
			}

			// quick look up to find out if a member belongs to interest group
			HashSet<String> membersOfInterestAsSet = new HashSet<String>(membersOfInterest);

			// Get the persistence session
			PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

			CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);

			for (String memberId : membersToCheck) {
				// campaignMap is handed to every lookup, so it is shared across all members of one
				// call.
				Set<CampaignDependency> dependentCampaigns =
						campPersistor.getNestedDependencies(memberId, campaignMap);

				for (CampaignDependency dependentCampaign : dependentCampaigns) {

					// if both ends of the dependency are of interest - add it. otherwise, move on
					if (membersOfInterestAsSet.contains(dependentCampaign.getCampaignWithCellNode().getId())
							&& membersOfInterestAsSet.contains(dependentCampaign.getParentWithLinkNode().getId())) {

						result.add(dependentCampaign);
					}
				}
			}
		}
		catch(Exception e) {
			// Checked exceptions are wrapped so callers get an unchecked exception, not an empty
			// result.
			throw new RuntimeException(e);
		}

		return result;
	}

	/**
	 * Reports the dependencies among the group members as problems: warnings, or
	 * user exceptions when reportAsError is set. Nothing is reported while a
	 * migration is in progress.
	 * 
	 * @param sid
	 * @param campaignGroupName
	 * @param optimizationGroup
	 * @param membersToCheck
	 * @param membersOfInterest
	 * @param reportAsError
	 * @param pr
	 * @return
	 * @throws ApplicationException
	 */
	public ProblemReport getGroupMemberDependenciesAsProblemReports(
			SID sid, 
			String campaignGroupName, 
			boolean optimizationGroup, 
			List<String> membersToCheck, 		
			List<String> membersOfInterest,
			boolean reportAsError,
			ProblemReport pr) throws ApplicationException {

		MAConfigBean config = WebAppContext.getMAConfigBean();
		
		// During a migration no dependency is reported and the report is returned unchanged.
		if(config.isMigrationInProgress(sid)) {
			return pr;
		}

		// A new map is used for each call, so lookups are not shared between calls.
		Map<String, CampaignConciseInfoDO> campaignMap = new HashMap<String, CampaignConciseInfoDO>();
		Set<CampaignDependency> groupMemberDependencies =
				getGroupMemberDependencies(sid, membersToCheck, membersOfInterest, campaignMap);

		if (!groupMemberDependencies.isEmpty()) {

			// The same dependencies become warnings or user exceptions, depending only on
			// reportAsError.
			String problemType = "validationWarning";
			if (reportAsError) {
				problemType = "userException";
			}

			for (CampaignDependency campaignDependency : groupMemberDependencies) {

				CampaignConciseInfoDO parent = campaignDependency.getParentWithLinkNode();
				// Arguments are the name of the campaign with the cell node, then the group name.
				// The problem itself is filed under the parent campaign's id and name.
				String [] args = new String[2];
				args[0] = campaignDependency.getCampaignWithCellNode().getName();
				args[1] = campaignGroupName;
				ErrorCode ec = null;

				// Four codes: direct or indirect dependency, each with an optimization-group
				// variant.
				if (campaignDependency.isDirectDependency()) {
					if (optimizationGroup) {
						ec = ErrorCode.CAMPAIGN_GROUP_MEMBER_DIRECT_DEP_NO_OPT_NO_EXE_NOW;
					}
					else {
						ec = ErrorCode.CAMPAIGN_GROUP_MEMBER_DIRECT_DEP_NO_EXE_NOW;
					}
				}
				else {
					if (optimizationGroup) {
						ec = ErrorCode.CAMPAIGN_GROUP_MEMBER_INDIRECT_DEP_NO_OPT_NO_EXE_NOW;
					} 
					else {
						ec = ErrorCode.CAMPAIGN_GROUP_MEMBER_INDIRECT_DEP_NO_EXE_NOW;
					}
				}

				MAProblem prob = new MAProblem(problemType, ec,
						parent.getId(),parent.getName(),args);

				pr = ProblemReport.addProblem(prob, pr);
			}
		}
		return pr; 
	}
	 
	public void updateOptimizeSummary(
			SID sid, String campaignGroupId, OptimizeSummaryDO summary) throws ApplicationException {
		
		// The set is ordered by VarRefDOComparator. It is filled by the update call and then
		// dropped, so missing scores are not returned to the caller.
		Set<VarRefDO> missingScores = new TreeSet<VarRefDO>(new VarRefDOComparator());		
		updateCalculatedItemReferences(sid, campaignGroupId, summary, missingScores);
	}}
