package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignExecuteNowVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.MarketingCellSummaryNodeVO;
import com.ralnoro.analytics.crm.cm.client.MarketingCellSummaryVO;
import com.ralnoro.analytics.crm.cm.client.NameAndCodeVO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.PackageSummaryNodeVO;
import com.ralnoro.analytics.crm.cm.client.SelectionSummaryVO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelDefinitionComparator;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDOPlusSchedulerStatus;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Campaign group state kept as the working copy in _current and the last saved copy in
 * _lastSavedGroupDO, which is null until the first save.
 */
public class CICampaignGroup  implements CampaignGroupInterface, Serializable {

	private CampaignGroupDO _current;
	/**
	 * The representation of the object as of the last save on the server.
	 */
	private CampaignGroupDO _lastSavedGroupDO;

	@Override
	public List<CampaignExecuteNowVO> getOptCampaignsToGenData(Date horizonStartDate) throws ApplicationException {
		List<CampaignExecuteNowVO> genDataCampaignList = new ArrayList<CampaignExecuteNowVO>();
		assertCanModify();
		// A null ID list yields an empty result, not null.
		List<String> memberCampIds = CampaignGroupHelper.getCampaignsInHorizon(_current, horizonStartDate, _current.getOptimizationData().getHorizonDays());
		Date lastOptimizationDate = getCampaignGroupDO().getMostRecentOptimizationDate();
		boolean isGroupOptimized = lastOptimizationDate != null;
		if (memberCampIds != null ) {
			// Output follows the order of getMembers(), filtered to the IDs found in the horizon.
			for (CampaignConciseInfoDO campInfo : getMembers()) {
				if (memberCampIds.contains(campInfo.getId())) {
					CampaignOptimizeSummaryDO campOptSumDO = getCampaignGroupDO().getCampaign(campInfo.getId());
					CampaignExecuteNowVO campExeVO = new CampaignExecuteNowVO();
					campExeVO.campaignName = campInfo.getName();
					campExeVO.campaignId = campInfo.getId();
					campExeVO.modifiedDate = campInfo.getDateModified();
					// A member counts as modified only when both dates are known and its change is
					// strictly later. For example, modified 10:05 after an optimization at 10:00
					// gives true, and equal times give false.
					if (campExeVO.modifiedDate != null && lastOptimizationDate != null) {
						campExeVO.isModified = campExeVO.modifiedDate.after(lastOptimizationDate);
					}
					else {
						campExeVO.isModified = false;
					}
					campExeVO.modifiedByName = campInfo.getModifiedUser();
					// The execution date is only computed for a submitted group schedule.
					// Otherwise it keeps the object's initial value.
					if (_current.getSchedule() != null && _current.isScheduleCurrentlySubmitted()) {
						// Cleared first so that it stays null when no next scheduled date is
						// found.
						campExeVO.executionDate = null;
						ScheduleDateDO sddo = FlowScheduleHelper.getNextScheduledExecutionDate(horizonStartDate,
								campOptSumDO.getScheduleDO(_current.getSchedule()), _current.getSchedule());
						if (sddo != null) {
							campExeVO.executionDate = sddo.getScheduledDate();
						}
					}
					campExeVO.executionStatus = "notExecuted";
					campExeVO.isGroupOptimized = isGroupOptimized;
					campExeVO.lastOptimizationDate = lastOptimizationDate;

					genDataCampaignList.add(campExeVO);
				}
			}
		}
		return genDataCampaignList;
	}

	@Override
	public SelectionSummaryVO getSelectionSummary() throws ApplicationException {
		SelectionSummaryVO summaryVO = new SelectionSummaryVO();
		CampaignGroupDO campGrpDO = getCampaignGroupDO();
		// A missing group yields a summary with only default values.
		if (campGrpDO != null) {
			summaryVO.optimization = campGrpDO.isOptimizationGroup();
			boolean hasOptimizationData = campGrpDO.getOptimizationData() != null;
			if (hasOptimizationData) {
				summaryVO.lastOptimizedDate = campGrpDO.getMostRecentOptimizationDate();				
			}
            if(summaryVO.optimization){
                summaryVO.optimizationMethod = campGrpDO.getOptimizationMethod();
            }
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			// Fetched once and shared by the cell and package builders so both resolve channel
			// codes against the same definitions.
			List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
			summaryVO.cellSummaryNodes = getMarketingCellSummaryNodes(allChannels);
			// Flattens the nodes built on the line above, so the order of these two calls matters.
			summaryVO.cellSummary = getMarketingCellSummary(summaryVO.cellSummaryNodes);
			summaryVO.packageSummary = getPackageSummary(summaryVO.optimization, allChannels);
			// Built from the package summary, so it must come after it.
			summaryVO.channelSummary = CampaignGroupProxyHelper.getChannelSummary(summaryVO.packageSummary, summaryVO.optimization);
		}
		return summaryVO;
	}

