package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.CITreeNodeDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionRequestDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionRequestVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionResultVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignReferenceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignValidationVO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationReferenceDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CICampaignGroup implements CampaignGroupInterface, Serializable {

	private CampaignGroupDO _current;
	private boolean _modified;
	private MAUser _user;
	private boolean outOfSync;	

	public static boolean hasPermissionToCampaignGroup(SID sid, String campaignGroupID) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
		return persistor.isEditable(campaignGroupID);
	}

	private static boolean hasPermissionToCampaigns(SID sid, List<String> campIds) throws ApplicationException {
		PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);
		for (String campId: campIds) {
			// Campaigns that do not exist are treated as permitted; only an existing campaign that
			// is not editable fails the check. An empty list returns true.
			if (campPersistor.exists(campId) && !campPersistor.isEditable(campId)) {
				return false;
			}
		}
		return true;
	}

	@Deprecated
	public void addPropertyChangeListener(PropertyChangeListener l) {
	}

	@Deprecated
	public void removePropertyChangeListener(PropertyChangeListener l) {
	}

	public void setBriefUserDefinedFields(List briefUserDefinedFields) throws ApplicationException {
		assertCanModify();
		_current.getDefinition().setBriefUserDefinedFields(briefUserDefinedFields);
		setModified(true);
	}
	
	@Override
	public void setModified(boolean modified) {
		// Assigns only when the flag actually changes.
		if (_modified != modified) {
			_modified = modified;
		}
	}

	@Override
	public void setOutOfSync(boolean outOfSync) {
		// Out-of-sync state is recorded only for optimization groups; for other groups the call is
		// ignored.
		if (_current.isOptimizationGroup()) {
			this.outOfSync = outOfSync;
		}
	}
	
	/**
	 * Deep copy by Java serialization. Every object reachable from dataObj must be Serializable,
	 * and a null argument yields null. The streams are closed in the finally block even when the
	 * copy fails.
	 */
	private Object deepCopy(Object dataObj) throws IOException, ClassNotFoundException
	{
		Object rval = null;
		ObjectOutputStream objOut = null;
		ObjectInputStream objIn = null;
		try
		{
			//Assign the deep copy to a byte array
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			objOut = new ObjectOutputStream(byteOut);
			objOut.writeObject(dataObj);

			//Read the deep copy from the byte array
			byte[] data = byteOut.toByteArray();
			ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
			objIn = new ObjectInputStream(byteIn);
			rval = objIn.readObject();
		}
		finally
		{
			if (objOut != null) objOut.close();
			if (objIn != null) objIn.close();
		}
		return rval;
	}

	public boolean isPublishAvailable() throws ApplicationException {
		BusinessContextDO context = _user.getBusinessContext();
		return context.isPublishAvailable();
	}
	
	@Override
	public void publish(boolean publishCampaigns) throws ApplicationException {
		// When the business context does not allow publishing, nothing happens and no exception is
		// thrown; assertCanModify is only reached when publishing is available.
		if (isPublishAvailable()) {
			assertCanModify();
			try {
				CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
				SID sid = _user.getSessionId();
				groupService.publish(sid, publishCampaigns, _current, false);
				// A read-only group is left as it is. Otherwise the lock is released first and the
				// group is then reloaded, so _current is replaced by the published state.
				if (!_current.isReadOnly()) {
					groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
					_current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false, false, true);
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
	}
	
	/**
	 * Builds a two-level tree, group to campaigns to communications, from the optimize summary.
	 * Campaign nodes carry their folder's full path name.
	 */
	public CITreeNodeDO getGroupTree() {
		CITreeNodeDO groupNode = new CITreeNodeDO(new CIReferenceDO(getId(), getName()));

		Iterator campIter = getOptimizeSummary().getCampaignList().iterator();
		while (campIter.hasNext()) {
			CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO)campIter.next();
			CITreeNodeDO campNode = new CITreeNodeDO(new CampaignReferenceDO(camp.getCampaignId(), camp.getCampaignName(), camp.getFolder().getFullPathName()));
			groupNode.addChild(campNode);

			Iterator commIter = camp.getCommunicationList().iterator();
			while (commIter.hasNext()) {
				CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO)commIter.next();
				CITreeNodeDO commNode = new CITreeNodeDO(new CommunicationReferenceDO(comm.getCommunicationId(), comm.getCommunicationName()));
				campNode.addChild(commNode);
			}
		}

		return groupNode;
	}

	/**
	 * Optionally optimizes and then executes one or more campaigns of the group.
	 * @param campaignGroupExecutionRequestVO - holds the request for optimization,
	 * as well as a list of the IDs of campaigns that are to be executed (all members if the List is empty).
	 * @param breakLocks - if true, this method will attempt to break a lock before
	 * executing the campaign.
	 * @param horizonStartDate - the First day of the horizon date used for this execution.
	 */
	@Override
	public CampaignGroupExecutionResultVO execute(CampaignGroupExecutionRequestVO campaignGroupExecutionRequestVO,
												  boolean breakLocks,
												  Date horizonStartDate)
													   throws RemoteException, ApplicationException {

		// A null request yields null rather than an exception.
		if (campaignGroupExecutionRequestVO == null) {
			return null;
		}

		CampaignGroupExecutionRequestDO campaignGroupExecutionRequestDO = new CampaignGroupExecutionRequestDO();
		campaignGroupExecutionRequestDO.setRunOptimization(campaignGroupExecutionRequestVO.runOptimization);
		// Execution is always requested on this path; only optimization is optional.
		campaignGroupExecutionRequestDO.setRunExecution(true);

		// Convert VO inputs to DO inputs and do some validation
		ProblemReport pr = null;

		// If campaignGroupExecutionRequestVO.campaignIDList is not empty, then use this list
		// of campaigns to execute
		if (!MAUtil.nonNullList(campaignGroupExecutionRequestVO.campaignIDList).isEmpty()) {
			// verify that these campaigns are NOT currently open by anybody - all campaigns to be executed must be closed
			pr = checkCampaignsNotOpen(campaignGroupExecutionRequestVO.campaignIDList, pr);
			campaignGroupExecutionRequestDO.setCampaignsToExecute(campaignGroupExecutionRequestVO.campaignIDList);
		} else {
			// Execute all members of the group; a group without a member list is an error
			List<String> memberList = _current.getMembers();

			// A null member list is an error. An empty but non-null list passes on with nothing to
			// execute.
			if (memberList == null) {
				StringBuilder errMess = new StringBuilder();
				errMess.append("Execute all campaigns in campaign group called on a campaign group that has no members - ");
				errMess.append(this.getName());
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			} else {
				// set this on the DO
				campaignGroupExecutionRequestDO.setCampaignsToExecute(memberList);
			}

			pr = checkCampaignsNotOpen(memberList, pr);

		}

		// Any problem from the open-campaign checks, whatever its type, aborts the run with a
		// UserException.
		if (ProblemReport.hasProblems(pr)) {
			throw new UserException(pr);
		}

		// Pass DO input to optimizeAndExecute
		CampaignGroupExecutionResultDO campaignGroupExecutionResultDO = optimizeAndExecute(campaignGroupExecutionRequestDO.isRunOptimization(),
																campaignGroupExecutionRequestDO.isRunExecution(),
				campaignGroupExecutionRequestDO.getCampaignsToExecute(),
				breakLocks,
				horizonStartDate,
				false);

		CampaignGroupExecutionResultVO campaignGroupExecutionResultVO = campaignGroupExecutionResultDO.toCampaignGroupExecutionResultVO();

		// Return VO output
		return campaignGroupExecutionResultVO;

	}

	@Override
	public CampaignValidationVO validateExecuteNow(CampaignGroupExecutionRequestVO campaignGroupExecutionRequestVO, Date horizonStartDate) throws ApplicationException, RemoteException {
		assertCanModify();
		CampaignValidationVO resultVO = new CampaignValidationVO();
		// Validation starts as successful and is downgraded by later checks.
		resultVO.validationStatus = "validationSuccessful";
		String executeValidationStatus = "validationSuccessful";

		boolean checkMemberDependenciesRequired = true;
		// When optimizing, resultVO is replaced by the optimization validation, and member
		// dependencies are not rechecked by the group bean below.
		if (campaignGroupExecutionRequestVO.runOptimization) {
			resultVO = validateOptimizeNow(horizonStartDate, campaignGroupExecutionRequestVO.campaignIDList); // validates what we need to
			checkMemberDependenciesRequired = false;
		}

		// Member dependencies are only checked here when not optimizing
		CampaignGroupServiceBean groupBean = WebAppContext.getCampaignGroupServiceBean();
		ProblemReport pr = groupBean.validateGroupForExecuteNow(_user.getSessionId(),_current.getName(),_current.isOptimizationGroup(),campaignGroupExecutionRequestVO.campaignIDList,checkMemberDependenciesRequired);

		// The second argument is true only when not optimizing.
		ProblemReport pr2 = validateReadyToExecute(campaignGroupExecutionRequestVO.campaignIDList, !campaignGroupExecutionRequestVO.runOptimization);

		pr = ProblemReport.addAll(pr2,pr);
		
		if (ProblemReport.containsAnErrorType(pr)) {
			executeValidationStatus = "validationErrors";
		} else {

			// Campaigns and channels are valid, so check whether any campaign would be executed
			// before the next scheduled optimization run

			if (!"validationErrors".equals(resultVO.validationStatus)) {

				List<CampaignOptimizeSummaryDO> campOptData = new ArrayList<CampaignOptimizeSummaryDO>();
				// Every requested campaign must have an optimize summary in this group; an unknown
				// ID aborts validation with an ApplicationException rather than a problem report.
				for (String campID : campaignGroupExecutionRequestVO.campaignIDList) {
					CampaignOptimizeSummaryDO campaignOptimizeSummaryDO = this.getCampaignGroupDO().getCampaign(campID);
					if (campaignOptimizeSummaryDO == null) {
						StringBuilder errMess = new StringBuilder();
						errMess.append("Unable to find CampaignOptimizeSummaryDO for campaign ID ");
						errMess.append(campID);
						errMess.append(" in campaign group ");
						errMess.append(this.getName());
						getLog().error(errMess);
						throw new ApplicationException(errMess);
					}

					campOptData.add(campaignOptimizeSummaryDO);
				}

				boolean foundOne = false;
				// The future-execution check runs only while the group's schedule is submitted. It
				// stops at the first campaign whose next execution falls before the next scheduled
				// optimization and then raises a single MAMO_EXECUTE_IN_FUTURE warning.
				if (_current.isScheduleCurrentlySubmitted()) {
					pr = new ProblemReport();

					for (CampaignOptimizeSummaryDO optData : campOptData) {
						Date nextExecution = FlowScheduleHelper.getActualExecutionAfterDate(horizonStartDate, optData.getScheduleDO(_current.getSchedule()));
						ScheduleDateDO optDateDO = (_current.getSchedule() == null ? null : FlowScheduleHelper.getNextScheduledExecutionDate(horizonStartDate, _current.getSchedule()));
						Date nextOptimization = (optDateDO == null ? null : optDateDO.getScheduledDate());
						// campaigns without a next execution or optimization date are skipped
						if (nextExecution != null && nextOptimization != null && nextExecution.before(nextOptimization)) {
							foundOne = true;
							break;
						}
					}

					if (foundOne) {
						pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_EXECUTE_IN_FUTURE, null, null), pr);
						executeValidationStatus = "validationWarnings";
					}
				}

				// Any remaining problem at this point is a warning, since errors were handled
				// above.
				if (ProblemReport.hasProblems(pr)) {
					executeValidationStatus = "validationWarnings";
				}
			}
		}

		// now add execute errors and warnings to any problems coming back from the optimization from above
		if (ProblemReport.hasProblems(pr)) {
			ProblemReportVO errorProblems = pr.toProblemReportVO(LocaleHolder.getLocale(),"");
			if ("validationSuccessful".equals(resultVO.validationStatus)) {
				resultVO.problemReport = errorProblems;
				resultVO.validationStatus = executeValidationStatus;
			} else if ("validationWarnings".equals(resultVO.validationStatus)) {
				if ("validationErrors".equals(executeValidationStatus)) {
					resultVO.problemReport = errorProblems;
					resultVO.validationStatus = executeValidationStatus;
				} else {
					ProblemReport.addProblemsToVO(errorProblems, resultVO.problemReport);
				}
			} else if ("validationErrors".equals(resultVO.validationStatus)) {
						if ("validationErrors".equals(executeValidationStatus)) {
							ProblemReport.addProblemsToVO(errorProblems, resultVO.problemReport);
						}
			}
		}

		return resultVO;
	}

