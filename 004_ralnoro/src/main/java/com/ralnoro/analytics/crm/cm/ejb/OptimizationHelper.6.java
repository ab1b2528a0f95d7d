package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OptimizationHelper implements OptimizationInterface {

	/**
	 * Per-export state: the export itself, the ccc data of customer columns and of channels, and
	 * the column names handed out so far.
	 */
	private class CustomerExportData {
		ExportDO exportDO;
		ExportCccInfo exportCustomerControlCccInfo;
		ExportCccInfo exportChannelCccInfo;
		ExportCccInfo workingCopyOfChannelCccInfo;
		// list of calculated items indexed by the flow id
		Map<String, List<CalculatedItemDO>> calcItemsPerFlowID = new HashMap<String, List<CalculatedItemDO>>();
		Map<String, String> prioColumnByCellKey = null;
		String[] customerIdColumnNames = null;
		Set<String> usedColumnNames = new TreeSet<String>();  // helps avoid column name collisions
	}


	private class CampCommUDFData {
		Map<String, FieldInfoDO> commUdfsByName = new HashMap<String, FieldInfoDO>();
		Map<String, FieldInfoDO> campUdfsByName = new HashMap<String, FieldInfoDO>();
	}

	/**
	 * Builds the campaign table export: campaign code, description, then the campaign UDF line
	 * items. Rows of automatic and manual control groups are both exported.
	 */
	private ExportDO buildCampaignExportDO(SID sid, String libref, String libstmt, List<BaseDO> campaignData, CampaignGroupDO cgDO, CampCommUDFData campCommUDFData) throws ApplicationException {
		// Builds an ExportDO for the campaign table of the optimization input
		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(Boolean.TRUE);
		exportDO.setExportManualControlGroupRows(Boolean.TRUE);
		// Flag this exportDO as a MOMA specific export
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("CampaignExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Campaign");
		exportDefinitionDO.setCombineSameNamedCommunicationUDFs(true);
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);

		// a list of line items for this export definition
		List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
		int next = 1;
		// Add line item for CampaignDO.code
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class, "code", next++, "$32.", "campaign_cd"));
		// Add line item for CampaignDO.description
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class, "description", next++, "$256.", "campaign_desc"));
		// Locate UDF's related to campaigns and add them as well
		List<ExportDefinitionLineItemDO> udfLineItems = getUDFLineItems(sid, cgDO, campaignData, 1, next++, campCommUDFData);
		if (udfLineItems.size() > 0) {
			lineItems.addAll(udfLineItems);
		}
		exportDefinitionDO.setLineItems(lineItems);
		return exportDO;
	}

	/**
	 * Builds the customer table export and its ccc data: customer id columns, one column per score
	 * (or one eligibility column per cell when prioritizing), customer attribute columns, then the
	 * channel and units pairs of the communications.
	 */
	private CustomerExportData buildCustomerExportDO(SID sid, CampaignGroupDO cgdo, List<CommunicationConciseInfoDO> commData, List<CommunicationConciseInfoDO> allCommData, String libref, String libstmt, List<String> customerAttributeIds, List<String> genCampIds, List<ChannelDefinitionDO> allChannels) throws ApplicationException {
		// A null allCommData is treated as empty.
		allCommData = MAUtil.nonNullList(allCommData);
		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(Boolean.TRUE);
		exportDO.setExportManualControlGroupRows(Boolean.TRUE);
		// Flag this exportDO as a MOMA specific export
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		// score column names from the optimization data
		List<String> scoreColumnNames = cgdo.getOptimizationData().getScoreColumnNames();
		// Missing score columns only give a warning; a null list becomes empty.
		if ((scoreColumnNames == null) || (scoreColumnNames.size() == 0)) {
			getLog(sid).warn("buildCustomerExportDO(): No score columns available from system environment.");
			if (scoreColumnNames == null)
				scoreColumnNames = Collections.emptyList();  // this will prevent the NPE
		}

		exportDefinitionDO.setName("CustomerExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Customer");
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDO.setMergeStyleExport(true);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		// a list of line items for this export definition
		List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
		int next = 1;
		// retrieve the subject Id for the thing being optimized
		List<String> subjectIdList = cgdo.getAllSubjectIdList();
		// With no subject ids the subject id is the empty string.
		String subjectId = "";
		if (subjectIdList.size() > 0) {
			subjectId = subjectIdList.get(0);
		}
		exportDefinitionDO.setSubjectID(subjectId);

		// Add line items for the customer ids in their raw form
		List<String> custIdColNameList = new ArrayList<String>();
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		List<VarInfoDO> varInfoDOList = dpml.getSubjectVariableList(sid,subjectId);
		if (null != varInfoDOList) {
			for (VarInfoDO varInfoDO :varInfoDOList) {
				String custIdColName = varInfoDO.getSasName();
				custIdColNameList.add(custIdColName);
				String custVarRefDOType = varInfoDO.getType();
				// Numeric id columns get the BEST12. format; other types keep their own.
				if (custVarRefDOType.equals("Numeric")) {
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO), null, next++, "BEST12.", custIdColName, null));
				} else {
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO), null, next++, null, custIdColName, null));
				}
			}
		}
		CustomerExportData customerExportData = new CustomerExportData();
		customerExportData.exportDO = exportDO;
		customerExportData.customerIdColumnNames = custIdColNameList.toArray(new String[custIdColNameList.size()]);
		customerExportData.exportCustomerControlCccInfo = new ExportCccInfo(sid);
		customerExportData.workingCopyOfChannelCccInfo = new ExportCccInfo(sid);
		customerExportData.exportChannelCccInfo = new ExportCccInfo(sid);
		// seed list of column names already used with any user selected columns in the output
		if (null!=customerAttributeIds) {
			Iterator it = customerAttributeIds.iterator();
			while (it.hasNext()) {
				String id = (String)it.next();
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid, id);
				customerExportData.usedColumnNames.add(varInfoDO.getSasName());
			}
		}

		// create a new uuid object
		UUID calcUUID = new UUID();
		String uuidStr = calcUUID.getUUID();
		int uuidCount = 0;
		boolean isPriorityOptimization = cgdo.getOptimizationData().isPriorityOptimization();
		List<CampaignOptimizeSummaryDO> campoptsums = MAUtil.nonNullList(cgdo.getOptimizationData().getCampaignList(genCampIds));
		for (CampaignOptimizeSummaryDO campOptSumDO : campoptsums) {
			List<CommOptimizeSummaryDO> comoptsums = campOptSumDO.getCommunicationList();
			for (CommOptimizeSummaryDO comopt : comoptsums) {
				CommunicationConciseInfoDO ccido = null;
				// Linear search for the concise info whose id matches this communication.
				Iterator<CommunicationConciseInfoDO> it = commData.iterator();
				while (it.hasNext()) {
					ccido = (CommunicationConciseInfoDO)it.next();
					if (ccido.getId().equals(comopt.getCommunicationId())) {
						break;
					}
				}
				if (ccido == null) {
					getLog(sid).error("Unable to find a matching CommunicationConciseInfoDO for IDs in the CommOptimizeSummaryDO objects.");
					throw new CodingException("Unable to find a matching communications concise DO!");
				}

				Iterator<CellOptimizeSummaryDO> it2 = comopt.getCellList().iterator();
				while (it2.hasNext()) {
					CellOptimizeSummaryDO cell = it2.next();
					if (isPriorityOptimization) {
						// prioritization adds an eligibility column instead of score columns
						setCustomerControlCccInfoForPrioritization(customerExportData, campOptSumDO, comopt, cell);
					} else {
						// Collect the score lists: one per treatment for treatment optimization, else the cell's scores
						List<VarRefDO> scoreVarInfoIds = cell.getScores(); 
						// Without treatment optimization there is exactly one score list and
						// treatmentCodes stays empty.
						List<List<VarRefDO>> scoreLists = new ArrayList<List<VarRefDO>>(); 
						List<String> treatmentCodes = new ArrayList<String>(); 
						if (cgdo.isTreatmentOptimization()) { 
							for (TreatmentOptimizeSummaryDO treatOptSummDO : cell.getTreatmentList()) { 
								scoreLists.add(treatOptSummDO.getScores());  
								treatmentCodes.add(treatOptSummDO.getTreatmentCode()); 
							} 
						} else { 
							scoreLists.add(scoreVarInfoIds); 
						} 
						for (int scoresIndex = 0; scoresIndex < scoreLists.size(); scoresIndex++) { 
							List<VarRefDO> scores = scoreLists.get(scoresIndex); 
							for (int k = 0; k < scores.size(); k++) { 
								VarRefDO score = scores.get(k);
								String  scoreVarName = null;
								if (score != null) {
									// The score is resolved to its current VarInfoDO when it has a
									// var info id; if the lookup fails or finds nothing, the
									// original VarRefDO is used.
									if ((score.getVarInfoId() != null) && (score.getVarInfoId().length() > 0)) {
										try {
											VarInfoDO varDO = DataPatternManager.getInstance().getVarInfoDO(sid, score.getVarInfoId());
											if (null != varDO) {
												score = new VarRefDO(varDO);
											}
										}catch (Exception e) {
											getLog(sid).error("Failed to look up varInfoDO "+score.toDisplayStringID()+", continuing", e);
										}
									}
									scoreVarName = score.getVarName();
								}
								if (null != scoreVarName) {
									// Every generated name is added to usedColumnNames at once, so
									// later scores and eligibility columns cannot take the same
									// column name.
									String sasVarName = ExportHelper.makeValidMOMAColumnName(scoreVarName, customerExportData.usedColumnNames);
									customerExportData.usedColumnNames.add(sasVarName);
									// One UUID serves the whole call and a counter makes each
									// calculated item id distinct, as in "<uuid>_0", "<uuid>_1".
									String loopUUID = uuidStr + "_" + uuidCount;
									uuidCount++;
									// The line item refers to the calculated item returned here,
									// not the raw score.
									score = createCalculatedItem(loopUUID, ccido.getCampaignId(), score, ccido.getSubjectId(), customerExportData);
									// Add a Line Item for this varInfoDO
									lineItems.add(addExportLineItemFromVarRefDO(score, ccido, next++, "BEST8.", sasVarName, cell));
									// The k-th score of a list is paired with the k-th configured
									// score column name, so no score list may hold more scores
									// than scoreColumnNames has entries.
									String sasScoreVarName = ExportHelper.mapNameToMOMAFieldName(scoreColumnNames.get(k));
									List<FlowKeyValuePair> flowKeyValuePairs = new ArrayList<FlowKeyValuePair>();
									flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("column_nm")), sasVarName));
									flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("numeric_measure")), sasScoreVarName));
									// treatment optimization also records the treatment code
									if(cgdo.isTreatmentOptimization()) { 
										// treatmentCodes was filled in step with scoreLists, so
										// the same index gives the treatment of this score list.
										String treatmentCode = treatmentCodes.get(scoresIndex); 
										flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("treatment_cd")), treatmentCode));
									} 
									flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("communication_cd")), comopt.getCommunicationCode()));
									flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("cell_cd")), cell.getCellCode()));
									flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("campaign_cd")), comopt.getCampCode()));
									customerExportData.exportCustomerControlCccInfo.addExportData(flowKeyValuePairs);
								}
							} 
						} 
					}
				}
			}
		}
		// Add line items for the customer attribute UDFs
		if (null!=customerAttributeIds) {
			for (int k=0; k< customerAttributeIds.size(); k++) {
				String id = customerAttributeIds.get(k);
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid, id);
				VarRefDO varRefDO = new VarRefDO(varInfoDO);
				// Attribute columns keep their mapped names; these names were already put in
				// usedColumnNames above.
				String sasVarName = ExportHelper.mapNameToMOMAFieldName(varRefDO.getVarName());
				// Add a Line Item for this varInfoDO
				lineItems.add(addExportLineItemFromVarRefDO(varRefDO, null, next++, null, sasVarName, null));
			}
		}
		exportDefinitionDO.setLineItems(lineItems);

		// Channel codes of the used channel constraints, when the agent table is included
		List<String> channelCodes = new ArrayList<String>();
		if (cgdo.getOptimizationData().isIncludeAgentTable()) {
			for (Iterator iterator = MAUtil.nonNullList(cgdo.getUsedChannelConstraintsList()).iterator(); iterator.hasNext();) {
				ChannelConstraintsDO constraint = (ChannelConstraintsDO) iterator.next();
				if (null == constraint) {
					continue;
				}
				channelCodes.add(constraint.getChannelCode());
			}
		}

		// Build a map as a convenience
		Map<String, CommunicationConciseInfoDO> commDataById = new HashMap<String, CommunicationConciseInfoDO>(2*allCommData.size());
		for (CommunicationConciseInfoDO concise :allCommData) {
			if (null==commData) {
				continue;
			}
			// Communications with a blank id are left out of the lookup map.
			if (MAUtil.isStringAllBlank(concise.getId())) {
				continue;
			}
			commDataById.put(concise.getId(), concise);
		}
		boolean hadOne = false;
		// This pass covers every campaign of the optimization data, not only those in genCampIds.
		campoptsums = cgdo.getOptimizationData().getCampaignList();
		for (CampaignOptimizeSummaryDO campOptSumDO : campoptsums) {
			List<CommOptimizeSummaryDO> comoptsums = MAUtil.nonNullList(campOptSumDO.getCommunicationList());
			for (CommOptimizeSummaryDO comopt : comoptsums) {
				// from comopt get into CommunicationConciseInfo ...
				CommunicationConciseInfoDO ccido = commDataById.get(comopt.getCommunicationId());
				if (null==ccido) {
					continue;
				}
				// skip agent channels that have channel constraints
				if ("_AG".equals(ccido.getChannelCd()) && channelCodes.contains(ccido.getChannelCd())) {
					continue;
				}
				hadOne = true;

				OptimizeDO optimizeDO = ccido.getOptimizeData();
				ChannelDefinitionDO cdDO=ChannelCodesHelper.getChannelDefWithCode(allChannels, ccido.getChannelCd());
				String channelName = "";
				if (cdDO != null) {
					channelName = DefaultNodeDefinitions.getLabelForDefaultChannelDefinition(cdDO);

				}
				// Add the channel ccc info for this communication
				createChannelCccInfo(sid, channelName, optimizeDO, customerExportData);
			}
		}

		// When no communication was processed, createChannelCccInfo is still called once, with a
		// placeholder channel name and no OptimizeDO.
		if (!hadOne) {
			createChannelCccInfo(sid, "_SAS_Channel_Dummy_CCCDATA", (OptimizeDO)null, customerExportData);
		}

		// Copy the channel/units pairs from workingCopyOfChannelCccInfo to exportChannelCccInfo,
		// skipping channels that are already there

		// Process the workingCopyOfChannelCccInfo
		boolean bAdd = true;
		List<FlowKeyValuePair> undeduppedList = customerExportData.workingCopyOfChannelCccInfo.getValueList();
		// The working copy holds channel and units entries as alternating pairs, so entry 2*l is
		// the channel and 2*l+1 its units; an odd trailing entry is ignored. Only the first pair
		// seen for a channel is kept, with its units: (Email,10),(Email,20),(SMS,5) becomes
		// (Email,10),(SMS,5).
		for (int l=0; l<undeduppedList.size()/2; ++l) {
			// Get the channel
			FlowKeyValuePair channel = undeduppedList.get(l*2+0);
			String strChannel = (String)channel.getValue();
			FlowKeyValuePair units = undeduppedList.get(l*2+1);
			bAdd = true;
			// The first pair is added without searching exportChannelCccInfo.
			if (l==0) {
				bAdd = true;
			} else {
				// Check if it is in the exportChannelCccInfo already
				List<FlowKeyValuePair> valuesList = customerExportData.exportChannelCccInfo.getValueList();
				for (int m=0; m<valuesList.size()/2; ++m) {
					FlowKeyValuePair channel2 = valuesList.get(m*2+0);
					String strChannel2 = (String)channel2.getValue();
					if (strChannel2.equals(strChannel)) {
						bAdd = false;
						break;
					}
				}
			}
			if (bAdd) {
				List<FlowKeyValuePair> flowKeyValuePairs = new ArrayList<FlowKeyValuePair>();
				flowKeyValuePairs.add(channel);
				flowKeyValuePairs.add(units);
				customerExportData.exportChannelCccInfo.addExportData(flowKeyValuePairs);
			}
		}

		// Pairs were copied into exportChannelCccInfo with addExportData only, so its empty flag
		// is taken over from the working copy.
		customerExportData.exportChannelCccInfo.setEmptyCCCData(customerExportData.workingCopyOfChannelCccInfo.isEmptyCCCData());

		return customerExportData;
	}

	/**
	 * Adds one ccc entry for a cell under prioritization: a uniquely named eligibility column
	 * measured as customer_rank.
	 */
	private void setCustomerControlCccInfoForPrioritization(
			CustomerExportData customerExportData, CampaignOptimizeSummaryDO campOptSumDO,
			CommOptimizeSummaryDO commOpt, CellOptimizeSummaryDO cellOpt)	throws ApplicationException {
		// minimally generate & add the ccc table entry for the dummy customer_rank column
		List<FlowKeyValuePair> flowKeyValuePairs = new ArrayList<FlowKeyValuePair>();
		// Each cell gets its own eligibility column, so the name is made unique against the names
		// used so far.
		String sasVarName = ExportHelper.makeValidMOMAColumnName("eligibility", customerExportData.usedColumnNames);
		customerExportData.usedColumnNames.add(sasVarName);
		// NOTE: use the standardized column name for the measure value.
		String numMeasureName = "customer_rank";

		// customer columns have already been assigned, so only finish with the generation of the extra columns for the ccc table
		flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("column_nm")), sasVarName));
		flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("numeric_measure")), numMeasureName));
		flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("communication_cd")), commOpt.getCommunicationCode()));
		flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("cell_cd")), cellOpt.getCellCode()));
		flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("campaign_cd")), commOpt.getCampCode()));

		customerExportData.exportCustomerControlCccInfo.addExportData(flowKeyValuePairs);
		// instance the column map, if needed, and store the sas name of the column by cell key
		if (null == customerExportData.prioColumnByCellKey) {
			customerExportData.prioColumnByCellKey = new HashMap<String, String>();
		}
		// The key combines campaign, communication and cell ids, so the column of a cell can be
		// found again.
		customerExportData.prioColumnByCellKey.put(
				FlowExportUtilities.toCellPrioritizeKey(campOptSumDO.getCampaignId(), commOpt.getCommunicationId(), cellOpt.getCellId()),
				sasVarName);
	}

}
