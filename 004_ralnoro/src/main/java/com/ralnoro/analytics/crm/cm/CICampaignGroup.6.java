package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignValidationVO;
import com.ralnoro.analytics.crm.cm.client.ExecutionStatusDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationExecutionResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.execute.client.ExecutionException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

 /**  This class supports operations and information associated with
  *   a specific Marketing Automation Campaign Group.
  *   State associated with the campaign group instance is kept by the class
  *   and provides access points to all of the campaign group's
  *   contents from both the perspective of the MOMA object model
  *   as well as the CI Campaign represented by the campaign group.    
  */
public class CICampaignGroup implements CampaignGroupInterface, Serializable
{
	/**
	 * Execution status constants
	 */
	private static final ExecutionStatusDO SUCCESS =
		new ExecutionStatusDO("success");
	private static final ExecutionStatusDO FAILED =
		new ExecutionStatusDO("failed");


	/**
	 * PRIVATE FIELDS
	 */
	/*
	 * Reserve/unreserve a campaign group that is new but not yet persisted 
	 * (i.e. created on client) at the beginning until the 
	 * optimize/execute process is complete.
	 */
	private Set<String>_reservedMembers =  new HashSet<String>();   			

	/**
	 * Backing data object for the CampaignGroup. This instance is passed to a
	 * PersistenceManager to be saved to disk.
	 */
	private CampaignGroupDO _current;
	private MAUser _user;
	
