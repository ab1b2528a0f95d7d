package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocal;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocalFactory;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocal;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Campaign 

implements CampaignInterface {

	CampaignDO _campaignDO = null;

	/**
	 * Set only by the outbound sync for group members; it is the group's summary entry for this
	 * campaign.
	 */
	CampaignOptimizeSummaryDO _campaignOptSumDO = null;

    /**
     * Fixed when the object is constructed.
     */
    private Date loadDate = new Date();

	/**
	 * Ensure that the group data (from the parent campaign group) is outboud correctly and that the
	 * campaign is capable of interacting with the Campaign Manager optimizer. Verify with the Group 
	 * that the Campaign's data is correct.
	 * 
	 * @return a ProblemReport object that may contain any problems found while trying to outbound 
	 * campaign group data
	 */
	private ProblemReport syncParentGroupDataOutbound(ProblemReport problemRpt) 
	throws ApplicationException {

		CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService(); 
		CampaignGroupDO cgDO = null;
		// With the group loaded read-only, the releaseCampaignGroup calls guarded by
		// !loadGroupReadOnly are not reached; they pair with a writable load.
		boolean loadGroupReadOnly = true;

		//find the parent campaign group, if it exists
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(getId());
		boolean isMemberOfGroup = false;
		if (parentGrpAssoc != null) {
			String campaignGroupId = parentGrpAssoc.getDefiningObjectId();
			String campaignGroupName = parentGrpAssoc.getDefiningObjectName();
			try {
				cgDO = cgsl.loadCampaignGroup(getSID(), campaignGroupId, null, loadGroupReadOnly, false);
			} catch (ApplicationException e) {
				String campaignName = getName();
				String campaignId = getId();
				String[] args = {campaignGroupName, campaignName};
				MAProblem prob = new MAProblem("userException", 
						ErrorCode.MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED,
						campaignId, 
						campaignName, 
						args);
				// Load failures are added to the report and logged rather than thrown; the sync
				// stops and no group data is copied.
				problemRpt = ProblemReport.addProblem(prob, problemRpt);
				// add error message to the system log
				getLog().error(ErrorCodeHelper.getErrorMessage(prob.getErrorCode(), args));
				if (!loadGroupReadOnly) {
					cgsl.releaseCampaignGroup(getSID(), campaignGroupId);
				}
				return problemRpt;
			}
			// The association and the group's member list can disagree; when the group no longer
			// lists this campaign, it is treated as a non-member. Optimization is cleared and the
			// method returns without copying any group data.
			if (!cgDO.getMembers().contains(getId())) {
				String campaignName = getName();
				String campaignId = getId();
				String[] args = {campaignName, campaignGroupName};
				MAProblem prob = new MAProblem("userException", 
						ErrorCode.MAMO_CAMPAIGN_LOST_MEMBERBERSHIP,
						campaignId, 
						campaignName, 
						args);
				problemRpt = ProblemReport.addProblem(prob, problemRpt);
				// add warning message to the system log
				getLog().warn("In method syncParentGroupDataOutbound(), there is an Association indicating that this campaign ("+
					campaignName + ") is a member of campaign group "+ campaignGroupName +
					", but the group does not have it as a member.");				
				clearOptimization();
				if (!loadGroupReadOnly) {
					cgsl.releaseCampaignGroup(getSID(), campaignGroupId);
				}
				return problemRpt;
			}
			isMemberOfGroup = true;	

		} 

		//make sure optimization data is not read only
		setOptimizationReadOnly(false);
		if (isMemberOfGroup) {	

			// Copy relevant optimization group data to the campaign
			CampaignGroupHelper.setOwnerGroupInfo(_campaignDO, cgDO);
			//copy relevant optimization group data to the flow
			FlowDO flowDO = getCIFlow().getFlowDO();
			if (flowDO != null)
				CampaignGroupHelper.setOwnerGroupInfo(flowDO, cgDO);

			// Copy the parent group schedule to the campaign if it was newer, or the parent has
			// changed, then change the lastScheduleSync date
			String campId = getId();
			// Example: last sync 10:00 and group schedule modified 11:00, so the schedule is
			// copied again and the sync date becomes now. Neither modified date being set after
			// 10:00 leaves the schedule alone. A null sync date always copies.
			Date lastSchedSyncDate = getCampaignDO().getGroupScheduleSyncDate();
			Date campSchedOffsetModDate = cgDO.getOptimizationData().getScheduleOffsetModifiedDate(campId);
			Date groupSchedModDate = cgDO.getScheduleModifiedDate();
			// Set the schedule to the campaign if this is the first time it has been 
			// sync'd with the group, or the group schedule or the campaign offset has been
			// changed since the last sync.
			if( (lastSchedSyncDate == null) ||
								((groupSchedModDate != null) && (lastSchedSyncDate.before(groupSchedModDate))) ||
								((campSchedOffsetModDate != null) && (lastSchedSyncDate.before(campSchedOffsetModDate)))) {
				// determine the proper schedule to use (offset or not)
                ScheduleDO groupSchedDO = cgDO.getSchedule();
                ScheduleInfoInterface campScheduleInfo = cgDO.getCampaignScheduleInfo(campId);
                // The group schedule is the default. An offset entry builds a schedule from the
                // group schedule plus that offset, a full ScheduleDO entry replaces it, and any
                // other entry type keeps the group schedule.
                ScheduleDO newSchedDO = groupSchedDO;
                if (campScheduleInfo != null) {
                    if (campScheduleInfo instanceof ScheduleOffsetDO) {
                        ScheduleOffsetDO campSchedOffsetDO = (ScheduleOffsetDO) campScheduleInfo;
                        newSchedDO = new ScheduleDO(groupSchedDO, campSchedOffsetDO);
                    } else if (campScheduleInfo instanceof ScheduleDO) {
                        newSchedDO = (ScheduleDO) campScheduleInfo;
                    }
                }
                // now set the new schedule
                setCampaignAndCommunicationSchedule(newSchedDO);
                // set sync date to current date
                getCampaignDO().setGroupScheduleSyncDate(new Date());
			}

			OptimizeSummaryDO campaignGroupOptimization = cgDO.getOptimizationData();

			//find the CampaignOptimizationSummaryDO for this campaign
			CampaignOptimizeSummaryDO campaignOptimization = findCampaignOptimization(campaignGroupOptimization.getCampaignList(), getId());
			// This relies on the group's campaign list holding an entry for this id, since the
			// result is used below without a null check.
			_campaignOptSumDO = campaignOptimization;

			//propagate the parent schedule
			_campaignDO.setScheduleFlowId(campaignOptimization.getScheduleFlowId());
			// The schedule flow id comes from this campaign's own summary entry; the parent flow
			// id and UUID come from the group.
			_campaignDO.setParentScheduleFlowId(cgDO.getScheduleFlowId());
			_campaignDO.setScheduleUUID(cgDO.getScheduleUUID());

			// Only members of an optimize group get read-only optimization data and the group's
			// values; other members keep editable data.
			if (_campaignDO.isMemberOfOptimizeGroup()) {
				//propagate read only status
				setOptimizationReadOnly(true);

				//Propagate the optimization method
				campaignOptimization.setOptimizationMethod(campaignGroupOptimization.getOptimizationMethod());

				//Propagate the global optimization data
				mergeOptimizeSummary(campaignOptimization);

				//propagate the communication data
				List communicationNodeList = getMAFlow().getAllCommunicationReferences();
				Iterator iterator = communicationNodeList.iterator();
				while ( iterator.hasNext() ) {                         // for each communication node in the campaign

					MACommunicationNode communicationNode = (MACommunicationNode)iterator.next();
					// Nodes with no matching summary entry are left unchanged.
					CommOptimizeSummaryDO communicationOptimization =  findCommunicationOptimization(campaignOptimization.getCommunicationList(), communicationNode.getNodeID());
					//propagate the found communication optimization
					if (communicationOptimization != null) {
						communicationNode.mergeOptimizeSummary(communicationOptimization);
					}
				}

				Date campModDate = getDateModified();
				// Results are pulled only when the scenario run date is strictly after the
				// campaign's modified date, and nothing is pulled if either date is missing.
				// Example: modified 09:00, scenario run 10:00, so results are applied and the
				// status becomes optimizeComplete.
				Date cgConsumeOptDate = cgDO.getScenarioRunDate();
				// if the optimization data has been used by the scenario more recently
				// than the campaign was modified
				if (cgConsumeOptDate != null && campModDate != null && cgConsumeOptDate.after(campModDate)	) {
					//optimization needs to be propagated to the campaign 
					OptimizationResponseMap responseMap = populateOptimizationResults(campaignOptimization);
					//update the optimization information in the flow
					getMAFlow().updateOptimizationData(getSID(), responseMap);

					//update the status to optimizeComplete
					_campaignDO.setOptimizeStatus("optimizeComplete");

					// save the campaign if it is not readonly
					if (! getIsReadOnly()) {
						// A read-only campaign keeps the pulled results in memory only.
						saveCampaign();
					}

				}

				//if the group does not mark this campaign as optimized, mark it as not ready
				if (!cgDO.isOptimized(getId()) ) {
					// The group's per-campaign flag has the final say. Even right after results
					// were pulled above, the status drops to optimizeNotReady if the group does
					// not mark this campaign as optimized. Communications are marked dirty only
					// when optimized data is present.
					_campaignDO.setOptimizeStatus("optimizeNotReady");
					if (isOptimizedData()){
						unoptimizeComms();
					}
				}

			} 
			
			//release the campaign group
			if (!loadGroupReadOnly) {
				cgsl.releaseCampaignGroup(getSID(), cgDO.getId());
			}

		} else {
			//this campaign is not a member of any parent campaign group
			CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();
			CampaignConciseInfoDO cciDO = null;	
			try {
				// Only OBJECT_DOES_NOT_EXIST is suppressed, which leaves cciDO null and is treated
				// as having no parent group; any other user error propagates.
				cciDO = campMgr.loadCampaignConciseInfoDO(getSID(), getId(), true);
			} catch (UserException ue) {
				//if object does not exist we will supress the exception
				if (! ue.getErrorCode().equals(ErrorCode.OBJECT_DOES_NOT_EXIST) )
					throw ue;
			}
			//check to see if we processed a CampaignConciseInfoDO
			String grpName = null;
			if (cciDO != null) 
				grpName = cciDO.getParentGroupName();

			// An empty group name counts the same as null: no parent group, so optimization is
			// cleared.
			if (grpName != null && !grpName.equals("") ) {

				//set the parent group info
				_campaignDO.setParentGroupName(grpName);
				_campaignDO.setParentGroupFolder(cciDO.getParentGroupFolder());
				_campaignDO.setMemberOfOptimizeGroup(true);
				_campaignDO.setParentGroupId(cciDO.getId());

				FlowDO flow = getCIFlow().getFlowDO();
				flow.setParentGroupName(grpName);
				flow.setParentGroupFolder(cciDO.getParentGroupFolder());
				flow.setParentGroupId(cciDO.getId());

				//the data is read only in this campaign
				setOptimizationReadOnly(true);
			}
			else {
				//clear all optimization information.
				clearOptimization();
			}
		}
		return problemRpt;
	}

	/**
	 * Clear the optimization data because the campaign is not a member of any parent group
	 */
    private void clearOptimization() throws ApplicationException {
        // Parent info is cleared first, then the data is made editable. Only optimizeComplete is
        // downgraded, and other statuses are kept. The status must be non-null.
        clearParentGroupInfo();

        setOptimizationReadOnly(false);

        if (getOptimizeStatus().equals("optimizeComplete")) {
            setOptimizeStatus("optimizeNotReady");
            //mark dirty the communication nodes
            unoptimizeComms();
        } 
    }

    /**
	 * This method iterates over all of the communication nodes in the campaign and marks them dirty
	 */
	private void unoptimizeComms() throws ApplicationException {
		
		Iterator iter = getMAFlow().getAllCommunicationReferences().iterator();
		
		while ( iter.hasNext() ) {
			MACommunicationNode comm = (MACommunicationNode)iter.next();
			comm.markDirty();
		}
	}

	/**
	 * Builds the optimization results for the communications and cells of the
	 * campaign from its optimization summary.
	 * 
	 * @param campOptSumDO information about the optimization of the campaign
	 * @return a OptimizationResponseMap with information about the optimized communications
	 */
	private OptimizationResponseMap populateOptimizationResults(CampaignOptimizeSummaryDO campOptSumDO) 
	throws ApplicationException {

		// Builds one result per communication, keyed by campaign code and communication code, each
		// carrying its cells. A null communication list gives an empty map.
		OptimizationResponseMap responseMap = new OptimizationResponseMap();

		String campCode = campOptSumDO.getCampaignCode();

		List<CommOptimizeSummaryDO> commOptSumList = campOptSumDO.getCommunicationList();
		if (commOptSumList == null)
			return responseMap;

		for (CommOptimizeSummaryDO commOptSumDO : commOptSumList ) {

			String commCode = commOptSumDO.getCommunicationCode();

			OptimizationResultDO optResDO = new OptimizationResultDO();
			responseMap.put(campCode, commCode, optResDO);
			optResDO.setCampaignCode(campCode);
			optResDO.setCommunicationCode(commCode);
			optResDO.setCount(commOptSumDO.getOptimizedCount());

			List<OptimizedCellDO> optCellDOs = new ArrayList<OptimizedCellDO>();
			// The cell list is attached before the null check, so a communication without cells
			// gets an empty list, not null.
			optResDO.setCellList(optCellDOs);

			List<CellOptimizeSummaryDO> cellOptSumDOs = commOptSumDO.getCellList();
			if (cellOptSumDOs == null)
				continue;

			for (CellOptimizeSummaryDO cellOptSumDO : cellOptSumDOs) {

				OptimizedCellDO cellOptDO = new OptimizedCellDO();
				optCellDOs.add(cellOptDO);
				cellOptDO.setCampaignCode(campCode);
				cellOptDO.setCommunicationCode(commCode);
				cellOptDO.setCellCode(cellOptSumDO.getCellCode());
				cellOptDO.setCount(cellOptSumDO.getOptimizedCount());
				cellOptDO.setMemberTable(cellOptSumDO.getMemberTable());
			}
		}
		return responseMap;
	}

	/**
	 * Propagate the parent campaign group data to this campaign
	 * @throws ApplicationException
	 */
	private void syncParentGroupDataInbound() throws ApplicationException {

		// determine if this campaign is a member of a campaign group
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(getId());
		// Unlike the outbound sync, membership here rests on the association alone. The group's
		// member list is not checked, and only owner info and the schedule UUID are copied.
		boolean isMemberOfGroup = parentGrpAssoc != null;

		//make sure optimization data is not read only
		setOptimizationReadOnly(false);
		
		if (isMemberOfGroup) {
			// load the parent campaign group
			String campaignGroupId = parentGrpAssoc.getDefiningObjectId();
			CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
			CampaignGroupDO cgDO = null;
			boolean loadGroupReadOnly = true;
			try {
				cgDO = cgsl.loadCampaignGroup(getSID(), campaignGroupId, null, loadGroupReadOnly);
			} catch (ApplicationException e) {
				// On load failure the group is released before the error is rethrown; the error
				// propagates instead of going into a report.
				cgsl.releaseCampaignGroup(getSID(), campaignGroupId);
				throw e;
			}

			// Copy relevant optimization group data to the campaign
			CampaignGroupHelper.setOwnerGroupInfo(_campaignDO, cgDO);
			//copy relevant optimization group data to the flow
			FlowDO flowDO = getCIFlow().getFlowDO();
			if (flowDO != null)
				CampaignGroupHelper.setOwnerGroupInfo(flowDO, cgDO);
			
			//propagate the parent schedule
			_campaignDO.setScheduleUUID(cgDO.getScheduleUUID());

			//release the campaign group
			if (!loadGroupReadOnly) {
				cgsl.releaseCampaignGroup(getSID(), cgDO.getId());
			}

		} else {
			//this campaign is not a member of any parent campaign group
			clearParentGroupInfo();
		}
	}
	/**
	 * propagate the global optimization data for a campaign to this object
	 * 
	 * @param campaignOptimization
	 */
	private void mergeOptimizeSummary(CampaignOptimizeSummaryDO campaignOptimization) {
		if (getCampaignDO() == null) {
			getLog().debug("CampaignDO is null in a campaign so optimization values from campaign group will be ignored.");
		}
		//Need to update all optimization information on the campaign level that could be coming from the campaigngroup.
		setMinBudget(campaignOptimization.getMinBudget());
		setMinNumOffers(campaignOptimization.getMinNumOffers());
		setMaxBudget(campaignOptimization.getMaxBudget() );
		setMaxNumOffers(campaignOptimization.getMaxNumOffers());
		setOptimizationMethod(campaignOptimization.getOptimizationMethod());
	}

	/**
	 * This method finds the CommOptimizeSummaryDO in the list that corresponds to the communication
	 * node with the given communicationNodeId.  
	 * 
	 * @param communicationOptimizationList a list containing CommOptimizeSummaryDOs
	 * @param communicationNodeId the id of the communication node that we are looking for
	 * @return the communication optimization object with the given communicationNodeId, or null if not found.
	 */
	private CommOptimizeSummaryDO findCommunicationOptimization(List communicationOptimizationList, String communicationNodeId) {
		CommOptimizeSummaryDO result = null;
		Iterator iterator = communicationOptimizationList.iterator();
		while( iterator.hasNext() ) {
			CommOptimizeSummaryDO communicationOpt = (CommOptimizeSummaryDO) iterator.next();
			// Matched by communication id against the node id, and the first match wins. The list
			// must be non-null and every entry must have a non-null id. No match returns null and
			// logs at debug.
			if( communicationOpt.getCommunicationId().equals(communicationNodeId) ) {
				result = communicationOpt;
				break;
			}
		}

		if (result == null){
			getLog().debug("There is no communication optimization summary for the node with id "+communicationNodeId);
		}
		return result;
	}

	/**
	 * This method finds the CampaignOptimizeSummaryDO in the list that corresponds to the campaign with
	 * the given campaignId.  
	 * 
	 * @param campaignList a list containing CampaignOptimizeSummaryDOs
	 * @param campaignId the id of the campaign that we are looking for
	 * @return the campaign optimization object with the given campaignId, or null if not found.
	 */
	private CampaignOptimizeSummaryDO findCampaignOptimization(List campaignList, String campaignId) {
		CampaignOptimizeSummaryDO result = null;
		Iterator iterator = campaignList.iterator();
		while( iterator.hasNext() ) {
			CampaignOptimizeSummaryDO campaignOpt = (CampaignOptimizeSummaryDO) iterator.next();
			// The first entry whose campaign id matches wins, and no match returns null. The list
			// and every entry's id must be non-null.
			if( campaignOpt.getCampaignId().equals(campaignId) ) {
				result = campaignOpt;
				break;
			}
		}
		return result;
	}
	
	/**
	 * This method sets whether the optimization data in the CampaignDO is read only.
	 * 
	 * @param readOnly whether the optimization data is read only for this campaign.
	 */
	public void setOptimizationReadOnly(boolean readOnly) {
		// The read-only flag lives on the CampaignDO, so the CampaignDO must be set before this is
		// called.
		getCampaignDO().setOptimizationReadOnly(readOnly);
	}

	/**
	 * 
	 * Calls to this method should have been dealt with in
	 * FlowBean.<b>initCampaign</b>.
	 */
	public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
		Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit,
		Boolean updateMRU) 
	throws ApplicationException, RemoteException {
		
		// Every initCampaign overload in this class logs and throws; initialization has to go
		// through FlowBean.
		String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, "
				+ "Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit) "
				+ "called, should have been handled in FlowBean#initCampaign().";
		getLog().error(errMsg);
		throw new ApplicationException (errMsg);
	}
	
	/**
	 * 
	 * Calls to this method should have been dealt with in
	 * FlowBean.<b>initCampaign</b>.
	 */
	public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
		Boolean readOnly, Boolean loadDiagram, Boolean updateMRU) 
	throws ApplicationException, RemoteException {
		
		String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, "
				+ "Boolean readOnly, Boolean loadDiagram) called, should have been "
				+ "handled in FlowBean#initCampaign().";
		getLog().error(errMsg);
		throw new ApplicationException (errMsg);
	}

	/**
	 * 
	 * Calls to this method should have been dealt with in
	 * FlowBean.<b>initCampaign</b>.
	 * 
	 * @throws ApplicationException 
	 */
	public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
		Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean executing,
		Boolean updateMRU) 
	throws ApplicationException, RemoteException {
		
		String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, "
				+ "Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit, "
				+ "Boolean executing) called, should have been "
				+ "handled in FlowBean#initCampaign().";
		getLog().error(errMsg);
		throw new ApplicationException (errMsg);
	}

	/**
	 * 
	 * Calls to this method should have been dealt with in
	 * FlowBean.<b>initCampaign</b>.
	 */
	public FlowStateID initCampaign(SID sid, CampaignDefinitionDO definition)
			throws ApplicationException, RemoteException {

		String errMsg = "Campaign#initCampaign(SID sid, CampaignDefinitionDO definition)"
				+ " called, should have been handled in FlowBean#initCampaign().";
		getLog().error(errMsg);
		throw new ApplicationException (errMsg);
	}
	
	/**
	 * Based on the currently saved version of the campaignData object, 
	 * determine whether getting ready to save the current campaignData 
	 * currentVersion would cause it to become out-of-sync from the prior 
	 * saved version with same surrogate key.  
	 * 
	 * Specifically, determine whether the surrogate key had a difference
	 * from the last save.
	 *
	 *@param campaignData the CampaignDO representing the current state of the 
	 *data before committing changes to the repository. 
	 *@param isSaveAs whether a save-as is being performed
	 *@return true if the surrogate key differs from the saved one and no save-as is performed
	 */
	private boolean detectSKChangeToSave(CampaignDO campaignData,
			boolean isSaveAs) 
	{
		// Records the current SK as the saved SK as a side effect. Example: SK 5, saved 4, no
		// save-as gives true, and saved becomes 5, so a second call returns false. Save-as or no
		// saved SK gives false but still updates the saved SK. A null SK or null campaignData
		// changes nothing and returns false.
		boolean unSavedChange = false;
		
		if (campaignData != null)
		{
			//does the check only if the current data has a SK
			Long sk = campaignData.getSurrogateKeyNbr();
			
			if (sk != null)
			{
				//performs the check against the currently saved version's SK
				Long savedSk = campaignData.getSurrogateKeyNbrSaved();

				//An unsaved change is defined as no saveAs was performed, but the saved version's 
				//SK differed from the current data's SK.
				if ((!isSaveAs) && (savedSk != null)) 
					unSavedChange = !(sk.equals(savedSk)); 
				
				//update the saved SK of the current campaignData
				campaignData.setSurrogateKeyNbrSaved(new Long(sk.longValue()));			
			}
		}
		
		return unSavedChange;
	}

	/**
	 * Validates that all communications of the flow have unused occurrences.
	 */
	public ProblemReport validateAllCommsHaveUnusedOccurrences() throws
	ApplicationException {

		//the Validator asks the Communication whether or not it has any occurrences that are not in a DataInterconnect node.
		//if no Communication has unused occurrences, then we know a Communication Rule exists where none is needed

		if (getMAFlow() == null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("validateAllCommsHaveUnusedOccurrences() called on a Campaign with no MAFlow, Campaign ");
			errMess.append(getName());
		}   

		return getMAFlow().validateAllCommsHaveUnusedOccurrences();
	}

	/**
	 * Validates that the communication with the given node id has an unused occurrence.
	 */
	public boolean validateCommHasUnusedOccurrence(String nodeID) throws
	ApplicationException{

		if (getMAFlow() == null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("validateCommsHasUnusedOccurrence() called on a Campaign with no MAFlow, Campaign ");
			errMess.append(getName());
		}   
		return getMAFlow().validateCommHasUnusedOccurrence(nodeID);
	}

    public Date getLoadDate() {
        return loadDate;
    }

    /**
     * Change the status (e.g., Archive, Unarchive) for the given campaign directly
     * in the repository.
     * @param campDO is the campaign with the status change applied to it
     * @return the campaign that was passed in, with the modified date updated
     * @exception throws ApplicationException
     */
    public CampaignDO changeCampaignStatus(CampaignDO campDO) throws ApplicationException {
        // Locking comes before any change. The unlock sits in finally, so the lock is released
        // even if the update or save throws. Failing to lock changes nothing and throws
        // FAILED_TO_LOCK_CAMPAIGN.
        boolean locked = lockThisCampaignForEdit(campDO);

        if (locked) {
            try {
                //apply the change to the in-memory campaign and save it
                updateCampRefData(campDO);
                saveCampaign();
            } finally {
                unlockThisCampaignForEdit(campDO);
            }
            
            // The modified date is read back after the save so the caller's object matches the
            // repository.
            campDO.setDateModified(getCampaignDO().getDateModified());
            return campDO;
        }

        // could not lock, so throw exception to the caller
        UserException ue = new UserException(ErrorCode.FAILED_TO_LOCK_CAMPAIGN);
        throw ue;
    }
}