	/**
	 * Return a list of the campaign IDs for members that were in the campaign group at the last
	 * save (as held in _lastSavedGroupDO) and are not in <code>startList</code>.
	 * @return an empty list if _lastSavedGroupDO is null (never been saved). List of Strings for members
	 * when _lastSavedGroupDO has values for its members
	 */
	private  List<String> determineMembersRemovedSinceLastSave(List<String> startList, boolean useOnlyViewableCampaigns) {
		List<String> removedMembers = null;
		if (_lastSavedGroupDO != null) {
			if (useOnlyViewableCampaigns) {
				// Copied so removeAll below leaves the saved group's list untouched.
				removedMembers = new ArrayList<String>(_lastSavedGroupDO.getViewableMemberCampaignIDs());
			}
			else {
				removedMembers = new ArrayList<String>(_lastSavedGroupDO.getMembers());
			}
		}
		else {
			removedMembers = new ArrayList<String>(0);
		}
		if (startList != null) {
			// With no start list every last-saved member counts as removed. For example, saved [A,
			// B, C] and start [B] give [A, C].
			removedMembers.removeAll(startList);
		}
		return removedMembers;
	}

	/**
	 * 
	 * @param removedMembers
	 * @return true if every corrupt campaign in <code>_current</code> is listed (by id) on the removedMembers list
	 */
	private  boolean removedMembersAreAllCorrupt(List<String> removedMembers) {
		// True when the group has no corrupt members. Removed members that are not corrupt do not
		// affect the result.
		boolean same = true;
		for (CampaignConciseInfoDO campDO : _current.getCorruptMembers()) {
			if (!removedMembers.contains(campDO.getId())) {
				same = false;
				break;
			}
		}
		return same;
	}

	/**
	 * Flattens the campaign / communication / cell node tree into one summary entry per cell
	 * (keyed by cell name and code), collecting the communications each cell appears in.
	 */
	private List getMarketingCellSummary(List<MarketingCellSummaryNodeVO> cellSummaryNodes){

		ArrayList<MarketingCellSummaryVO> cellSummary = new ArrayList<MarketingCellSummaryVO>();
		// Null or empty input gives an empty list.
		if (cellSummaryNodes == null || cellSummaryNodes.size()<1)
			return cellSummary;

		TreeMap<String, MarketingCellSummaryVO> tmap = new TreeMap<String, MarketingCellSummaryVO>(
				new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));

		String key;
		String campName;
		String commName;
		String commCode;
		MarketingCellSummaryVO cellVO;