	/**
	 * Executes the optimization phase followed by the execution phase for the campaigns in this group. 
	 * The campaigns to execute are locked before execution, executed one at a time, and then unlocked.
	 * 
	 * @param runOptimization indicates if the optimization phase will be run
	 * @param runExecution indicates if the execution phase will be run
	 * @param campsToExecute ids of the member campaigns to execute
	 * @param breakLocks indicates if existing locks are broken
	 * @param horizonStartDate start date of the optimization horizon
	 * @param isExecutingFromScheduler indicates if the execution was started by the scheduler
	 * @param refreshOptData indicates if the optimization data is refreshed
	 * @param generateTablesOnly indicates if only the optimization tables are generated
	 * @return CampaignGroupExecutionResultDO
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	private CampaignGroupExecutionResultDO optimizeAndExecute
	 (boolean runOptimization,
		boolean runExecution,
		List<String> campsToExecute,
		boolean breakLocks, 
		Date horizonStartDate,
		boolean isExecutingFromScheduler,
		boolean refreshOptData,
	  boolean generateTablesOnly)
		throws RemoteException, ApplicationException
	{
		CampaignGroupExecutionResultDO campGrpXResultDO = new CampaignGroupExecutionResultDO();
		CampaignGroupServiceInterface groupService =
		  CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
		
		boolean hasGrpExclusionLock = false, hasCampExclusionLock = false;
		ProblemReport pr = new ProblemReport();
		
	  ProgressReporter progRpt = new ProgressReporter(getSID(), 
        "ProgressObjectCampaignGroup", _current.getId());
      
		// Reserved members are saved before any lock or optimization step. With an empty set
		// nothing is saved.
		if (_reservedMembers.size() > 0)
			save(null); 
		
		// The group lock is taken only when breakLocks is true. It is taken before the try, so if
		// locking throws, the finally block does not run and the group is neither released nor
		// reloaded.
		if (breakLocks)
		{
		  String reason = groupService.getBreakLockReasonForGroupSchedExecution(_current.getName());
		  groupService.lockCampaignGroup(
      _user.getSessionId(), _current.getId(), _current.getName(), breakLocks, reason);
		  hasGrpExclusionLock = true;
		}
		try {
			if (runExecution)
			{
				// send instant notification: "Execution Started" 
				groupService.sendInstantNotification(_user.getSessionId(),
				    _current, "Execution",
					"Started");
			}
	  //---- RUN OPTIMIZATION
			if (runOptimization)
			{
		  OptimizationExecutionResultDO optresult = new OptimizationExecutionResultDO();
		  optresult.setStatus(SUCCESS);
		  pr = runOptimization
				(horizonStartDate, breakLocks, isExecutingFromScheduler, runExecution,
				    refreshOptData,generateTablesOnly); 
		  // A failed optimization returns at once with status FAILED, skipping publishing and
		  // member execution. The finally block still unlocks, releases and reloads the group. The
		  // report is attached here because the assignment after the finally block is not reached.
		  if (ProblemReport.hasProblems(pr)) {
        campGrpXResultDO.setProblemReport(pr);
        optresult.setStatus(FAILED);
        campGrpXResultDO.setOptimizationResult(optresult);
        return campGrpXResultDO;
		  }
		  campGrpXResultDO.setOptimizationResult(optresult);
			}
			//---- RUN CAMPAIGN EXECUTION for all members
			if (runExecution)
			  progRpt.sendProgressMessage("MOMA.Progress.Begin.MemberCampaignsExecution.txt", null, 
                "MOMA.Progress.Phase.CampaignExecution.txt", Integer.valueOf(-1));
			
			//-------------------------------------------- Sync of CI from Opt ------------------------------------
			_current.setExecutionPublish(true);
			// Publishing is attempted even when neither phase runs. It comes after optimization
			// and before the member runs.
			publishIfNecessary(groupService, false, false);
			//------------------------------------------------------------------------------------------------------- 
			if (runExecution && campsToExecute != null)
			{      
			  CampaignManagerInterface campMgr =
			    CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
        CampaignExecutionResult result;
        
        String reasonCode = groupService.getBreakLockReasonCodeForCampSchedExecution();
        progRpt.sendProgressMessage("MOMA.Progress.Begin.LockMemberCampaigns.txt", null, 
            "MOMA.Progress.Phase.CampaignExecution.txt", null);          
        // All selected members are locked in one call before any of them runs. The flag is set
        // only after the call returns, so the finally block unlocks them only if this lock was
        // really taken.
        groupService.lockCampaigns(_user.getSessionId(), 
          campsToExecute, new Boolean(true), breakLocks, reasonCode);
        progRpt.sendProgressMessage("MOMA.Progress.End.LockMemberCampaigns.txt", null, 
            "MOMA.Progress.Phase.CampaignExecution.txt", null);
			  hasCampExclusionLock = true;			
   
				for (String campId : campsToExecute)
				{
					List<String> campIdInList = new ArrayList<String>(1);
					campIdInList.add(campId);

					List<CampaignConciseInfoDO> campConList = campMgr.getCampaignsConciseInfo(
							getSID(), campIdInList);
					// If the campaign is still locked, release that lock before execution
					if (campConList != null && campConList.size() > 0)
					{
						// This also matches the exclusion lock taken just above, so each member is
						// unlocked right before its own run while the members still waiting stay
						// locked. A member with no concise record is run without an unlock.
						if (campConList.get(0).getLockedBy() != null)
						{
							groupService.unlockCampaigns(getSID(), campIdInList);
						}
					}
					
					// The result is a CampaignExecutionResult object
					result = executeCampaign(campId, isExecutingFromScheduler);
					if (campGrpXResultDO.getCampaignExecutionStatusList() == null)
						campGrpXResultDO.setCampaignExecutionStatusList(new ArrayList<ExecutionStatusDO>());
					campGrpXResultDO.getCampaignExecutionStatusList().add(result.getExecutionStatus());
					if (ProblemReport.hasProblems(result.getProblemReport()))
						pr = ProblemReport.addAll(result.getProblemReport(), pr);
				} //for
				// The end message is sent only when neither optimization nor any member produced
				// problems.
				if (!ProblemReport.hasProblems(pr))
				{
		  progRpt.sendProgressMessage("MOMA.Progress.End.MemberCampaignsExecution.txt", null, 
            "MOMA.Progress.Phase.CampaignExecution.txt", Integer.valueOf(100));
				}
			} //runExecution
		}
		finally
		{
			if (hasGrpExclusionLock)
			  groupService.unlockCampaignGroup(_user.getSessionId(),_current.getId());
			if (hasCampExclusionLock)
			  groupService.unlockCampaigns(_user.getSessionId(), campsToExecute);
			groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
			// From here on _current is the freshly loaded server copy. The notifications below and
			// any later caller see this copy, not the object that existed before the run.
			_current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false); 
			if (runExecution)
			{
				if (campGrpXResultDO.isExecuteSuccess()){
					groupService.sendInstantNotification(_user.getSessionId(),
					    _current,  "Execution",
							"Successful");
				} else {
					groupService.sendInstantNotification(_user.getSessionId(),
					    _current, "Execution",
					  "Failure");
				}
			}
		}
		campGrpXResultDO.setProblemReport(pr);
		return campGrpXResultDO;
	}
	/**
	 * Executes a member campaign in the group and closes the campaign at the end.
	 * The use of a CampaignExecutionResult object allows passing back of execution results to the caller.
	 * 
	 * @param campId
	 * @param isExecutingFromScheduler - Indicates if the execution was started by the scheduler
	 * @return CampaignExecutionResult
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	private CampaignExecutionResult executeCampaign(String campId, boolean isExecutingFromScheduler) throws ApplicationException, RemoteException
	{
	  CampaignManagerInterface campMgr =
      CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);

		CampaignInterface camp = campMgr.loadCampaignForExecution(_user.getSessionId(), campId, null, true);
		CampaignExecutionResult result = new CampaignExecutionResult(null, new ProblemReport());
		if (isExecutingFromScheduler && camp != null)
		{
		  ScheduleDO schedDO = camp.getSchedule();
		  
      // Only scheduler-started runs reach this check. A campaign that does not use its own
      // schedule, or has none, is not blocked here.
      if ((camp.isCampaignScheduleUsed()) &&
	        (schedDO != null) &&
	        ScheduleHelper.isBlockHourlyScheduledExecution(schedDO))
      {
				getLog().error("executeCampaign(): WARNING: Early/Late execution of hourly schedule on start/end day is being blocked " + 
				    "by server argument -Dsas.ci.blockLauncherExecutionOutsideHourlyScheduleWindow" + 
				    " (as per S1195425)");
				Serializable[] errorArgs = new Serializable[] {camp.getCampaignName()};
	      throw new ExecutionException(ErrorCode.SCHEDULED_EXECUTION_OUTSIDE_HOURLY_WINDOW, errorArgs);
      }
		}

	  ProgressReporter progRpt = new ProgressReporter(getSID(), 
      "ProgressObjectCampaignGroup", _current.getId());
    
		String[] args = { camp.getCampaignName() };
    try 
    {
  	  progRpt.sendProgressMessage("MOMA.Progress.Begin.ExecuteMemberCampaign.fmt.txt", args, 
          "MOMA.Progress.Phase.CampaignExecution.txt", Integer.valueOf(-1));
      camp.executeCampaign(true);
    } 
    catch (ApplicationException e) 
		{
      // An ApplicationException that carries a problem list is kept in the result and not
      // rethrown, so the caller still gets the execution history. Any other ApplicationException
      // propagates after the finally block has run.
      if (e.getProblemReport() != null &&	e.getProblemReport().getProblemList() != null)
      {//can treat as post-processing error and seek campaign results
    		ProblemReport.addAll(e.getProblemReport(), result.getProblemReport());
      }
      else
    		throw e;
    }
    finally 
		{
    	// These steps run on every path out of the try: success, a problem absorbed above, or a
    	// rethrown exception. History and member results are recorded and the campaign is closed
    	// each time.
    	result.setCampExeHistoryDO(camp.getCampaignExecutionHistoryDO());
    	CampaignDO campaignDO = camp.getCampRefData();
    	updateCampaignMemberExecutionResultsAndDates(campId, camp.getCampaignExecutionHistoryDO(), campaignDO);    	
			camp.closeCampaign();
    	progRpt.sendProgressMessage("MOMA.Progress.End.ExecuteMemberCampaign.fmt.txt", args, 
    	    "MOMA.Progress.Phase.CampaignExecution.txt", null);    	
    }
		return result;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#assertCanExecute()
	 */
	@Override
	public void assertCanExecute() throws ApplicationException
	{
		// A read-only group fails first with GROUP_READ_ONLY_VIOLATION, before any capability
		// check.
		assertCanModify();
		try
		{
			CapabilityHelper.assertMACapability(getName(), "MAExecuteCampaign", getLog(), getSID());
		}
		catch(ApplicationException ae)
		{
			MAProblem maProblem = new MAProblem(getId(), null, null, null, ae);
			/*
			 * Use problem report to hold problem objects.
			 */
			ProblemReport pr = null;
			// addProblem is given null here, and the report it returns is the one thrown.
			pr = ProblemReport.addProblem(maProblem, pr);
			if ( getLog().isWarnEnabled() )
			{
				StringBuffer errMess = new StringBuffer();
				errMess.append("User ");
				errMess.append(getMAUser().getDisplayableUserName());
				errMess.append(" does not have permission to execute this campaign group ");
				errMess.append(getCampaignGroupName());
				getLog().warn(errMess);
			}
			/*
			 * Throw exception.
			 */
			throw new UserException(pr);
		}
	}
	/**
	 * Tests if this CI Campaign Group can be modified and throws an
	 * exception if not.
	 * 
	 * @throws UserException
	 */
	protected void assertCanModify() throws UserException
	{
		if ((_current.isReadOnly()))
		{
			throw new UserException(ErrorCode.GROUP_READ_ONLY_VIOLATION);
		}
	}
	/**
	 * Validates that the campaign group is ready to generate tables now.
	 * 
	 * @return a problem report with any validation failures
	 */
	protected ProblemReport validateReadyToGenerateMomaTablesNow(
	    List campIDsToOptimize) 
	{
	  ProblemReport rpt = new ProblemReport();

    List<String> mismatchUdfNames =
      _current.getOptimizationData().getUdfsWithTypeMismatch();
    if (!mismatchUdfNames.isEmpty()) 
    {
      String[] args =
        {
          mismatchUdfNames.toString()};
      ErrorCode errCode = ErrorCode.MAMO_CUSTOM_DETAILS_TYPE_MISMATCH;
      MAProblem prob =
        new MAProblem("userException", errCode, _current
            .getId(), _current.getName(), args);
      rpt = ProblemReport.addProblem(prob, rpt);
    }

	  ProblemReport optRpt;
		// This method declares no checked exceptions, so service failures surface as
		// IllegalStateException.
		try
		{
			CampaignGroupServiceInterface groupService =
		  					  	 CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
			optRpt = groupService.validateReadyToGenerateData
			           (_user.getSessionId(),_current, campIDsToOptimize);
		}
		catch(RemoteException re)
		{
			throw new IllegalStateException("Remote access to server has failed.", re);
		}
		catch(ApplicationException ae)
		{
			throw new IllegalStateException("Validation process has failed", ae);
		}
		// If the merge fails it is ignored, and rpt keeps the type-mismatch problem, if any.
		try
		{
			rpt = ProblemReport.addAll(optRpt, rpt);
		}	catch ( ApplicationException ae ) {			/* do nothing */		}

		if ((_current.getAllSubjectIdList().size() > 1))
		{
			rpt = ProblemReport.addProblem(
					new MAProblem("userException", ErrorCode.MAMO_SUBJECT_MISMATCH, _current.getId(), _current.getName()), rpt);
		}
		return rpt;
	}
	
