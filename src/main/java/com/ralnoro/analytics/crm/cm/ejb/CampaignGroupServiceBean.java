/*
 * Exposes campaign-group work (definitions, loading and saving, deletion, locks, membership
 * reservation, scheduling, optimization, validation and permission checks) as bean methods that
 * mostly forward to one CICampaignGroupService held in a field. Nearly all forwarding methods
 * catch Exception, hand it with a session-tagged message to SystemCheck.handleExceptionForEJB, and
 * then fall back to null, false, an empty string or the report passed in. The two publish
 * overloads, updateReferencedCalcItems and optimizationGroupDeletionNotification forward without
 * catching. A few methods compose others: validateReadyToOptimize uses validateGroup to merge
 * dependency, data-readiness and summary checks into one report, and runOptimizationAsync runs
 * runOptimization on a new thread. setMembers works on a CICampaignGroup built from the DO instead
 * of the delegate.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.CICampaignGroup;
import com.ralnoro.analytics.crm.cm.CICampaignGroupService;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDependency;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.TableConciseDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CampaignGroupServiceBean extends LogAwareBean implements CampaignGroupServiceInterface {
	private static final long serialVersionUID = 2L;

	/**
	 * The delegate behind the forwarding methods. It is created with the bean, so all calls on one
	 * bean instance share it and any state it keeps; setMembers and runRunnableInContext do not
	 * use it.
	 */
	CICampaignGroupService _cgInterface = new CICampaignGroupService();

	/**
	 * Like most methods here, forwards to the delegate and routes any failure, checked or
	 * unchecked, through SystemCheck.handleExceptionForEJB with a message naming the session. The
	 * trailing return null is reached only if that handler returns instead of throwing.
	 */
	public CampaignGroupDO createCampaignGroup(SID sid, CampaignGroupDefinitionDO def) throws ApplicationException {
		try {
			return _cgInterface.createCampaignGroup(sid, def);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating campaign group for session: " + sid, e);
		}
		return null;
	}

	/**
	 * campGrpId is forwarded as is; a handled failure yields null, which looks the same to the
	 * caller as a null returned by the delegate itself.
	 */
	public CampaignGroupConciseInfoDO getCampaignGroupConciseInfo(SID sid, String campGrpId) throws ApplicationException {
		try {
			return _cgInterface.getCampaignGroupConciseInfo(sid, campGrpId);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of campaign group concise for session: " + sid, e);
		}
		return null;
	}

	/**
	 * No-argument form of the concise listing; the folder and business-context overloads below
	 * each call their own delegate overload rather than this one.
	 */
	public List getAllCampaignGroupConcise(SID sid) throws ApplicationException {
		try {
			return _cgInterface.getAllCampaignGroupConcise(sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of campaign group concise for session: " + sid, e);
		}
		return null;
	}

	@Override
	public List getAllCampaignGroupConcise(SID sid, FolderDO folder) throws ApplicationException {
		try {
			return _cgInterface.getAllCampaignGroupConcise(sid, folder);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of field info groups for session: " + sid, e);
		}

		return null;
	}
	
	public List getAllCampaignGroupConcise(SID sid, BusinessContextDO bcDO) throws ApplicationException {
		try {
			return _cgInterface.getAllCampaignGroupConcise(sid, bcDO);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of field info groups for session: " + sid, e);
		}
		return null;
	}

	public List getAllCampaignGroupDefinitionConcise(SID sid) throws ApplicationException {
		try {
			return _cgInterface.getAllCampaignGroupDefinitionConcise(sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list campaign group definitions for session: " + sid, e);
		}
		return null;
	}

	/**
	 * useOldFolder is passed through unchanged; the one-argument overload above calls a separate
	 * delegate method instead of supplying a default here.
	 */
	public List getAllCampaignGroupDefinitionConcise(SID sid, boolean useOldFolder) throws ApplicationException {
		try {
			return _cgInterface.getAllCampaignGroupDefinitionConcise(sid, useOldFolder);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list campaign group definitions for session: " + sid, e);
		}
		return null;
	}
	
	public List getAllOptimizationCampaignGroupConcise(SID sid) throws ApplicationException {
		try {
			return  _cgInterface.getAllOptimizationCampaignGroupConcise(sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of all optimization campaign groups for session: " + sid, e);
		}
		return null;
	}

	public List getCampaignGroupsReadyForOptimization(SID sid) throws ApplicationException {
		try {
			return _cgInterface.getCampaignGroupsReadyForOptimization(sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting list of campaign groups that are ready for optimization for session: " + sid, e);
		}
		return null;
	}

	/**
	 * Calls the delegate's four-argument load directly rather than chaining to the six-argument
	 * overload, so defaults for readOnly and updateFromCampaign are chosen by the delegate.
	 */
	@Override
	public CampaignGroupDO loadCampaignGroup(SID sid, String id, FolderDO folderDO, boolean updateMRU) throws ApplicationException
	{
		try
		{
			return _cgInterface.loadCampaignGroup(sid, id, folderDO, updateMRU);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error loading campaign group for session: " + sid, e);
		}
		return null;
	}

	/**
	 * Fills in updateFromCampaign as true and goes through the six-argument overload, so failures
	 * get that overload's handling and message.
	 */
	public CampaignGroupDO loadCampaignGroup(SID sid, String id, FolderDO folderDO, boolean readOnly, boolean updateMRU) throws ApplicationException {
		return this.loadCampaignGroup(sid, id, folderDO, readOnly, updateMRU, true);
	}

	@Override
	public CampaignGroupDO loadCampaignGroup(SID sid, String id, FolderDO folderDO, boolean readOnly, boolean updateMRU, boolean updateFromCampaign) throws ApplicationException
	{
		try
		{
			return _cgInterface.loadCampaignGroup(sid, id, folderDO, readOnly, updateMRU, updateFromCampaign);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error loading campaign group for session: " + sid, e);
		}
		return null;
	}

	/**
	 * Returns nothing, and unlike the session-only messages above, its failure message names the
	 * group taken from cgdo.
	 */
	public void mergeMembersOptimizationData(SID sid, CampaignGroupDO cgdo) throws ApplicationException
	{
		try
		{
			_cgInterface.mergeMembersOptimizationData(sid, cgdo);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error merging member campaigns of campaign group: " + cgdo.getName(), e);
		}
	}

	/**
	 * Deletes one group by id within the folder; deleteCampaignGroups below makes a single
	 * delegate call for the whole list, so a failure there is handled once for the entire batch.
	 */
	public void deleteCampaignGroup(SID sid, String id, FolderDO folderDO) throws ApplicationException {
		try {
			_cgInterface.deleteCampaignGroup(sid, id, folderDO);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting campaign group for session: " + sid, e);
		}
	}

	public void deleteCampaignGroups(SID sid, List concises) throws ApplicationException {
		try {
			_cgInterface.deleteCampaignGroups(sid, concises);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting campaign groups for session: " + sid, e);
		}
	}

	@Override
	public void releaseCampaignGroup(SID sid, String id) throws ApplicationException	{
		try	{
			_cgInterface.releaseCampaignGroup(sid, id);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing campaign group for session: " + sid, e);
		}
	}

	/**
	 * The three save overloads each call the matching delegate overload directly instead of
	 * chaining, so whatever groupId or retainCodes means when absent is decided by the delegate.
	 */
	@Override
	public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO cg) throws ApplicationException {
		try	{
			return _cgInterface.saveCampaignGroup(sid, cg);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving campaign group for session: " + sid, e);
		}
		return null;
	}

	public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO cg, String groupId) throws ApplicationException {
		try {
			return _cgInterface.saveCampaignGroup(sid, cg, groupId);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving campaign group for session: " + sid, e);
		}
		return null;
	}

	public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO cg, String groupId, boolean retainCodes) throws ApplicationException {
		try {
			return _cgInterface.saveCampaignGroup(sid, cg, groupId, retainCodes);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving campaign group for session: " + sid, e);
		}
		return null;
	}

	public CampaignGroupDefinitionDO createCampaignGroupDefinition(SID sid) throws ApplicationException {
		try {
			return _cgInterface.createCampaignGroupDefinition(sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating campaign group definition for session: " + sid, e);
		}
		return null;
	}

	public CampaignGroupDefinitionDO loadCampaignGroupDefinition(SID sid, String defId, boolean readOnly) throws ApplicationException {
		try	{
			return _cgInterface.loadCampaignGroupDefinition(sid, defId, readOnly);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading campaign group definition for session: " + sid, e);
		}
		return null;
	}

	public void releaseCampaignGroupDefinition(SID sid, String defId) throws ApplicationException {
		try {
			_cgInterface.releaseCampaignGroupDefinition(sid, defId);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing campaign group definition for session: " + sid, e);
		}
	}

	public void saveCampaignGroupDefinition(SID sid, CampaignGroupDefinitionDO def) throws ApplicationException {
		try {
			_cgInterface.saveCampaignGroupDefinition(sid, def);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving campaign group definition for session: " + sid, e);
		}
	}

	public void deleteCampaignGroupDefinition(SID sid, String def) throws ApplicationException {
		try {
			_cgInterface.deleteCampaignGroupDefinition(sid, def);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting campaign group definition for session: " + sid, e);
		}
	}

	@Override
	public CampaignGroupInterface getCampaignGroupInstance(SID sid, String id, FolderDO folderDO, boolean readonly, boolean updateMRU) throws ApplicationException {
		try	{
			return _cgInterface.getCampaignGroupInstance(sid, id, folderDO, readonly, updateMRU);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating campaign group instance for session: " + sid, e);
		}
		return null;
	}

	public CampaignGroupInterface createCampaignGroupInstance(SID sid, CampaignGroupDefinitionConciseInfoDO defconcise) throws ApplicationException {
		try	{
			return _cgInterface.createCampaignGroupInstance(sid, defconcise);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating campaign group instance for session: " + sid, e);
		}
		return null;
	}

	/**
	 * All six descriptive values are forwarded unchanged with no checks here, so null or empty
	 * names reach the delegate as given.
	 */
	public void updatePreferredScenario(SID sid, String campaignGroupId, String owner, int scenarioId, String scenarioName,
			String scenarioDescription, String projectName, String projectDescription) throws ApplicationException {
		try {
			_cgInterface.updatePreferredScenario(sid, campaignGroupId, owner, scenarioId, scenarioName, scenarioDescription, projectName, projectDescription);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error updating Scenario on Campaign Group for session: " + sid, e);
		}
	}

	public void unassignPreferredScenario(SID sid, String campaignGroupId, int scenarioId) throws ApplicationException {
		try {
			_cgInterface.unassignPreferredScenario(sid, campaignGroupId, scenarioId);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error unassigning Scenario on Campaign Group for session: " + sid, e);
		}
	}

	/**
	 * Supplies breakLocks as false and relies on the three-argument overload for failure handling.
	 */
	public ProblemReport runOptimization(SID sid, String id) throws ApplicationException {
		return runOptimization(sid, id, false);
	}

	/**
	 * Returns the delegate's report; null comes back when the delegate returns null or when a
	 * failure is handled without being rethrown.
	 */
	public ProblemReport runOptimization(SID sid, String id, boolean breakLocks) throws ApplicationException {
		try {
			return _cgInterface.runOptimization(sid, id, breakLocks);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error optimizing campaign group for session: " + sid, e);
		}
		return null;
	}

	/**
	 * Starts the optimization on a thread of its own and returns at once; its problems are logged.
	 */
	public void runOptimizationAsync(final SID sid, final String id, final boolean breakLocks) {
		// A plain thread is started on each call, outside any pool. Nothing limits how many run at
		// once, two calls for the same id run side by side, and the caller gets no handle to wait
		// on or read a result from.
		new Thread(new Runnable() {
			public void run() {
				try {
					// Only a thrown ApplicationException is logged; the ProblemReport that
					// runOptimization returns is discarded, so problems reported without an
					// exception leave no trace here.
					runOptimization(sid, id, breakLocks);
				} catch (ApplicationException e) {
					getLog(sid).error("Error optimizing campaign group " + id, e);
				}
			}
		}, "runOptimization-" + id).start();
	}

	/**
	 * This method takes an MAUser instead of a SID, so the catch uses user.getSessionId() both as
	 * the session for the handler and in the message.
	 */
	public Map<String, Map<String, List<FieldInfoDO>>> getCommunicationUdfsMap(MAUser user, CampaignGroupDO cgDO) throws ApplicationException {
		try {
			return _cgInterface.getCommunicationUdfsMap(user, cgDO);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(user.getSessionId(), "Error getting Custom Details of a group for session: " + user.getSessionId(), e);
		}
		return null;
	}

	/**
	 * Runs, in this bean's context, the runnable whose class the key names. The class must be a
	 * Runnable in this bean's package.
	 */
	public void runRunnableInContext(String key) throws RemoteException {
		try {
			// A null key is rejected before any lookup. Because the prefix includes the trailing
			// dot, a class in a sibling package whose name merely starts with this one, such as
			// com.ralnoro.analytics.crm.cm.ejbx.Task, is rejected, while a subpackage class such
			// as com.ralnoro.analytics.crm.cm.ejb.sub.Task still passes.
			if (key == null || !key.startsWith(CampaignGroupServiceBean.class.getPackage().getName() + ".")) {
				throw new RemoteException("Cannot run " + key);
			}
			// Passing false defers static initialization, so a named class that fails the Runnable
			// check below is loaded but not initialized; lookup goes through this bean's own class
			// loader.
			Class<?> cls = Class.forName(key, false, CampaignGroupServiceBean.class.getClassLoader());
			// Checked before instantiation, so no constructor of a class that is not a Runnable
			// runs.
			if (!Runnable.class.isAssignableFrom(cls)) {
				throw new RemoteException("Cannot run " + key);
			}
			((Runnable) cls.newInstance()).run();
		} catch (ReflectiveOperationException e) {
			// Covers a missing class, an abstract class or interface, and a class without an
			// accessible no-argument constructor; the cause is kept on the RemoteException.
			// Exceptions thrown by run itself are not wrapped here.
			throw new RemoteException("Cannot run " + key, e);
		}
	}

	public String getNextCode(SID sid) throws ApplicationException {
		try {
			return _cgInterface.getNextCode(sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting next campaign group code for session: " + sid, e);
		}
		return null;
	}

	/**
	 * errorCodes is a raw List forwarded untouched; its element type is whatever the delegate
	 * reads.
	 */
	public void reportMOMALightsOutError(SID sid, String campaignGroupId, List errorCodes) throws ApplicationException {
		try {
			_cgInterface.reportMOMALightsOutError(sid, campaignGroupId, errorCodes);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error Reporting MOMA LightsOut Error for session: " + sid, e);
		}
	}

	@Override
	public List getPotentialMembers(MAUser user, CampaignGroupDO cgDO) throws ApplicationException {
		// Starts as null so that, if the handler returns, the caller gets null rather than a
		// partial list.
		List memberCamps = null;
		try {
			memberCamps = _cgInterface.getPotentialMembers(user,cgDO);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(user.getSessionId(), "Error getting member campaigns of all groups for session: " + user.getSessionId(), e);
		}
		return memberCamps;
	}

	@Override
	public ProblemReport validateGroupMembership(MAUser user, List newMembers, List membersConciseList, CampaignGroupDO cgDO, java.util.List subjectIdList) throws ApplicationException {
		ProblemReport probRpt = null;
		try {
			probRpt = _cgInterface.validateGroupMembership(user,newMembers,membersConciseList,cgDO,subjectIdList);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(user.getSessionId(), "Error validating member campaigns for session: " + user.getSessionId(), e);
		}
		return probRpt;
	}

	public void publish(SID sid, boolean publishCampaigns, CampaignGroupDO group) throws ApplicationException {
		// No try/catch: any exception from the delegate, checked or unchecked, propagates to the
		// caller without passing through SystemCheck.
		_cgInterface.publish(sid, publishCampaigns, group);
	}
	
	/**
	 * Same as the three-argument publish with incremental passed through; failures likewise
	 * propagate untouched.
	 */
	@Override
	public void publish(SID sid, boolean publishcampaigns,CampaignGroupDO group, boolean incremental) throws ApplicationException
	{
		_cgInterface.publish(sid, publishcampaigns, group, incremental);
	}

	public void repairCampaignGroup(SID sid, String cgId, FolderDO folderDO) throws ApplicationException {
		try 	{
			_cgInterface.repairCampaignGroup(sid, cgId, folderDO);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error repairing campaign group with ID: " + cgId +  " for session: " + sid, e);
		}
	}

	/**
	 * The id-only lock overload; the overload below also takes the group name, and its failure
	 * message shows that name in place of the id.
	 */
	public void lockCampaignGroup(SID sid, String campaignGroupId, boolean breakLocks, String reason) throws ApplicationException {
		try	{
			_cgInterface.lockCampaignGroup(sid, campaignGroupId, breakLocks, reason);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error locking campaign group with ID: " + campaignGroupId +  " for session: " + sid, e);
		}
	}

	@Override
	public void lockCampaignGroup(SID sid, String campaignGroupId, String campaignGroupName, boolean breakLocks, String reason) throws ApplicationException {
		try {
			_cgInterface.lockCampaignGroup(sid, campaignGroupId, campaignGroupName, breakLocks, reason);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error locking campaign group " + campaignGroupName +  " for session: " + sid, e);
		}		
	}

	@Override
	public void unlockCampaignGroup(SID sid, String campaignGroupId) throws ApplicationException {
		try {
			_cgInterface.unlockCampaignGroup(sid, campaignGroupId);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error unlocking campaign group with ID: " + campaignGroupId +  " for session: " + sid, e);
		}
	}

	/**
	 * The four-argument overload below forwards an explicit reasonCode; here the delegate's own
	 * three-argument overload decides what reason is recorded.
	 */
	public void lockMemberCampaigns(SID sid, String campaignGroupId, boolean breakLocks) throws ApplicationException {
		try {
			_cgInterface.lockMemberCampaigns(sid, campaignGroupId, breakLocks);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error locking member campaigns of campaign group ID: " + campaignGroupId +  " for session: " + sid, e);
		}
	}
	
	public void lockMemberCampaigns(SID sid, String campaignGroupId, boolean breakLocks, String reasonCode) throws ApplicationException
	{
		try
		{
			_cgInterface.lockMemberCampaigns(sid, campaignGroupId, breakLocks, reasonCode);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error locking member campaigns of campaign group ID: " + campaignGroupId +  " for session: " + sid, e);
		}
	}

	/**
	 * failOnSameSessionLock is a boxed Boolean forwarded as is, so a null reaches the delegate
	 * unchanged.
	 */
	@Override
	public void lockCampaigns(SID sid, List campaignIds, Boolean failOnSameSessionLock, boolean breakLocks) throws ApplicationException {
		try {
			_cgInterface.lockCampaigns(sid, campaignIds, failOnSameSessionLock, breakLocks);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error locking campaigns of List: " + campaignIds + " for session: " + sid, e);
		}
	}
	
	@Override
	public void lockCampaigns(SID sid, List campaignIds, Boolean failOnSameSessionLock, boolean breakLocks, String reasonCode) throws ApplicationException
	{
		try
		{
			_cgInterface.lockCampaigns(sid, campaignIds, failOnSameSessionLock, breakLocks, reasonCode);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error locking campaigns of List: " + campaignIds + " for session: " + sid, e);
		}
	}

	public void unlockMemberCampaigns(SID sid, String campaignGroupId) throws ApplicationException {
		try {
			_cgInterface.unlockMemberCampaigns(sid, campaignGroupId);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error unlocking member campaigns of campaign group ID: " + campaignGroupId +  " for session: " + sid, e);
		}
	}

	@Override
	public void unlockCampaigns(SID sid, List campaignIds) throws ApplicationException {
		try {
			_cgInterface.unlockCampaigns(sid, campaignIds);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error unlocking campaigns  of List: " + campaignIds +  " for session: " + sid, e);
		}
	}
	/**
	 * Takes no SID, so failures go to the handler overload without a session; if that handler
	 * returns, the empty string set above is returned.
	 */
	@Override
	public String getBreakLockReasonForGroupSchedExecution(String campGroupName) throws ApplicationException {
		String reason = "";
		try {
			reason = _cgInterface.getBreakLockReasonForGroupSchedExecution(campGroupName);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB("Error getting break-lock reason for scheduled execution on campaign group " + campGroupName, e);
		}
		return reason;
	}
	/**
	 * Same empty-string fallback as the method above, with no group name available for the
	 * message.
	 */
	@Override
	public String getBreakLockReasonCodeForCampSchedExecution()  throws ApplicationException {
		String reason = "";
		try {
			reason = _cgInterface.getBreakLockReasonCodeForCampSchedExecution();
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB("Error getting break-lock reason for scheduled execution on campaign.", e);
		}
		return reason;
	}
	/**
	 * Takes campaign ids, whereas reserveCampaignsForMembership below takes a list named for
	 * reference objects; both forward the group id, name and folder string unchanged.
	 */
	public void reserveForMembership(SID sid, List campaignIds, String cgId, String cgName, String cgFolderStr) throws ApplicationException{
		try {
			_cgInterface.reserveForMembership(sid, campaignIds, cgId, cgName, cgFolderStr);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error reserving campaign membership of List: " + campaignIds + " for session: " + sid, e);
		}
	}

	@Override
	public void reserveCampaignsForMembership(SID sid, List campRefDOs, String cgId, String cgName, String cgFolderStr) throws ApplicationException{
		try {
			_cgInterface.reserveCampaignsForMembership(sid, campRefDOs, cgId, cgName, cgFolderStr);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error reserving campaign membership for campaign group: " + cgName + " for session: " + sid, e);
		}
	}
	
	@Override
	public void unreserveForMembership(SID sid, List campaignIds, String cgId, String cgName)	throws ApplicationException{
		try {
			_cgInterface.unreserveForMembership(sid, campaignIds, cgId, cgName);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error unreserving campaign membership of List: " + campaignIds + " for session: " + sid, e);
		}
	}

	@Override
	public void deploy(SID sid, String campaignGroupId, boolean group, List campIdList) throws ApplicationException {
		try {
			_cgInterface.deploy(sid, campaignGroupId,group,campIdList);
		} catch (Exception e){
			SystemCheck.handleExceptionForEJB(sid, "Error deploying Campaign Group for session: " + sid, e);
		}
	}

	@Override
	public void schedule(SID sid, String campaignGroupId, boolean group, List campIdList) throws ApplicationException {
		try {
			_cgInterface.schedule(sid, campaignGroupId,group,campIdList);
		} catch (Exception e){
			SystemCheck.handleExceptionForEJB(sid, "Error scheduling Campaign Group for session: " + sid, e);
		}
	}
	@Override
	public void deleteScheduledFlows(SID sid, List schedFlowsToBeRemoved) throws ApplicationException {
		try {
			_cgInterface.deleteScheduledFlows(sid, schedFlowsToBeRemoved);
		} catch (Exception e){
			SystemCheck.handleExceptionForEJB(sid, "Error deleting Scheduled Flows for session: " + sid, e);
		}
	}


	/**
	 * RemoteException is declared, but the catch takes every Exception, so a RemoteException
	 * raised by the delegate also goes to the handler instead of propagating directly.
	 */
	@Override
	public void sendInstantNotification(SID sid, CampaignGroupDO cgdo, String category, String type) throws ApplicationException, RemoteException{
		try {
			_cgInterface.sendInstantNotification(sid, cgdo,category,type);
		} catch (Exception e){
			SystemCheck.handleExceptionForEJB(sid, "Error sending GROUP notification " + category +"/"+type+" for session: " + sid, e);
		}
	}

	@Override
	public ProblemReport validateRequiredUDFsHaveValues(SID sid, CampaignGroupDO cgdo)throws ApplicationException{
		// A fresh report is returned even when a failure is handled, so callers get an empty
		// report rather than null; the delegate's problems are added into it with
		// ProblemReport.addAll.
		ProblemReport problems = new ProblemReport();
		try {
			ProblemReport.addAll(_cgInterface.validateRequiredUDFsHaveValues(sid, cgdo),problems);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error validating required UDFs for session: " + sid, e);
		}
		return problems;
	}

	@Override
	public ProblemReport validateReadyToGenerateData(SID sid, CampaignGroupDO cgdo,List campIdToOptimize)throws ApplicationException{
		// Same pattern as the UDF check above: the delegate's findings are added into a new
		// report, which is returned even after a handled failure.
		ProblemReport problems = new ProblemReport();
		try {
			ProblemReport.addAll(_cgInterface.validateReadyToGenerateData(sid, cgdo, campIdToOptimize),problems);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error Validating Campaign Group ready for Optimization for session: " + sid, e);
		}
		return problems;
	}
	/**
	 * A group is ready to optimize with the given summary when validateGroup finds no problem.
	 */
	@Override
	public ProblemReport validateReadyToOptimize(SID sid, CampaignGroupDO cgdo, OptimizeSummaryDO optSummary) throws ApplicationException {
		return validateGroup(sid, cgdo, optSummary);
	}

	/**
	 * Builds one report in order: member dependency findings, then, for optimization groups only,
	 * the data-readiness check of all members and two summary warnings. For an optimization group
	 * whose summary includes an agent table and is out of sync, the report ends with
	 * MAMO_AGENT_TABLE_WITH_NO_AGENT_CHANNEL followed by MAMO_GROUP_MODIFIED_SINCE_OPT.
	 */
	public ProblemReport validateGroup(SID sid,CampaignGroupDO cgdo, OptimizeSummaryDO optSummary)throws ApplicationException{
		ProblemReport problems = new ProblemReport();
		try {
			// The member list serves both as the members to check and as the full membership, and
			// reportAsError is false, so findings are not reported as errors; the empty report
			// passed in is replaced by whatever the delegate returns.
			problems = _cgInterface.getGroupMemberDependenciesAsProblemReports(sid,cgdo.getName(),cgdo.isOptimizationGroup(),cgdo.getMembers(),cgdo.getMembers(),false,problems);
			// For groups that are not optimization groups optSummary is never read, so it may be
			// null for them.
			if (cgdo.isOptimizationGroup()) {
				ProblemReport.addAll(_cgInterface.validateReadyToGenerateData(sid, cgdo, cgdo.getMembers()),problems);
				// The report is reassigned from addProblem's return value, while addAll above is
				// called only for its effect on problems.
				if(optSummary.isIncludeAgentTable()) {
					problems = ProblemReport.addProblem(new MAProblem("validationWarning",ErrorCode.MAMO_AGENT_TABLE_WITH_NO_AGENT_CHANNEL, null, null), problems);
				}
				if(optSummary.isOutOfSync()) {
					problems = ProblemReport.addProblem(new MAProblem("validationWarning",ErrorCode.MAMO_GROUP_MODIFIED_SINCE_OPT, null, null), problems);
				}
			}
		} catch (Exception e) {
			// Any failure lands here, including a null cgdo or a null summary for an optimization
			// group; if the handler returns, the problems gathered up to the failure are returned.
			SystemCheck.handleExceptionForEJB(sid, "Error Validating Campaign Group for Execute Now for session: " + sid, e);
		}
		return problems;
	}	
	/**
	 * Invokes Campaign Group Interface to validate if a
	 * Campaign Group is ready or not for Running Execute Now.
	 * It validates the dependencies of the campaigns in the group.
	 * 
	 * @param sid
	 * 		User's Session Information
	 * @param campaignGroupName
	 *      Name of Campaign Group
	 * @param optimizationGroup
	 * 		Is this an Optimization Enabled Group?
	 * @param memberIds
	 * 		List of Members of the Campaign Group
	 * @param checkForMemberDependenciesRequired
	 * 		Whether member dependencies are checked at all
	 * @return ProblemReport
	 * 			Any Problems found.
	 * @throws ApplicationException
	 */
	public ProblemReport validateGroupForExecuteNow(SID sid,String campaignGroupName,boolean optimizationGroup,List<String> memberIds, boolean checkForMemberDependenciesRequired)throws ApplicationException{
		// A null return means the check was skipped, and a handled failure also returns null, so
		// callers must treat null as no report.
		try {
			// Skip the dependency check when it is not required
			if (!checkForMemberDependenciesRequired) {
				return null;
			}
			// Unlike validateGroup, reportAsError is true and no report is passed in, so the
			// delegate's return is the only report; the same list again serves as both members to
			// check and membership.
			return _cgInterface.getGroupMemberDependenciesAsProblemReports(sid,campaignGroupName, optimizationGroup, memberIds, memberIds, true, null);			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error Validating Campaign Group For Execute Now for session: " + sid, e);
		}
		return null;
	}	
	/**
	 * Redirects judgment call for CG instance user permission
	 * to the campaign group service.
	 * 
	 * @param sid
	 * @param cgId
	 * @throws ApplicationException
	 */
	public boolean hasPermissionToCampaignGroup(SID sid, String cgId)throws ApplicationException{
		// Starts as false, so a handled failure reports no permission rather than granting it.
		boolean result = false;
		try {
			result = _cgInterface.hasPermissionToCampaignGroup(sid,cgId);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error validating Group can be seen for session: " + sid, e);
		}
		return result;
	}
	
	/**
	 * Redirects judgment call on CG instance and Campaigns
	 * user permission to the campaign group service.
	 * 
	 * @param sid
	 * 		Session Information
	 * @param id
	 * 		ID of the Campaign Group to check permission 
	 * @throws ApplicationException
	 */
	@Override
	public boolean hasPermissionToCampaignGroupAndMembers(SID sid, String id)throws ApplicationException{
		// Same false default as hasPermissionToCampaignGroup, here covering the group and its
		// member campaigns together.
		boolean result = false;
		try {
			result = _cgInterface.hasPermissionToCampaignGroupAndMembers(sid,id);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error validating Group and Members can be seen for session: " + sid, e);
		}
		return result;
	}
	
	/**
	 * Redirects judgment call on CG instance edit permission
	 * on the group and its members to the campaign group service.
	 * 
	 * @param sid
	 * 		Session Information
	 * @param cgID
	 * 		ID of Campaign Group edit permission to check
	 * @param cgName
	 * 		Name of Campaign Group edit permission to check
	 * @throws ApplicationException
	 */	
	public void assertEditPermissionToCampaignGroupAndMembers(SID sid,String cgID, String cgName)throws ApplicationException{
		// With a void result, a refusal can only surface as an exception from the delegate, and
		// that exception goes through the handler like any other failure.
		try {
			_cgInterface.assertEditPermissionToCampaignGroupAndMembers(sid,cgID,cgName);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error asserting edit permission to Group and Members can be seen for session: " + sid, e);
		}
	}
	
	/**
	 * Redirects judgment call on CG instance edit permission
	 * on the group to the campaign group service.
	 * 
	 * @param sid
	 * 		Session Information
	 * @param cgID
	 * 		ID of Campaign Group edit permission to check
	 * @param cgName
	 * 		Name of Campaign Group edit permission to check
	 * @throws ApplicationException
	 */
	public void assertEditPermissionToCampaignGroup(SID sid,String cgID, String cgName)throws ApplicationException{
		// Group-only counterpart of the check above, with the same exception-only way of reporting
		// refusal.
		try {
			_cgInterface.assertEditPermissionToCampaignGroup(sid,cgID,cgName);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error asserting edit permission to Group for session: " + sid, e);
		}
	}


	/*
	 * Fires the optimization group message for the given group.
	 */
	public void fireMomaOptGroupMessage(SID sid, CampaignGroupDO cgd, boolean isNew, boolean deleted) throws ApplicationException{
		try
		{
			_cgInterface.fireMomaOptGroupMessage(sid,cgd , isNew, deleted);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error firing MO event can be seen for session: " + sid, e);
		}
	}
	

	/**
	 * Updates campaign group information for member
	 * campaign concise DO.
	 * 
	 * @param sid
	 * 		Session Info
	 * @param cgd
	 * 		Campaign Group DO
	 * @param assocList
	 * 		Association List
	 * @param members
	 * 		Group Members
	 * @throws ApplicationException
	 */
	@Override
	public void updateMembersConciseWithParentGroupInfo(SID sid,CampaignGroupDO cgd,java.util.List<AssociationDO> assocList, List<String> members) throws ApplicationException{
		try {
			_cgInterface.updateMembersConciseWithParentGroupInfo(sid, cgd, assocList, members);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error updating member concise DO with parent group information can be seen for session: " + sid, e);
		}
	}

	/**
	 * Updates the referenced calculated items of the group
	 * from the proposed optimize summary.
	 */  
	@Override
	public ProblemReport updateReferencedCalcItems(SID sid, CampaignGroupDO cgdo, OptimizeSummaryDO proposedSummaryDO) throws ApplicationException {
		// No try/catch: delegate failures propagate as thrown, and the delegate's report is
		// returned as is.
		return _cgInterface.updateReferencedCalcItems(sid, cgdo, proposedSummaryDO);
	}

	/**
	 * Notifies that the given optimization groups were deleted.
	 */

	public void optimizationGroupDeletionNotification(SID sid,List<String> groupIds) throws RemoteException, ApplicationException {
		// Forwards to the delegate's optimizationDeletionNotification with no exception handling,
		// so failures reach the caller directly.
		_cgInterface.optimizationDeletionNotification(sid,groupIds);
	}	

	/**
	 * This method invokes campaign group interface that retrieves the ScheduleDO
	 * for the given scheduled flow.
	 *
	 * @param sid
	 * 			The user's session Information
	 * @param flowId
	 * 			The flow id of the scheduled flow
	 * @return ScheduleDO
	 * 			The matching ScheduleDO or null.
	 */
	@Override
	public ScheduleDO getScheduledFlow(SID sid, String flowId) throws ApplicationException {
		// null is returned both when the delegate finds nothing and after a handled failure;
		// callers cannot tell these apart.
		ScheduleDO scheduleDO = null;	
		try{
			scheduleDO = _cgInterface.getScheduledFlow(sid,flowId);
		} catch (Exception e){
			SystemCheck.handleExceptionForEJB(sid, "Error retrieving schedule representation from Schedule Manager for session: " + sid+" and flowID "+flowId, e);
		}
		return scheduleDO;
	}
	
	@Override
	public boolean isScheduleFlowExists(SID sid, String flowID) throws RemoteException, ApplicationException {
		// false on a handled failure, the same answer as a missing flow, so a failed check reads
		// as the flow not existing.
		boolean scheduleFlowExists = false;
		try{
			scheduleFlowExists = _cgInterface.isScheduleFlowExists(sid, flowID);
		} catch (Exception e){
			SystemCheck.handleExceptionForEJB(sid, "Error checking existence of flow in Schedule Manager for session: " + sid+" and flowID "+flowID, e);
		}
		return scheduleFlowExists;
	}
	
	/**
	 * Gets information stored in custom details for the given group.
	 * 
	 */

	@Override
	public OptimizationCustomDetailData getCustomDetailsForOptimization(SID sid, CampaignGroupDO cgDO) throws RemoteException, ApplicationException {
		// A handled failure yields null details; the message names the group read from cgDO.
		OptimizationCustomDetailData details = null;
		try
		{
			details = _cgInterface.getCustomDetailsForOptimization(sid, cgDO);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error getting custom details for group " + cgDO.getName() + " for session: " + sid, e);
		}
		return details;
	}


	/**
	 * Gets optimization tags in custom details for the given group.
	 * 
	 */

	@Override
	public OptimizationCustomDetailData getCustomDetailTagsForOptimization(SID sid, CampaignGroupDO cgDO) throws RemoteException, ApplicationException {
		OptimizationCustomDetailData tags = null;
		try
		{
			tags = _cgInterface.getCustomDetailTagsForOptimization(sid, cgDO);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error getting custom detail tags for group " + cgDO.getName() + " for session: " + sid, e);
		}
		return tags;
	}


	/**
	 * Gets available agent table for use with optimization. 
	 * 
	 */
	@Override
	public List<AgentTableDO> getAvailableAgentTables(SID sid, CampaignGroupDO cgd, List<VarInfoDO> attributes) throws ApplicationException {
		// attributes is forwarded unchanged; a handled failure yields null rather than an empty
		// list.
		List<AgentTableDO> tables = null;
		try
		{
			tables = _cgInterface.getAvailableAgentTables(sid, cgd, attributes);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error getting available agent tables for group " + cgd.getName() + " for session: " + sid, e);
		}
		return tables;
	}

	/**
	 * Gets optimization tables for use with optimization. 
	 * 
	 */

	@Override
	public List<TableConciseDO> getOptimizationTables(SID sid, CampaignGroupDO cgd) throws ApplicationException { 
		List<TableConciseDO> tables = null;
		try
		{
			tables = _cgInterface.getOptimizationTables(sid, cgd);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(sid, "Error getting  optimization tables for group " + cgd.getName() + " for session: " + sid, e);
		}
		return tables;
	}
	
	/**
	 * Cleans up campaign references to campaign group information.
	 * Used for campaigns that are being removed from campaign group.
	 * 
	 * @param campaignIdList
	 * 		Internal Identifiers for Campaigns to remove parent group information for
	 * @param sid
	 * 		Session Information
	 * @param campGrpId
	 * 		ID of Campaign Group
	 * @param campGrpName
	 * 		Name of Campaign Group 
	 * @param pr
	 * 		Problem report to update
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport updateCampaignsForRemovalFromCampaignGroup(List<String> campaignIdList, SID sid, String campGrpId, String campGrpName, ProblemReport pr) throws ApplicationException{
		try {
			// pr is both input and output: on success it is replaced by the delegate's return
			// value, and after a handled failure the caller's report comes back unchanged.
			pr = _cgInterface.updateCampaignsForRemovalFromCampaignGroup(campaignIdList, sid, campGrpId, campGrpName, pr);
		} catch (Exception e) {
			// The handler overload used here takes no SID, so the session appears only inside the
			// message text.
			StringBuilder stb = new StringBuilder();
			stb.append("Error updating campaigns being removed from group ");
			stb.append(campGrpName);
			stb.append(" for session: ");
			stb.append(sid);
			SystemCheck.handleExceptionForEJB(stb.toString(), e);
		}
		return pr;
	}

	/**
	 * Schedule Ad-Hoc campaigns in the group list.
	 * @param sid
	 * @param campaignGroupId
	 * @param campIdList
	 * @param submit
	 * @throws ApplicationException
	 */
	@Override
	public void createAdHocCampaignScheduleFlows(SID sid, String campaignGroupId, List<String> campIdList, boolean submit) throws ApplicationException {
		try {
			_cgInterface.createAdHocCampaignScheduleFlows(sid, campaignGroupId,campIdList, submit);
		} catch (Exception e){
			SystemCheck.handleExceptionForEJB(sid, "Error scheduling Campaign Group for session: " + sid, e);
		}
	}

	/*
	 * Updates the given problem report with campaigns that are failing group member dependency.
	 */
	public ProblemReport getGroupMemberDependenciesAsProblemReports(SID sid,	String campaignGroupName, boolean optimizationGroup, List<String> membersToCheck, List<String> memberIds, boolean reportAsError,ProblemReport pr) throws ApplicationException {
		try {
			// If the delegate throws, the assignment never completes, so the early return hands
			// back pr exactly as the caller passed it.
			pr = _cgInterface.getGroupMemberDependenciesAsProblemReports(sid,campaignGroupName,optimizationGroup,	membersToCheck,	memberIds, reportAsError,pr);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting group member dependencies for session: " + sid, e);
			return pr;
		}
		return pr;
	}

	/*
	 * Gets the set of campaign dependencies for the given group members.
	 * Returns an empty set on error.
	 */    
	public Set<CampaignDependency> getGroupMemberDependencies(SID sid, String campaignName, List<String> membersToCheck, List<String> memberIds) throws ApplicationException {
		try {
			// The map is created on each call and not kept after it returns, so nothing the
			// delegate gathers in it outlasts this call.
			Map<String, CampaignConciseInfoDO> campaignMap = new HashMap<String, CampaignConciseInfoDO>();
			return _cgInterface.getGroupMemberDependencies(sid, membersToCheck, memberIds, campaignMap);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting group member dependencies for session: " + sid, e);
			return new HashSet<CampaignDependency>();
		}
	}
	
	/**
	 * Updates the optimize summary of the given campaign group.
	 * 
	 */  
	@Override
	public void updateOptimizeSummary(SID sid, String campaignGroupId, OptimizeSummaryDO summary) throws ApplicationException{
		try {
			_cgInterface.updateOptimizeSummary(sid,campaignGroupId,summary);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error updating optimize summary: " + sid, e);
		}
	}

	/**
	 * This method is used to add Campaigns (by campaign Id) to the group.
	 * Ids that are blank or already members are skipped.
	 * 
	 *  @param mauser
	 *  @param group
	 *  @param campaignIds
	 * 
	 */

	public CampaignGroupDO setMembers(MAUser mauser, CampaignGroupDO group, List<String> campaignIds) throws ApplicationException{
		// Falls back to the group as given, so null inputs, or no new ids to add, return the
		// caller's object untouched.
		CampaignGroupDO returnGroup = group;
		
		if(mauser!=null && group!=null && campaignIds!=null){
			// Works on a CICampaignGroup built from the user and the DO rather than through the
			// delegate, and has no catch, so failures here propagate without going through
			// SystemCheck.
			CICampaignGroup cg = new CICampaignGroup(mauser, group, false);
			List<String> ids = cg.getMemberIDList();
			// A null member list is treated as empty.
			if(ids==null){
				ids = new ArrayList<String>();
			}

			// A copy, so the list read from cg is not changed while new ids are appended.
			List<String> newIds = new ArrayList<String>();
			newIds.addAll(ids);
			boolean added = false;
			for(String campaignId : campaignIds ){
				// The blank test trims, but the id is stored and compared untrimmed. Checking
				// newIds rather than ids also drops repeats within campaignIds: existing [A, B]
				// and input [B, " ", C, null, C] give [A, B, C] with added set to true.
				if(campaignId!=null && campaignId.trim().length()>0 && !newIds.contains(campaignId)){
					newIds.add(campaignId);
					added=true;
				}
			}
			System.out.println("");
			
			// When nothing was added, cg is left as built and the original DO is returned.
			if(added){
				// These calls run in this order on the same object, and the group DO is read from
				// cg last, after the new member list is set; returnGroup then refers to what cg
				// returns rather than to the group passed in.
				cg.getPotentialMembers();
				cg.setMembers(newIds);
				cg.getCampaignGroupMembersVO();
				returnGroup = cg.getCampaignGroupDO();
			}
		}
		return returnGroup;
	}
}