		for(MarketingCellSummaryNodeVO campNodeVO : cellSummaryNodes){

			campName = campNodeVO.name;
			List<MarketingCellSummaryNodeVO> commNodeVOs = campNodeVO.children;
			if (commNodeVOs != null && commNodeVOs.size() > 0){
				for(MarketingCellSummaryNodeVO commNodeVO : commNodeVOs){
					commName = commNodeVO.name;
					commCode = commNodeVO.code;
					List<MarketingCellSummaryNodeVO> cellNodeVOs = commNodeVO.children;
					if (cellNodeVOs != null && cellNodeVOs.size() > 0){
						for(MarketingCellSummaryNodeVO cellNodeVO : cellNodeVOs){

							// Name and code are concatenated unseparated, so "ab"+"c" and "a"+"bc"
							// land on the same entry. Entries come out sorted by this key in the
							// locale order.
							key = cellNodeVO.name+cellNodeVO.code;
							cellVO = tmap.get(key);

							NameAndCodeVO ncvo;

							// A cell's campaign name, count, last-run date and channels come from
							// its first occurrence only. Later occurrences only add a
							// communication.
							if (cellVO == null){ // Make this into a new cellVO
								cellVO = new MarketingCellSummaryVO();
								cellVO.cellName = cellNodeVO.name;
								cellVO.cellCode = cellNodeVO.code;
								tmap.put(key, cellVO);

								cellVO.campaignName = campName;
								cellVO.cellCount = cellNodeVO.count;

								cellVO.lastRunOn = cellNodeVO.lastRunOn;

								cellVO.subjectId = cellNodeVO.subjectId;
                                cellVO.cellDescription = cellNodeVO.cellDescription;

								// The node's channel list is shared, not copied.
								cellVO.channels = cellNodeVO.channels;
								cellVO.communications = new ArrayList<NameAndCodeVO>();
							}

							ncvo = new NameAndCodeVO();
							ncvo.name = commName;
							ncvo.code = commCode;
							cellVO.communications.add(ncvo);
						}
					}
				}
			}
		}


		if (! tmap.isEmpty())
			cellSummary.addAll(tmap.values());
		
		

