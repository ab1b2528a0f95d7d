package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteTaskVO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartModelVO;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartTaskVO;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

public class Campaign
    implements CampaignInterface {

  /**
   * There is one permit, without fairness. The setter can replace this semaphore, letting several
   * campaigns share one cleanup lock.
   */
  private Semaphore _sharedCleanupSemaphore = new Semaphore(1, false);
  /**
   * Volatile so that a closing flag set on one thread is seen by threads checking it without a
   * lock.
   */
  private volatile boolean _campaignClosing = false;
  private SID _userSessionSID = null;
  private MASessionInterface _userSessionInterface = null;
  /**
   * Volatile so that an exception stored by a background thread is visible to the thread that
   * reads it.
   */
  private volatile ApplicationException _backgroundException = null;

  public void setSharedCleanupSemaphore(Semaphore sharedCleanupSemaphore) {

    this._sharedCleanupSemaphore = sharedCleanupSemaphore;
  }
  public Boolean getCampaignClosing() {

    return (_campaignClosing);
  }


  /**
   * Returns false when no CampaignDO is available, rather than failing.
   */
  @Override
  public boolean isCommScheduleUsed() throws ApplicationException {

    if (getCampaignDO() == null) {
      return (false);
    }

    return (getCampaignDO().isCommScheduleUsed());
  }

  @Override
  public boolean isManualScheduleUsed() throws ApplicationException {

    if (getCampaignDO() == null) {
      return (false);
    }

    return (getCampaignDO().isManualScheduleUsed());
  }

  @Override
  public void setCampaignClosing(Boolean campaignClosing) throws ApplicationException {

    this._campaignClosing = (campaignClosing);
  }



  public SID getUserSessionSID() {
    return _userSessionSID;
  }

  public void setUserSessionSID(SID userSessionSID) {

    this._userSessionSID = userSessionSID;
  }
  public MASessionInterface getUserSessionInterface() {
    return _userSessionInterface;
  }

  public void setUserSessionInterface(MASessionInterface userSessionInterface) {

    this._userSessionInterface = userSessionInterface;
  }
  public ApplicationException getBackgroundException() {
    return _backgroundException;
  }

  public void setBackgroundException(ApplicationException backgroundException) {

    this._backgroundException = backgroundException;
  }

  // a session attribute keyed by this campaign's id marks a running background execution
  public Boolean getBackgroundExecutionInProgress() {

    return (null != getMASession()
        .getAttribute("Object Execution Prefix." +
            getId()));
  }

  public void resetCampaignScheduleActionHistory() {
    getCampaignDO().resetScheduleActionHistory();
  }

  @Override
  public void removeSchedules(List<String> commIds) throws ApplicationException {

    int failures = 0;

    // A null or empty list means the campaign-level schedule, not each communication's schedule.
    if (commIds == null || commIds.isEmpty()) {

      removeScheduleFlowForCampaign();

    } else {
      List<String> flowIDList = new ArrayList(commIds.size());
      for (String commID: commIds) {
        CommunicationDO commDO = getCommunication(commID);
        // An unknown ID aborts the call before any flow is deleted or the campaign is saved.
        if (commDO == null) {
          StringBuilder errMess = new StringBuilder();
          errMess.append("Cannot find communication with ID "); errMess.append(commID);
          errMess.append("in campaign"); errMess.append(getCampaignName());
          errMess.append(" in CampaignProxyImpl#removeSchedules");
          getLog().error(errMess);
          throw new ApplicationException(errMess.toString());
        }
        String flowID = validateRemoveScheduleFromScheduler(commDO.getSchedule(), getCampaignName(), commDO.getName() );
        // Communications that cannot be removed are skipped and counted, so the rest are still
        // deleted.
        if (flowID == null) {
          // validate method wrote a log entry
          failures++;
          continue;
        }
        flowIDList.add(flowID);
        // This action is persisted only by the saveCampaign call below, together with the
        // scheduler deletion.
        commDO.addScheduleAction(new ScheduleActionRecordDO(getUserDisplayName(), "flowDeleted", new Date(), flowID));
      }

      if (flowIDList != null && flowIDList.size() > 0 ) {
        Scheduler.deleteScheduledFlows(getSID(), flowIDList);
        setCampaignScheduleRemoved();
        saveCampaign(true);
      }
      // The failure is reported only after the removable schedules have been deleted and saved. A
      // caller catching this exception should not assume nothing changed.
      if (failures > 0) {
        StringBuilder errMess = new StringBuilder();
        errMess.append(failures); errMess.append(" schedules were unable to be removed for campaign ");
        errMess.append(getCampaignName());
        String[] args = new String[1];
        args[0] = Integer.toString(failures);
        throw new UserException(ErrorCode.UNABLE_REMOVE_SOME_SCHED, args);
      }
    }
  }

  /**
   * Does nothing for a null or empty list. Otherwise the flows are deleted, the campaign schedule
   * is marked removed, and the campaign is saved.
   */
  public void backOutSubmittedSchedules(List<String> flowIDList) throws ApplicationException {

    if (flowIDList != null && flowIDList.size() > 0 ) {
      Scheduler.deleteScheduledFlows(getSID(), flowIDList);
      setCampaignScheduleRemoved();
      saveCampaign(true);
    }
  }

  /**
   * Returns null, after logging, when there is no schedule, the schedule was never sent to the
   * scheduler, or the latest action has no flow ID. The caller counts each null as one failure.
   */
  private String validateRemoveScheduleFromScheduler(ScheduleDO scheduleDO, String campaignName, String commName) {

    if (scheduleDO == null) {

      StringBuilder errMess = new StringBuilder();
      errMess.append("Attempt to remove campaign schedule from campaign ");
      errMess.append(campaignName);
      if (commName != null) {
        errMess.append(", communication "); errMess.append(commName);
      }
      errMess.append(", but it does not have a ScheduleDO");
      getLog().error(errMess);
      return null;
    }

    if (scheduleDO.getScheduleActionList() == null || scheduleDO.getScheduleActionList().isEmpty()) {

      StringBuilder errMess = new StringBuilder();
      errMess.append("Attempt to cancel schedule of campaign ");
      errMess.append(campaignName);
      if (commName != null) {
        errMess.append(", communication "); errMess.append(commName);
      }
      errMess.append(", but this campaign has never been sent to the scheduler");
      getLog().warn(errMess.toString());
      return null;
    }

    String flowID = scheduleDO.getCurrentSchedulerFlowID();
    if (flowID == null) {
      StringBuilder errMess = new StringBuilder();
      errMess.append("Attempt to cancel schedule of campaign ");
      errMess.append(campaignName);
      if (commName != null) {
        errMess.append(", communication "); errMess.append(commName);
      }
      errMess.append(", but the most recent scheduler action does not have a scheduler flowID");
      getLog().warn(errMess.toString());
      return null;
    }

    return flowID;
  }

  /* If sendAdmin = true, the schedules are deployed for the administrator
   * If sendAdmin = false, the schedules are submitted to the scheduler
   */
  @Override
  public void sendSchedules(List<String> commIds, Boolean sendAdmin)
    throws ApplicationException {

  /* capability check */
    String capability = "MAScheduleCampaign";
    // sendAdmin is unboxed here, so callers must pass a non-null value. The capability is checked
    // before any validation, so a user without it gets no report of schedule problems.
    if (sendAdmin) {
      capability = "MAScheduleCampaignToAdmin";
    }
    CapabilityHelper.assertMACapability(getCampaignName(), capability, getLog(),
        getSID());


    ProblemReport pr = validateSchedulesSubmitable(commIds, null);

    MAFlow flow = getMAFlow();
    if (flow != null && flow.isDiagramEmpty()) {
      MAProblem maProblem = new MAProblem("userException", ErrorCode.DIAGRAM_EMPTY,
          getId(), getName());
      pr = ProblemReport.addProblem(maProblem, pr);
    }

    if (ProblemReport.hasProblems(pr)) {
      throw new UserException(pr);
    }

    List<String> submittedFlowIDs = new ArrayList(); // if a problem is found, rollback the scheduler entries that got into it, and issue an error message

    if (commIds !=  null) {

      // Admin deployment is not tracked for rollback. Only flows submitted to the scheduler are
      // collected and backed out if a later communication fails.
      for (String commId : commIds) {
        if (sendAdmin) {
          scheduleDeployCommunication(commId);
        } else {
          // The loop stops at the first communication that reports a problem. Its flow ID is still
          // collected first if one was set, so it is backed out with the earlier ones.
          pr = doScheduleCommunication(commId, pr);
          CommunicationDO commDO = getCommunication(commId);
          if (commDO.getScheduleFlowId() != null) {
            submittedFlowIDs.add(commDO.getScheduleFlowId());
          }
          if (ProblemReport.hasProblems(pr)) {
            break;
          }
        }
      }

      if (ProblemReport.hasProblems(pr)) {
        backOutSubmittedSchedules(submittedFlowIDs);
        throw new UserException(pr);
      }
    } else { // campaign as a whole (no comms)
      if (sendAdmin) {
        scheduleDeployCampaign();
      } else {
        scheduleCampaign();
        if (getScheduleFlowId() != null) {
          submittedFlowIDs.add(getScheduleFlowId());
        }
      }
    }
  }

  @Override
  public ExecuteCampaignVO getActualAndPlannedExecutions(String campId, Date centerPoint, String intervalType, String boundaryType)
      throws ApplicationException {

    List<ScheduleChartTaskVO> executeTaskVOList = null;
    String calculatedIntervalType = null;

    if (campId == null) {
      throw new ApplicationException(
          "Null campaign ID in CampaignProxyImpl#getExecuteTasks()");
    }

    ExecuteCampaignVO executeCampaignVO = new ExecuteCampaignVO();
    CampaignDO campDO = this.getCampaignDO();
    // With no interval type, the most frequent one is computed, and the caller's boundaryType is
    // replaced by the one matching it.
    if (intervalType == null) {
      calculatedIntervalType = FlowScheduleHelper.computeMostFrequentIntervalType(this);
      boundaryType = FlowScheduleHelper.getBoundaryType(calculatedIntervalType);

    } else {
      calculatedIntervalType = intervalType.toString();
    }

    Date intervalStartDate = FlowScheduleHelper.getStartDate(centerPoint, calculatedIntervalType, boundaryType);
    Date intervalEndDate = FlowScheduleHelper.getEndDate(centerPoint, calculatedIntervalType, boundaryType);


    SchedulerInterface scheduler;
    try {
     scheduler =  SchedulerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
  	} catch (RemoteException e) {
  		StringBuilder errMess = new StringBuilder();
  		errMess.append("Exception trying to get Scheduler trying to build schedule ExecuteCampaignVO for campaign ");
  		errMess.append(": "); errMess.append(e.getMessage());
  		getLog().error(errMess);
  		throw new ApplicationException(errMess.toString(), e);
  	}

  	executeTaskVOList = new ArrayList();
    ExecuteTaskVO campExeTaskVO;
  	// The campaign task is always the first chart task, and the communication tasks follow. Each
  	// communication task is built with the campaign task's schedule status.
  	campExeTaskVO = FlowScheduleHelper.buildCampaignExecuteTaskVO(campDO, intervalStartDate, intervalEndDate, isCampaignHasCommNodes(), scheduler, getSID());
  	((List) executeTaskVOList).add(campExeTaskVO);

  	// add the tasks of the communications
  	List<ScheduleChartTaskVO> commExecuteTaskVOList = FlowScheduleHelper.buildCommExecuteTaskVO(this.getAllCommunications(), campDO, centerPoint, calculatedIntervalType, boundaryType, intervalStartDate, intervalEndDate, scheduler, campExeTaskVO.scheduleStatus, getSID());
    if (commExecuteTaskVOList != null) {
    	executeTaskVOList.addAll(commExecuteTaskVOList);
    }

    executeCampaignVO.CampaignName = getCampaignName();
    executeCampaignVO.campaignId = getCampaignId();
    executeCampaignVO.scheduleChartModelVO = new ScheduleChartModelVO();
    // The non-short-circuit | queries both capabilities. The flag is true if the user holds either
    // one.
    executeCampaignVO.scheduleChartModelVO.hasSchedulePermissions = getMAUser().allowAction("MAScheduleCampaign") | getMAUser().allowAction("MAScheduleCampaignToAdmin");
    executeCampaignVO.scheduleChartModelVO.showSummaryChart = new Boolean(true);
    executeCampaignVO.scheduleChartModelVO.chartTasks = executeTaskVOList;

    return (executeCampaignVO);
  }

  @Override
  public List<ExecuteOccurrenceVO> getExecutionHistory(Date startDate,
                                                       Date endDate,
                                                       Integer maxNum) throws ApplicationException {

    List<ExecuteOccurrenceVO> campaignExecutionOccurrenceVOList = null;

    getCampaignDO();


    if (this.getAllCommunications() != null) {
      for (CommunicationDO commNodeDO : this.getAllCommunications()) {
        List<ExecuteOccurrenceVO> executionOccurrenceVOList =
          commNodeDO.getExecutionHistoryList(startDate, endDate, maxNum);

        if (executionOccurrenceVOList != null) {
          executionOccurrenceVOList =
              FlowScheduleHelper.addCommDetailsToExecuteOccurrenceVOList(executionOccurrenceVOList,
                                                         commNodeDO,
                                                         getCampaignId());

          if (campaignExecutionOccurrenceVOList == null) {
            // The first non-null list is used as the result itself, and later lists are appended
            // to it.
            campaignExecutionOccurrenceVOList = executionOccurrenceVOList;
          } else {
            campaignExecutionOccurrenceVOList.addAll(executionOccurrenceVOList);
          }
        }

      }

    }
    return (campaignExecutionOccurrenceVOList);

  }

  /**
   * Wraps one occurrence of one communication in a single-element request and reuses the list
   * deletion path.
   */
  @Override
  public void deleteExecutionOccurrence(String commId, int occurrenceNumber)
  throws ApplicationException {

    ProblemReport problemReport = null;
    CommunicationOccurrenceListVO coVO = new CommunicationOccurrenceListVO();
    List<CommunicationOccurrenceListVO> commOccurVOList = new ArrayList<CommunicationOccurrenceListVO>();
    coVO.communicationID = commId;

    List<Integer> commIDList = new ArrayList(1);
    commIDList.add(Integer.valueOf(occurrenceNumber));
    coVO.occurrenceNbr = commIDList;
    commOccurVOList.add(coVO);


    deleteExecutionOccurrenceList(commOccurVOList);
  }

  /**
   * Problems from the deletion are gathered into one report and thrown together as a
   * UserException.
   */
  public void deleteExecutionOccurrenceList(List<CommunicationOccurrenceListVO> commOccurVOList)
      throws ApplicationException {

    ProblemReport problemReport = null;
    problemReport = deleteCampaignOccurrenceList(commOccurVOList, problemReport);
    if (ProblemReport.hasProblems(problemReport)) {
      throw new UserException(problemReport);
    }
    return;
  }

}