@Override
public ProblemReport validateExecuteNow(List<String> campaignList, ProblemReport pr) throws ApplicationException {
	CampaignGroupServiceBean groupBean = WebAppContext.getCampaignGroupServiceBean();
	// Dependencies are checked against the group's full member list, with the dependency check
	// flag set to true.
	return groupBean.getGroupMemberDependenciesAsProblemReports(getSID(), _current.getName(), _current.isOptimizationGroup(),campaignList, _current.getMembers(), true, pr);
	}
	
	/**
	 * Optionally optimizes and then executes one or more campaigns of the group.
	 * @param campGrpXReqDO - holds the request for optimization and execution status,
	 * as well as a list of the IDs of campaigns that are to be executed.
	 * @param breakLocks - if true, this method will attempt to break a lock before
	 * executing the campaign.
	 * @param horizonStartDate - the date that defines the beginning of the horizon used for optimization.
	 */
	@Override
	public CampaignGroupExecutionResultDO execute(CampaignGroupExecutionRequestDO campGrpXReqDO,
												  boolean breakLocks,
												  Date horizonStartDate)
													   throws RemoteException, ApplicationException {

		// A missing request, or one with no campaigns to execute and no optimization, is logged as
		// a warning and yields null instead of a result.
		if (campGrpXReqDO == null ||
				((campGrpXReqDO.getCampaignsToExecute() == null || campGrpXReqDO.getCampaignsToExecute().size() == 0)
						&&
						!campGrpXReqDO.isRunOptimization())) {
			{
				StringBuilder stb = new StringBuilder();
				stb.append("CICampaignGroup#execute() called with null CampaignGroupExecutionRequestVO or empty campaignIDList on non- optimization campaign group ");
				stb.append(getName());
				getLog().warn(stb);
				return null;
			}
		}

		// This overload always reports the run as coming from the scheduler, while the VO overload
		// passes false.
		boolean isExecutingFromScheduler = true;

		ProblemReport pr = new ProblemReport();
		ProblemReport opr = new ProblemReport();
		ProblemReport epr = new ProblemReport();


		CampaignGroupExecutionResultDO campGrpXResultDO = new CampaignGroupExecutionResultDO(); // the DO we will build and return for this method

		// Get list of campaigns to execute
		List<String> campaignsToExecute = campGrpXReqDO.getCampaignsToExecute();

		////////
		// validate
		///////

		if (campGrpXReqDO.isRunOptimization()) {

			// only campaigns in the horizon, except unsent ones, are validated for optimization
			List<String> campsToOptimize = CampaignGroupHelper.getCampaignsInHorizonExceptForUnsent(_current, horizonStartDate, _current.getOptimizationData().getHorizonDays());
			opr = validateReadyToOptimize(getOptimizeSummarySubset(campsToOptimize), _current.getMembers());

			if (ProblemReport.hasProblems(opr)) {
				pr = ProblemReport.addAll(opr, pr);
			}
		}

		if (campGrpXReqDO.isRunExecution()) {
			epr = validateReadyToExecute(campaignsToExecute, !campGrpXReqDO.isRunOptimization());

			if (ProblemReport.hasProblems(epr)) {
				pr = ProblemReport.addAll(epr, pr);
			}
		}

		// Only error-type problems stop the run. Warnings let it proceed, and in that case the
		// returned result comes from optimizeAndExecute.
		if (ProblemReport.containsAnErrorType(pr)) {
			campGrpXResultDO.setProblemReport(pr);
			return campGrpXResultDO; // results object
		}


		////
		/// start the work
		////
		boolean refreshOptData = !campGrpXReqDO.isOptimizeSuppressGen();
		boolean generateTablesOnly = campGrpXReqDO.isOptimizeGenOnly();
		campGrpXResultDO = optimizeAndExecute(campGrpXReqDO.isRunOptimization(),
				campGrpXReqDO.isRunExecution(),
				campaignsToExecute,
				breakLocks,
				horizonStartDate,
				isExecutingFromScheduler,
				refreshOptData,
				generateTablesOnly);

		return campGrpXResultDO;
	}

	/**
	 * Optionally optimizes and then executes one or more campaigns, refreshing the
	 * optimization data and not limiting the run to generating tables.
	 * @param runOptimization is true if the group should be optimized
	 * @param runExecution is true if the campaigns should be executed
	 * or false if not executed
	 * @param campsToExecute is a list of campaignIds to be executed
	 * @param breakLocks - if true, this method will attempt to break a lock before
	 * executing the campaign.
	 */
	private CampaignGroupExecutionResultDO optimizeAndExecute(boolean runOptimization,
														  boolean runExecution,
														  List<String> campsToExecute,
														  boolean breakLocks,
														  Date horizonStartDate,
														  boolean isExecutingFromScheduler)
															   throws RemoteException, ApplicationException {
		// Defaults used for interactive runs: refresh optimization data and do the full run rather
		// than only generating tables.
		boolean refreshOptData = true;
		boolean generateTablesOnly = false;
		return optimizeAndExecute(runOptimization, runExecution, campsToExecute, breakLocks, horizonStartDate, isExecutingFromScheduler, refreshOptData, generateTablesOnly);
	}

}
