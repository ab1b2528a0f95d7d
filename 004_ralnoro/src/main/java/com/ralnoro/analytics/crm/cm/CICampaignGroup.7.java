package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CICampaignGroup implements CampaignGroupInterface, Serializable {

	private CampaignGroupDO _current;
	private CampaignGroupDO _lastSavedGroupDO;
	private Date _originalScheduleModifiedDate;
	private Set<String> _reservedMembers = new HashSet<String>();
	private boolean _saved;
    private MAUser _user;



	/**
	 * Collects warnings for an immediate optimization whose horizon starts at horizonStartDate,
	 * and always returns a report, never null. The later checks run in order, and two of them
	 * return early, so any warnings added before that point stay in the report.
	 */
	private ProblemReport validateWarningsForOptimizeNow(List<String> optCampIds, Date horizonStartDate)
	          throws ApplicationException{
        ProblemReport warnRpt = new ProblemReport();
        CampaignGroupDO                cgDO      = this.getCampaignGroupDO();
        List<String>                   campIds   = cgDO.getMembers();
        Date                           now       = new Date();
        Date                           nextOptDate = FlowScheduleHelper.getActualExecutionAfterDate(now,cgDO.getSchedule());

		// If the group schedule has been sent to the scheduler, warn about
		// member campaigns whose schedules have not been sent
		if (cgDO.isScheduleCurrentlySubmitted()) {
			for (Iterator iter = campIds.iterator(); iter.hasNext();) {
				String campId = (String) iter.next();
				CampaignOptimizeSummaryDO campOptSumDO = cgDO.getCampaign(campId);
				if (campOptSumDO.getScheduleInfo() == null
					|| (campOptSumDO.getScheduleInfo()!= null && !campOptSumDO.getScheduleInfo().isScheduleCurrentlySubmitted())) {
					warnRpt = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.MAMO_CAMPAIGN_NOT_SENT_TO_SCHEDULER, campOptSumDO.getCampaignId(),
							campOptSumDO.getCampaignName()), warnRpt);

				}
			}
		}

        // validate that the schedule has not been modified externally since this group was last saved
		if (cgDO.isScheduleCurrentlySubmitted()) {
			warnRpt = checkIfScheduleModifiedExternally(warnRpt);
		}


        // Count the optimized campaigns that have been executed since the last optimization.
        // If some but not all of them have been executed, warn the user
        boolean groupOptimized = false;
        // numCampsOptimized is read even when the group has never been optimized, so the
        // optimization data must be present here.
        int numCampsOptimized = _current.getOptimizationData().getOptimizedCampaignList().size();
        int numCampsExecuted = 0;
        if (this._current.getMostRecentOptimizationDate() != null) {
           groupOptimized = true;
           for (CampaignOptimizeSummaryDO campOptSumDO : _current.getOptimizationData().getOptimizedCampaignSummaryList()) {
              if (isCampaignExecutedSinceLastOptimization(campOptSumDO.getCampaignId(), true))
                       ++numCampsExecuted;
           }
        }

        // Warns only when some but not all optimized campaigns have run. For example, with 4
        // optimized, 2 executed warns, while 0 or 4 executed does not.
        if (groupOptimized && numCampsExecuted != 0 && numCampsExecuted != numCampsOptimized) {
           // at least one but not all campaigns in the group appear to have been executed since optimization
           warnRpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_OPTIMIZED_CAMPAIGNS_NOT_YET_EXECUTED,
                                                             cgDO.getId(), cgDO.getName()),warnRpt);
        }

        // now verify that the schedule window is not started prior to the next expected scheduled optimization
        boolean optNowStartIsAfterNextSchedOpt = false;
        // With no next scheduled run, the flag stays false, so the per-campaign interval check
        // below still runs.
        if (nextOptDate != null) {
           optNowStartIsAfterNextSchedOpt = horizonStartDate.after(nextOptDate);
        }
		boolean isScheduleSent = cgDO.isScheduleCurrentlySubmitted();

		if (isScheduleSent){
		    // see if the change to the beginning of the optimization window has
		    // caused problems with scheduled campaigns

		    if (!optNowStartIsAfterNextSchedOpt){
    		   for (String campId : campIds){
    		       if (CampaignGroupHelper.isCampaignInLastOptimization(cgDO, campId)){
    		          CampaignOptimizeSummaryDO campOptSumDO = cgDO.getCampaign(campId);
    		          if (CampaignGroupHelper.isNextCampaignSchedDateInInterval(cgDO, campOptSumDO,now,horizonStartDate)){
    		            //this campaign already starts in the future so it's not valid to begin a new schedule.
    		                warnRpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_OPT_WINDOW_IN_FUTURE,
    		                                                                  cgDO.getId(), cgDO.getName()),warnRpt);
    		                return warnRpt;
    		            }
    		        }
    		    }
            }

		    else {
                warnRpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_OPT_WINDOW_IN_FUTURE,
                                                                  cgDO.getId(), cgDO.getName()),warnRpt);
                return warnRpt;
		   }
		}

		return warnRpt;
	}

	/**
	 * Validates whether the given campaigns can be executed. The given set of
	 * campaigns are the ones attempting to be exported. This method first
	 * validates to see if the user has the right to export a campaign
	 * (MAExecuteCampaign) and then validates whether the members are not
	 * locked. If both of these conditions are valid, a more robust validation
	 * (doValidateReadyToExecuteDeployOrSched) occurs.
	 * <p>
	 *
	 * @return ProblemReport containing all problems encountered.
	 *
	 */
	private ProblemReport validateReadyToExecute(List<String> camps, boolean checkIfCampInOpt)
	throws RemoteException, ApplicationException {

        // A null list gives null rather than an empty report, so callers must handle both.
        if (camps == null){
           return null;
        }


		ProblemReport pr = new ProblemReport();

		// The permission check comes first. If it fails, only that problem is returned and no
		// locks are looked up.
		try {
			CapabilityHelper.assertMACapability(this.getName(), "MAExecuteCampaign", this.getLog(), this.getSID());
		} catch (ApplicationException ae) {
		    MAProblem maProblem = new MAProblem(this.getId(),null,null,null,ae);
			pr = ProblemReport.addProblem(maProblem, pr);
			if (this.getLog().isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("execute called on campaign group ");
				errMess.append(this.getCampaignGroupName());
	            errMess.append(" but user ");
	            errMess.append(this.getMAUser().getDisplayableUserName());
	            errMess.append(" does not have permission to execute this campaign group.");
	            this.getLog().warn(errMess);
			}
			return pr;
		}

		CampaignManagerInterface campMgr = CampaignManagerFactory
				.getInstance().getBusinessInterfaceImpl(_user);


        // go through the campaigns to check for locks
        List<CampaignConciseInfoDO> allCamps = campMgr
        .getCampaignsConciseInfo(_user.getSessionId(),
                camps);
		// Every locked campaign is reported, not just the first, before the method returns.
		for (CampaignConciseInfoDO campCon : allCamps) {
			if (campCon.getLockedBy() != null) {
			    String[] args = { campCon.getName(), campCon.getLockedBy().toString() };
				MAProblem problem = new MAProblem("userException",
						ErrorCode.MAMO_MEMBER_CAMPAIGN_LOCKED_BY,
						campCon.getId(), campCon.getName(), args);
				pr = ProblemReport.addProblem(problem, pr);
			}



	  }

		// The deeper validation runs only when there are no permission or lock problems.
		if (ProblemReport.hasProblems(pr)) {
			return pr;
		}

		return doValidateReadyToExecuteDeployOrSched(camps, checkIfCampInOpt);
	}

    /**
	 * Performs a more robust validation of whether the campaigns are
	 * ready to execute: the group code, the required UDFs and each
	 * member campaign are checked.
	 * <p>
	 *
	 * @return ProblemReport containing all problems encountered, or null if there are none.
	 * @throws RemoteException
	 */
	private ProblemReport doValidateReadyToExecuteDeployOrSched(List<String> camps,boolean checkIfCampInOpt)
			throws RemoteException, ApplicationException {
	    if (camps == null){
	       return null;
	    }

		CampaignManagerInterface campMgr = CampaignManagerFactory
				.getInstance().getBusinessInterfaceImpl(_user);
		CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
		ProblemReport pr = new ProblemReport();

        //validate the code on the campaign group
        pr = CampaignGroupHelper.validateCampaignGroupCode(_current);


        //validate that there are no empty UDFs
        ProblemReport.addAll(groupService.validateRequiredUDFsHaveValues(_user.getSessionId(), _current),pr);

        List<CampaignConciseInfoDO> allCamps = campMgr
        .getCampaignsConciseInfo(_user.getSessionId(),
                camps);
		for (CampaignConciseInfoDO camp : allCamps) {
			pr = validateOneCampaignReadyToExecute(camp, campMgr, checkIfCampInOpt, pr);
		}

		  // Returns null instead of an empty report when nothing was found.
		  if (ProblemReport.hasProblems(pr)) {
              return pr;
          }
		return null;

	}


    /**
	 * Validates whether a single campaign is ready to execute: it must be approved,
	 * optimized (for optimization groups, when requested) and have executable
	 * communications with valid codes. This method is designed to be used within a
	 * loop so passing in the campConDOs should save a step from
	 * having to re-retrieve the campaign concise info.
	 * <p>
	 *
	 * @return ProblemReport containing any problems that were encountered.
	 */
	private ProblemReport validateOneCampaignReadyToExecute(CampaignConciseInfoDO camp, CampaignManagerInterface campMgr, boolean checkIfCampInOpt, ProblemReport pr)
	       throws ApplicationException {

		// A null argument is treated as a coding error and throws, instead of being added as a
		// problem.
		if (camp == null || campMgr == null){
		    String errMess = "CICampaignGroup#validateOneCampaignReadyToExecute called with null CampaignConciseInfoDO or null CampaignManagerInterface";
		    this.getLog().error(errMess);
		    throw new ApplicationException(errMess);
		}

		try {
			if (CampaignHelper.isApproved(camp) == false) {
			    String[] args = new String[1];
			    args[0] = camp.getName();
			    pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SPECIFIED_CAMPAIGN_NOT_APPROVED, this.getId(), this.getName(),args), pr);

			}
		    // Optimization membership is checked only for optimization groups, and only when the
		    // caller asks for it. "Unoptimized" is tested before "not in last optimization", so a
		    // campaign gets at most one of these two problems.
		    if (this.getCampaignGroupDO().isOptimizationGroup() && checkIfCampInOpt){
                // check if this campaign has been unoptimized since the last optimization
                // or was not part of the last optimization at all
		        if (CampaignGroupHelper.isCampaignUnoptimized(_current, camp.getId())){
		            //previously optimized, but have been unoptimized in the meantime
		            Serializable[] args = { TextFormatter.getLocalizedDateWithTimezone(camp.getDateModified()),
		                                    camp.getModifiedUser() };
		            pr = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.CAMP_NOT_OPTIMIZED_WITH_USER,
		                                                     	 null, camp.getName(), args ), pr );
		            if (this.getLog().isWarnEnabled()) {
		                StringBuilder stb = new StringBuilder();
		                stb.append("Campaign ");
		                stb.append(this.getName());
		                stb.append(" cannot be executed because it has become unoptimized since optimization).");
		                this.getLog().warn(stb);
		            }
		        }
		        else if(!CampaignGroupHelper.isCampaignInLastOptimization(getCampaignGroupDO(), camp.getId()) ){
	                //not optimized at all because it wasn't in the optimization
	                if (this.getLog().isWarnEnabled()) {
	                    StringBuilder stb = new StringBuilder();
	                    stb.append("Campaign ");
	                    stb.append(this.getName());
	                    stb.append(" cannot be executed because it was not included in the last optimization (was outside of the optimization horizon or added after optimization).");
	                    this.getLog().warn(stb);
	                }
                    String[] args = new String[1];
                    args[0] = camp.getName();
	                pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SPECIFIED_MEMBER_CAMPAIGN_NOT_IN_LAST_OPTIMIZATION, this.getId(), this.getName(),args), pr);
	            }

		    }


			//check that the campaign has at least one communication, and that each has a valid code and is executable.
			List<CommunicationConciseInfoDO> allComms = campMgr
					.getCommunicationsConciseInfo(_user
							.getSessionId(), camp.getFolderDO(), camp.getId());
			// A campaign with no communications gets MAMO_NO_COMMUNICATIONS, and its cells are
			// never loaded for the shared-cell check.
			if(allComms.size() > 0) {
			   for(CommunicationConciseInfoDO ccido : allComms) {
			       String commCode = ccido.getCode();
			       // A code is rejected if it is null, empty, or contains a space anywhere. For
			       // example, "AB C" fails and "ABC" passes. Only a valid code goes on to the
			       // executable check, so each communication adds at most one problem.
			       if (null == commCode || commCode.equals("") || commCode.startsWith(" ") || commCode.indexOf(" ") != -1){
	                   pr = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.MAMO_INVALID_COMM_CODE,
	                                                               camp.getId(), camp.getName(), ccido.getId(),
	                                                               ccido.getName() ), pr );
			       }
				 else if(!ccido.getExecutable())  {
				     pr = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.MAMO_NOT_READY_FOR_EXECUTION,
				                                                 camp.getId(), camp.getName(), ccido.getId(),
				                                                 ccido.getName() ), pr );
				 }
			   }

             //run through the campaign and make sure that if any cells are sharing w/CI360, a warning is displayed.
			   List<BaseDO> campDOs = campMgr.fastLoadCampaignData(
                                                   _user.getSessionId(),
                                                   camp.getId(),
                                                   camp.getFolderDO());
               for (BaseDO baseDO : campDOs){
                   // This check applies only to optimization groups, and it adds a
                   // validationWarning rather than a userException.
                   if (baseDO instanceof MarketingCellNodeDataDO && this.isOptimizationGroup()){
                       MarketingCellNodeDataDO cellDO = ((MarketingCellNodeDataDO)baseDO);
                       if (cellDO.isCellSharedWithCI360()){
                           pr = ProblemReport.addProblem(new MAProblem("validationWarning",
                                                                        ErrorCode.MAMO_CI360_UPLOAD_CELL_EXISTS,
                                                                        camp.getId(),
                                                                        camp.getName(),
                                                                        cellDO.getNodeId(), cellDO.getNodeName()),pr);
                       }
                   }
               }
			}
			else{
			    pr = ProblemReport.addProblem(new MAProblem("userException",
                             ErrorCode.MAMO_NO_COMMUNICATIONS, camp.getId(), camp
                                     .getName()), pr);
			}
		} catch (RemoteException re) {
		    // The remote failure is rethrown with the campaign name, and problems gathered for
		    // this campaign are not returned.
		    StringBuilder errMess = new StringBuilder();
            errMess.append("Remote exception validating executability of campaign ");
            errMess.append(camp.getName());
            this.getLog().error(errMess);
            throw new ApplicationException(errMess.toString(),re);
		}
		return pr;
	}

	/**
	 * Determine if any of the channels or campaigns have a max constraint
	 * defined.
	 *
	 * @param optSummary the optimization summary to inspect
	 * @return true if a max constraint is defined anywhere
	 */
	public boolean hasMaxConstraint(OptimizeSummaryDO optSummary) {
		// if the global summary has no max budget, no max number of offers and no
		// contact policy, look for constraints on the campaigns and communications
		if ((optSummary.getMaxBudget() == -1.0) &&
				(optSummary.getMaxNumOffers() == -1.0) &&
                !optSummary.hasContactPolicy()) {
			List camps = optSummary.getCampaignList();
			for (Iterator it = camps.iterator(); it.hasNext();) {
				CampaignOptimizeSummaryDO campOptSummary = (CampaignOptimizeSummaryDO) it.next();
				// check if campaign has max budget or max number of offers defined
				if (campOptSummary.getMaxBudget() != -1.0
						|| campOptSummary.getMaxNumOffers() != -1.0) {
					return true;
				}

				// now go through each communication in the campaign and see if
				// it or its channel has a max constraint defined
				List comms = campOptSummary.getCommunicationList();
				for (Iterator jt = comms.iterator(); jt.hasNext();) {
					CommOptimizeSummaryDO commOptSummary = (CommOptimizeSummaryDO) jt.next();
					if (commOptSummary.getMaxBudget() != -1.0
							|| commOptSummary.getMaxNumOffers() != -1.0) {
						return true;
					}
					String channelCode = commOptSummary.getChannelCode();
					// Channel constraints are looked up per communication. A channel with no
					// constraint entry does not count. For example, if every budget and offer
					// value is -1.0 but one channel has a max usage of 500, the result is true.
					ChannelConstraintsDO channelConstraintsDO = optSummary.getChannelConstraintByCode(channelCode);
					if (channelConstraintsDO != null) {
						double maxChannelUsage = channelConstraintsDO.getMaxUsage();
						if (maxChannelUsage != -1.0) {
							return true;
						}
					}
				}
			}
			return false;
		}
		return true;
	}


    /**
     * This will go back through the optimization summary and determine
     * which dates the specified campaigns were last exported.
     *
     * @param campId campaign's ID to query
     *
     */
    public List getCampaignExecutedDates(String campId){
        OptimizeSummaryDO optSumDO = _current.getOptimizationData();
        return optSumDO.getCampaignExportedDates(campId);
    }

    /**
     * Returns a copy of the schedule for this campaign group.
     * @return The schedule.
     */
    public ScheduleDO getGroupScheduleCopy() {
        try {
        // The deep copy keeps caller edits from reaching the group's schedule. Any copy failure
        // becomes an IllegalStateException.
        return (ScheduleDO)deepCopy(_current.getSchedule());
        }
        catch(Exception e) {
            throw new IllegalStateException("Error copying ScheduleDO.");
        }
    }

    /**
     * Sets a new copy of the schedule on this campaign group.
     * @param newSchedDO The new schedule.
     */
    public void setGroupSchedule(ScheduleDO newSchedDO) {
        if(newSchedDO==null) {
            throw new IllegalArgumentException("Attempted to set null schedule.");
        }
        // If the schedule matches the last-saved copy, do not copy it:
        // restore the stored copy and put back the saved modified date.
        if(_saved && newSchedDO.equals(_lastSavedGroupDO.getSchedule())) {
            _current.setSchedule(_lastSavedGroupDO.getSchedule());
            _current.setScheduleModifiedDate(_originalScheduleModifiedDate);
        }
        else {
        try {
            _current.setSchedule((ScheduleDO)deepCopy(newSchedDO));
            this.setModified(true);
        }
        catch(Exception e) {
            throw new IllegalStateException("Error copying ScheduleDO.");
        }
        // The modified date is set only after the copy succeeds.
        _current.setScheduleModifiedDate(new Date());
        }
    }

    /**
     * Returns map containing all campaign scheduling information for the
     * members of this campaign group.
     * Key = campaign ID, Value = schedule info.
     * @return Map of member campaigns' scheduling information.
     */
    public Map<String, ScheduleInfoInterface> getCampaignScheduleInfos() {
        Map<String, ScheduleInfoInterface> resMap = new HashMap<String,ScheduleInfoInterface>();
        // Campaigns with no schedule info are left out, so a missing key means no schedule info
        // rather than an unknown campaign.
        Iterator<CampaignOptimizeSummaryDO> i = getOptimizeSummary().getCampaignList().iterator();
        while(i.hasNext()) {
            CampaignOptimizeSummaryDO camp = i.next();
            ScheduleInfoInterface scheduleInfo=camp.getScheduleInfo();
            if(scheduleInfo!=null) {
                // Make sure that we return a copy.
                try {
                    resMap.put(camp.getCampaignId(),(ScheduleInfoInterface)deepCopy(scheduleInfo));
                }
                catch(Exception e) {
                    throw new IllegalStateException("Error copying ScheduleOffsetDO.");
                }
            }
        }
        return resMap;
    }

    /**
     * Overrides the scheduling information for campaigns in this group
     * with new scheduling options.
     * Map is 'Key=campaign ID,Value=ScheduleInfoInterface'.
     * Any campaigns whose scheduling is different from the saved setting
     * are modified.
     * @param scheduleMap Map of scheduling settings to update, key = camp ID
     */
    public void setCampaignScheduleInfos(Map scheduleMap) {
        Date now = new Date();
        OptimizeSummaryDO optSumDO = _current.getOptimizationData();
        // The fresh summary is never stored on _current, so nothing set on it reaches the group.
        if(optSumDO == null) {
            optSumDO = new OptimizeSummaryDO();
        }
        // Only campaigns already in the summary are visited. Map entries for other campaign IDs
        // are ignored.
        Iterator i = optSumDO.getCampaignList().iterator();
        while(i.hasNext()) {
            CampaignOptimizeSummaryDO campOptDO = (CampaignOptimizeSummaryDO)i.next();
            String campId = campOptDO.getCampaignId();
            // Get possible new scheduling information.
            ScheduleInfoInterface newScheduleInfo = (ScheduleInfoInterface)
                scheduleMap.get(campId);
            ScheduleInfoInterface origCampSchedInfo=getOriginalCampaignScheduleInfo(
                                             campId);
            // A change is a new null replacing a saved value, or a new value that differs from the
            // saved one. When both are null, nothing has changed.
            boolean hasBeenModified = (newScheduleInfo==null && origCampSchedInfo!=null ||
                                       newScheduleInfo!=null && !newScheduleInfo.equals(origCampSchedInfo));
            if(hasBeenModified) {
                try {
                    if(newScheduleInfo==null) {
                        campOptDO.setScheduleInfo(null);
                    }
                    else {
                        // The stored info is a deep copy, so later changes to the caller's map
                        // objects are not seen.
                        campOptDO.setScheduleInfo((ScheduleInfoInterface)
                                            deepCopy(newScheduleInfo));
                    }
                    this.setModified(true);
                }
                catch(Exception e) {
                    throw new IllegalStateException("Error copying ScheduleOffsetDO.");
                }
                // Every campaign changed in one call gets the same timestamp, taken at the start.
                campOptDO.setScheduleInfoModifiedDate(now);
            }
            else if(!_saved) {
                // reset to last-saved values if group has not been saved yet
                campOptDO.setScheduleInfo(origCampSchedInfo);
                campOptDO.setScheduleInfoModifiedDate(getOriginalScheduleInfoModifiedDate(
                                          campId));
            }
        }
    }

    private ScheduleInfoInterface getOriginalCampaignScheduleInfo(String campId) {
        // Before the first save there is no baseline, so any non-null new schedule info counts as
        // modified. campId must not be null.
        if(_lastSavedGroupDO==null) {
            return null;
        }
        OptimizeSummaryDO savedOptimizeSummary=_lastSavedGroupDO.getOptimizationData();
        Iterator i = savedOptimizeSummary.getCampaignList().iterator();
        while(i.hasNext()) {
            CampaignOptimizeSummaryDO campOptDO = (CampaignOptimizeSummaryDO)i.next();
            if(campId.equals(campOptDO.getCampaignId())) {
                return campOptDO.getScheduleInfo();
            }
        }
        return null;
    }

    /**
     * This follows the same lookup as the schedule info, returning the first matching campaign's
     * date, or null before any save.
     */
    private Date getOriginalScheduleInfoModifiedDate(String campId) {
        if(_lastSavedGroupDO==null) {
            return null;
        }
        OptimizeSummaryDO savedOptimizeSummary=_lastSavedGroupDO.getOptimizationData();
        Iterator i = savedOptimizeSummary.getCampaignList().iterator();
        while(i.hasNext()) {
            CampaignOptimizeSummaryDO campOptDO = (CampaignOptimizeSummaryDO)i.next();
            if(campId.equals(campOptDO.getCampaignId())) {
                return campOptDO.getScheduleInfoModifiedDate();
            }
        }
        return null;
    }

    /**
     * Usually called at the time of save, this method will update the "being saved"
     * copy of the input.
     */
    private void updateLastSavedGroupInfo() {
        try {
            // The deep copy is the baseline that the schedule setters compare against. Sharing
            // _current here would make every edit look unmodified.
            this._lastSavedGroupDO = (CampaignGroupDO)this.deepCopy(this._current);
            // The reserved members start empty again with each new saved baseline.
            this._reservedMembers = new HashSet<String>();
        } catch (IOException ie){
            throw new IllegalStateException("deepCopy() of CampaignGroupDO failed with an I/O error.");
        } catch (ClassNotFoundException cnfe){
            throw new IllegalArgumentException("deepCopy() of CampaignGroupDO failed.");
        }

    }


    public List getOptimizationRunDates() {
       OptimizeSummaryDO optSumDO = _current.getOptimizationData();
       return optSumDO.getOptRunDateHistory();
    }



    /**
     * Gets all notifications that are currently configured on the campaign group.
     * @return All configured notifications. If no notifications have been
     * configured, this returns <code>null</code>.
     *
     * @see com.ralnoro.analytics.crm.notification.client.NotificationDO
     */
    @Override
    public List getAllNotifications() throws ApplicationException {
        List<NotificationDO> notifs = this._current.getConfiguredNotifications();
        // Returns null, not an empty list, when nothing is configured.
        if (null == notifs) return null;

        // clone the notifications
        List<NotificationDO> cloneList;
        try{
            cloneList = new ArrayList<NotificationDO>(notifs.size());
            for(NotificationDO notif : notifs){
                // The notifications are cloned so the temporary subject variables set below do not
                // go into the configured notifications.
                cloneList.add(notif.clone());
            }
        } catch (CloneNotSupportedException e) {
            throw new CodingException(e);
        }
        notifs=cloneList;

        // update the non-persistent subject variables
        for(NotificationDO notif : notifs){
            updateTemporarySubjectVariables(notif);
        }

        return notifs;
    }

    /**
     * Updates the notifications configured for this campaign group.
     * @param notifications the notifications to configure for this campaign group.
     * @throws ApplicationException
     */
    @Override
    public void updateNotifications(List notifications) throws ApplicationException {
        this._current.setConfiguredNotifications(notifications);
        // The group is marked modified on every call, even if the list is unchanged.
        this.setModified(true);
    }

    /**
     * Gets the configured notification object for the specified type of alert.
     * @param type The type of alert whose notification info will be returned.
     * @return A modifiable clone of the notification object.  This
     * may be null if no notification has been configured for the given type.
     */
    public NotificationDO getNotification(String type) throws ApplicationException {
        if(null == _current) return null;
        List<NotificationDO> notifs = this._current.getConfiguredNotifications();
        if(null!= notifs) {
            for(NotificationDO ndo : notifs){
                // The first notification with a matching type wins. type must not be null.
                if(type.equals(ndo.getType())) {
                    try{
                        NotificationDO rdo = ndo.clone();
                        updateTemporarySubjectVariables(rdo);
                        return rdo;
                    } catch (CloneNotSupportedException e) {
                        throw new CodingException(e);
                    }
                }
            } // end of for each notification
        }
        return null;
    }

    /**
     * Update the "do not persist" subject variables on the NotificationDO.
     * Each event gets its user substitution variables set from the default
     * notification context; user-defined checklist events get their own context
     * carrying a %USERITEM% variable with the event name.
     *
     * @param ndo The NotificationDO to update.
     * @throws ApplicationException
     */
    private void updateTemporarySubjectVariables(NotificationDO ndo) throws ApplicationException{
        // A notification with no events is left as it is.
        if(null == ndo.getEvents()) return;
        NotificationContext context = getDefaultNotificationContext();
        // The shared context has its descriptions set once here. Line 680 then sets them only on
        // contexts created per event.
        context.setDescriptionOnVariables();

        for(NotificationEventDO event : ndo.getEvents()){
            NotificationContext curContext = context;
            if("Checkliststatuschange".equals(event.getNotificationName()) &&
               "Userdefined".equals(event.getNotificationType())){
                // a checklist event needs its own context, since %USERITEM% is checklist specific
            	curContext = getDefaultNotificationContext();
            	SubstVariableDO var = new SubstVariableDO("%USERITEM%",event.getName());
            	curContext.addSubjectVariable("%USERITEM%", var);
            }
            if(context != curContext) curContext.setDescriptionOnVariables();
            curContext.setUserSubstitutionVariables(event);
        }
    }

}
