/*
 * Keeps campaign groups, campaign group definitions and edit locks in three static in-memory maps,
 * shared by every instance for the life of the class. The create methods only build objects with
 * fresh UUIDs. Nothing becomes visible to the load and list methods until the matching save call
 * puts it in its map. A writable load records the caller's SID as the lock holder, and a later
 * writable load or release by a different SID fails with LOCKED_BY until the holder releases it.
 * Most other operations do nothing and return null, an empty result or true.
 */
package com.ralnoro.analytics.crm.cm.test;


import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.TableConciseDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CICampaignGroup;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CampaignGroupServiceMock
implements CampaignGroupServiceInterface
{
	/**
	 * Stored campaign groups keyed by their own id: filled by saveCampaignGroup and emptied by
	 * deleteCampaignGroup. Because the map is static, its contents carry over between instances in
	 * the same class loader.
	 */
	private static Map groups = new HashMap();
	/**
	 * Edit locks keyed by id, each holding the SID that took it. Group locks and definition locks
	 * share this one map.
	 */
	private static Map locked = new HashMap();
	/**
	 * Stored definitions keyed by id, seeded by the static block with two entries.
	 */
	private static Map definitions = new HashMap();
	
	// Seed the mock with sample campaign group definitions.
	static
	{
		// The static field initializers above run first because they come earlier in the text.
		// Moving this block above them would leave definitions null and make the seeding throw.
		createCampaignGroupDefinitions();
	}
	
	public CampaignGroupServiceMock()
	{
	}
	
	/**
	 * Builds a group with a new UUID from the given definition but does not store it, so
	 * saveCampaignGroup must follow before any load or listing can find it.
	 */
	public CampaignGroupDO createCampaignGroup(SID sid, CampaignGroupDefinitionDO def)
	{
		return new CampaignGroupDO(new UUID().getUUID(), def);
	}
	
	public void deleteCampaignGroup(SID sid, String id, FolderDO folderDO)
	{
		// Only the groups entry goes away; the folder argument is not used, and any entry for this
		// id in locked is left as it is.
		groups.remove(id);
	}
	
	/**
	 * Makes one concise entry per stored group, in HashMap iteration order, which is unspecified.
	 * The modification date is the time of this call, not a stored value, and an empty map gives
	 * an empty list.
	 */
	public List getAllCampaignGroupConcise(SID sid)
	{
		List conciseList = new ArrayList();
		Iterator it = groups.values().iterator();
		while (it.hasNext())
		{
			CampaignGroupDO cg = (CampaignGroupDO)it.next();
			CampaignGroupConciseInfoDO concise = new CampaignGroupConciseInfoDO(
				 		                    cg.getId(), cg.getName(), "Campaign Group", 
				 		                    cg.getDescription(), new Date(), "mock", true);
			conciseList.add(concise);
		}
		return conciseList;
	}

	public List getAllCampaignGroupConcise(SID sid, FolderDO folder)
	{
		List conciseList = new ArrayList();
		Iterator it = groups.values().iterator();
		while (it.hasNext())
		{
			CampaignGroupDO cg = (CampaignGroupDO)it.next();
			// Calls equals on the passed folder, so a null folder throws NullPointerException as
			// soon as one group is stored; with no groups stored the result is an empty list.
			if (folder.equals(cg.getFolder()))
			{
				CampaignGroupConciseInfoDO concise = new CampaignGroupConciseInfoDO(
			 		                    cg.getId(), cg.getName(), "Campaign Group", 
			 		                    cg.getDescription(), new Date(), "mock", true);
				conciseList.add(concise);
			}
		}
		return conciseList;
	}

	/**
	 * The business context is matched against nothing, and a new empty list is returned on every
	 * call.
	 */
	public List getAllCampaignGroupConcise(SID sid, BusinessContextDO bcDO)
	{
		List conciseList = new ArrayList();
		return conciseList;
	}

	/**
	 * The flag is ignored: the mock keeps no folders.
	 */
	public List getAllCampaignGroupDefinitionConcise(SID sid, boolean useOldFolder)
	{
		return getAllCampaignGroupDefinitionConcise(sid);
	}

	/**
	 * The mock's campaigns have no custom details: the data is empty.
	 */
	public OptimizationCustomDetailData getCustomDetailsForOptimization(SID sid, CampaignGroupDO cgDO)
	{
		return new OptimizationCustomDetailData();
	}

	public OptimizationCustomDetailData getCustomDetailTagsForOptimization(SID sid, CampaignGroupDO cgDO)
	{
		return new OptimizationCustomDetailData();
	}

	/**
	 * Lists every stored definition, seeded or saved, copying the id, name, description,
	 * modification data and business contexts. The seeded ones get new UUIDs each time the class
	 * loads, so callers find them through this list or by name.
	 */
	public List getAllCampaignGroupDefinitionConcise(SID sid)
	{
		List conciseList = new ArrayList();
		Iterator it = definitions.values().iterator();
		while (it.hasNext())
		{
			CampaignGroupDefinitionDO cgd = (CampaignGroupDefinitionDO)it.next();
			CampaignGroupDefinitionConciseInfoDO concise = 
				new CampaignGroupDefinitionConciseInfoDO(cgd.getId(), 
						cgd.getName(), cgd.getDescription(), cgd.getDateModified(), 
						cgd.getWhoModified(), cgd.getBusinessContexts());
			conciseList.add(concise);
		}
		return conciseList;
	}
	
	public List getAllOptimizationCampaignGroupConcise(SID sid)
	{
		List conciseList = new ArrayList();
		Iterator it = groups.values().iterator();
		while (it.hasNext())
		{
			CampaignGroupDO cg = (CampaignGroupDO)it.next();
			// Adds one entry for each check-list item whose type is "optimize" in any letter case.
			// A group with two such items appears twice, and a group with none is left out.
			Iterator it1 = cg.getCheckListItems().iterator();
			while (it1.hasNext())
			{
				CheckListItemDO item = (CheckListItemDO)it1.next();
				if (item.getItemType().equalsIgnoreCase("optimize"))
				{
					CampaignGroupConciseInfoDO concise = new CampaignGroupConciseInfoDO(
							cg.getId(), cg.getName(), "Campaign Optimization Group", 
							cg.getDescription(), new Date(), "mock", true);
					conciseList.add(concise);
				}
			}
		}
		return conciseList;
	}

	public List getCampaignGroupsReadyForOptimization(SID sid) throws ApplicationException
	{
		List conciseList = new ArrayList();
		Iterator it = groups.values().iterator();
		while (it.hasNext())
		{
			CampaignGroupDO cg = (CampaignGroupDO)it.next();
			// Keeps only groups whose own ready flag is set and marks each entry with the status
			// "optimizeReady".
			if (cg.isReadyForOptimization())
			{
				CampaignGroupConciseInfoDO concise = new CampaignGroupConciseInfoDO(
	 		                    cg.getId(), cg.getName(), "Campaign Optimization Group", 
	 		                    cg.getDescription(), new Date(), "mock", true);
				concise.setOptimizeStatus("optimizeReady");
				conciseList.add(concise);	
			}

		}
		return conciseList;
	}

	/**
	 * Gives the same result as the single-argument form, because fastLoad is never read.
	 */
	public List getCampaignGroupsReadyForOptimization(SID sid, boolean fastLoad) throws ApplicationException
	{
		List conciseList = new ArrayList();
		Iterator it = groups.values().iterator();
		while (it.hasNext())
		{
			CampaignGroupDO cg = (CampaignGroupDO)it.next();
			if (cg.isReadyForOptimization())
			{
				CampaignGroupConciseInfoDO concise = new CampaignGroupConciseInfoDO(
	 		                    cg.getId(), cg.getName(), "Campaign Optimization Group", 
	 		                    cg.getDescription(), new Date(), "mock", true);
				concise.setOptimizeStatus("optimizeReady");
				conciseList.add(concise);	
			}

		}
		return conciseList;
	}

	public CampaignGroupDO loadCampaignGroup(SID sid, String id, FolderDO folderDO, boolean updateMRU)
	throws UserException
	{
		// Passes readOnly as false, so this form always takes the edit lock and can throw
		// LOCKED_BY.
		return loadCampaignGroup(sid, id, folderDO, false, updateMRU);
	}

	/** The mock's groups have no member campaigns to refresh from, so updateFromCampaign changes nothing. */
	public CampaignGroupDO loadCampaignGroup(SID sid, String id, FolderDO folderDO, boolean readOnly, boolean updateMRU,
	        boolean updateFromCampaign)
	throws UserException
	{
		return loadCampaignGroup(sid, id, folderDO, readOnly, updateMRU);
	}

	public CampaignGroupDO loadCampaignGroup(SID sid, String id, FolderDO folderDO, boolean readOnly, boolean updateMRU)
	throws UserException
	{		
		CampaignGroupDO cg = (CampaignGroupDO)groups.get(id);
		
		// The check comes before the lock is recorded. Example: SID A loads id X writable and
		// becomes the holder. A loading X again passes the check. SID B loading X writable throws,
		// while B loading X read-only gets the group with no check at all. An unknown id returns
		// null and records no lock.
		if (!readOnly && locked.containsKey(id) && !locked.get(id).equals(sid))
		{
			Serializable[] args = {"mock", "mock"};
			throw new UserException(ErrorCode.LOCKED_BY, args);
		}
		if (!readOnly && cg != null)
			locked.put(id, sid);
		return (CampaignGroupDO)groups.get(id);
	}
	
	public void releaseCampaignGroup(SID sid, String id)
	throws UserException
	{
		CampaignGroupDO cg = (CampaignGroupDO)groups.get(id);
		
		// Throws when another SID holds the lock, so only the holder can release a held id. The
		// entry is removed only while a group with this id is stored; otherwise it stays.
		if (locked.containsKey(id) && !locked.get(id).equals(sid))
		{
			Serializable[] args = {"mock", "mock"};
			throw new UserException(ErrorCode.LOCKED_BY, args);
		}
		if (cg != null)
			locked.remove(id);
	}
	
	public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO campaignGroup)
	{
		// Stores the group under its own id, replacing any group already stored with that id;
		// locks are not touched.
		groups.put(campaignGroup.getId(), campaignGroup);
		return campaignGroup;
	}

	public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO campaignGroup, String groupId)
	{
		// When groupId is not blank, that entry is removed first and the group is then stored
		// under its own id. Example: groupId "A" with a group whose id is "B" leaves only B; if
		// both ids match, the net effect is a replace. A null or whitespace-only groupId skips the
		// delete.
		if (groupId != null && groupId.trim().length() > 0)
			deleteCampaignGroup(sid, groupId, campaignGroup.getFolder());
		return saveCampaignGroup(sid, campaignGroup);
	}

	public CampaignGroupDefinitionDO createCampaignGroupDefinition(SID sid)
	{
		// As with createCampaignGroup, the new definition stays out of definitions until
		// saveCampaignGroupDefinition is called.
		return new CampaignGroupDefinitionDO(new UUID().getUUID());
	}
	
	public void deleteCampaignGroupDefinition(SID sid, String id)
	{
		definitions.remove(id);
	}

	public CampaignGroupDefinitionDO loadCampaignGroupDefinition(SID sid, String id, boolean readOnly)
	throws UserException
	{		
		CampaignGroupDefinitionDO cgd = (CampaignGroupDefinitionDO)definitions.get(id);
		
		// Follows the same lock rules as loadCampaignGroup, reading the definitions map but
		// recording the holder in the shared locked map.
		if (!readOnly && locked.containsKey(id) && !locked.get(id).equals(sid))
		{
			Serializable[] args = {"mock", "mock"};
			throw new UserException(ErrorCode.LOCKED_BY, args);
		}
		if (!readOnly && cgd != null)
			locked.put(id, sid);
		return (CampaignGroupDefinitionDO)definitions.get(id);
	}

	public void releaseCampaignGroupDefinition(SID sid, String id)
	throws UserException
	{
		CampaignGroupDefinitionDO cgd = (CampaignGroupDefinitionDO)definitions.get(id);
		
		if (locked.containsKey(id) && !locked.get(id).equals(sid))
		{
			Serializable[] args = {"mock", "mock"};
			throw new UserException(ErrorCode.LOCKED_BY, args);
		}
		if (cgd != null)
			locked.remove(id);
	}
	
	public void saveCampaignGroupDefinition(SID sid, CampaignGroupDefinitionDO cgd)
	{
		definitions.put(cgd.getId(), cgd);
	}


	public CampaignGroupInterface createCampaignGroupInstance(SID sid,
			CampaignGroupDefinitionConciseInfoDO defconcise) 
	throws RemoteException, ApplicationException
	{
		// Each call builds a new fixed user bound to the caller's SID for the wrapper.
		MAUser user = new MAUser("Captn Kirk", "captain", "pw", "DefaultAuth", sid, null);
		// The definition is loaded read-only, so no lock is taken, and an unknown definition id
		// passes null to createCampaignGroup. The new group is wrapped but never saved.
		CampaignGroupDO cgd = createCampaignGroup(sid, loadCampaignGroupDefinition(sid, defconcise.getId(), true));
		CICampaignGroup cg = new CICampaignGroup(user, cgd, false);
		
		return cg;
	}

	public CampaignGroupInterface getCampaignGroupInstance(SID sid, String id,
			FolderDO folderDO, boolean readonly, boolean updateMRU) 
	throws RemoteException, ApplicationException
	{
		MAUser user = new MAUser("Captn Kirk", "captain", "pw", "DefaultAuth", sid, null);
		// Uses the caller's readonly flag, so a writable request locks the group or throws
		// LOCKED_BY. The wrapper gets true here, where createCampaignGroupInstance passes false.
		CampaignGroupDO cgd = loadCampaignGroup(sid, id, folderDO, readonly, updateMRU);
		CICampaignGroup cg = new CICampaignGroup(user, cgd, true);
		
		return cg;
	}

	public void updatePreferredScenario(SID sid, String id, String owner,
			int scenarioId, String name, String scenarioDescription,
			String projectName, String projectDescription)
			throws RemoteException, ApplicationException
	{
		// The four-argument load is writable, so this takes the lock for sid and leaves it held
		// after saving. An unknown id returns null, and the first setter then throws
		// NullPointerException.
		CampaignGroupDO cg = loadCampaignGroup(sid, id, null, false);
		cg.setScenarioId(scenarioId);
		cg.setScenarioDescription(scenarioDescription);
		cg.setScenarioOwner(owner);
		// Sets the version number to 1 on every call instead of counting up.
		cg.setScenarioVersionNum(1);
		cg.setScenarioName(name);
		cg.setProjectName(projectName);
		cg.setProjectDescription(projectDescription);
		saveCampaignGroup(sid, cg);
	}

	public void unassignPreferredScenario(SID sid, String id, int scenarioId)
			throws RemoteException, ApplicationException
	{
		CampaignGroupDO cg = loadCampaignGroup(sid, id, null, false);
		// The scenarioId argument is never compared, so whatever scenario is assigned is cleared
		// to -1 with an empty name.
		cg.setScenarioId(-1);
		cg.setScenarioName("");
		saveCampaignGroup(sid, cg);
	}
	
	public com.ralnoro.analytics.crm.error.client.ProblemReport runOptimization(
			SID sid, String id) throws RemoteException,
			ApplicationException
	{
		return null;
	}

	public com.ralnoro.analytics.crm.error.client.ProblemReport runOptimization(
			SID sid, String campaignGroupId, boolean breakLocks) throws RemoteException,
			ApplicationException
	{
		return null;
	}

	public void reportMOMALightsOutError(SID sid, String campaignGroupId, List errorCodes)
			throws ApplicationException
	{
		// Takes the writable lock the same way updatePreferredScenario does and keeps it after
		// saving.
		CampaignGroupDO group = loadCampaignGroup(sid, campaignGroupId, null, false);
		List mp = group.getMaProblems();
		if (errorCodes != null)
		{
			Iterator it = errorCodes.iterator();
			while (it.hasNext())
			{
				// Each element must be an ErrorCode or the cast throws ClassCastException. Each
				// code becomes one problem added after the group's existing ones, and a null list
				// saves the problems unchanged.
				ErrorCode ec = (ErrorCode)it.next();
				MAProblem nmp = new MAProblem("nonMAException",
						ec,"", "");
				mp.add(nmp);
			}
		}
		group.setMaProblems(mp);
		saveCampaignGroup(sid, group);
	}

	public String getNextCode(SID sid)
	{
		// Returns the same code on every call, so two callers get equal codes.
		return "TestCampGrp1";
	}

	public List getPotentialMembers(MAUser user, CampaignGroupDO cgDO)
			throws ApplicationException
	{
		return null;
	}

	public com.ralnoro.analytics.crm.error.client.ProblemReport validateGroupMembership(
			MAUser user, List newMembers, List membersConciseList, CampaignGroupDO cgDO, List subjectIdList)
			throws RemoteException, ApplicationException
	{
		return null;
	}


	private static void createCampaignGroupDefinitions()
	{
		// Builds two definitions with new ids. Each calls buildCheckList separately, so the two
		// never share check-list item objects.
		CampaignGroupDefinitionDO cgd = new CampaignGroupDefinitionDO(new UUID().getUUID());
		cgd.setName("CampaignGroupDef");
		cgd.setDescription("Generic Campaign Group Definition");
		cgd.setDateModified(new Date());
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
	 * Returns five new items in the order brief, execute, sched, optimize, approv, each with its
	 * own empty user-defined field list. The optimize item is the type
	 * getAllOptimizationCampaignGroupConcise looks for.
	 */
	private static List buildCheckList()
	{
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

	/**
	 * This lock method and the unlock methods below have empty bodies and never touch the locked
	 * map that the load and release methods use.
	 */
	public void lockCampaignGroup(SID sid, String campaignGroupId, boolean breakLocks, String reason) throws  ApplicationException {
	}

	public void lockCampaignGroup(SID sid, String campaignGroupId, String campaignGroupName, boolean breakLocks, String reason) throws  ApplicationException {
	}

	public void unlockCampaignGroup(SID sid, String campaignGroupId) throws  ApplicationException {
	}

	public void lockMemberCampaigns(SID sid, String campaignGroupId, boolean breakLocks) throws RemoteException, ApplicationException {
	}

	public void lockMemberCampaigns(SID sid, String campaignGroupId, boolean breakLocks, String reasonCode) throws RemoteException, ApplicationException {
	}

	public void unlockMemberCampaigns(SID sid, String campaignGroupId) throws RemoteException, ApplicationException {
	}

	public void lockCampaigns(SID sid, List campaignIds, Boolean failOnSameSessionLock, boolean breakLocks) throws RemoteException, ApplicationException {
	}

	public void lockCampaigns(SID sid, List campaignIds, Boolean failOnSameSessionLock, boolean breakLocks, String reasonCode) throws RemoteException, ApplicationException {
	}

	public void unlockCampaigns(SID sid, List campaignIds) throws RemoteException, ApplicationException {
	}

	public void reserveForMembership(SID sid, List campaignIds, String cgId, String cgName, String cgFolderStr) throws RemoteException, ApplicationException {
	}

	public void reserveCampaignsForMembership(SID sid, List campRefDOs, String cgId, String cgName, String cgFolderStr) throws RemoteException, ApplicationException {
	}
	
	public void unreserveForMembership(SID sid, List campaignIds, String cgId, String cgName)throws RemoteException, ApplicationException
	{
		
	}

	public void deploy(SID sid, String campaignGroupId, boolean group, List campIdList) throws  ApplicationException {
	}

	public void schedule(SID sid, String campaignGroupId, boolean group, List campIdList) throws  ApplicationException {
	}

	public void deleteScheduledFlows(SID sid, List schedFlowsToBeRemoved)
			throws RemoteException, ApplicationException {
	}

	public void sendInstantNotification(SID sid, CampaignGroupDO cgdo, String category, String type) throws ApplicationException,RemoteException {
	}

	public ProblemReport validateRequiredUDFsHaveValues(SID sid, CampaignGroupDO campGroupDO)
			throws ApplicationException {
		// Returns a new ProblemReport with nothing added, unlike the validations further down,
		// which return null.
		ProblemReport problems = new ProblemReport();
		return problems;
	}

	public ProblemReport validateReadyToOptimize(SID sid, CampaignGroupDO campGroupDO, OptimizeSummaryDO optSummary)
			throws ApplicationException {
		ProblemReport problems = new ProblemReport();
		return problems;
	}

	public boolean hasPermissionToCampaignGroup(SID sid, String id)
			throws ApplicationException {
		// Grants access for any id, whether or not a group with it is stored.
		return true;
	}

	public boolean hasPermissionToCampaignGroupAndMembers(SID sid, String id)
			throws ApplicationException {
		return true;
	}

	/**
	 * The body is empty, so this never throws for missing edit permission.
	 */
	public void assertEditPermissionToCampaignGroupAndMembers(SID sid,
			String cgID, String cgName) throws ApplicationException {
	}

	public void fireMomaOptGroupMessage(SID sid, CampaignGroupDO cgd, boolean isNew, boolean deleted) throws ApplicationException {
	}
	public void repairCampaignGroup(SID sid, String cgId, FolderDO folderDO)
	throws ApplicationException {
	}
	public void updateMembersConciseWithParentGroupInfo(SID sid, CampaignGroupDO cgd, List<AssociationDO> assocList, List<String> members)
	throws ApplicationException
	{
		// Nothing to do
	}

	public void runRunnableInContext(String rid)
	{
	}
	public void runOptimizationAsync(SID sid, String campaignGroupId,
			boolean breakLocks) throws RemoteException,
			ApplicationException {
	}

	/**
	 * Both break-lock reason lookups return null.
	 */
	public String getBreakLockReasonForGroupSchedExecution(String campGroupName) throws ApplicationException
	{
		return null;
	}

	public String getBreakLockReasonCodeForCampSchedExecution() throws ApplicationException
	{
		return null;
	}

	public com.ralnoro.analytics.crm.error.client.ProblemReport updateReferencedCalcItems(
			SID sid, CampaignGroupDO cgdo, OptimizeSummaryDO proposed) throws RemoteException, ApplicationException {
		return null;
	}

	public Map<String, Map<String, List<FieldInfoDO>>> getCommunicationUdfsMap(
			MAUser user, CampaignGroupDO cgDO) throws ApplicationException {
		return null;
	}

	public void optimizationGroupDeletionNotification(SID sid, List<String> groupIds) throws RemoteException,ApplicationException {
	}

	public void deleteCampaignGroups(SID sid, List concises)throws ApplicationException 
	{
	}

    /**
     * Returns null, not an empty ProblemReport as validateRequiredUDFsHaveValues and
     * validateReadyToOptimize do, so callers reading the report must check for null.
     */
    public ProblemReport validateReadyToGenerateData(SID sid, CampaignGroupDO cgdo,List campIdToOptimize) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProblemReport validateGroup(SID sid,CampaignGroupDO cgdo, OptimizeSummaryDO optSummary) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public void assertEditPermissionToCampaignGroup(SID sid,String cgID, String cgName) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public ScheduleDO getScheduledFlow(SID sid, String flowId) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    /**
     * Reports no flow for any id, which matches getScheduledFlow returning null.
     */
    public boolean isScheduleFlowExists(SID sid, String flowID) throws RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return false;
    }

    public List<AgentTableDO> getAvailableAgentTables(SID sid, CampaignGroupDO cgd, List<VarInfoDO> attributes) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List<TableConciseDO> getOptimizationTables(SID sid, CampaignGroupDO cgd) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProblemReport updateCampaignsForRemovalFromCampaignGroup(List<String> campaignIdList, SID sid, String campGrpId, String campGrpName, ProblemReport pr) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public void createAdHocCampaignScheduleFlows(SID sid, String campaignGroupId, List<String> campIdList, boolean submit) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public void updateOptimizeSummary(SID sid, String campaignGroupId, OptimizeSummaryDO summary) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    /**
     * Returns null instead of the passed group, and the group's members are left unchanged.
     */
    public CampaignGroupDO setMembers(MAUser mauser, CampaignGroupDO group, List<String> campaignIds) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }
}