	@Override
	public CampaignGroupDO removeCorruptMembers() throws ApplicationException, RemoteException
	{
	  // With no corrupt members, nothing is checked out or saved and the current object is
	  // returned unchanged.
	  if (_current.containsCorruptMembers())
	  {
	    getLog().debug("Removing corrupt members from CampaignGroup: " + _current.getName());

	    PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
	    CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
	    persistor.checkOutObject(_current.getId());
	    _current.setReadOnly(false);
	    
	    // Each corrupt member is removed from four places: the member ids, the viewable member
	    // info, the optimization campaign summaries and the optimized campaign list.
	    for (CampaignConciseInfoDO corruptCamps : _current.getCorruptMembers())
	    {
	      // Remove corrupt member id from Campaign Group DO 
	      _current.getMembers().remove(corruptCamps.getId());
	      
	      // Remove corrupt member campaign info from Campaign Group DO
	      CampaignConciseInfoDO concise = _current.getViewableCampaignInfo(corruptCamps.getId());
	      if (concise != null)
	        _current.getViewableMemberCampaigns().remove(concise);

	      // Remove campaign summary from Optimization Report DO
        CampaignOptimizeSummaryDO campSummary = _current.getOptimizationData().getCampaignSummaryDO(corruptCamps.getId());
        if (campSummary != null)
          _current.getOptimizationData().getCampaignList().remove(campSummary);

        // Remove campaign from optimizedCampaigns List on Optimization Report DO
        MACampaignID maCamp = new MACampaignID(corruptCamps.getId());
        _current.getOptimizationData().getOptimizedCampaignList().remove(maCamp);

	    }
	    // Update member and caches on member campaign info
	    _current.updateMemberCIReferencesFromOptData();

	    // Set isOutOfSync = true & save it
	    _current.setOutOfSync(true);
	    // The group is marked out of sync before saving, then replaced by a fresh load from the
	    // service.
	    save();

	    // Reload CampaignGroup
      CampaignGroupServiceInterface groupService =
        CampaignGroupServiceFactory.getInstance().
                                            getBusinessInterfaceImpl(_user);
      _current = groupService.loadCampaignGroup(
                    _user.getSessionId(), 
                    _current.getId(), 
                    _current.getFolder(), 
                    false, 
                    false, 
                    true);
	  }
	  
	  return _current;
	}
	
