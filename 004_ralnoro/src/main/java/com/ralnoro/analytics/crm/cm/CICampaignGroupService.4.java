package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.moma.client.MOMAMigration;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class CICampaignGroupService extends LogAwareBean {

	/**
	 * Fills in missing schedule parts so later date calculations can dereference them. A null
	 * group is ignored.
	 */
	private static void fixupScheduleDOs(CampaignGroupDO cgdo) throws ApplicationException {
		if (cgdo == null)
			return;
		//if campaign group schedule is null reset it to default
		ScheduleDO groupScheduleDO = cgdo.getSchedule();
		// A missing group schedule becomes a manual default stamped with the current time. An
		// existing schedule that has no type is treated as scheduled.
		if (groupScheduleDO == null){
			cgdo.setSchedule(CampaignHelper.createDefaultGroupSchedule()); 

			cgdo.setScheduleModifiedDate(new Date());	
			//a newly created default schedule is manual
			groupScheduleDO = cgdo.getSchedule();
			groupScheduleDO.setScheduleType("groupManual");

		}
		else if (groupScheduleDO.getScheduleType() == null){	
			//if scheduleType is null, set it to groupScheduled
			groupScheduleDO.setScheduleType("groupScheduled");
		}

		//if getExecutionOffset is null, set it to new ScheduleOffsetDO
		if(groupScheduleDO.getExecutionOffset() == null){
			groupScheduleDO.setExecutionOffset(new ScheduleOffsetDO());
		}

		// Without an end date, the recurrence end-by date is used.
		if(groupScheduleDO.getEndDate() == null)
			groupScheduleDO.setEndDate(groupScheduleDO.getRecurPeriodEndByDate());

		// A terminating schedule always gets its execution dates recomputed here, replacing any
		// earlier list.
		if(groupScheduleDO.isTerminating()){
			groupScheduleDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(groupScheduleDO));        
		}
		if(groupScheduleDO.isTerminating() && groupScheduleDO.getCurrentScheduleDates() == null){
			groupScheduleDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(groupScheduleDO));        
		}


		List<CampaignOptimizeSummaryDO> campOptSumList = cgdo.getCampaignOptimizeSummaryDOList();
		
		// Without campaign summaries, only the group schedule is fixed up.
		if(campOptSumList == null || campOptSumList.size()==0) 
			return;
		
		for(CampaignOptimizeSummaryDO campOptSumDO : campOptSumList){

			if(campOptSumDO.getScheduleInfo() == null){
				// A campaign without schedule info gets an empty offset, so it follows the group
				// schedule.
				campOptSumDO.setScheduleInfo(new ScheduleOffsetDO());
			}
					
			ScheduleInfoInterface campSched = campOptSumDO.getScheduleInfo();

			if(campSched instanceof ScheduleDO){
				if(((ScheduleDO) campSched).getExecutionOffset()==null){
					((ScheduleDO) campSched).setExecutionOffset(new ScheduleOffsetDO());
				}
				if(((ScheduleDO) campSched).getEndDate() == null)
					((ScheduleDO) campSched).setEndDate(((ScheduleDO) campSched).getRecurPeriodEndByDate());
			}


			// Dates are filled only when none exist. An own ScheduleDO must terminate itself; an
			// offset depends on whether the group schedule terminates.
			if( ((campSched instanceof ScheduleDO && ((ScheduleDO)campSched).isTerminating()) ||
					(campSched instanceof ScheduleOffsetDO && groupScheduleDO.isTerminating())) &&
					(campSched.getCurrentScheduleDates() == null || campSched.getCurrentScheduleDates().isEmpty())){
				campOptSumDO.getScheduleInfo().setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(campSched,groupScheduleDO));
			}
		}
	}

	private void migrateOptimizationGroup(SID sid, CampaignGroupDO cgdo) throws ApplicationException{

		if(null == cgdo) return;

		MASessionInterface session = MASessionHelper.getMASession(sid);
		// protect against n! loop through campaign migration 
		final String LOOP_PROTECTION ="Campaign Group Loop Protection_"+cgdo.getId();

		// Captured before the flag is cleared further down, so the later optimization defaults
		// still see the value it had on entry.
		boolean migrateCampaign = cgdo.isUpgradeOfCalcItemsNeeded();
		boolean attemptUpgrade = false;
		if (cgdo.isUpgradeOfCalcItemsNeeded() && 
				null== session.getAttribute(LOOP_PROTECTION)) {
			//we need to get the score variables used in the Opt Data

			Set<VarRefDO> scores = fetchScores(sid, cgdo.getOptimizationData());

			if(null!=scores){ 
				// if there is a potential calculated item in scores, flag attemptUpgrade to true
				WebAppContext.getDataPatternManagerBean();  
				for(VarRefDO refDO : scores){
					try {
						String varInfoID = refDO.getVarInfoId();
						// One potential calculated item is enough to attempt the upgrade.
						if(OptimizationHelper.isPotentialCalculatedItem(varInfoID) ){
							attemptUpgrade = true;
							break;
						}
					} catch (Exception e) {
						// A bad reference is logged and skipped, so it cannot stop the scan.
						getLog(sid).error("Problem with refDO, continuing",e);
					}
				}//for
			}//if
		}//if

		OptimizeSummaryDO optSummary = cgdo.getOptimizationData();
		final List<FieldInfoDO> commCustDetails;
		
		// if previously selected UDFs exist migrate them to the new selected custom detail
		if(optSummary != null && optSummary.getSelectedCustomDetailsForMO() == null && optSummary.getSelectedCommUdfsForMO() != null) {
			getLog(sid).debug("migrateOptimizationGroup: found " + optSummary.getSelectedCommUdfsForMO().size()
					+ " previously selected comm UDFS to migrate.");

			commCustDetails = optSummary.getSelectedCommUdfsForMO();
			List<OptimizationCustomDetailDO> details = new ArrayList<OptimizationCustomDetailDO>();
			for(FieldInfoDO udf : commCustDetails) {
				OptimizationCustomDetailDO detail = new OptimizationCustomDetailDO();
				detail.setName(udf.getName());
				detail.setSourceType("communication");
				detail.setDataType(udf.getDataType());
				// The length given to the name mapping is 26 for data type 0 and 32 for every
				// other type.
				int colLen = udf.getDataType() == 0 ? 26 : 32;
				detail.setColumnName(ExportHelper.mapNameToMOMAFieldName(udf.getName(), colLen));
				details.add(detail);
			} 
			optSummary.setSelectedCustomDetailsForMO(details);
			// create a empty list of custom detail Tags
			optSummary.setSelectedCustomDetailTagsForMO(new ArrayList<>());
		}
		List<String> memberIds = cgdo.getMembers();
		if(cgdo.isOptimizationGroup() && optSummary != null && migrateCampaign) {
			// The optimized campaign list is seeded from the members only if the group has run
			// history, has members, and the list is still empty.
			if(optSummary.getOptRunDateHistory() != null && optSummary.getOptRunDateHistory().size() > 0
					&& memberIds != null && memberIds.size() > 0) {
				// initialize the optimized campaign list from the group members
				if(optSummary.getOptimizedCampaignList() == null || optSummary.getOptimizedCampaignList().size() == 0) {
					List<MACampaignID> optimizedCampaignList = new ArrayList<MACampaignID>(cgdo.getMembers().size());
					for(String campaignUUID : memberIds) {
						optimizedCampaignList.add(new MACampaignID(campaignUUID));
					}
					optSummary.setOptimizedCampaignList(optimizedCampaignList);
				}
			}
			// Default campaign group optimizations to analytical.
			if(optSummary.getOptimizationMethod() == null) {
				optSummary.setOptimizationMethod("analytical_optimization");
			}
			// if the campaign group has a scenario, set the latest method equal to the method.
			if(cgdo.getScenarioId() != -1 && optSummary.getLatestOptimizationMethodUsedByMO() == null) {
				optSummary.setLatestOptimizationMethodUsedByMO(optSummary.getOptimizationMethod());
			}
		}

		// Cleared whatever the scan found, so the calculated-item check runs once per group. The
		// upgrade itself depends on attemptUpgrade, not on this flag.
		cgdo.setUpgradeOfCalcItemsNeeded(false);
		
		boolean moMigrationFixUpDone = false;
		if(cgdo.isOptimizationGroup() && cgdo.isMOSignallingNeeded()){
			if(null!=optSummary
					&&	optSummary.getNeedsMOMigration()){
				// The empty list is installed first and filled by reference below. If MO returns
				// no data, the group ends up with no customer attributes.
				List<VarRefDO> customerAttributes = new ArrayList<VarRefDO>();
				optSummary.setSelectedCustomerAttributes(customerAttributes);
				MOMAMigration moMD = null;
				try {
					moMD = (MOMAMigration)WebAppContext.getMomaBridgeService().
							getCampaignGroupMigrationData(cgdo.getId(), LocaleHolder.getLocale());
				} catch (CIException e) {
					getLog(sid).error("Problem with getting Campaign Group Migration Data from MO", e);
					// The exception is logged and passed on. NeedsMOMigration stays true, so the
					// migration is tried again on the next load.
					throw e;
				}

				if(null != moMD){
					optSummary.setIncludeAgentTable(null != moMD.getAgentColumn());
					optSummary.setSelectedAgentIDColumn(moMD.getAgentColumn());
					optSummary.setSelectedAgentTable(moMD.getAgentTable());

					// Any value above -1 turns the option on. For example, 0 days is included with
					// a count of 0, and -1 disables it.
					optSummary.setIncludeContactHistory(-1 < moMD.getContactHistoryDays());
					optSummary.setContactHistoryNumDays(moMD.getContactHistoryDays());

					optSummary.setIncludeHorizon(-1 < moMD.getHorizonDays());
					optSummary.setHorizonDays(moMD.getHorizonDays());

					optSummary.setMomaLibrary(moMD.getGroupSpecificLibrary());

					optSummary.setOptimizationDataExists(true);
					optSummary.setInputGenerationDate(moMD.getInputGenerationDate());

					List<String> fieldNames = MAUtil.nonNullList(moMD.getSelectedCustomerAttributes());

					SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(sid, optSummary.getSubjectId());
					if(null != data){
						List<VarInfoDO> vars = MAUtil.nonNullList(data.getOptimizationVarList());
						// Sized at twice the variable count so the map does not resize while
						// filling.
						Map<String, VarInfoDO> nameToVI = new HashMap<String,VarInfoDO>( 2*vars.size()); 
						for ( VarInfoDO v : vars){
							// Keys use the mapped field names so they match the names MO returns.
							// When two variables map to the same name, the later one wins.
							nameToVI.put(ExportHelper.mapNameToMOMAFieldName(v.getName()),v);
						}

						for( String name : fieldNames ){
							VarInfoDO v =  nameToVI.get(name);
							// Field names with no matching subject variable are dropped.
							if(null != v){
								VarRefDO varRef = new VarRefDO(v);
								varRef.setVarName(name);
								customerAttributes.add(varRef);
							}
						}
					}
				}
				// Cleared even when MO returned nothing, so the fix-up runs once.
				optSummary.setNeedsMOMigration(false);
				moMigrationFixUpDone = true;
			}
		}
		// initialize the Agent Table/Column
		// if Campaign Group was MOMA before and we just did a migration fix up or
		// if Campaign Group was MOMA and has not been loaded since import
		if(cgdo.isOptimizationGroup() && (moMigrationFixUpDone || cgdo.isNoLoadSinceImport())){
			initializeAgentInfo(sid,cgdo);
		}
		// the Campaign Group is no longer freshly imported
		cgdo.setNoLoadSinceImport(false);

		if (attemptUpgrade) {
			try {
				// begin protection against n! loop through campaign migration 
				session.setAttribute(LOOP_PROTECTION, LOOP_PROTECTION);

				CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
				List<CampaignConciseInfoDO> viewableMembers = cmi.getCampaignsConciseInfo(sid, memberIds);

				if(null == viewableMembers)
					return;

				// every member must be viewable by the user
				if(viewableMembers.size() < memberIds.size()){
					throw new UserException(ErrorCode.MAMO_MEMBER_WITH_NO_PERMISSION_MIGRATION);
				}

				if(null != viewableMembers) {
					for(CampaignConciseInfoDO campDO : viewableMembers) {
						// load each member campaign of the campaign group
						cmi.fastLoadCampaignData(sid, campDO.getId(), campDO.getFolderDO());
					}
				}

				CalculatedItemDeduplicatorInterface deduplicator = session.getCalculatedItemDeduplicator();
				if(null == deduplicator)
					return;
				if(null == optSummary)
					return;
				Map<String,String> mappedIDs = deduplicator.getMappedCalculatedItemIDs();
				if(null == mappedIDs || mappedIDs.isEmpty() )
					return;

				// we will fetch the VarDO  by its new variable string ID
				DataPatternManagerBean dpml =WebAppContext.getDataPatternManagerBean();

				List<VarRefDO> scores = optSummary.getAllScores();
				scores.addAll(optSummary.getAllTreatmentScores());

				ListIterator<VarRefDO> iter = scores.listIterator();
				while(iter.hasNext()){
					VarRefDO sc = iter.next();
					if(null == sc || null == sc.getVarInfoId()){
						continue;
					}
					// IDs missing from the map keep their old reference. If the lookup fails, the
					// old reference stays and the loop goes on.
					String newID = mappedIDs.get(sc.getVarInfoId());
					if(null!=newID){ 
						try {
							VarInfoDO varDO = dpml.getVarInfo(sid, newID);
							sc = new VarRefDO(varDO);
							iter.set(sc);                                            
						} catch (Exception e) {
							getLog(sid).error("Problem fetching varDO (continuing): "+newID, e);
						}
					}
				}
			} finally {
				session.removeAttribute(LOOP_PROTECTION);                         
			}
		}
		
	}

	/**
	 * Migrates the channel codes in the optimization data of the Campaign Group,
	 * unless they have already been migrated.
	 * 
	 * @param sid
	 * @param config MAConfig used for the channel code migration
	 * @param cgDO the Campaign Group DO that will be updated
	 * @throws ApplicationException any exception
	 */
	private void migrateChannelCodes(SID sid, MAConfigInterface config, CampaignGroupDO cgDO)
			throws ApplicationException {
		// Runs once per group. The flag below is set even when there is no optimization data.
		if (cgDO != null && !cgDO.isChannelCodesUpdated()) {
			OptimizeSummaryDO osDO = cgDO.getOptimizationData();
			if (osDO != null) {
				ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid, config);
				// update channel codes in the channel constraints
				List<ChannelConstraintsDO> ccDOList = osDO.getChannelConstraintsList();
				if (ccDOList != null) {
					for (ChannelConstraintsDO ccDO : ccDOList) {
						ccnh.migrateChannelCodes(ccDO);
					}
				}

				// update channel codes in the communication list
				List<CampaignOptimizeSummaryDO> caDOList = osDO.getCampaignList();
				if (caDOList != null) {
					for (CampaignOptimizeSummaryDO caDO : caDOList) {
						if (caDO != null) {
							List<CommOptimizeSummaryDO> coDOList = caDO.getCommunicationList();
							if (coDOList != null) {
								for (CommOptimizeSummaryDO coDO : coDOList) {
									ccnh.migrateChannelCodes(coDO);
								}
							}
						}
					}
				}
			}
			// this flag is set to true no matter whether any channel codes have been migrated
			// it is to ensure the migration will only happen once
			cgDO.setChannelCodesUpdated(true);
		}
	}

	/**
	 * Initializes the Agent Table and Agent ID column based on the selected target in the optimizationData.
	 * 
	 * @param sid SID
	 * @param cgdo CampaignGroupDO for which we need to initialize agent info
	 * @throws ApplicationException
	 */
	private void initializeAgentInfo(SID sid, CampaignGroupDO cgdo) throws ApplicationException {
		OptimizeSummaryDO optSumDO = cgdo.getOptimizationData();
		if (optSumDO==null)
			return;

		// Stays false when no table or column is selected, or when no available table of that name
		// has a column of that name.
		boolean agentMatch = false;
		CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
		AgentTableDO selAgentTable = optSumDO.getSelectedAgentTable();
		ColumnConciseDO selAgentIdCol = optSumDO.getSelectedAgentIDColumn();
		try {
			List<VarInfoDO> attributes = campMgr.getCustomerAttributes(sid, optSumDO.getSubjectId());
			List<AgentTableDO> availAgentTables = getAvailableAgentTables(sid,cgdo, attributes);
			for (AgentTableDO anAgentTable : availAgentTables) {
				if (selAgentTable!=null && anAgentTable.getTableName().equals(selAgentTable.getTableName())) {
					for (ColumnConciseDO column : anAgentTable.getAvailableColumns()) {
						if (selAgentIdCol!=null && column.getName().equals(selAgentIdCol.getName())) {
							agentMatch = true;
							break;
						}
					}
				}
			}
		} catch (RemoteException e) {
			// Remote failures are rethrown as ApplicationException, and the selection is left
			// untouched.
			throw new ApplicationException("Remote exception getting MOMA Agent Capacity tables",e);
		}

		// if the current selected agent info is not one of the available agents, set it to null 
		if (!agentMatch) {
			getLog(sid).debug("initializeAgentInfo(): The selected Agent Info is no longer valid. " +
					"MOMA Agents are not supported for campaign group " + cgdo.getName() + ". " + "There "
					+ "are no matching Agent Capacity Tables.");
			optSumDO.setIncludeAgentTable(false);
			optSumDO.setSelectedAgentIDColumn(null);
			optSumDO.setSelectedAgentTable(null);
		}
	}

}
