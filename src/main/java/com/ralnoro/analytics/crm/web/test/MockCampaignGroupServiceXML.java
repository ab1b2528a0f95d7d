/*
 * Keeps campaign groups and group definitions in static maps that every instance shares, and seeds
 * two definitions once when the class loads. Save methods put objects into these maps by id, load
 * methods read them back, and the concise-list methods build summary objects from whatever is
 * stored at the time of the call. Loading for edit (readOnly false) records the caller's SID in a
 * lock map that the release methods clear, and a different SID gets a LOCKED_BY UserException
 * until then. One loadCampaignGroup overload ignores the maps and reads a serialized group from a
 * fixed file instead. The remaining operations return fixed values or have empty bodies.
 */
package com.ralnoro.analytics.crm.web.test;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CICampaignGroup;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionRequestDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.File;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MockCampaignGroupServiceXML {

	/**
	 * Campaign groups keyed by their getId() value, as written by saveCampaignGroup. The map is
	 * static, so its contents outlive any one instance and are visible to every instance in the
	 * same class loader.
	 */
	private static Map groups = new HashMap();
	/**
	 * Maps an id to the SID that loaded it for edit. Groups and definitions share this one map, so
	 * locks for both kinds of object live in a single key space.
	 */
	private static Map locked = new HashMap();
	/**
	 * Group definitions keyed by id. The static initializer fills it before any instance method
	 * can run.
	 */
	private static Map definitions = new HashMap();

	static {
		// Runs once at class load. The seeded ids are fresh UUIDs each time, so callers have to
		// find them through getAllCampaignGroupDefinitionConcise rather than by a known id.
		createCampaignGroupDefinitions();
	}

	public ProblemReport runOptimization(SID sid, String in) {
		return null;
	}

	public CampaignGroupDO createCampaignGroup(SID sid, CampaignGroupDefinitionDO def) {
		// The new group gets a fresh UUID but is not put into groups, so it stays invisible to the
		// list and load methods until saveCampaignGroup is called with it.
		return new CampaignGroupDO(new UUID().getUUID(), def);
	}

	public void deleteCampaignGroup(SID sid, String id, FolderDO folderDO) {
		// Only the group entry goes; any entry for the same id in locked is left as it is, and
		// folderDO plays no part.
		groups.remove(id);
	}

	public List getAllCampaignGroupConcise(SID sid) {
		List conciseList = new ArrayList();
		// HashMap iteration order is unspecified, so the list order can differ from save order.
		// Each entry gets the fixed label "Campaign Group" and the current time as its date, not a
		// stored modification date.
		for (Iterator it = groups.values().iterator(); it.hasNext();) {
			CampaignGroupDO cg = (CampaignGroupDO) it.next();
			CampaignGroupConciseInfoDO concise = new CampaignGroupConciseInfoDO(cg.getId(), cg.getName(), "Campaign Group", cg.getDescription(), new Date(),
			                "mock", true);
			conciseList.add(concise);
		}
		return conciseList;
	}

	public List getAllCampaignGroupConcise(SID sid, FolderDO folder) {
		List conciseList = new ArrayList();
		for (Iterator it = groups.values().iterator(); it.hasNext();) {
			CampaignGroupDO cg = (CampaignGroupDO) it.next();
			// The argument is the receiver of equals, so a null folder throws NullPointerException
			// as soon as at least one group is stored. Matching is whatever FolderDO.equals
			// decides.
			if (folder.equals(cg.getFolder())) {
				CampaignGroupConciseInfoDO concise = new CampaignGroupConciseInfoDO(cg.getId(), cg.getName(), "Campaign Group", cg.getDescription(), new Date(),
				                "mock", true);
				conciseList.add(concise);
			}
		}
		return conciseList;
	}

	public List getAllCampaignGroupDefinitionConcise(SID sid) {
		List conciseList = new ArrayList();
		// Unlike the group lists, these summaries copy the stored modification date, modifier and
		// business contexts from each definition.
		for (Iterator it = definitions.values().iterator(); it.hasNext();) {
			CampaignGroupDefinitionDO cgd = (CampaignGroupDefinitionDO) it.next();
			CampaignGroupDefinitionConciseInfoDO concise = new CampaignGroupDefinitionConciseInfoDO(cgd.getId(), cgd.getName(), cgd.getDescription(), cgd
			                .getDateModified(), cgd.getWhoModified(), cgd.getBusinessContexts());
			conciseList.add(concise);
		}
		return conciseList;
	}

	public List getAllOptimizationCampaignGroupConcise(SID sid) {
		List conciseList = new ArrayList();
		for (Iterator it = groups.values().iterator(); it.hasNext();) {
			CampaignGroupDO cg = (CampaignGroupDO) it.next();
			// One summary is added per matching checklist item, not per group, so a group holding
			// two items of type "optimize" appears twice. The match ignores case, so "Optimize"
			// also counts.
			for (Iterator it1 = cg.getCheckListItems().iterator(); it1.hasNext();) {
				CheckListItemDO item = (CheckListItemDO) it1.next();
				if (item.getItemType().equalsIgnoreCase("optimize")) {
					CampaignGroupConciseInfoDO concise = new CampaignGroupConciseInfoDO(cg.getId(), cg.getName(), "Campaign Optimization Group", cg
					                .getDescription(), new Date(), "mock", true);
					conciseList.add(concise);
				}
			}
		}
		return conciseList;
	}

	public List getCampaignGroupsReadyForOptimization(SID sid) throws ApplicationException {
		List conciseList = new ArrayList();
		for (Iterator it = groups.values().iterator(); it.hasNext();) {
			CampaignGroupDO cg = (CampaignGroupDO) it.next();
			// Readiness is decided entirely by the stored CampaignGroupDO. Each ready group is
			// tagged with the status "optimizeReady".
			if (cg.isReadyForOptimization()) {
				CampaignGroupConciseInfoDO concise = new CampaignGroupConciseInfoDO(cg.getId(), cg.getName(), "Campaign Optimization Group", cg
				                .getDescription(), new Date(), "mock", true);
				concise.setOptimizeStatus("optimizeReady");
				conciseList.add(concise);
			}
		}
		return conciseList;
	}

	public CampaignGroupDO loadCampaignGroup(SID sid, String campGroupId, FolderDO folderDO) throws UserException {
		// The group id and folder are not used: every call reads the same campGroup.xml under
		// MockXML.TEST_DATA_DIR and returns a newly read object, not the one in groups.
		String dirString = MockXML.TEST_DATA_DIR;

		try {

			File dir = new File(dirString);
			String f = "campGroup.xml";

			// The path is built by string concatenation of the directory's toString and the
			// platform separator. For example, a directory "data" on Unix gives
			// "data/campGroup.xml".
			String path = dir + File.separator + f;

			System.out.println("path for campgroup:" + path);
			CampaignGroupDO campGroupDO = (CampaignGroupDO) MockXML.getObjectFromFile(path);
			System.out.println("==================== campGroupDO:" + campGroupDO);

			return campGroupDO;
		} catch (Exception e) {
			System.out.println("File Exception caught: " + e.getMessage());
		}
		return null;

	}

	public CampaignGroupDO loadCampaignGroup(SID sid, String id, FolderDO folderDO, boolean readOnly) throws UserException {
		// With readOnly true, nothing is locked or checked and the stored group, or null, comes
		// back. A null SID is allowed only if no other SID holds the lock, since equals is called
		// on the stored SID.
		CampaignGroupDO cg = (CampaignGroupDO) groups.get(id);
		// For edit, a lock held by a different SID blocks the load. For example, if SID A loads id
		// X for edit, locked holds X→A. A later edit load of X by SID B throws, while a read-only
		// load of X by B still succeeds. A repeat edit load by A passes again.
		if (!readOnly && locked.containsKey(id) && !locked.get(id).equals(sid)) {
			Serializable[] args = { "mock", "mock" };
			throw new UserException(ErrorCode.LOCKED_BY, args);
		}
		// Only an existing group is locked, so an unknown id returns null without leaving a lock
		// entry behind.
		if (!readOnly && cg != null)
			locked.put(id, sid);
		return (CampaignGroupDO) groups.get(id);
	}

	public void releaseCampaignGroup(SID sid, String id) throws UserException {
		CampaignGroupDO cg = (CampaignGroupDO) groups.get(id);
		// Release by a SID other than the holder throws LOCKED_BY. Releasing an id that is not
		// locked does nothing. The entry is removed only while the group is still present in
		// groups.
		if (locked.containsKey(id) && !locked.get(id).equals(sid)) {
			Serializable[] args = { "mock", "mock" };
			throw new UserException(ErrorCode.LOCKED_BY, args);
		} else if (cg != null)
			locked.remove(id);
	}

	public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO campaignGroup) {
		// This replaces any group with the same id. It neither checks nor changes locked, so a
		// save succeeds even while another SID holds the lock.
		groups.put(campaignGroup.getId(), campaignGroup);
		return campaignGroup;
	}

	public CampaignGroupDefinitionDO createCampaignGroupDefinition(SID sid) {
		// Like createCampaignGroup, the new definition is not stored until
		// saveCampaignGroupDefinition puts it in definitions.
		return new CampaignGroupDefinitionDO(new UUID().getUUID());
	}

	public void deleteCampaignGroupDefinition(SID sid, String id) {
		definitions.remove(id);
	}

	public CampaignGroupDefinitionDO loadCampaignGroupDefinition(SID sid, String id, boolean readOnly) throws UserException {
		CampaignGroupDefinitionDO cgd = (CampaignGroupDefinitionDO) definitions.get(id);
		// This uses the same rule as the group loader, against the same shared locked map.
		if (!readOnly && locked.containsKey(id) && !locked.get(id).equals(sid)) {
			Serializable[] args = { "mock", "mock" };
			throw new UserException(ErrorCode.LOCKED_BY, args);
		}
		if (!readOnly && cgd != null)
			locked.put(id, sid);
		return (CampaignGroupDefinitionDO) definitions.get(id);
	}

	public void releaseCampaignGroupDefinition(SID sid, String id) throws UserException {
		CampaignGroupDefinitionDO cgd = (CampaignGroupDefinitionDO) definitions.get(id);
		// The rule matches releaseCampaignGroup. The lock entry is removed only while the
		// definition still exists in definitions.
		if (locked.containsKey(id) && !locked.get(id).equals(sid)) {
			Serializable[] args = { "mock", "mock" };
			throw new UserException(ErrorCode.LOCKED_BY, args);
		} else if (cgd != null)
			locked.remove(id);
	}

	public void saveCampaignGroupDefinition(SID sid, CampaignGroupDefinitionDO cgd) {
		definitions.put(cgd.getId(), cgd);
	}

	public CampaignGroupInterface createCampaignGroupInstance(SID sid, CampaignGroupDefinitionConciseInfoDO defconcise) throws RemoteException,
	                ApplicationException {
		// Every instance is built for the same fixed user record, carrying the caller's SID.
		MAUser user = new MAUser("Captn Kirk", "captain", "pw", "DefaultAuth", sid, null);
		// The definition is loaded read-only, so no lock is taken on it. The resulting group is
		// not saved, so it does not show up in groups until saveCampaignGroup is called.
		CampaignGroupDO cgd = createCampaignGroup(sid, loadCampaignGroupDefinition(sid, defconcise.getId(), true));
		CICampaignGroup cg = new CICampaignGroup(user, cgd, false);
		return cg;
	}

	public CampaignGroupInterface getCampaignGroupInstance(SID sid, String id, FolderDO folderDO, boolean readonly) throws RemoteException,
	                ApplicationException {
		MAUser user = new MAUser("Captn Kirk", "captain", "pw", "DefaultAuth", sid, null);
		// The readonly flag is passed through, so readonly false takes the edit lock for this SID
		// and can throw LOCKED_BY if another SID holds it.
		CampaignGroupDO cgd = loadCampaignGroup(sid, id, folderDO, readonly);
		CICampaignGroup cg = new CICampaignGroup(user, cgd, true);
		return cg;
	}

	public void updatePreferredScenario(SID sid, String id, String owner, int scenarioId, String name, String scenarioDescription,
	                String projectName, String projectDescription) throws RemoteException, ApplicationException {
		// Loads read-only from the in-memory map, so the stored result is keyed by the id passed
		// in. An unknown id gives null here and the setters then throw NullPointerException.
		CampaignGroupDO cg = loadCampaignGroup(sid, id, null, true);
		cg.setScenarioId(scenarioId);
		cg.setScenarioOwner(owner);
		cg.setScenarioName(name);
		cg.setScenarioDescription(scenarioDescription);
		cg.setProjectName(projectName);
		cg.setProjectDescription(projectDescription);
		// Whatever status the group had is replaced with "optimizeReady" once a preferred scenario
		// is recorded.
		cg.setOptimizeStatus("optimizeReady");
		// The object was read straight from groups, so the setters above have already changed the
		// stored group. The put stores it again under its own id.
		saveCampaignGroup(sid, cg);
	}

	public void unassignPreferredScenario(SID sid, String id, int scenarioId) throws RemoteException, ApplicationException {
		// This is the same read-only load as above, so an unknown id leads to NullPointerException
		// on the next line.
		CampaignGroupDO cg = loadCampaignGroup(sid, id, null, true);
		// Setting -1 and an empty name clears the scenario. The owner, description and project
		// fields set by updatePreferredScenario are left as they are.
		cg.setScenarioId(-1);
		cg.setScenarioName("");
		cg.setOptimizeStatus("optimizeReady");
		saveCampaignGroup(sid, cg);
	}

	public String getNextCode(SID sid) {
		// The same code comes back on every call, so repeated calls never yield distinct codes.
		return "TestCampGrp1";
	}

	public List getPotentialMembers(MAUser user, CampaignGroupDO cgDO) throws ApplicationException {
		return null;
	}

	private static void createCampaignGroupDefinitions() {
		// Both seeded definitions get random ids and the class-load time as their modification
		// date.
		CampaignGroupDefinitionDO cgd = new CampaignGroupDefinitionDO(new UUID().getUUID());
		cgd.setName("CampaignGroupDef");
		cgd.setDescription("Generic Campaign Group Definition");
		cgd.setDateModified(new Date());
		// buildCheckList makes a new list and new items on each call, so the two definitions never
		// share checklist objects.
		cgd.setCheckListItems(buildCheckList());
		definitions.put(cgd.getId(), cgd);

		CampaignGroupDefinitionDO cgd2 = new CampaignGroupDefinitionDO(new UUID().getUUID());
		cgd2.setName("CampaignGroupDef2");
		cgd2.setDescription("Generic Campaign Group Definition2");
		cgd2.setDateModified(new Date());
		cgd2.setCheckListItems(buildCheckList());
		definitions.put(cgd2.getId(), cgd2);
	}

	/**
	 * Builds five items, in the order brief, execute, sched, optimize, approv. Each has its own
	 * empty list of user-defined fields.
	 */
	private static List buildCheckList() {
		List ret = new ArrayList();

		CheckListItemDO check1 = new CheckListItemDO();
		check1.setItemType("brief");
		check1.setLabel("Brief");
		check1.setDescription("CampaignGroup Brief");
		check1.setUserDefinedFields(new ArrayList());
		ret.add(check1);

		CheckListItemDO check2 = new CheckListItemDO();
		check2.setItemType("execute");
		check2.setLabel("Execute");
		check2.setDescription("CampaignGroup Execution");
		check2.setUserDefinedFields(new ArrayList());
		ret.add(check2);

		CheckListItemDO check3 = new CheckListItemDO();
		check3.setItemType("sched");
		check3.setLabel("Schedule");
		check3.setDescription("CampaignGroup Schedule");
		check3.setUserDefinedFields(new ArrayList());
		ret.add(check3);

		// check5 is added before check4, so "optimize" comes fourth and "approv" comes last in the
		// list, whatever the variable numbering suggests.
		CheckListItemDO check5 = new CheckListItemDO();
		check5.setItemType("optimize");
		check5.setLabel("Optimize");
		check5.setDescription("CampaignGroup Optimization");
		check5.setUserDefinedFields(new ArrayList());
		ret.add(check5);

		CheckListItemDO check4 = new CheckListItemDO();
		check4.setItemType("approv");
		check4.setLabel("Approve");
		check4.setDescription("CampaignGroup Approval");
		check4.setUserDefinedFields(new ArrayList());
		ret.add(check4);

		return ret;
	}

	public void publish(SID sid, boolean publishCampaigns, CampaignGroupDO group) throws RemoteException, ApplicationException {

	}

	public void publish(SID sid, boolean publishCampaigns, CampaignGroupDO group, boolean incremental) throws RemoteException, ApplicationException {

	}

	public void lockMemberCampaigns(SID sid, String campaignGroupId) throws RemoteException, ApplicationException {

	}

	public void unlockMemberCampaigns(SID sid, String campaignGroupId) throws RemoteException, ApplicationException {

	}

	public void reportMOMALightsOutError(SID sid, String in, List list) {

	}

	public CampaignGroupExecutionResultDO executeCampaignGroup(SID sid, String id, CampaignGroupExecutionRequestDO doo) {
		return null;
	}

	public void unlockCampaigns(SID sid, List l) {

	}

	public void lockCampaigns(SID sid, List l, Boolean b) {

	}

	public void lockMemberCampaigns(SID sid, String campaignGroupId, boolean breakLocks) throws RemoteException, ApplicationException {

	}

	public void lockCampaigns(SID sid, List campaigns, Boolean readOnly, boolean breakLocks) throws RemoteException, ApplicationException {

	}

	public ProblemReport runOptimization(SID sid, String campaignGroupId, boolean breakLocks) throws RemoteException, ApplicationException {
		return null;
	}

	public void deploy(SID sid, String campaignGroupId, boolean incremental, List members) throws RemoteException, ApplicationException {

	}

	public void schedule(SID sid, String campaignGroupId, boolean incremental, List members) throws RemoteException, ApplicationException {

	}

	public List<CampaignConciseInfoDO> getValidMembers(MAUser user, List<String> campaignIds, CampaignGroupDO campaignGroup, List<String> memberIds) throws RemoteException,
	                ApplicationException {
		return null;
	}

	public ProblemReport validateGroupMembership(MAUser user, List<String> campaignIds, List<CampaignConciseInfoDO> members, CampaignGroupDO campaignGroup,
	                List<String> memberIds) throws RemoteException, ApplicationException {
		return null;
	}

	public void deleteScheduledFlows(SID sid, List<String> flowIds) throws RemoteException, ApplicationException {

	}

	public void reserveForMembership(SID sid, List<String> campaignIds, String groupId, String groupName, String groupFolder) throws RemoteException,
	                ApplicationException {
	}

	public void unreserveForMembership(SID sid, List<String> campaignIds, String groupId, String groupName) throws RemoteException, ApplicationException {

	}

	public void sendInstantNotification(SID sid, CampaignGroupDO group, String subject, String body) throws ApplicationException, RemoteException {
	}

	public void lockCampaignGroup(SID sid, String campaignGroupId, boolean breakLocks, String breakLockReason) throws RemoteException, ApplicationException {
	}

	public void unlockCampaignGroup(SID sid, String campaignGroupId) throws RemoteException, ApplicationException {
	}

	public ProblemReport validateRequiredUDFsHaveValues(SID sid, CampaignGroupDO campaignGroup) throws RemoteException, ApplicationException {
		return null;
	}

	/**
	 * This gives true for any SID and any id, even an id that is not stored, so permission checks
	 * built on it always pass.
	 */
	public boolean hasPermissionToCampaignGroup(SID sid, String campaignGroupId) throws RemoteException, ApplicationException {
		return true;
	}

	/**
	 * As above, this gives true for any input, members included.
	 */
	public boolean hasPermissionToCampaignGroupAndMembers(SID sid, String campaignGroupId) throws RemoteException, ApplicationException {
		return true;
	}

	public void fireMomaOptGroupMessage(SID sid, CampaignGroupDO cgd, boolean isNew, boolean deleted) throws RemoteException, ApplicationException {
	}

	/**
	 * Unlike the single-argument overload, which builds a list from groups, this one returns null,
	 * so callers using fastLoad must handle a null list.
	 */
	public List getCampaignGroupsReadyForOptimization(SID sid, boolean fastLoad) throws RemoteException, ApplicationException {
		return null;
	}

	public void repairCampaignGroup(SID sid, String campaignGroupId, FolderDO folder) throws RemoteException, ApplicationException {
		return;

	}

	public void updateMembersConciseWithParentGroupInfo(SID sid, CampaignGroupDO campaignGroup, List<AssociationDO> associations, List<String> memberIds)
	                throws RemoteException, ApplicationException {
	}

	/**
	 * Both break-lock reason lookups return null whatever the input.
	 */
	public String getBreakLockReasonCodeForCampSchedExecution() throws RemoteException, ApplicationException {
		return null;
	}

	public String getBreakLockReasonForGroupSchedExecution(String flowName) throws RemoteException, ApplicationException {
		return null;
	}

	public void lockCampaignGroup(SID sid, String campaignGroupId, String breakLockCode, boolean breakLocks, String breakLockReason)
	                throws RemoteException, ApplicationException {
	}

	public void lockCampaigns(SID sid, List campaigns, Boolean readOnly, boolean breakLocks, String breakLockReason) throws RemoteException,
	                ApplicationException {
	}

	public void lockMemberCampaigns(SID sid, String campaignGroupId, boolean breakLocks, String breakLockReason) throws RemoteException,
	                ApplicationException {
	}

	public void reserveCampaignsForMembership(SID sid, List<CIReferenceDO> campRefDOs, String cgId, String cgName, String cgFolderStr)
	                throws RemoteException, ApplicationException {
	}

	public void assertEditPermissionToCampaignGroupAndMembers(SID sid, String campaignGroupId, String reason) throws RemoteException,
	                ApplicationException {
	}

	public ProblemReport validateReadyToOptimize(SID sid, CampaignGroupDO campaignGroup, OptimizeSummaryDO summary) throws RemoteException,
	                ApplicationException {
		return null;
	}

	public ProblemReport updateReferencedCalcItems(SID sid, CampaignGroupDO cgdo) throws RemoteException, ApplicationException {
		return null;
	}
}
