package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.client.ScenarioVO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.TableFactory;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerBean;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides helper functions for Campaign Builder to interact with Optimizer.
 * 
 */
public class OptimizationHelper implements OptimizationInterface {

    /**
     * Delete Optimization input data via call to MOMABridgeService.
	 * @param sid - A Security ID object
	 * @param cgDO  - the Campaign Group for which the input is to be removed
	 * @throws ApplicationException 
     * @throws RemoteException 
	 * 
	 */
	public void removeInputData(SID sid, CampaignGroupDO cgDO) throws RemoteException, ApplicationException {
		// If no optimization data exists, the method returns without calling the bridge.
		OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();
		if (!optSumDO.getOptimizationDataExists()) {
			return; // Nothing to remove
		}

        // The summary is reset only after deleteInputData returns. On a CIException it is left as
        // it was and the error is rethrown as an ApplicationException.
        try {
            MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();

        	// Delegate the call to MOMABridgeService
        	momaBridgeService.deleteInputData(cgDO.getId());
		} catch (CIException cie) {
            getLog(sid).error("Unable to deleteInputData via MOMABridgeServiceInterface", cie);
            throw new ApplicationException(cie);
    	}

        // Update others OptimizeSummaryDO attributes 
		optSumDO.setOptimizationDataExists(false);
		optSumDO.setMomaLibrary(null); // Clear out any previous reference to MoM input library
		optSumDO.setInputGenerationDate(null); // Erase input data generation date
	}

	/**
	 * Updates the optimization summary map with the latest input data counts (pre-optimize).
	 * @param countsByCellID
	 * @param optSumDO
	 */
	private void updateLatestInputDataCounts(Map<String,Long> countsByCellID,
			OptimizeSummaryDO optSumDO) {
		// Cells with no entry in the map get a null count and add nothing to their communication's
		// total. For example, cells with 100, missing and 50 give a communication count of 150. A
		// communication whose cell list is null keeps a null count rather than 0.
		if (optSumDO == null)	{
			return;
		}

		List<CampaignOptimizeSummaryDO> campOptSumList = optSumDO.getCampaignList();
		if (campOptSumList == null)	{
			return;	// Should not happen, but just in case
		}

		// Set the latest pre-optimized input data counts from an earlier fetch
		for (CampaignOptimizeSummaryDO campOptSum : campOptSumList) {
            List<CommOptimizeSummaryDO> commOptSumList = campOptSum.getCommunicationList();
            if (commOptSumList == null)	{
            	continue;	// Should not happen, but just in case
            }
            for (CommOptimizeSummaryDO commOptSum : commOptSumList) {
            	// Initialize the communication level pre-optimize count to null
            	commOptSum.setLatestInputDataCount(null);
    			// Rollup communication pre-optimize count at same time as setting cell level counts
            	List<CellOptimizeSummaryDO> cellOptSumList = commOptSum.getCellList();
            	if (cellOptSumList == null)	{
            		continue;	// Should not happen, but just in case
            	}
            	// Gather in comm level pre-optimize on-the-fly during cell loop
            	Long commPreOptCount = 0L;
            	for (CellOptimizeSummaryDO cellOptSum : cellOptSumList) {
            		String cellId = cellOptSum.getCellId();
        			cellOptSum.setLatestInputDataCount(countsByCellID.get(cellId));

        			// Add onto the summation, if possible (i.e. won't create null pointer error when unboxing!)
        			if (countsByCellID.get(cellId) != null)	{
        				// The map is checked for null first because unboxing a missing Long would
        				// throw.
        				commPreOptCount += countsByCellID.get(cellId);
        			}
				}
            	commOptSum.setLatestInputDataCount(commPreOptCount);
            }				
		}
	}

	
	/**
	 * @param sid
	 * @param inputTable
	 * @param campaignGroupId
	 * @param communicationCount
	 * @throws ApplicationException
	 */
	@Deprecated
	public void consumeOptimization(SID sid, String inputTable, String campaignGroupId, int communicationCount)
			throws ApplicationException {
		// This overload delegates with breakLocks=false and, through the chain, always ends in a
		// CodingException.
		consumeOptimization(sid, inputTable, campaignGroupId, communicationCount, false);
	}

