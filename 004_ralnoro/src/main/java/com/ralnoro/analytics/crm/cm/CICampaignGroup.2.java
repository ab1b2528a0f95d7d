package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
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

	private MAUser _user;

    // Ids of the campaigns currently reserved for membership in this group.
    private Set<String> _reservedMembers = new HashSet<String>();    

    private List<CampaignConciseInfoDO> _potentialMembersCache = new ArrayList<CampaignConciseInfoDO>();
    
    
    /**
     * Validates the requested members, adds the valid ones to the optimize summary
     * and sorts the new member ids into valid and invalid ones.
     */
    private void doMemberValidation(List<String> newList, OptimizeSummaryDO optSummary,
    		Set<String> validNewMemberIds, Set<String> invalidNewMemberIds,
    		ProblemReport probRptResult)
    		throws RemoteException, ApplicationException {

    	CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
    	List<CampaignConciseInfoDO>  viewableMembersConciseList = _potentialMembersCache;
    	// Candidates are checked against the cached potential members, not a fresh list. A
    	// requested id missing from that cache is never added, even when no problem is reported
    	// for it.
    	ProblemReport probRpt = groupService.validateGroupMembership(_user, newList, viewableMembersConciseList,
    			_current, optSummary.getAllSubjectIdList());
    	ProblemReport.addAll(probRpt, probRptResult);
    	// Identify the bad members from the MAProblem list
        // Only error-type problems mark a member as invalid.
    	List<MAProblem> probList = probRpt.getProblemList();
    	Iterator<MAProblem> i = probList.iterator();
    	while (i.hasNext()) {
    		MAProblem prob = i.next();
    		String campId = prob.getId();
            // Warnings go into probRptResult but leave the campaign eligible. Only error-type
            // problems exclude it.
            if (MAProblem.isErrorType(prob.getType()))
            	invalidNewMemberIds.add(campId);    		
    	}
    	
    	List<CampaignConciseInfoDO> campCCsToAdd = new ArrayList<CampaignConciseInfoDO>();
    	// A campaign is kept only if it was requested, is in the cache and has no error. For
    	// example, requesting A, B and C with B cached and erroneous and C uncached leaves just A.
    	for (CampaignConciseInfoDO cciDO : viewableMembersConciseList) {
    		if (newList.contains(cciDO.getId())
    				&& !invalidNewMemberIds.contains(cciDO.getId()))
    			campCCsToAdd.add(cciDO);
    	}

    	MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
    	// Channel definitions are loaded once and reused for every campaign's channel-code
    	// migration.
    	List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());
    	
    	for (CampaignConciseInfoDO cciDO : campCCsToAdd) {
    		CampaignOptimizeSummaryDO camp = new CampaignOptimizeSummaryDO();
    		// Campaigns that pass validation can still fail here, and then they end up in the
    		// invalid set rather than the summary.
    		boolean willBeValidMember = populateCampData(cciDO, camp, probRptResult, allChannels);
    		if (willBeValidMember) {
    			optSummary.addCampaign(camp);
    			validNewMemberIds.add(cciDO.getId());
    		} else {
    			invalidNewMemberIds.add(cciDO.getId());
    		}
    	}
    }
    
    /**
     * Builds the optimize summary for one campaign from its concise info and its loaded objects.
     * It returns false after recording a problem if a schedule flow already exists, if an
     * optimization group meets an A/B test node, or if the campaign no longer exists. Any other
     * ApplicationException is rethrown. On false, camp may be partly filled, and callers must not
     * add it.
     */
    private boolean populateCampData(CampaignConciseInfoDO ccid,
    		CampaignOptimizeSummaryDO camp, ProblemReport probRpt,
    		List<ChannelDefinitionDO> allChannels) throws ApplicationException, RemoteException {

        SchedulerInterface schedIfc = SchedulerFactory.getInstance().getBusinessInterfaceImpl(_user);
		CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);

		camp.setCampaignId(ccid.getId());
        camp.setCampaignName(ccid.getName());
        camp.setCampaignCode(ccid.getCode());
        camp.setFolder(ccid.getFolderDO());
        camp.setOwner(ccid.getOwner());
        camp.setFlowType(ccid.getFlowType());
        camp.setMinNumOffers(ccid.getMinNumOffers());
        camp.setMaxNumOffers(ccid.getMaxNumOffers());
        camp.setMaxBudget(ccid.getMaxBudget());
        camp.setMinBudget(ccid.getMinBudget());
        camp.setOptimizationMethod(ccid.getOptimizationMethod());

        // Set the merge-to-group date
        Date now = new Date();
        camp.setDateMergedToGroup(now);
        camp.setScheduleInfoModifiedDate(now);
        
        // Keyed by node id. It is applied to matching cells and their treatments only after every
        // object has been read.
        HashMap<String, Date> lastRunDatesMap = new HashMap<String, Date>();
        HashMap<String, List<CellOptimizeSummaryDO>> cellOptSummaryListPerComm = new HashMap<String, List<CellOptimizeSummaryDO>>();
        
        try {
            ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(allChannels);
        	List<BaseDO> campstuff = cmi.fastLoadCampaignData(_user.getSessionId(), ccid.getId(), ccid.getFolderDO());
        	Iterator<BaseDO> it2 = campstuff.iterator();
        	while (it2.hasNext()) {
        		BaseDO obj = it2.next();
        		if (obj instanceof CommunicationDO) {
        			CommunicationDO cd = (CommunicationDO)obj;
        		
        			// A communication that already has a scheduled flow cannot be added
        			String schedFlowId = cd.getScheduleFlowId();
        			// For communications, an empty id is treated like null and skips the existence
        			// check.
        			if ((schedFlowId != null) && (schedFlowId.length() > 0)) {
        	            if (schedIfc.scheduleFlowExists(_user.getSessionId(), schedFlowId)) {
        						MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_SCHEDULED_FLOW_EXISTS, ccid.getId(), ccid.getName());
        		    			probRpt.addProblem(prob);
        		    			// Returning here stops reading the remaining objects, so the
        		    			// summary is left partly built.
        		    			return false;	
        	            }
        			}
        		
        			// Migration must come before the channel name and code are copied below, so
        			// the summary gets the migrated values.
        			if ( !cd.isChannelCodesUpdated() ) {
        				ccnh.migrateChannelCodes(cd);
        			}
        		
        			CommOptimizeSummaryDO comm = new CommOptimizeSummaryDO();
        			comm.setCommunicationId(cd.getId());
        			comm.setCommunicationName(cd.getName());
        			comm.setCommunicationDescription(cd.getNodeDescription());
        			comm.setCommunicationCode(cd.getCode());
        			comm.setCampCode(ccid.getCode());
        			comm.setChannelName(cd.getChannelName());
        			comm.setChannelCode(cd.getChannelCd());
        			comm.setMinNumOffers(cd.getMinNumOffers());
        			comm.setMinBudget(cd.getMinBudget());
        			comm.setMaxNumOffers(cd.getMaxNumOffers());
        			comm.setMaxBudget(cd.getMaxBudget());
        			if ( !_current.isTreatmentOptimization() ) {
        			  comm.setUnitCost(cd.getUnitCost());
        			  comm.setUnitUsage(cd.getUnitUsage());
        			} else {
        			  // In treatment optimization, -1.0 is stored in place of the communication's
        			  // unit cost and usage.
        			  comm.setUnitCost(-1.0);
        			  comm.setUnitUsage(-1.0);
        			}

        			comm.setMaxNumContacts(cd.getMaxNumContacts());
        			comm.setNodeState(cd.getNodeState());
        			comm.setStaging(cd.isStaging());
        			List<Date> exportDates = cd.getAllExecutionAttemptsDateList();
        			comm.setExportDates(exportDates);
        			comm.setSubjectId(cd.getSubjectID());
        		
        			camp.addCommunication(comm);
        		
        			// Cells are grouped by communication id. A repeated communication id adds its
        			// cells to the same list.
        			List<CellOptimizeSummaryDO> cellOptSummaryList = 
        				cellOptSummaryListPerComm.get(cd.getId());
        			if (cellOptSummaryList == null) {
        				cellOptSummaryList = new ArrayList<CellOptimizeSummaryDO>();
        				cellOptSummaryListPerComm.put(cd.getId(), cellOptSummaryList);
        			}
        			// Scores are keyed by the audience node id. A cell with no entry gets null
        			// scores.
        			Map<String, List<VarRefDO>> cellScores = cd.getOptimizeData().getCellScores();

        			Iterator<AudienceDO> it3 = (cd.getAudienceList()).iterator();
        			while (it3.hasNext()) {
        				AudienceDO ad = it3.next();
                
        				CellOptimizeSummaryDO cell = new CellOptimizeSummaryDO();
        				cell.setCellId(ad.getNodeID());
        				cell.setCellCode(ad.getCellCode());
        				cell.setCellName(ad.getNodeName());
        				cell.setInitialCount(new Long(ad.getTotalCount()));
        				
        				// control group
        				if (ad.isControlGroupEnabled()) {
        					cell.setHoldOutCount(ad.getControlGroupActualCount());
        					cell.setHoldOutTableDO(ad.getControlGroupTableDO());
        					cell.setHoldoutType(ad.getControlGroupType());       					
        				} else {
        					// Holdout fields are cleared explicitly when the control group is off,
        					// so no values carry over.
        					cell.setHoldOutCount(null);
        					cell.setHoldOutTableDO(null);
        					cell.setHoldoutType(null);
        				}
        				
        				cell.setCellDescription(ad.getDescription());
        				cell.setPackageCode(ad.getPackageCode());
        				PackageDO pkg = ad.getPackageDO();
        				// Package flags are copied only outside treatment optimization. The
        				// package is still read below for priority, so every audience needs one.
        				if ( !_current.isTreatmentOptimization() ) {
        					List<VarRefDO> cellScoreList = cellScores.get(ad.getNodeID());
        					cell.setScores(cellScoreList);
        					cell.setMandatoryForOptimization(pkg.getMandatoryForOptimization());
        					cell.setMandatoryOptExcludeConstraints(pkg.getMandatoryOptExcludeConstraints());
        					cell.setMandatoryOptExcludeContactPolicy(pkg.getMandatoryOptExcludeContactPolicy());
        				} else {
        					cell.setScores(null);
        					cell.setMandatoryForOptimization(0);
        					cell.setMandatoryOptExcludeConstraints(0);
        					cell.setMandatoryOptExcludeContactPolicy(0);
        				}
        				cell.setOptimizationPriority(pkg.getOptimizationPriority());
        				
        				cellOptSummaryList.add(cell);

                        if ( _current.isTreatmentOptimization() ) {
    	    				// Capture the treatments - if there are any
    	    				List<TreatmentDO> treatmentDOs = ad.getTreatmentList();
    	    				// A null treatment list leaves the cell's treatment list unset rather
    	    				// than empty.
    	    				if(treatmentDOs != null)
    	    				{    	    	
        	    				List<TreatmentOptimizeSummaryDO> trtOptSummDOs = new ArrayList<TreatmentOptimizeSummaryDO>();
    	    					for(TreatmentDO treatmentDO : treatmentDOs)
    	    					{    	    				
        	            			TreatmentOptimizeSummaryDO newTreatOptSummaryDO = new TreatmentOptimizeSummaryDO();
        	            			newTreatOptSummaryDO.setTreatmentId(treatmentDO.getId()); //set the id of the treatment to which this summary references
        	            			newTreatOptSummaryDO.setCopyNumber(treatmentDO.getCopyNumber()); // set the copynumber of this treatment
        	            				
        	            			newTreatOptSummaryDO.setTreatmentCode(treatmentDO.getDisplayCode());
        	            			newTreatOptSummaryDO.setTreatmentName(treatmentDO.getDisplayName());

        	            			// add this treatment to the list of treatments under the cell
        	            			trtOptSummDOs.add(newTreatOptSummaryDO);
    	    					}
    	            			cell.setTreatmentList(trtOptSummDOs);
    	    				}
                       }

        				// Each A/B line item becomes its own sub-cell. Every sub-cell starts with
        				// the audience's optimized count, not its own count.
        				if (ad.isAbTestEnabled()) {
        					TestSplitNodeDataDO tsnd = ad.getTestSplitNodeDataDO();
        					List<CellOptimizeSummaryDO> updatedABTestCellList = new ArrayList<CellOptimizeSummaryDO>();
        					List<TestSplitNodeLineItemDO> lineItems = tsnd.getLineItemList();
        					Iterator<TestSplitNodeLineItemDO> itr = lineItems.iterator();
        					while (itr.hasNext()) {
    		    				TestSplitNodeLineItemDO tsnli = itr.next();
    		    				StringBuilder sb = new StringBuilder("***** populateCampData - AB test enabled cell - cellName=");
    		    				sb.append(cell.getCellName());
    		    				sb.append(", cellCode=");
    		    				sb.append(cell.getCellCode());
    		    				sb.append(", cellId=");
    		    				sb.append(cell.getCellId());

    		    				CellOptimizeSummaryDO abCellOptSumm = new CellOptimizeSummaryDO();
    		    				abCellOptSumm.setInitialCount(ad.getOptimizedCount());
    		    				abCellOptSumm.setCellId(tsnli.getCellID());
    		    				abCellOptSumm.setCellCode(tsnli.getCellCode());
    		    				abCellOptSumm.setCellName(tsnli.getCellName());
    		    				//set the package code from the abOptimizationOutputAudience
    		    				String packageCode = tsnli.getAbOptimizationOutputAudience() == null ? null : 
    		    					tsnli.getAbOptimizationOutputAudience().getPackageCode();
    		    				abCellOptSumm.setPackageCode(packageCode);
    		    				sb.append("[name=");
    		    				sb.append(abCellOptSumm.getCellName());
    		    				sb.append(", code=");
    		    				sb.append(abCellOptSumm.getCellCode());
    		    				sb.append(", ID=");
    		    				sb.append(abCellOptSumm.getCellId());
    		    				sb.append(", initialCount=");
    		    				sb.append(abCellOptSumm.getInitialCount());
    		    				sb.append("]");
    		    				getLog().debug(sb);

    		    				updatedABTestCellList.add(abCellOptSumm);
        					}
        					cell.setAbTestCellSummaryList(updatedABTestCellList);
        				} else { //set the AB test cell summary list to an empty list
        					// An empty list rather than null, so callers can always iterate it.
        					cell.setAbTestCellSummaryList(new ArrayList<CellOptimizeSummaryDO>());
        				}
        			}
        			comm.setCellList(cellOptSummaryList);
        		} else if ((obj instanceof TestSplitNodeDataDO) ) {
        			// A test split node is only rejected when this group is an optimization group.
        			if (this.isOptimizationGroup()) {
        				MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_ABTESTNODE_EXISTS, ccid.getId(), ccid.getName());
        				probRpt.addProblem(prob);
        				return false;
        			}
        		} else if ((obj instanceof MarketingCellNodeDataDO) ) {
                    // If campaign contains a marketing cell shared with CI360, add a warning
                    if (this.isOptimizationGroup()) {  
                        // Only a warning, so the campaign can still be added to the group
                        MarketingCellNodeDataDO cellDO = (MarketingCellNodeDataDO)obj;
                        if (cellDO.isCellSharedWithCI360()) {
                    		// This is a warning, so the campaign is not rejected and loading
                    		// continues.
                    		MAProblem prob = new MAProblem("validationWarning", ErrorCode.MAMO_CI360_UPLOAD_CELL_EXISTS, ccid.getId(), ccid.getName(),
                                    cellDO.getNodeId(), cellDO.getNodeName());
                    		probRpt.addProblem(prob);
                        }                       
                    } 
        		} else if (obj instanceof CampaignDO)  { // Campaign
        			CampaignDO campDO = (CampaignDO) obj;
        			camp.setMaxNumContacts(campDO.getMaxNumContacts());
        			
        			// Copy the campaign execution history DO to the Campaign summary DO
        			camp.setCampExeHistoryDO(campDO.getCampaignExecutionHistoryDO());

        			String campSchedFlowId = campDO.getScheduleFlowId();
        			if (campSchedFlowId != null) {
        	            if (schedIfc.scheduleFlowExists(_user.getSessionId(), campSchedFlowId)) {
        						MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_SCHEDULED_FLOW_EXISTS, campDO.getId(), campDO.getName());
        		    			probRpt.addProblem(prob);
        		    			return false;
        	            }
        			}
        			if (campDO.isCampaignScheduleUsed()) {
        				CampaignDefinitionDO campDefnDO = campDO.getDefinition();
        				if (campDefnDO != null) {
        					if (campDefnDO.getSchedule() != null) {
        						ScheduleDO campSched = null;
        						try {
        							// The schedule is cloned so that changing its type and adding
        							// an action never alters the campaign definition's own
        							// schedule.
        							campSched = (ScheduleDO)campDefnDO.getSchedule().clone();
        						} catch (CloneNotSupportedException e) {
        							throw new ApplicationException("Clone not supported exception cloning a campaign schedule " +
        									"while adding it to a campaign group", e);
        						}
        						campSched.setScheduleType("independentOfGroup");
        						// A submitted schedule gets a "flowDeleted" action that refers to
        						// the campaign's schedule flow id.
        						if (campSched.isScheduleCurrentlySubmitted())
        							campSched.addScheduleAction(new ScheduleActionRecordDO("Unknown", "flowDeleted", new Date(), campSchedFlowId));
        						camp.setScheduleInfo(campSched);
        					}
        				}
        			} else {
        				// Campaigns not using their own schedule get a zero-minute offset.
        				camp.setScheduleInfo(new ScheduleOffsetDO(0, "minutes"));
        			}
        		}	else if ((obj instanceof FlowDO) ) {
        			FlowDO flowDO = (FlowDO)obj;
        			// Only an enabled "OptimizeNow" notification of the "Optimization" kind is
        			// picked up.
        			camp.setOptimizeNowNotification(
        					NotificationHelper.findEnabledNotification(flowDO.getConfiguredNotifications(),
        							"Optimization", "OptimizeNow"));
        		} else if (obj instanceof MarketingCellNodeDataDO) {
        			NodeDataDO nodeDataDO = (NodeDataDO) obj;
        			if (nodeDataDO.getLastRunOn() != null)
        				lastRunDatesMap.put(nodeDataDO.getNodeId(), nodeDataDO.getLastRunOn());
        		}
        	}
        } catch (ApplicationException e) {
        	/* 
        	 * A campaign that no longer exists is reported as an MAProblem
        	 * instead of failing the whole operation.
        	 */
        	if ((e.getErrorCode() != null) && 
        			(ErrorCode.OBJECT_DOES_NOT_EXIST.getKey().equals(e.getErrorCode().getKey()))) {
        		MAProblem prob = new MAProblem("userException", ErrorCode.OBJECT_DOES_NOT_EXIST, ccid.getId(), ccid.getName());
        		probRpt.addProblem(prob);
        		return false;
        	} else
        		throw e;
        }


        
        List<CommOptimizeSummaryDO> communicationOptimizeSummaryList = camp.getCommunicationList();
        // A campaign with no communications is still a valid member.
        if (communicationOptimizeSummaryList == null) return true;
        
        Iterator<CommOptimizeSummaryDO> it1 = communicationOptimizeSummaryList.iterator();
        while (it1.hasNext()) {
        	CommOptimizeSummaryDO communicationOptimizeSummary = it1.next();
        	List<CellOptimizeSummaryDO> cellOptimizeSummaryList = communicationOptimizeSummary.getCellList();

	        if (cellOptimizeSummaryList == null) continue;

	        Iterator<CellOptimizeSummaryDO> it2 = cellOptimizeSummaryList.iterator();
	        while(it2.hasNext()) {
	            CellOptimizeSummaryDO cellOptimizeSummary = it2.next();
	            Date lastRun = lastRunDatesMap.get(cellOptimizeSummary.getCellId());
	            if(lastRun != null){
	                cellOptimizeSummary.setLastRunOn(lastRun);

		            /*
		             * Set the cell-level last run date to the treatment-level last run on values
		             */
	                List<TreatmentOptimizeSummaryDO> treatmentsList = cellOptimizeSummary.getTreatmentList();
		            Iterator<TreatmentOptimizeSummaryDO> itr = treatmentsList.iterator();
		            while(itr.hasNext()) {
		            	TreatmentOptimizeSummaryDO treatmentOptimizeSummary = itr.next();
		                treatmentOptimizeSummary.setLastRunOn(lastRun);
		            }	                
	            }
	        }
        }
        
        return true;
    }
    
    /**
     * Returns the schedule flow ids of the summaries whose id is in campIds, in summary order.
     * Summaries with a null id or null flow id are skipped, and repeated summaries give repeated
     * ids.
     */
    private static List<String> getCampaignScheduleFlowIds(List<String> campIds, List<CampaignOptimizeSummaryDO> campSumList) {
        List<String> schedFlowIds = new ArrayList<String>();
        Iterator<CampaignOptimizeSummaryDO> i = campSumList.iterator();
        while (i.hasNext()) {
        	CampaignOptimizeSummaryDO campSum = i.next();
        	String campSumId = campSum.getCampaignId();
        	if ((campSumId != null) && (campIds.contains(campSumId))) {
        		String schedFlowId = campSum.getScheduleFlowId();
        		if (schedFlowId != null)
        			schedFlowIds.add(campSum.getScheduleFlowId());
        	}
        }
        return schedFlowIds;
    }

    
    /**
     * Locks the campaigns first and only then reserves them. If reserving fails, the locks are
     * released and the exception is rethrown. On success the locks stay held until the campaigns
     * are unreserved. An empty set does nothing.
     */
    private void reserveForMembership(Set<String> campIds, OptimizeSummaryDO optSumDO) throws ApplicationException, RemoteException {
    	if (campIds.size() == 0)
    		return;
    	
        // Convert to a list
        List<String> campIdList = new ArrayList<String>(campIds);
        boolean failOnSameSessionLock = true;
        boolean breakLocks = false;

        // Lock the campaigns for membership
        CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
        groupService.lockCampaigns(_user.getSessionId(), campIdList, failOnSameSessionLock, breakLocks);

        try {
	        // Reserve campaigns for membership
        	FolderDO folderDO = getFolder();
	        // A group without a folder passes null as the folder string.
	        String groupFolderStr = folderDO == null ? null : folderDO.toPersistableString();
            List<CIReferenceDO> campRefs  = new ArrayList<CIReferenceDO>();
            for (CampaignOptimizeSummaryDO campSum : optSumDO.getCampaignList()) {
            	// Only campaigns that are both requested and present in the summary get a
            	// reference. Each such summary needs a folder for its path name.
            	if (campIdList.contains(campSum.getCampaignId())){
            		CIReferenceDO ciRef = new CIReferenceDO(campSum.getCampaignId(), campSum.getCampaignName(), campSum.getFolder().getFullPathName());
            		campRefs.add(ciRef);
            	}
            }
	        groupService.reserveCampaignsForMembership(_user.getSessionId(), campRefs, getId(), getName(), groupFolderStr);
	        // The local set changes only after the service call succeeds, so a failure leaves it
	        // untouched.
	        _reservedMembers.addAll(campIdList);
        } catch (ApplicationException ex) {
            groupService.unlockCampaigns(_user.getSessionId(), campIdList);
        	throw ex;
        } catch (RemoteException ex) {
            groupService.unlockCampaigns(_user.getSessionId(), campIdList);
        	throw ex;
        }
        
    }
    
    
    /**
     * Unreserves the campaigns, removes them from the local set and then unlocks them. If the
     * unreserve call throws, neither the local set nor the locks change. An empty set does
     * nothing.
     */
    private void unreserveForMembership(Set<String> campIds) throws ApplicationException, RemoteException {
    	if (campIds.size() == 0) return;
    	
        // Convert to a list
        List<String> campIdList = new ArrayList<String>(campIds);
        
        // Unreserve campaigns for membership
        CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
        groupService.unreserveForMembership(_user.getSessionId(), campIdList, getId(), getName());
        _reservedMembers.removeAll(campIdList);
        // Unlock these campaigns so that none of them are left locked
        groupService.unlockCampaigns(_user.getSessionId(), campIdList);
    }    
    
    /**
     * {@inheritDoc}
     */
    public void setName(String name) {
        // A null name throws here. An unchanged name does not mark the group as modified.
        if (name.equals(_current.getName())) {
            return;
        } else {
            _current.setName(name);
            setModified(true);
        }
    }

}
