package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDependency;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDOComparator;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.TableConciseDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.services.information.metadata.ColumnAttributes;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@SuppressWarnings("unchecked")
public class CICampaignGroupService extends LogAwareBean {

	/**
	 * Compared against lower-cased column names, so these entries must stay lower case.
	 */
	private static final String [] NON_AGENTID_COLUMN_NAMES = { "capacity", "time_period", "date" };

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
	}
}