	/**
	 * Validate Readiness to Optimize
	 * @return a problem report with any validation failures
	 */
	protected ProblemReport validateReadyToOptimize(
	    OptimizeSummaryDO optSummary, List<String> membersToValidate) 
	    throws ApplicationException
	{
		ProblemReport pr = new ProblemReport();
		try
		{
			CampaignGroupServiceInterface groupService =
		  					  	 CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
			// The service report replaces the empty one created above.
			pr = groupService.validateReadyToGenerateData(_user.getSessionId(), _current, 
			        membersToValidate);
		}
		catch(RemoteException re)
		{
			throw new IllegalStateException("Remote access to server has failed.", re);
		}
		
    if (optSummary.isScenarioBasedOptimization())
    { 
      try
      {
        if ( getAssignedPreferredScenario() == null )
        {
          pr = ProblemReport.addProblem(
          new MAProblem("userException", ErrorCode.MAMO_NO_SCENARIO_ASSIGNED, _current.getId(), _current.getName()), pr);
        }

        // Check if user has capability "Perform Scenario Analysis" before optimization
        List<String> caps = CapabilityHelper.getCapabilitiesFromComponent(getSID(), "Marketing Optimization 6.6");
        getLog().debug("validateReadyToOptimize(): Check if user has capability: MktoptPerformScenarioAnalysis");
        if (caps == null || !caps.contains("MktoptPerformScenarioAnalysis"))
        {
          pr.addProblem(CapabilityHelper.getGenericCapabilityMessage(_current.getId(), _current.getName()));
        }
      }
      catch ( CIException e )
      { 
        // A CIException from the scenario checks is turned into a problem. If even that fails, it
        // is dropped and validation goes on.
        try
        {
          pr = ProblemReport.addException(e, _current.getId(), _current.getName(), pr); 
        }
        catch ( ApplicationException e1 )
        { 
          // ignored
        }
      }
    }		
		if ( (optSummary.getAllSubjectIdList().size() > 1) )
		{
			pr = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.MAMO_SUBJECT_MISMATCH, _current.getId(), _current.getName()), pr);
		}

		// Check validations known only in the Campaign Group ejb realm
		//--------------------------------------------------------------------------------//
	    CampaignGroupServiceBean groupBean = 
	      WebAppContext.getCampaignGroupServiceBean();

	    // The bean builds on the report passed in, and its return value becomes the report from
	    // here on.
	    pr =
	      groupBean.getGroupMemberDependenciesAsProblemReports(
	        getSID(), 
	        _current.getName(), 
	        _current.isOptimizationGroup(),
	        membersToValidate, 
	        membersToValidate, 
	        true, 
	        pr);	    

		//--------------------------------------------------------------------------------//
				
		return pr;
	}
	
	/**
	 * Validate that that user has permissions to the group and all selected campaigns and
	 * that none of the selected campaigns is locked
	 * @param sid
	 * @param cgDO the object representing the campaign group that needs to be validated
	 * @param campIds ids of campaigns to check
	 * @return a problem report with each individual failure of the selected campaigns listed
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public static ProblemReport validateforPermissionsAndLocks(SID sid, CampaignGroupDO cgDO, List<String> campIds)
		throws ApplicationException, RemoteException
	{
		// Every failed check adds a problem and none stops the method, so the caller sees all
		// failures together.
		ProblemReport rpt = new ProblemReport();

		// check group permission
		if (!hasPermissionToCampaignGroup(sid, cgDO.getId()))
		{
			rpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.GROUP_READ_ONLY_VIOLATION, cgDO.getId(), cgDO.getName()), rpt);
		}

		// check member campaign permissions
		if (!hasPermissionToCampaigns(sid, campIds))
		{
			Serializable[] args = new Serializable[] {cgDO.getName()};
			rpt = ProblemReport.addProblem(
					new MAProblem("userException",
							ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER,
							cgDO.getId(), cgDO.getName(), args), rpt);
		}
		MAUser user = MASessionHelper.getMAUser(sid);
		CampaignManagerInterface campMgr =
	      CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);

		// collect the lock state of all selected campaigns
    List<CampaignConciseInfoDO> campConList = campMgr.getCampaignsConciseInfo(sid, campIds);

		// go through campaign list and report all locked campaigns
		for (CampaignConciseInfoDO campCon : campConList)
		{
			if (campCon.getLockedBy() != null)
			{
			  // The lock holder is passed with the campaign name as message arguments.
			  String[] args = { campCon.getName(), campCon.getLockedBy().toString() };
				MAProblem problem = new MAProblem
				   ("userException", 
				    ErrorCode.MAMO_MEMBER_CAMPAIGN_LOCKED_BY, 
				    campCon.getId(), 
				    campCon.getName(), args);
				rpt = ProblemReport.addProblem(problem, rpt);
			}
		}

		return rpt;
	}

	/**
	 * Validate optimize now for member campaigns
	 * @param horizonStartDate
	 * @return the result of the validations.
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	@Override
	public CampaignValidationVO validateOptimizeNow(Date horizonStartDate) throws ApplicationException, RemoteException
	{
	  // The horizon length comes from the group's optimization data, not from the caller.
	  List<String> membersToValidate = CampaignGroupHelper.getCampaignsInHorizonExceptForUnsent(_current, horizonStartDate, _current.getOptimizationData().getHorizonDays());
		return validateOptimizeNow(horizonStartDate, membersToValidate);
	}

	/**
	 * Check for
	 * Locked campaigns
	 * Validate optimize parameters
	 * Permissions, etc.  
	 * @param horizonStartDate
	 * @param membersToValidate
	 * @return the result of the validations.
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public CampaignValidationVO validateOptimizeNow(Date horizonStartDate, List<String> membersToValidate) throws ApplicationException, RemoteException
	{
		assertCanModify();
		CampaignValidationVO resultOptNowVO = new CampaignValidationVO();
		//assign some status before running 
		//if no members found, no reasons to validate other problems or launch
		resultOptNowVO.validationStatus = "validationSuccessful";
		// With no members in scope the method returns before any permission, lock or readiness
		// check.
		if ( membersToValidate.isEmpty() )
		{
			resultOptNowVO.validationStatus = "optimizeNowNoCampaigns";
			return resultOptNowVO;
		}
		
		//get campaignGroup permissions and campaign permissions and campaign locks)
		ProblemReport permProblems = validateforPermissionsAndLocks(_user.getSessionId(), _current, _current.getMembers());
		ProblemReport errorRpt = validateReadyToOptimize(getOptimizeSummarySubset(membersToValidate), membersToValidate);
		errorRpt = ProblemReport.addAll(errorRpt, permProblems);
		// Any problem of error type makes the status validationErrors, and the warning checks are
		// skipped.
		if ( ProblemReport.containsAnErrorType(errorRpt) )
		{
			resultOptNowVO.problemReport = errorRpt.toProblemReportVO(LocaleHolder.getLocale(), "");
			resultOptNowVO.validationStatus = "validationErrors";
		}
		else // check for warnings
		{
			ProblemReport warnRpt = validateWarningsForOptimizeNow(membersToValidate, horizonStartDate);
			if ( ProblemReport.hasProblems(warnRpt) )
			{
				resultOptNowVO.problemReport = warnRpt.toProblemReportVO(LocaleHolder.getLocale(), "");
				resultOptNowVO.validationStatus = "validationWarnings";
			}
			// Problems still in errorRpt here are not of error type. They replace any warning
			// report set just above, so in that case the warnings from
			// validateWarningsForOptimizeNow are not returned.
			if ( ProblemReport.hasProblems(errorRpt) )
			{
				resultOptNowVO.problemReport = errorRpt.toProblemReportVO(LocaleHolder.getLocale(),"");
				resultOptNowVO.validationStatus = "validationWarnings";
			}
			
		}
		
		return resultOptNowVO;		
	}	

}
