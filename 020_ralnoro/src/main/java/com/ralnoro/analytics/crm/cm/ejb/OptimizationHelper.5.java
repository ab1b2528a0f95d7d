package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds the customer export for optimization. Per-call results are kept in instance fields, and
 * each call overwrites them.
 */
public class OptimizationHelper implements OptimizationInterface {
	private ExportDefinitionLineItemDO _edlido_column_name;

	private ExportDefinitionLineItemDO _edlido_numeric_field;

	private ExportDefinitionLineItemDO _edlido_camp_code;

	private ExportDefinitionLineItemDO _edlido_comm_code;

	private ExportDefinitionLineItemDO _edlido_cell_code;

    ExportCccInfo _exportCustomerControlCccInfo ;
    ExportCccInfo _exportChannelCccInfo   ;
    ExportCccInfo _workingCopyOfChannelCccInfo  ;

	String[] _customerIdColumnNames = null;

	private Set _usedColumnNames = new TreeSet();

	/**
	 * Creates the export with customer data for MO
	 * 
	 * @param sid
	 *            - The security ID
	 * @param commData
	 *            - The concise info is used for the channels
	 * @param libref
	 *            - The MO libref to use
	 * @param libstmt
	 *            - The MO libname statement to use
	 * @param customerAttributeIds
	 *            - The attributes that we need to export to score table
	 * @return ExportDO - The export data object
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	private ExportDO buildCustomerExportDO(SID sid, List commData,
			String libref, String libstmt, List customerAttributeIds)
			throws RemoteException, ApplicationException {
		ExportDO exportDO = new ExportDO();

		// do the setup
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();

        // Get a list of the score names used in this optimization 
        // (tells which _score# should appear in the MO data)
		WebAppContext.getMAConfigBean();
		BusinessContextDO bcDO = MASessionHelper.getMASession( sid ).getBusinessContext();
		List<String> scoreColumnNames = bcDO.getOptimizationScoreNames();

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
		List lineItems = new ArrayList();

		// 1-based column position shared by every line item, so columns run as subject variables,
		// then scores, then customer attributes.
		int next = 1;
		
		// We need to figure out which fields to export. Assuming just the
		// subject of the first communication
		CommunicationConciseInfoDO ccido1= (CommunicationConciseInfoDO) commData
		.get(0); // just get the first one
		String subjectId = ccido1.getSubjectId();
		exportDefinitionDO.setSubjectID(subjectId);
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		List<VarInfoDO> custVarInfoDOList = dpml.getSubjectVariableList(sid, subjectId);
		List custIdColNameList = new ArrayList();
		if(null != custVarInfoDOList){
			for(VarInfoDO varInfoDO : custVarInfoDOList){
				String custIdColName = varInfoDO.getSasName();
				custIdColNameList.add(custIdColName);

				// Add the return customer variable to the lineitems
				String custVarRefDOType = varInfoDO.getType();
				// Only the exact type "Numeric" gets a BEST12. format. The type must be non-null.
				if (custVarRefDOType.equals("Numeric")){
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO), null, next++,"BEST12.", custIdColName, null));
				} else{
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO), null, next++, null, custIdColName, null));
				} 
				
			}
		} 
		
		// Column names follow the subject variable order. The array is empty when the variable
		// list is null.
		_customerIdColumnNames = (String[]) custIdColNameList
				.toArray(new String[custIdColNameList.size()]);

		// These three fields are replaced on every call, before any loop below uses them, so data
		// from an earlier call is not carried over.
		_exportCustomerControlCccInfo = new ExportCccInfo(sid);
		_workingCopyOfChannelCccInfo = new ExportCccInfo(sid);
		_exportChannelCccInfo = new ExportCccInfo(sid);

		for (int i = 0; i < commData.size(); i++) {
			CommunicationConciseInfoDO ccido = (CommunicationConciseInfoDO) commData
					.get(i);
			// Add the channels constraint

			// Add the customer, lo/hi limits
	        OptimizeDO optimizeDO = ccido.getOptimizeData();
	        String channelName = ccido.getChannelName();

	        createChannelCccInfo(sid, channelName,optimizeDO);
	        createConstraintsCccInfoFromCommunication(sid, ccido);
		
		
			// add scores
			List scoreVarInfoIds = ccido.getScoreVarInfoIds();
			int scoressize = scoreVarInfoIds.size();
			for (int j = 0; j < scoressize; j++) {
				String id = (String) scoreVarInfoIds.get(j);
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(
						sid, id);
				VarRefDO score = new VarRefDO(varInfoDO);
				String scoreVarName = score.getVarName(); 
				if (null != scoreVarName) {
					
					// _usedColumnNames is never cleared, so names accumulate across calls on the
					// same helper. Adding each result keeps later scores from getting the same
					// column name.
					String sasVarName =  ExportHelper.makeValidMOMAColumnName(scoreVarName, _usedColumnNames);   // convert name to a valid format 
					_usedColumnNames.add(sasVarName);
					 // The column name has already been taken from the score before it is replaced
					 // here, so the calculated item is exported under the original score's name.
					 score = createCalculatedItem(sid,ccido.getCampaignId(),score,ccido.getSubjectId());  // handle a calculated item 
					lineItems.add(addExportLineItemFromVarRefDO(score, ccido, next++,
							"BEST8.",
							sasVarName, null));

					// The j-th score is paired with the j-th score column name by position, so
					// scoreColumnNames needs at least as many entries as this communication has
					// scores.
					String sasScoreVarName =  ExportHelper.mapNameToMOMAFieldName((String)scoreColumnNames.get(j));   // convert name to a valid format 
					List flowKeyValuePairs = new ArrayList();
					// and add off the control data
					
					try {
						// One control row per exported score: column name, score column,
						// communication code and campaign code. The five line-item fields must be
						// set before this runs.
						flowKeyValuePairs.add(new FlowKeyValuePair(_edlido_column_name
								.getExportFieldKey().clone(), sasVarName));
						flowKeyValuePairs.add(new FlowKeyValuePair(
								_edlido_numeric_field.getExportFieldKey()
										.clone(), sasScoreVarName));
						flowKeyValuePairs.add(new FlowKeyValuePair(
								_edlido_comm_code.getExportFieldKey().clone(),
								ccido.getCode()));
						flowKeyValuePairs.add(new FlowKeyValuePair(
								_edlido_camp_code.getExportFieldKey().clone(),
								ccido.getCampCode()));
						_exportCustomerControlCccInfo.addExportData(flowKeyValuePairs);
					} catch (CloneNotSupportedException e) {
						throw new ApplicationException(
								"Unable to clone an ExportFieldKey: ", e);
					}
				} // If we have a scoreVarRef
			} // For each score
		} // For each comm info stored


		// add customer attributes
		if (null != customerAttributeIds) {
			for (int k = 0; k < customerAttributeIds.size(); k++) {
				String id = (String) customerAttributeIds.get(k);
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid,
						id);
				VarRefDO varRefDO = new VarRefDO(varInfoDO);

				// Creating the column name, for export
				String sasVarName = ExportHelper.mapNameToMOMAFieldName( varRefDO.getVarName()); 
				
				// Add the mapping to a return field
				lineItems.add(addExportLineItemFromVarRefDO(varRefDO, null,
						next++, null, sasVarName, null));
			}
		}

		

		exportDefinitionDO.setLineItems(lineItems);

		// So far, cccinfo contains all the channel info combining from
		// all communications. But there may be duplicate channels;
		// we need consolidate all duplicates.

		boolean bAdd = true;
		List undeduppedList = _workingCopyOfChannelCccInfo
				.getValueList();
		// The working list holds flat pairs: channel at even index, units at the following odd
		// index. The loop runs size/2 times, so 6 entries give 3 pairs and an odd trailing entry
		// is never read.
		for (int l = 0; l < (undeduppedList.size() / 2); l++) {
			FlowKeyValuePair channel = (FlowKeyValuePair) undeduppedList
					.get(l * 2 + 0);
			String strChannel = (String) channel.getValue();

			FlowKeyValuePair units = (FlowKeyValuePair) undeduppedList
					.get(l * 2 + 1);

			bAdd = true;

			// Each channel is checked against the pairs already kept, so the first occurrence wins
			// with its units and later duplicates are dropped. The first pair skips the check
			// because nothing has been kept yet.
			if (l != 0) {
				List valuesList = _exportChannelCccInfo
						.getValueList();
				for (int m = 0; m < (valuesList.size() / 2); m++) {
					FlowKeyValuePair channel2 = (FlowKeyValuePair) valuesList
							.get(m * 2 + 0);
					String strChannel2 = (String) channel2.getValue();

					if (strChannel2.equals(strChannel)) {
						// have a same channel
						bAdd = false;
						break;
					}
				}
			} else
				bAdd = true;

			if (bAdd) {
				List flowKeyValuePairs = new ArrayList();
				flowKeyValuePairs.add(channel);
				flowKeyValuePairs.add(units);
				_exportChannelCccInfo
						.addExportData(flowKeyValuePairs);
			}
		} // for undeduppedList


		// according to CCC(EmptyCCCData ) to mark flag
		if (_workingCopyOfChannelCccInfo.isEmptyCCCData())
			_exportChannelCccInfo.setEmptyCCCData(true);

		return exportDO;
	}

	/**
	 * Creates the export with customer data for MO
	 * 
	 * @param sid
	 *            - The security ID
	 * @param cgdo
	 *            - The campaign group being optimized
	 * @param commData
	 *            - The concise info is used for the channels
	 * @param allCommData
	 *            - The concise info of all communications
	 * @param libref
	 *            - The MO libref to use
	 * @param libstmt
	 *            - The MO libname statement to use
	 * @param customerAttributeIds
	 *            - The attributes that we need to export to score table
	 * @param genCampIds
	 *            - The campaign ids whose scores are exported
	 * @return ExportDO - The export data object
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	private ExportDO buildCustomerExportDO(SID sid, CampaignGroupDO cgdo,
			List commData, List<CommunicationConciseInfoDO> allCommData, 
			String libref, String libstmt,
			List customerAttributeIds, List genCampIds)
			throws RemoteException, ApplicationException {
		// A null list becomes empty, so the lookup map below is simply left empty.
		allCommData = MAUtil.nonNullList(allCommData);
		
        ExportDO exportDO = new ExportDO();
        // Both automatic and manual control group rows are included in this export.
        exportDO.setExportAutoControlGroupRows(true);
        exportDO.setExportManualControlGroupRows(true);
        exportDO.setExportForMomaInputTable(true);
        
		// do the setup
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();

		// Get a list of the score names used in this optimization
		List<String> scoreColumnNames = cgdo.getOptimizationData()
				.getScoreColumnNames();
		if (scoreColumnNames == null || scoreColumnNames.size() == 0)
			getLog(sid).warn("buildCustomerExportDO(): No score columns available from system environment.");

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
		List lineItems = new ArrayList();

		int next = 1;

		// We need to figure out which fields to export. Assuming just the
		// first subject of the campaign group
		List<String> subjectIdList = cgdo.getAllSubjectIdList();
		String subjectId="";
		// With no subjects, the empty id is passed on rather than failing here.
		if(subjectIdList.size()>0){
			subjectId = subjectIdList.get(0);
		}
		exportDefinitionDO.setSubjectID(subjectId);
		List custIdColNameList = new ArrayList();

		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
	
		List<VarInfoDO> varInfoDOList = dpml.getSubjectVariableList(sid,subjectId);

		if(null != varInfoDOList){
			for(VarInfoDO varInfoDO : varInfoDOList){
				String custIdColName = varInfoDO.getSasName();
				custIdColNameList.add(custIdColName);

				// Add the return customer variable to the lineitems
				String custVarRefDOType = varInfoDO.getType();

				if (custVarRefDOType.equals("Numeric")){
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO), null, next++,"BEST12.", custIdColName, null));
				} else{
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO), null, next++, null, custIdColName, null));
				}
			}
		}

		_customerIdColumnNames = (String[]) custIdColNameList
				.toArray(new String[custIdColNameList.size()]);

		_exportCustomerControlCccInfo = new ExportCccInfo(sid);
		_workingCopyOfChannelCccInfo = new ExportCccInfo(sid);
		_exportChannelCccInfo = new ExportCccInfo(sid);
		
		boolean isPriorityOptimization = cgdo.getOptimizationData().isPriorityOptimization();

		// add scores
		// iterate over campaigns
		List<CampaignOptimizeSummaryDO> campoptsums = MAUtil.nonNullList(
				cgdo.getOptimizationData().getCampaignList(genCampIds));
		
		for (CampaignOptimizeSummaryDO campOptSumDO :campoptsums) {
			// iterate over communications in this campaign
			List<CommOptimizeSummaryDO> comoptsums =  campOptSumDO
					.getCommunicationList();
			for (CommOptimizeSummaryDO comopt : comoptsums) {
				// get the communication
			    CommunicationConciseInfoDO ccido = null;
				// If no id matches, ccido is left at the last element of commData, not null. It is
				// null only when commData is empty, and it is used for every score in this
				// communication.
				for (Iterator it = commData.iterator(); it.hasNext();)
				{
					ccido = (CommunicationConciseInfoDO)it.next();
					if (ccido.getId().equals(comopt.getCommunicationId()))
						break;
				}
				
				  createConstraintsCccInfoFromCommunication(sid, comopt, isPriorityOptimization );

				for (Iterator it = comopt.getCellList().iterator(); it.hasNext();)
				{
					CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO)it.next();
					
					// Priority optimization exports no score columns. Each cell gets customer
					// control data instead.
					if (isPriorityOptimization)
					{
						setCustomerControlCccInfoForPrioritization(campOptSumDO,comopt,cell);
					}
					else
					{
						List scoreVarInfoIds = cell.getScores();
						int scoressize = scoreVarInfoIds.size();
						for (int k = 0; k < scoressize; k++) {
							VarRefDO score = (VarRefDO)scoreVarInfoIds.get(k);
							String scoreVarName = null;
							if (score != null)
							{
								// A score is looked up only when it has a non-empty info id. A
								// null result or a failed lookup keeps the original reference.
								if (score.getVarInfoId() != null && score.getVarInfoId().length() > 0) {
					
									// lookup varInfoDO if possible
									try {
										// Get the varInfoDO for the score. If the look-up fails,
										// the original VarRefDO is kept.
										VarInfoDO varDO = DataPatternManager.getInstance().getVarInfoDO(sid, score.getVarInfoId());
										if(null != varDO){
											score = new VarRefDO(varDO);
										}
									}catch(Exception e) {
										getLog(sid).error("Failed to look up varInfoDO " + score.toDisplayStringID() + ", continuing", e);
									}
								}
								scoreVarName = score.getVarName(); 
							}
							// A null score or a score without a name adds no column and does not
							// advance next.
							if (null != scoreVarName) {
								

								String sasVarName =  ExportHelper.makeValidMOMAColumnName(scoreVarName, _usedColumnNames);   // convert name to a valid format 
								_usedColumnNames.add(sasVarName);
								
								 score = createCalculatedItem(sid,ccido.getCampaignId(),score,ccido.getSubjectId());  // handle a calculated item 

								
								lineItems.add(addExportLineItemFromVarRefDO(
										score, ccido, next++,
										"BEST8.",
										sasVarName, cell));  

								// The k-th score in the cell takes the k-th score column name. The
								// warning above does not stop this, so an empty or short list
								// fails here once any score is present.
								String sasScoreVarName =  ExportHelper.mapNameToMOMAFieldName(
										(String)scoreColumnNames.get(k));   // convert name to a valid format 
								List flowKeyValuePairs = new ArrayList();
								// and add off the control data
								
								try {
									// One control row per score per cell. It adds the cell code to
									// the fields of the single-subject overload.
									flowKeyValuePairs
											.add(new FlowKeyValuePair(
													_edlido_column_name
															.getExportFieldKey()
															.clone(),
													sasVarName));
									flowKeyValuePairs
											.add(new FlowKeyValuePair(
													_edlido_numeric_field
															.getExportFieldKey()
															.clone(),
													sasScoreVarName));
									flowKeyValuePairs
											.add(new FlowKeyValuePair(
													_edlido_comm_code
															.getExportFieldKey()
															.clone(),
													comopt
															.getCommunicationCode()));
									flowKeyValuePairs
											.add(new FlowKeyValuePair(
													_edlido_cell_code
															.getExportFieldKey()
															.clone(),
													cell
															.getCellCode()));
									flowKeyValuePairs
											.add(new FlowKeyValuePair(
													_edlido_camp_code
															.getExportFieldKey()
															.clone(),
													comopt
															.getCampCode()));

									_exportCustomerControlCccInfo
											.addExportData(flowKeyValuePairs);
								} catch (CloneNotSupportedException e) {
									throw new ApplicationException(
											"Unable to clone an ExportFieldKey: ",
											e);
								}
							} // If we have a scoreVarRef
						} // For each score
					}
				} // for each cell
			} // for each Commopt


		} // for each campaign
		

		

		// add customer attributes
		if (null != customerAttributeIds) {
			for (int k = 0; k < customerAttributeIds.size(); k++) {
				String id = (String) customerAttributeIds.get(k);
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid, id);
				VarRefDO varRefDO = new VarRefDO(varInfoDO);

				// Creating the column name, for export
				String sasVarName = ExportHelper.mapNameToMOMAFieldName( varRefDO.getVarName()); 
                    
				// Add the mapping to a return field
				lineItems.add(addExportLineItemFromVarRefDO(varRefDO, null,
						next++, null, sasVarName, null));
			}
		}

		exportDefinitionDO.setLineItems(lineItems);

		
		// If the optimization includes agents, channels whose code is _AG
		// are left out of the channel constraints.
		
		// set up a hash table mapping channel names to channel codes
	    Map<String, String> channelCodesByName = new HashMap<String,String>();
	    if (cgdo.getOptimizationData().isIncludeAgentTable())
	    {
		    List channelConstraints = MAUtil.nonNullList(cgdo.getUsedChannelConstraintsList());
		    for (Iterator iterator = channelConstraints.iterator(); iterator
			.hasNext();) {
		    	ChannelConstraintsDO constraint = (ChannelConstraintsDO) iterator.next();
		    	if (null == constraint)
		    		continue;
		    	channelCodesByName.put(constraint.getChannelName(), constraint.getChannelCode());
		    }
	    }
		
		
	    // set up hash table of comm info 
	    Map<String,CommunicationConciseInfoDO> commDataById = new HashMap<String,CommunicationConciseInfoDO>(2*allCommData.size());
	    for(CommunicationConciseInfoDO concise :allCommData){
	    	// This tests commData, not the entry, so a null commData leaves the map empty. Then no
	    	// channel is added and the dummy channel below is used.
	    	if (null ==  commData || MAUtil.isStringAllBlank(concise.getId()))
				continue;
			commDataById.put(concise.getId(), concise);
	    	
	    }
	    
	    
	    // iterate over all campaigns
	    boolean hadOne = false;
		// Channels come from every campaign in the group, while scores above come only from the
		// campaigns in genCampIds.
		campoptsums = cgdo.getOptimizationData()
				.getCampaignList();
		for (CampaignOptimizeSummaryDO campOptSumDO : campoptsums) {
			List<CommOptimizeSummaryDO> comoptsums = MAUtil.nonNullList(campOptSumDO.getCommunicationList());
			for (Iterator it = comoptsums.iterator(); it.hasNext();)
			{
				CommOptimizeSummaryDO comopt = (CommOptimizeSummaryDO)it.next();
				CommunicationConciseInfoDO ccido = commDataById.get(comopt.getCommunicationId());
				// The map is filled only when the agent table is included. Otherwise the lookup
				// yields null and no channel is left out.
				if (null != ccido && !"_AG".equals( channelCodesByName.get(ccido.getChannelName())))
				{
					    // Add the channels constraint
						hadOne = true;
				        OptimizeDO optimizeDO = ccido.getOptimizeData();
				        String channelName = ccido.getChannelName();
				        createChannelCccInfo(sid, channelName,optimizeDO);
			        }
			    } // for each comm
			  }  // for each campaign
			
		// if no channel was added, then add a dummy channel
		if (!hadOne)
		{
			String channelName = "_SAS_Channel_Dummy_CCCDATA";
			createChannelCccInfo(sid,channelName,null);
		}
        
        boolean bAdd = true;
        List undeduppedList = _workingCopyOfChannelCccInfo.getValueList();
        // Same flat channel/units pairing as in the other overload: 8 entries give 4 pairs, and
        // duplicates by channel value keep only the first pair's units.
        for (int l = 0; l < (undeduppedList.size()/2); l++) {
            FlowKeyValuePair channel = (FlowKeyValuePair)undeduppedList.get(l*2 + 0); 
            String strChannel = (String)channel.getValue(); 
            FlowKeyValuePair units = (FlowKeyValuePair)undeduppedList.get(l*2 + 1);
            
            bAdd = true;
            
            if (l != 0)
            {
                List valuesList = _exportChannelCccInfo.getValueList();
                for (int m = 0; m < (valuesList.size()/2); m++) {
                    FlowKeyValuePair channel2 = (FlowKeyValuePair)valuesList.get(m*2 + 0); 
                    String strChannel2 = (String)channel2.getValue();
                    
                    if (strChannel2.equals(strChannel)) {
                        //have a same channel
                        bAdd = false;
                        break;
                    }
                }
            }
            else
                bAdd = true;
            
            if (bAdd) {
                List flowKeyValuePairs = new ArrayList();
                flowKeyValuePairs.add(channel);
                flowKeyValuePairs.add(units);
                _exportChannelCccInfo.addExportData(flowKeyValuePairs);
            }
        } // for undeduppedList
        
		// according to CCC(EmptyCCCData ) to mark flag        
		_exportChannelCccInfo.setEmptyCCCData(_workingCopyOfChannelCccInfo.isEmptyCCCData());
		return exportDO;
	}

}