	/**
	 * @param sid
	 * @param inputTable
	 * @param campaignGroupId
	 * @param communicationCount
	 * @param breakLocks
	 * @throws ApplicationException
	 */
	@Deprecated
	public void consumeOptimization(SID sid, String inputTable, String campaignGroupId, int communicationCount, boolean breakLocks)
			throws ApplicationException {
		// This overload delegates with a null libstmt and, through the chain, always ends in a
		// CodingException.
		consumeOptimization(sid, null, inputTable, campaignGroupId, communicationCount, breakLocks);
	}

	/**
	 * @param sid
	 * @param libstmt
	 * @param inputTable
	 * @param campaignGroupId
	 * @param communicationCount
	 * @param breakLocks
	 * @throws ApplicationException
	 */
	@Deprecated
	public void consumeOptimization(SID sid, String libstmt, String inputTable, String campaignGroupId, int communicationCount, boolean breakLocks)
			throws ApplicationException {

		// Every deprecated overload ends here. It always logs and throws a CodingException.
		String msg = "The code is calling a non-supported consumeOptimization() method in the OptimizationHelper class." ;
		getLog(sid).error(msg);
		throw new CodingException(msg);

    }
	
	public void consumeOptimization(SID sid, String libstmt, String inputTable, String campaignGroupId,  boolean breakLocks, List<String> campIdsInHorizon) throws ApplicationException { 
        getLog(sid).debug("consumeOptimization() called: inputTable=" + inputTable + ", campaign group id=" +campaignGroupId + ", campaignIdsInHorizon=" + campIdsInHorizon + ", breakLocks=" + breakLocks);
		CampaignGroupServiceBean cgsl = null;
		MASessionHelper.getMASession(sid);
		boolean cgLoadLock = false;
		try {
	        cgsl = WebAppContext.getCampaignGroupServiceBean();
	        if (!cgsl.hasPermissionToCampaignGroup(sid, campaignGroupId)) {
	        	throw new UserException(ErrorCode.NO_PERMISSION);
	        }
	        CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
	        if (cg.getIsReadOnly()) {
	        	getLog(sid).warn("consumeOptimization(): Campaign Group " + campaignGroupId + " is read-only!");
				throw new ApplicationException("consumeOptimization(): WARNING: Campaign Group " + campaignGroupId + " is read-only!");
	        }
	        // The lock flag is set only after the permission and read-only checks pass. A
	        // read-only group therefore throws without ever reaching releaseCampaignGroup in the
	        // finally block.
	        cgLoadLock = true;
	        OptimizeSummaryDO optsum = cg.getOptimizationData();
			String user = MASessionHelper.getMAUser(sid).getUserName();
			// The first subject of the campaign group is used for the member tables
	        String commSubjectID;
	        List<String> subjectIdList = cg.getAllSubjectIdList();
	        // The first subject is used for all empty member tables. With no subject, a warning is
	        // logged and an empty subject ID is passed on.
	        if(subjectIdList.size() > 0)	{
		        commSubjectID = subjectIdList.get(0);
	        }	else	{
	        	if(subjectIdList.isEmpty())	{
	        	    getLog(sid).warn("consumeOptimization(): The campaign group \"" + cg.getName() + "\" does not have a subject");
	        		commSubjectID = "";
	        	}	else	{
	        	    getLog(sid).warn("consumeOptimization(): The campaign group \"" + cg.getName() + "\" has multuple subjects=" + subjectIdList + ". The first is being used.");
	        		commSubjectID = subjectIdList.get(0);
	        	}
	        }
 
	        // Results are indexed by campaign code and communication code so that each
	        // communication in the summary can find its own result below.
	        List<OptimizationResultDO> optResults = getStoredProcResult(sid, libstmt, inputTable, commSubjectID, cg);
			OptimizationResponseMap responseMap = new OptimizationResponseMap();
		    
			OptimizationResultDO optimizationResultDO;
			for (int i = 0; i < optResults.size(); i++) {
					optimizationResultDO = optResults.get(i);
					responseMap.put(optimizationResultDO.getCampaign_cd(), optimizationResultDO.getCommunicationCode(), optimizationResultDO);
					// This block builds its log text only when debug logging is on. Each cell
					// reports its holdout count or its treatment count, depending on its holdout
					// flag.
					if (getLog(sid).isDebugEnabled()) {
						StringBuffer buffer = new StringBuffer();
						buffer.append("Campaign Code=");
						buffer.append(optimizationResultDO.getCampaign_cd());
						buffer.append(" Communication Code=");
						buffer.append(optimizationResultDO.getCommunicationCode());
						buffer.append(" maps to result for ");
						buffer.append(optimizationResultDO.getCellList().size());
						buffer.append(" cells.");
						getLog(sid).debug(buffer.toString());
						buffer = new StringBuffer();
						buffer.append("Cells: ");
						for (Iterator iterator = optimizationResultDO.getCellList().iterator(); iterator.hasNext();) {
								OptimizedCellDO optCell = (OptimizedCellDO) iterator.next();
								buffer.append("\n - Code=");
								buffer.append(optCell.getCellCode());
								buffer.append(" with Holdout=");
								buffer.append(optCell.getHoldout());
								buffer.append(" with count ");
								if (optCell.getHoldout()){
									buffer.append(optCell.getHoldoutCount());
									buffer.append(" in table ");
									if (optCell.getHoldoutMemberTable() != null) {
										buffer.append(optCell.getHoldoutMemberTable().getTableName());					
									}																	
								} else {
									buffer.append(optCell.getCount());
									buffer.append(" in table ");
									if (optCell.getMemberTable() != null) {
										buffer.append(optCell.getMemberTable().getTableName());					
									}									
								}			
								buffer.append(" ");
						}
						getLog(sid).debug(buffer.toString());						
					}					
			}
			// One timestamp is shared by each campaign's last optimization date, the summary's
			// last run date and the scenario run date.
			Date optimizationCompleteDate = new Date();

			// Campaign Group needs list of campaigns included in the input data
			List<MACampaignID> optimizedCampList = new ArrayList<MACampaignID>();

	        // Load promoted optimization results into OptimizeSummaryDO map
			CampaignOptimizeSummaryDO campaignOptimizeSummary;
			CommOptimizeSummaryDO communicationOptimizeSummary;
			for (Iterator<CampaignOptimizeSummaryDO> iterator = optsum.getCampaignList().iterator(); iterator.hasNext();) {
				campaignOptimizeSummary = iterator.next();
				
				// Skip campaigns that are outside of the horizon
				if (!campIdsInHorizon.contains(campaignOptimizeSummary.getCampaignId()))	{
					// Log the skipped campaign
					StringBuffer dlog = new StringBuffer();
					dlog.append("consumeOptimization(): ignoring results for campaign [");
					dlog.append(campaignOptimizeSummary.getCampaignName());
					dlog.append(" / ");
					dlog.append(campaignOptimizeSummary.getCampaignId());
					dlog.append("] - outside of horizon");
					getLog(sid).debug(dlog);
					// Continue on to next campaign
					continue;
				}
				
				for (Iterator<CommOptimizeSummaryDO> iterator2 = campaignOptimizeSummary.getCommunicationList().iterator(); iterator2.hasNext();) {
					communicationOptimizeSummary = iterator2.next();
					List tableList = new ArrayList();
					OptimizationResultDO communicationResult = responseMap.get(campaignOptimizeSummary.getCampaignCode(), communicationOptimizeSummary.getCommunicationCode());
					// When there is no result for this campaign/communication pair, it is treated
					// as optimized out to zero. Each cell gets a zero-count cell backed by a newly
					// created empty table. A cell with holdouts also gets a second empty table for
					// its holdout members.
					if (communicationResult == null){
						String msg = "Could not find an optimization result for campaign code=" + campaignOptimizeSummary.getCampaignCode() + " and communication code=" + communicationOptimizeSummary.getCommunicationCode() + " - it must have optimized-out to 0.";
						getLog(sid).debug("consumeOptimization(): " + msg);
						communicationResult = new OptimizationResultDO();
						communicationResult.setCount(0L);
						communicationResult.setCampaignCode(campaignOptimizeSummary.getCampaignCode());
						communicationResult.setCommunicationCode(communicationOptimizeSummary.getCommunicationCode());
						List cellList = new ArrayList();
						for (Iterator iterator3 = communicationOptimizeSummary.getCellList().iterator(); iterator3.hasNext();) {
							CellOptimizeSummaryDO cellOptimizeSummary = (CellOptimizeSummaryDO) iterator3.next();
							OptimizedCellDO dummyCell = createDummyOptimizeCellDO(cellOptimizeSummary, campaignOptimizeSummary.getCampaignCode(), communicationOptimizeSummary.getCommunicationCode(), false, 0, commSubjectID, sid);
							cellList.add(dummyCell);
							if (cellOptimizeSummary.hasHoldouts()){
								OptimizedCellDO dummyHoldoutCell = createDummyOptimizeCellDO(cellOptimizeSummary, campaignOptimizeSummary.getCampaignCode(), communicationOptimizeSummary.getCommunicationCode(), true, 0, commSubjectID, sid);
								cellList.add(dummyHoldoutCell);
							}
						}
						communicationResult.setCellList(cellList);
					}
					// This key joins the two codes with a bar, for example "C01|K2".
					// findCommunicationResult splits it back apart, so neither code may contain a
					// bar.
					String id = communicationResult.getCampaign_cd() + "|" + communicationResult.getCommunicationCode();
					for (Iterator iterator3 = communicationOptimizeSummary.getCellList().iterator(); iterator3.hasNext();) {
						CellOptimizeSummaryDO cellOptimizeSummary = (CellOptimizeSummaryDO) iterator3.next();
						// Just shove the data table pointers/refs into the CellOptimizeSummaryDO for saving to the DB
						List<OptimizedCellDO> cellResultList = communicationResult.getCellList();
						boolean forHoldouts = false;
						OptimizedCellDO cellTrmtResult = getResultByCellCode(cellResultList, cellOptimizeSummary.getCellCode(), forHoldouts);
						if (cellTrmtResult != null) {
							// Make sure initial counts are from most recent
							Long refreshCount = cellOptimizeSummary.getLatestInputDataCount();
							cellOptimizeSummary.setInitialCount(refreshCount);
							// Update the optimized count/post-optimize members in cell optimize summary									
							cellOptimizeSummary.setOptimizedCount(cellTrmtResult.getCount());
							cellOptimizeSummary.setMemberTable(cellTrmtResult.getMemberTable());				
							tableList.add(cellTrmtResult.getMemberTable().getTableName());
						}							
						else	{
							// No optimized members returned for the cell, so an empty table is created and saved
							cellOptimizeSummary.setOptimizedCount(new Long(0));
							MemberTableDO emptyMemberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog(sid)));
							if (MAUtil.createEmptyTable(sid, emptyMemberTableDO.getTableName(), commSubjectID) == false)	{
								StringBuffer errMess = new StringBuffer();
								errMess.append("Failed trying to create empty table named ");
								errMess.append(emptyMemberTableDO.getTableName());
								errMess.append(" with subjectID ");
								errMess.append(commSubjectID);
								getLog(sid).debug(errMess);
								throw new ApplicationException(errMess.toString());
							}
							
							cellOptimizeSummary.setMemberTable(emptyMemberTableDO);				
						}
						
						forHoldouts = true;
						OptimizedCellDO cellHOResult = getResultByCellCode(cellResultList, cellOptimizeSummary.getCellCode(), forHoldouts);
						if (cellHOResult != null) {
							// Update the holdout count/members in cell optimize summary
							cellOptimizeSummary.setHoldOutCount(cellHOResult.getHoldoutCount());
							cellOptimizeSummary.setHoldOutTableDO(cellHOResult.getHoldoutMemberTable());
							cellOptimizeSummary.setHoldoutType(cellHOResult.getHoldoutType());						
						}	else	{
							// If there isn't anything for the holdout members of this cell, make sure everything is null
							cellOptimizeSummary.setHoldOutCount(null);
							cellOptimizeSummary.setHoldOutTableDO(null);
							cellOptimizeSummary.setHoldoutType(null);
						}
					}												
					// The communication is looked up again by code across the whole summary. The
					// first campaign and communication whose codes both match gets the optimized
					// count.
					CommOptimizeSummaryDO comOptSum = findCommunicationResult(optsum, id);
					comOptSum.setOptimizedCount(communicationResult.getCount());
					getLog(sid).debug("Processing results from for campaign code|communication code [" + id + "], setting the optimized counts=" + communicationResult.getCount());
				}
				// Set the Last Optimize Date at the campaign level
				campaignOptimizeSummary.setLastOptimizationDate(optimizationCompleteDate);

				optimizedCampList.add(new MACampaignID(campaignOptimizeSummary.getCampaignId()));
			}
			optsum.setLastRunDate(optimizationCompleteDate);
			optsum.setOptimizedCampaignList(optimizedCampList);
			cg.setOptimizationData(optsum);
			cg.setLightsOutOptimizationStatus("optimizeComplete");
	        // Ensure the campaign group scenario run date is updated
	        cg.setScenarioRunDate(optimizationCompleteDate);
			// Everything above changes only the in-memory group. Nothing is persisted unless every
			// step succeeds and this save is reached.
			cgsl.saveCampaignGroup(sid, cg);
			getLog(sid).info("Completed processing of MO's Promote request for campaign group " + cg.getName());
		}	catch (RemoteException e) {
			if (getLog(sid).isDebugEnabled()) {
			    getLog(sid).debug("RemoteException in OptimizationHelper:consumeOptimization: " + e.getMessage());
			    getLog(sid).debug(e);
			}
			throw new ApplicationException( "RemoteException in OptimizationHelper:consumeOptimization: " , e);
		}	catch (ApplicationException e) {
			if (getLog(sid).isDebugEnabled()) {
			    getLog(sid).debug("ApplicationException in OptimizationHelper:consumeOptimization: " + e.getLocalErrorString());
			    getLog(sid).debug(e);
			}
			throw e;
		} finally {
			// The group is released only if this call took the lock, that is, once the load and
			// read-only check had passed.
			if(cgsl != null)
		      {
					if(cgLoadLock)	{
						cgsl.releaseCampaignGroup(sid, campaignGroupId);
					}
					getLog(sid).debug("in consumeOptimization(): Unlocking of Group is completed");
		      }
			getLog(sid).debug("leaving consumeOptimization() : inputTable=" + inputTable + ", campaign group id=" + campaignGroupId + ", campaignIdsInHorizon=" + campIdsInHorizon);
		}
	}

	
	/**
	 * This creates a real empty table named for the current user, wrapped in a cell with the given
	 * count. A failure to create the table becomes an ApplicationException.
	 */
	private OptimizedCellDO createDummyOptimizeCellDO(CellOptimizeSummaryDO cellOptimizeSummary, String campaignCode, String commCode, boolean isForHoldout, long count, String commSubjectID, SID sid) throws ApplicationException {
		String user = MASessionHelper.getMAUser(sid).getUserName();
		MemberTableDO emptyMemberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog(sid)));
		if (MAUtil.createEmptyTable(sid, emptyMemberTableDO.getTableName(), commSubjectID) == true)	{
			OptimizedCellDO dummy = new OptimizedCellDO(
					campaignCode, commCode, cellOptimizeSummary.getCellCode(), isForHoldout, emptyMemberTableDO, Long.valueOf(count));
			return dummy;
		}
		else	{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Failed trying to create empty table named ");
			errMess.append(emptyMemberTableDO.getTableName());
			errMess.append(" with subjectID ");
			errMess.append(commSubjectID);
			getLog(sid).debug(errMess);
			throw new ApplicationException(errMess.toString());
		}
	}
	
	/**
	 * Retrieves the assigned preferred scenario via call to MOMABridgeService
	 * @param sid
	 * @param cgDO
	 * @param signalScenarioChanged
	 * @return
	 */
	public String getAssignedPreferredScenario(SID sid, CampaignGroupDO cgDO, boolean signalScenarioChanged) {
		// Returns the preferred scenario's name, or null when none is assigned. In that case cgDO
		// is reset to scenario id -1 with no name, description or owner. Only the in-memory cgDO
		// is changed; it is not saved here.
		String preferredScenario = null;
		
		// Delegate the call to MOMABridgeService
    	MOMABridgeServiceInterface bridge = WebAppContext.getMomaBridgeService();
    	ScenarioVO vo = (ScenarioVO) bridge.getAssignedPreferredScenario(cgDO.getId());

    	// The Scenario VO is used to update the cgDO object
    	if (vo == null)	{
			cgDO.setScenarioId(-1);				// Use bogus value
			cgDO.setScenarioName(null);					// Clear out any previous name
			cgDO.setScenarioDescription(null);	// Clear out any previous description
			cgDO.setScenarioOwner(null);
	    } else	{
			preferredScenario = vo.name;		// Retrieve from bridge
			cgDO.setScenarioId(vo.id);				// Scenario ID
			cgDO.setScenarioName(vo.name);				// Scenario Name
			cgDO.setScenarioDescription(vo.description);// Scenario Description
			cgDO.setScenarioOwner(vo.owner);
	   	}

		// Fire a CampaignGroupEvent so others can respond to the change
    	if (signalScenarioChanged)	{
        	TaskManagerBean taskBean = WebAppContext.getTaskManagerBean();
        	taskBean.fireCampaignGroupEvent(sid, 900, cgDO.getId());
    	}

		return preferredScenario;
	}
	
	/**
	 * Returns the first communication whose campaign code and communication code both match, or
	 * null when none matches.
	 */
	private CommOptimizeSummaryDO findCommunicationResult(OptimizeSummaryDO optsum, String id) {
		CommOptimizeSummaryDO result = null;
		// The bar is escaped because split takes a regular expression. For example, "C01|K2" gives
		// ["C01", "K2"]. An id with nothing after the bar, such as "C01|", gives a single element,
		// because split drops trailing empty strings.
		String[] codes = id.split("\\|");
		List campList = optsum.getCampaignList();
		for (Iterator iterator = campList.iterator(); iterator.hasNext();) {
			CampaignOptimizeSummaryDO campOptSum = (CampaignOptimizeSummaryDO) iterator.next();
			if (campOptSum.getCampaignCode().equals(codes[0])) {
				List commList = campOptSum.getCommunicationList();
				for (Iterator iterator2 = commList.iterator(); iterator2.hasNext();) {
					CommOptimizeSummaryDO comOptSum = (CommOptimizeSummaryDO) iterator2.next();
					if (comOptSum.getCommunicationCode().equals(codes[1])) {
						result = comOptSum;
						return result;
					}
				}
			}
		}
		return result;
	}	  

}