		return cellSummary;
	}

	/**
	 * 
	 * @param summary
	 * @param campID
	 * @return true if campID is in the last optimization, false if not
	 */
	static public boolean isCampaignInLastOptimization(OptimizeSummaryDO summary, String campID) {
		boolean inLastOpt = false;
		List<MACampaignID> optCamps = summary.getOptimizedCampaignList();
		if (optCamps != null) {
			for (MACampaignID camp : optCamps) {
				// A null campID never matches and gives false. Each optimized campaign must have a
				// non-null UUID.
				if (camp.getUuid().equals(campID)) {
					inLastOpt = true;
					break;
				}
			}
		}
		return inLastOpt;
	}

	/**
	 * Generates the summary of Marketing Cell nodes. The top level nodes are Campaigns. A Marketing Cell is a
	 * Subject Cell to a specific Campaign
	 */
	private List getMarketingCellSummaryNodes(List<ChannelDefinitionDO> allChannels) throws ApplicationException{
		ArrayList<MarketingCellSummaryNodeVO> cellSummaryNodes = new ArrayList<MarketingCellSummaryNodeVO>();

		CampaignGroupDO cgdo = getCampaignGroupDO();
		OptimizeSummaryDO optSummary = cgdo.getOptimizationData();
		if (optSummary == null)
			return cellSummaryNodes;

		WebAppContext.getMAConfigBean();

		List<CampaignOptimizeSummaryDO> campSummaryList = optSummary.getCampaignList();

		TreeMap<String, MarketingCellSummaryNodeVO> tmap1 = new TreeMap<String, MarketingCellSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));

		List<String> viewableIds = _current.getViewableMemberCampaignIDs();

		
		for(CampaignOptimizeSummaryDO campOptDO: campSummaryList){
			// Campaigns the current user cannot view are left out of the tree.
			if (viewableIds.contains(campOptDO.getCampaignId())) {
				// Add this campaign if it is viewable.
				MarketingCellSummaryNodeVO campaignNodeVO = new MarketingCellSummaryNodeVO();
				campaignNodeVO.name = campOptDO.getCampaignName();
				campaignNodeVO.nodeType = "campaign";
				campaignNodeVO.code=campOptDO.getCampaignCode();
				campaignNodeVO.count=-1;
				campaignNodeVO.children = new ArrayList<MarketingCellSummaryNodeVO>();
				// The node is stored before its communications are read, so a campaign with no
				// communication list still appears, with empty children.
				tmap1.put(campaignNodeVO.name+campaignNodeVO.code, campaignNodeVO);
				List<CommOptimizeSummaryDO> commOptDoList = campOptDO.getCommunicationList();
				if (commOptDoList == null)
					continue;
				TreeMap<String, MarketingCellSummaryNodeVO> tmap2 = new TreeMap<String, MarketingCellSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));
				// Keyed by cell name and scoped to one campaign, so same-named cells under
				// different communications of this campaign share one channel list. After the loop
				// each of them sees the union of their channels.
				TreeMap<String, List<ChannelDefinitionVO>> allCellChannels = new TreeMap<String, List<ChannelDefinitionVO>>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));
				long sumCountsOfCamp = -1;
				ChannelDefinitionDO cdDO;
				for(CommOptimizeSummaryDO commOptDO: commOptDoList){
					MarketingCellSummaryNodeVO commNodeVO = new MarketingCellSummaryNodeVO();
					commNodeVO.name = commOptDO.getCommunicationName();
					commNodeVO.nodeType = "communication";
					commNodeVO.code = commOptDO.getCommunicationCode();
					commNodeVO.parent = campaignNodeVO;
					cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commOptDO.getChannelCode());
					if (cdDO != null) {// safety null-check
						commNodeVO.packageChannel = cdDO.toChannelDefinitionVO();
						commNodeVO.iconName = cdDO.getIconPath();
						commNodeVO.iconHtmlName = cdDO.getIconHtmlPath();
					}
					commNodeVO.count = -1;
					commNodeVO.children = new ArrayList<MarketingCellSummaryNodeVO>();
					// Communications are keyed by name only, so a later communication with the
					// same name replaces the earlier node within this campaign.
					tmap2.put(commNodeVO.name, commNodeVO);
					List<CellOptimizeSummaryDO> cellOptDoList = commOptDO.getCellList();
					if (cellOptDoList == null)
						continue;
					TreeMap<String, MarketingCellSummaryNodeVO> tmap3 = new TreeMap<String, MarketingCellSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));
					long sumCountsOfComm = -1;
					for(CellOptimizeSummaryDO cellOptDO: cellOptDoList){
						MarketingCellSummaryNodeVO cellNodeVO = new MarketingCellSummaryNodeVO();
						cellNodeVO.name = cellOptDO.getCellName();
						cellNodeVO.nodeType = "cell";
						cellNodeVO.code = cellOptDO.getCellCode();
						cellNodeVO.parent = commNodeVO;
						// Cells inherit channel and icons from their communication, which stay
						// null when no channel definition matched the code.
						cellNodeVO.packageChannel = commNodeVO.packageChannel;
						cellNodeVO.iconName = commNodeVO.iconName;
						cellNodeVO.iconHtmlName = commNodeVO.iconHtmlName;
						cellNodeVO.count = CampaignGroupProxyHelper.getCounts(cellOptDO.getInitialCount());
						cellNodeVO.subjectId = commOptDO.getSubjectId();
                        cellNodeVO.cellDescription = cellOptDO.getCellDescription();								
						if (cellOptDO.getLastRunOn() != null) {
							cellNodeVO.lastRunOn = cellOptDO.getLastRunOn();
						}
						else {
							// Falls back to the campaign's last optimization date when the cell
							// has no run date of its own.
							cellNodeVO.lastRunOn = campOptDO.getLastOptimizationDate();
						}
						
						List<ChannelDefinitionVO> cl = allCellChannels.get(cellNodeVO.name);
						if (cl == null) {
							cl = new ArrayList<ChannelDefinitionVO>();
							allCellChannels.put(cellNodeVO.name, cl);
						}
						
						boolean found = false;
						// Channels are matched by code, so each code appears once per list.
						for(ChannelDefinitionVO c : cl){
							if(c != null && c.code != null && cellNodeVO.packageChannel != null &&
									c.code.equals(cellNodeVO.packageChannel.code)){
								found = true;
								break;
							}
						}
						if(!found) // This is a new channelDef for the Cell. Add it
							cl.add(cellNodeVO.packageChannel);
						
						// Sorted after every insertion so the shared list stays ordered for cells
						// already holding it.
						Collections.sort(cl, new ChannelDefinitionComparator(2, LocaleHolder.get()));
						
						cellNodeVO.channels = cl;
						
						// Cells are keyed by name, so a repeated cell name within one
						// communication keeps only the last node.
						tmap3.put(cellNodeVO.name, cellNodeVO);
						sumCountsOfComm = CampaignGroupProxyHelper.sumCounts(sumCountsOfComm, cellNodeVO.count );
					}
					if (tmap3.size() > 0){
						commNodeVO.children.addAll(tmap3.values());
						sumCountsOfCamp = CampaignGroupProxyHelper.sumCounts(sumCountsOfCamp, commNodeVO.count );
					}
				}
				// Once everything has been summed up add the node back into the tree 1 level up
				if (tmap2.size() > 0)
					campaignNodeVO.children.addAll(tmap2.values());                    
			}
		}
		if (tmap1.size() > 0)
			cellSummaryNodes.addAll(tmap1.values());

		return cellSummaryNodes;

	}

	/**
	 * Generates the summary of package nodes. The top level nodes are campaigns.
	 */
	private List getPackageSummary(boolean isOptimizationGroup, List<ChannelDefinitionDO> allChannels) throws ApplicationException{

		ArrayList<PackageSummaryNodeVO> packageSummaryNodes = new ArrayList<PackageSummaryNodeVO>();

		CampaignGroupDO cgdo = getCampaignGroupDO();
		OptimizeSummaryDO optSummary = cgdo.getOptimizationData();
		if (optSummary == null)
			return packageSummaryNodes;

		List<CampaignOptimizeSummaryDO> campSummaryList = optSummary.getCampaignList();

		TreeMap<String, PackageSummaryNodeVO> tmap1 = new TreeMap<String, PackageSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));
		List<String> viewableIds = _current.getViewableMemberCampaignIDs();
		List<CampaignConciseInfoDO> campConciseDOs = getMembers();
		// Campaigns absent from the member list get a null description. A repeated id keeps the
		// last description.
		Map<String, String> campDescriptionMap = new HashMap<String, String>();
        if(campConciseDOs != null) {
            for(CampaignConciseInfoDO campConciseDO : campConciseDOs) {
                campDescriptionMap.put(campConciseDO.getId(), campConciseDO.getDescription());
            }
        }
		for(CampaignOptimizeSummaryDO campOptDO: campSummaryList){
			if (viewableIds.contains(campOptDO.getCampaignId())) {
				boolean isCampaignOptimized = false;
				// Add this campaign if it is viewable.
				// A campaign counts as optimized only in an optimization group and when it has a last optimization date
				if (isOptimizationGroup) {
					isCampaignOptimized = campOptDO.getLastOptimizationDate() != null;
				}
				else {
					isCampaignOptimized = false;
				}
				PackageSummaryNodeVO campaignNodeVO = CampaignGroupProxyHelper.getCampaignSelectionSummary(getSID(), campOptDO, isCampaignOptimized, allChannels);
                String campDescr = campDescriptionMap.get(campOptDO.getCampaignId());
                campaignNodeVO.description = campDescr;
                
				// A later campaign with the same name and code replaces the earlier node.
				tmap1.put(campaignNodeVO.name+campaignNodeVO.code, campaignNodeVO);

			}
		}
		if (tmap1.size() > 0){
			packageSummaryNodes.addAll(tmap1.values());
		}

		// The tree dump is built only when debug logging is on, so normal calls skip the string
		// building.
		if(getLog().isDebugEnabled()){
			StringBuilder sb = new StringBuilder("getPackageSummary : campaign package summaries:\n");
			for(PackageSummaryNodeVO pkgSummaryNodeVO : packageSummaryNodes){
				sb.append("\n===CAMP=========================\n");
				sb.append(pkgSummaryNodeVO.toString());
				if (pkgSummaryNodeVO.children != null ){
					for(PackageSummaryNodeVO commSummVO : pkgSummaryNodeVO.children){
						sb.append("\n~~~~~~~COMM~~~~~~~~~~~~~~~~~~~~~\n");
						sb.append(commSummVO.toString());
						if (commSummVO.children != null ){
							for(PackageSummaryNodeVO cellSummVO : commSummVO.children) {
								sb.append("\n-----------CELL-----------------\n");
								sb.append(cellSummVO.toString());
								if (cellSummVO.children != null) {
									for(PackageSummaryNodeVO childSummVO : cellSummVO.children) {
										// Below a cell, child nodes of type "cell" are logged as
										// AB cells and all others as treatments.
										if ("cell".equals(childSummVO.nodeType)) {
											sb.append("\n...............AB CELL..........\n");
										}
										else {
											sb.append("\n...............TRT..............\n");
										}
										sb.append(childSummVO.toString());
									}
								}
							}
						}
					}
				}

			}
			getLog().debug(sb.toString());
		} 

		return packageSummaryNodes;

	}

	/**
	 * Checks if the schedule for the group or its members has been modified externally. If so, add an error to the problem report.
	 * @param pr
	 * @throws ApplicationException 
	 */
	private  ProblemReport checkIfScheduleModifiedExternally(ProblemReport pr) throws ApplicationException {
		
		// The report may come back as a different object, so the returned value must replace pr
		// each time.
		pr = addScheduleModifiedWarning(_current.getSubmittedScheduleManagerScheduleDO(), _current.getScheduleFlowId(), pr);  
		
		//check if group schedule flow ID is different than member schedule flow ID
		
		String groupScheduleFlowID = null;
		groupScheduleFlowID = _current.getScheduleFlowId();
		List<String> memberUUIDs = _current.getMembers();
		String campFlowID;
		CampaignOptimizeSummaryDO campOptSumDO;
		if (memberUUIDs != null) {
			for(String memberID : memberUUIDs) {
				// Stops as soon as the report holds a schedule-modified error, so the group and
				// its members together add at most one such problem. A hit on the group schedule
				// skips every member check.
				if (ProblemReport.isContainsErrorCode(ErrorCode.MAMO_SCHEDULE_MODIFIED_EXTERNALLY,pr) ) {
					return pr;
				}
				campOptSumDO = _current.getCampaign(memberID);
				campFlowID = campOptSumDO.getScheduleFlowId();
				// Members with no flow ID, or with the group's flow ID, are not checked again
				// here; the group check above already covers a shared flow.
				if (campFlowID != null && !campFlowID.equals("") && !campFlowID.equals(groupScheduleFlowID)) {
					//get schedule status of member 
                    ScheduleDO campScheduleDO = campOptSumDO.getSubmittedScheduleManagerScheduleDO();
					
					pr = addScheduleModifiedWarning(campScheduleDO, campFlowID, pr);
				}
			}
			return pr;
		}
		else { 
			return pr;
		}
	}
	
	private ProblemReport addScheduleModifiedWarning(ScheduleDO submittedSchedule, String scheduleFlowId, ProblemReport pr) throws ApplicationException {
		ScheduleDOPlusSchedulerStatus scheduleManagerScheduleDOWrapper = ScheduleHelper.getScheduleManagerScheduleStatus(submittedSchedule, scheduleFlowId, getSID());
		String schedulerStatus = scheduleManagerScheduleDOWrapper.getSchedulerStatus();
		//if the resolved status of the schedule is not as expected then the problem is scheduleModifiedExternally.
		if ( "scheduleNotInSyncParseable".equals(schedulerStatus) || 
		"scheduleNotInSyncNotParseable".equals(schedulerStatus) || 
		"scheduleNotFound".equals(schedulerStatus) ) {   
			// The problem always names the group's id and name, even when the schedule that failed
			// belongs to a member campaign.
			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_SCHEDULE_MODIFIED_EXTERNALLY, 
					_current.getId(), _current.getName()), pr);
		}
		return pr;
	}
	
	/**
	 * Get the Schedule of the group. May be Null
	 */
	private ScheduleDO getGroupSchedule() {
		// Null when there is no group object. Otherwise it may still be null when the group has no
		// schedule.
		if (getCampaignGroupDO() == null) {
			return null;
		}
		return getCampaignGroupDO().getSchedule();
	}

	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupDO#getMembers()
	 */
	public List<String> getMemberIDList()  {
		if (getCampaignGroupDO() == null) {
			return null;
		}
		return getCampaignGroupDO().getMembers();
	}

	/**
	 * Returns the schedule info of a campaign as held by the campaign group.
	 * @param campId
	 * @return null if campaign group is null, otherwise the group's schedule info for the campaign.
	 */
	public ScheduleInfoInterface getCampaignScheduleInfo(String campId) {
		if (getCampaignGroupDO() == null) {
			return null;
		}
		return getCampaignGroupDO().getCampaignScheduleInfo(campId);
	}
	
	private CampaignOptimizeSummaryDO getCampaignOptimizeSummaryDO(String campID) {
		if (getCampaignGroupDO() == null) {
			return null;
		}
		return getCampaignGroupDO().getCampaign(campID);
	}

}
