package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.ProgressReporter;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.TableFactory;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Applies optimization output back onto campaign groups through OptimizationInterface.
 */
public class OptimizationHelper implements OptimizationInterface {

	/**
	 * Applies optimization results from inputTable to the campaign group. It loads and checks the
	 * group, maps results by campaign and communication, and updates counts and tables for
	 * campaigns in the horizon. It then runs AB tests and saves the group, releasing it
	 * afterwards.
	 */
	public void consumeOptimization(SID sid, String libstmt, String inputTable,
			String campaignGroupId, List<String> campIdsInHorizon,
			ProblemReport problemReport) throws ApplicationException {

                getLog(sid).debug("consumeOptimization() called: libstmt=" + libstmt + ", inputTable=" + inputTable
                                + ", campaign group id=" + campaignGroupId + ", campaignIdsInHorizon=" + campIdsInHorizon);

		CampaignGroupServiceBean cgsl = null;
		MASessionHelper.getMASession(sid);
		// Progress messages are tied to this campaign group's id.
		ProgressReporter progRptr = new ProgressReporter(sid, "ProgressObjectCampaignGroup", campaignGroupId);

		boolean cgLoadLock = false;
		try {
			cgsl = WebAppContext.getCampaignGroupServiceBean();

			// Get the Campaign Group w/ all of its details. Lock it in case it
			// gets changed while we are optimizing
			// verify the user has permission
			if (!cgsl.hasPermissionToCampaignGroup(sid, campaignGroupId)) {
				throw new UserException(
						ErrorCode.NO_PERMISSION);
			}

			// Progress runs 0, 5, 90, 100 across the phase. Messages with a null percentage mark
			// steps without advancing it.
			progRptr.sendProgressMessage(
					"MOMA.Progress.Begin.ReloadGroup.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", Integer.valueOf(0));
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId,
					null, false, false, true);
			progRptr.sendProgressMessage("MOMA.Progress.End.ReloadGroup.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", Integer.valueOf(5));
			// A read-only group is rejected before cgLoadLock is set, so it is not released by the
			// finally block.
			if (cg.getIsReadOnly()) {
				getLog(sid)
						.warn("consumeOptimization(): Campaign Group "
								+ campaignGroupId
								+ " is read-only!");
				throw new ApplicationException(
						"consumeOptimization(): WARNING: Campaign Group "
								+ campaignGroupId + " is read-only!");
			}
			// The flag is set only after the load and the read-only check have both passed, so the
			// finally block releases the group only in that case. A read-only group throws before
			// this point and is never released here.
			cgLoadLock = true;

			// get optimization result summary
			OptimizeSummaryDO optsum = cg.getOptimizationData();

			String user = MASessionHelper.getMAUser(sid).getUserName();
			List<String> subjectIdList = cg.getAllSubjectIdList();

			// Should only have 1 subject so that table/cell associations are not
			// duplicated, but sanity check just in case
			String commSubjectID = "";
			// Only the first subject is ever used. With no subject, commSubjectID stays empty and
			// processing continues with it, including for the stored process and empty-table
			// creation.
			if (subjectIdList.size() > 0) {
				commSubjectID = subjectIdList.get(0);
			} else if (subjectIdList.isEmpty()) {
				getLog(sid)
						.warn("consumeOptimization(): The campaign group \""
								+ cg.getName() + "\" does not have a subject");
			} else {
				getLog(sid)
						.warn("consumeOptimization(): The campaign group \""
								+ cg.getName()
								+ "\" has multuple subjects="
								+ subjectIdList
								+ ". The first is being used.");
				commSubjectID = subjectIdList.get(0);
			}

			// Remember the current solution table as the previous one, then
			// set the passed solution table as current solution table on
			// the optimization result
			String previousSolutionTable = optsum.getMoSolutionTable();
			// The old table must be read before it is overwritten. Swapping these two steps would
			// hand the new table to the stored process as the previous one.
			optsum.setMoSolutionTable(inputTable);

                        getLog(sid).debug("consumeOptimization - previous solution table: " + previousSolutionTable
                                        + ", current solution table: " + inputTable);

			// call stored process to get the optimization results back
			// for the campaign group
			progRptr.sendProgressMessage("MOMA.Progress.Begin.GetOptimizationResults.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", null);
			List<OptimizationResultDO> optResults = runConsumeStoredProcess(
					sid, libstmt, inputTable, commSubjectID,
					previousSolutionTable, cg);

			// Put optimization results in a map for future reference
			OptimizationResponseMap responseMap = new OptimizationResponseMap();
			// Empty results do not abort the run. A problem is recorded, and every communication
			// then goes through the zero-count path below, which still saves zero counts.
			if (optResults.isEmpty()) {
				problemReport = ProblemReport
						.addProblem(
								new MAProblem("userException",
										ErrorCode.MAMO_OPTIMIZATION_FAILED,
										cg.getId(), cg.getName()),
								problemReport);
			}
			// Iterate through the entire optimization results, putting them into
			// a map
			for (int i = 0; i < optResults.size(); i++) {
				OptimizationResultDO optimizationResultDO = optResults.get(i);
				// Results are keyed by campaign code plus communication code, the same pair used
				// for the lookup in the communication loop.
				responseMap.put(optimizationResultDO.getCampaign_cd(),
						optimizationResultDO.getCommunicationCode(),
						optimizationResultDO);
				// The per-cell listing is built only when debug logging is enabled, so large
				// result lists cost nothing otherwise.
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

					// Iterate through each map cell-treatment result
					buffer = new StringBuffer();
					buffer.append("Cells: ");
					Iterator<OptimizedCellDO> iterator = optimizationResultDO.getCellList().iterator();
					while (iterator.hasNext()) {
						OptimizedCellDO optCell = iterator.next();
						buffer.append("\n - Code=");
						buffer.append(optCell.getCellCode());
						buffer.append(" with Holdout=");
						buffer.append(optCell.getHoldout());
						buffer.append(" with count ");
						if (optCell.getHoldout()) {
							buffer.append(optCell.getHoldoutCount());
							buffer.append(" in table ");
							if (optCell.getHoldoutMemberTable() != null)
								buffer.append(optCell
										.getHoldoutMemberTable()
										.getTableName());
						} else {
							buffer.append(optCell.getCount());
							buffer.append(" in table ");
							if (optCell.getMemberTable() != null)
								buffer.append(optCell.getMemberTable()
										.getTableName());
						}
						
						buffer.append(" ");
					}
					getLog(sid).debug(buffer.toString());
				}
			}

			// The optimization date will be the same for all flows. So put it
			// here
			Date optimizationCompleteDate = new Date();
			List<MACampaignID> optimizedCampList = new ArrayList<MACampaignID>(); // new campaign list on optimize summary

			// Update all of the campaign/communication/cell/treatment counts
			// We have a starting list of each of these in the OptimizeSummaryDO
			// We need to copy the results from each of the entries in the
			// responseMap
			// results into the campaign optimize summary list.
			List<CampaignOptimizeSummaryDO> campaignOptimizeSummaryList = optsum
					.getCampaignList();
			Iterator<CampaignOptimizeSummaryDO> iterator = campaignOptimizeSummaryList.iterator();
			
			while (iterator.hasNext()) {
				CampaignOptimizeSummaryDO campaignOptimizeSummary = iterator.next();

				// check if the campaign is in the list of campaigns in the
				// horizon, if not
				// then the campaign is excluded so ignore it
				if (!campIdsInHorizon.contains(campaignOptimizeSummary
						.getCampaignId())) {
					StringBuffer dlog = new StringBuffer();
					dlog.append("consumeOptimization(): ignoring results for campaign [");
					dlog.append(campaignOptimizeSummary.getCampaignName());
					dlog.append(" / ");
					dlog.append(campaignOptimizeSummary.getCampaignId());
					dlog.append("] - outside of horizon");
					getLog(sid).debug(dlog);
					// Skipped campaigns keep their earlier counts and optimization date, and they
					// are left out of optimizedCampList.
					continue;
				}

				List<CommOptimizeSummaryDO> communicationOptimizeSummaryList = campaignOptimizeSummary
						.getCommunicationList();
				Iterator<CommOptimizeSummaryDO> iterator2 = communicationOptimizeSummaryList.iterator();
				
				// iterate through each communication in the campaign
				while (iterator2.hasNext()) {
					CommOptimizeSummaryDO communicationOptimizeSummary = iterator2.next();

					// fetch the results for this communication and update the
					// summary with those details
					List<String> tableList = new ArrayList<String>();
					List<CellOptimizeSummaryDO> cellOptimizeSummaryList = communicationOptimizeSummary
							.getCellList();
					OptimizationResultDO communicationResult = responseMap.get(
							campaignOptimizeSummary.getCampaignCode(),
							communicationOptimizeSummary.getCommunicationCode());

					if (communicationResult == null) {
						// The response map may not have a response for this
						// campaign code / comm code if the comm optimized out to 0.
						// The comm still goes into the group, with 0 cell counts.
						String msg = "Could not find an optimization result for campaign code="
									+ campaignOptimizeSummary.getCampaignCode()
									+ " and communication code=" + communicationOptimizeSummary.getCommunicationCode()
									+ " - it must have optimized-out to 0.";
						getLog(sid).debug("consumeOptimization(): " + msg);
						
						// This stands in for the missing result. It has count 0, one zero-count
						// normal cell per summary cell, and a zero-count holdout cell where that
						// cell has holdouts. The cell loop below then treats it like a real
						// result.
						communicationResult = new OptimizationResultDO();
						communicationResult.setCount(0L); // set the comm count to 0
						communicationResult.setCampaignCode(campaignOptimizeSummary.getCampaignCode());
						communicationResult.setCommunicationCode(communicationOptimizeSummary.getCommunicationCode());
						// add empty cells for all cells in the comm
						List<OptimizedCellDO> cellList = new ArrayList<OptimizedCellDO>();
						Iterator<CellOptimizeSummaryDO> it = cellOptimizeSummaryList.iterator();
						while (it.hasNext()) {
							CellOptimizeSummaryDO cellOptimizeSummary = it.next();
							OptimizedCellDO dummyCell = createDummyOptimizeCellDO(cellOptimizeSummary,
									campaignOptimizeSummary.getCampaignCode(), 
									communicationOptimizeSummary.getCommunicationCode(),
									false, 0, commSubjectID, sid);
							cellList.add(dummyCell);
							// add holdout cell too if needed
							if(cellOptimizeSummary.hasHoldouts()) {
								OptimizedCellDO dummyHoldoutCell = createDummyOptimizeCellDO(cellOptimizeSummary,
										campaignOptimizeSummary.getCampaignCode(), 
										communicationOptimizeSummary.getCommunicationCode(),
										true, 0, commSubjectID, sid);
								cellList.add(dummyHoldoutCell);
							}
						}
						communicationResult.setCellList(cellList);
					}

					// Iterate through each cell result, putting it into the
					// summary
					String id = communicationResult.getCampaign_cd() + "|"
							+ communicationResult.getCommunicationCode();

					Iterator<CellOptimizeSummaryDO> iterator3 = cellOptimizeSummaryList.iterator();
					
					while (iterator3.hasNext()) {
						CellOptimizeSummaryDO cellOptimizeSummary = iterator3.next();
						
						List<OptimizedCellDO> cellResultList = communicationResult.getCellList();
						
						String cccID = communicationResult.getCampaign_cd() + "|" +
								communicationResult.getCommunicationCode() + "|" +
								cellOptimizeSummary.getCellCode();               
						
						//get normal cell (i.e. non-holdout) info
						boolean forHoldouts = false;
						// Normal and holdout results for the same cell code are told apart by the
						// forHoldouts flag.
						OptimizedCellDO cellTrmtResult = getResultByCellCode(cellResultList, 
								cellOptimizeSummary.getCellCode(), 
								forHoldouts);
						if (cellTrmtResult != null) {
							getLog(sid).debug("consumeOptimization - Found optimized non-holdout cell result for camp/comm/cell [" + cccID + "]");
							//assume that the pre-opti cell count has been refreshed. 
							Long refreshCount = cellOptimizeSummary.getLatestInputDataCount();					                		
							// The initial count is always taken from the latest input count, in
							// both branches, so it tracks the refreshed pre-optimization count
							// rather than the value from the earlier run.
							cellOptimizeSummary.setInitialCount(refreshCount);
							cellOptimizeSummary.setMemberTable(cellTrmtResult.getMemberTable());
							// A found non-holdout result is assumed to carry a member table. A
							// null table throws NullPointerException here and aborts the whole
							// consume.
							tableList.add(cellTrmtResult.getMemberTable().getTableName());
							cellOptimizeSummary.setOptimizedCount(cellTrmtResult.getCount());
						}
						else {
							getLog(sid).debug("consumeOptimization - Did not find non-holdout optimized cell result for camp/comm/cell [" + cccID + "]. Assigning count to 0 and associating empty member table.");
							Long refreshCount = cellOptimizeSummary.getLatestInputDataCount();					                		
							cellOptimizeSummary.setInitialCount(refreshCount);
							cellOptimizeSummary.setOptimizedCount(new Long(0));
							//associate an empty member table with a 0 count
							MemberTableDO emptyMemberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog(sid))); 
							if (!MAUtil.createEmptyTable(sid, emptyMemberTableDO.getTableName(), commSubjectID)) {
								String errMess = "Failed trying to create empty table named " + emptyMemberTableDO.getTableName() + " with subjectID " + commSubjectID;
								getLog(sid).debug(errMess);						            	
								throw new ApplicationException(errMess);
							}
							cellOptimizeSummary.setMemberTable(emptyMemberTableDO);
						}

						//get holdout info
						forHoldouts = true;
						OptimizedCellDO cellHOResult = getResultByCellCode(cellResultList, 
								cellOptimizeSummary.getCellCode(), 
								forHoldouts);
						if (cellHOResult != null) {
							getLog(sid).debug("consumeOptimization - Found optimized holdout cell result for camp/comm/cell [" + cccID + "]");
							cellOptimizeSummary.setHoldOutCount(cellHOResult.getHoldoutCount());
							cellOptimizeSummary.setHoldOutTableDO(cellHOResult.getHoldoutMemberTable());							
							cellOptimizeSummary.setHoldoutType(cellHOResult.getHoldoutType());
						}
						else {
							getLog(sid).debug("consumeOptimization - Did not find optimized holdout cell result for camp/comm/cell [" + cccID + "]. Resetting holdout data.");
							// Holdout fields are cleared to null, not zero, so holdout data from
							// an earlier run does not survive when this run produced none.
							cellOptimizeSummary.setHoldOutCount(null);
							cellOptimizeSummary.setHoldOutTableDO(null);							
							cellOptimizeSummary.setHoldoutType(null);
						}        
						
						// Update all of the treatment counts for this cell
						// map to put cell result counts:
						// [Key=original treatment code; Value=utCount]
						Map<String, Long> treatmentCountMap = new HashMap<String, Long>();
						if (cellTrmtResult != null) {
							updateTreatmentOptimizationData(cellTrmtResult, treatmentCountMap);
						}
						
						// For each treatment, set the counts from the optimized cell
						for (TreatmentOptimizeSummaryDO treatOptSumDO : cellOptimizeSummary.getTreatmentList()) {
							String treatmentCode = treatOptSumDO.getTreatmentCode();
							Long treatmentCount = treatmentCountMap.get(treatmentCode);

							// If the optimizationCell total was not found,
							// default to 0
							if (treatmentCount == null)
								treatmentCount = 0L;

							// The treatment's input count is copied from its cell, and its initial
							// count is then taken from that. Every treatment in a cell therefore
							// shows the cell's refreshed count as its initial count.
							treatOptSumDO.setLatestInputDataCount(cellOptimizeSummary.getLatestInputDataCount());
							Long refreshCount = treatOptSumDO.getLatestInputDataCount();					                		
							treatOptSumDO.setInitialCount(refreshCount);
							treatOptSumDO.setOptimizedCount(treatmentCount);
						}

					}

					// Update the communication optimization summary with the
					// new communication counts for this campaign
					CommOptimizeSummaryDO comOptSum = findCommunicationResult(campaignOptimizeSummaryList, id);
					// The communication summary is found again by the "campaign code|communication
					// code" key built above. For example, campaign code C1 and communication code
					// M2 give "C1|M2".
					comOptSum.setOptimizedCount(communicationResult.getCount()); // This should default to 0.
					getLog(sid)
							.debug("Processing results from for campaign code|communication code ["
									+ id
									+ "], setting the optimized counts="
									+ communicationResult.getCount());

				} // end for each communication in campaign

				// set all campaign optimization dates to the same date/time
				campaignOptimizeSummary
						.setLastOptimizationDate(optimizationCompleteDate);

				// convert the campaign id to an MACampaignID so it can
				// be set onto the optimized summary
				optimizedCampList.add(new MACampaignID(campaignOptimizeSummary
						.getCampaignId()));

			} // next campaign

			// update the summary with the optimize campaign info
			optsum.setLastRunDate(optimizationCompleteDate);
			// Only campaigns inside the horizon are listed as optimized, and they all share one
			// completion date.
			optsum.setOptimizedCampaignList(optimizedCampList);

			progRptr.sendProgressMessage("MOMA.Progress.End.GetOptimizationResults.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", Integer.valueOf(90));

			// Now it is time to update the campaign group
			cg.setOptimizationData(optsum);
			// Status and run date are set only on the in-memory group. They persist only if the
			// save below succeeds.
			cg.setLightsOutOptimizationStatus("optimizeComplete");
			cg.setScenarioRunDate(optimizationCompleteDate);

			// Now we need to consume ABTests
			progRptr.sendProgressMessage("MOMA.Progress.Begin.ExecuteABTests.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", null);
			// The AB test step gets the group after the new optimization summary has been set on
			// it.
			postOptimizeABTest(sid, cg, campIdsInHorizon, commSubjectID, user);
			progRptr.sendProgressMessage("MOMA.Progress.End.ExecuteABTests.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", null);

			// Save the campaign group
			progRptr.sendProgressMessage("MOMA.Progress.Begin.SaveOptimizedGroup.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", null);
			// Saving is the last step, so any failure earlier in the method leaves the stored
			// group unchanged.
			cgsl.saveCampaignGroup(sid, cg);
			progRptr.sendProgressMessage("MOMA.Progress.End.SaveOptimizedGroup.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", Integer.valueOf(100));

			getLog(sid).info("Completed processing of MO's Promote request for campaign group " + cg.getName());

			// This dump reads the summary after saving, so it shows the values that were saved.
			if (getLog(sid).isDebugEnabled()) {
				StringBuilder sb = new StringBuilder("consumeOptimization - optimization summary:");
				for (CampaignOptimizeSummaryDO campOptSumDO : optsum.getCampaignList()) {
					sb.append("\n=================================================\n");
					sb.append("CAMP [code|name]: [").append(campOptSumDO.getCampaignCode()).append("|")
						.append(campOptSumDO.getCampaignName()).append("]");
					sb.append("\n   ").append("optimization date: ").append(campOptSumDO.getLastOptimizationDate());
					
					for (CommOptimizeSummaryDO commOptSumDO : campOptSumDO.getCommunicationList()) {
						sb.append("\n   ");
						sb.append("++++++++++++++++++++++++++++++++++++++++++++++\n");
						sb.append("\n   ");
						sb.append("COMM [code|name] : [").append(commOptSumDO.getCommunicationCode()).append("|").
							append(commOptSumDO.getCommunicationName()).append("]");
						sb.append("\n   ");
						sb.append("     input count : ").append(commOptSumDO.getLatestInputDataCount());
						sb.append("\n   ");
						sb.append(" optimized count : ").append(commOptSumDO.getOptimizedCount());
						
						for (CellOptimizeSummaryDO cellOptSumDO : commOptSumDO.getCellList()) {
							sb.append("\n      ");
							sb.append("----------------------------------------\n");
							sb.append("\n      ");
							sb.append("CELL [code|name] : [").append(cellOptSumDO.getCellCode()).append("|").
								append(cellOptSumDO.getCellName()).append("]");
							sb.append("\n      ");
							sb.append("     input count : ").append(cellOptSumDO.getInitialCount());
							sb.append("\n      ");
							sb.append(" optimized count : ").append(cellOptSumDO.getOptimizedCount());
							sb.append("\n      ");
							sb.append("    member table : ").append(cellOptSumDO.getMemberTable());
							sb.append("\n      ");
							sb.append("   holdout count : ").append(cellOptSumDO.getHoldOutCount());
							sb.append("\n      ");
							sb.append("   holdout table : ").append(cellOptSumDO.getHoldOutTableDO());
							
							
							for (TreatmentOptimizeSummaryDO trtOptSumDO : cellOptSumDO.getTreatmentList()) {
								sb.append("\n         ");
								sb.append("........................................\n");
								sb.append("\n         ");
								sb.append("TRT  [code|name] : [").append(trtOptSumDO.getTreatmentCode()).append("|").
									append(trtOptSumDO.getTreatmentName()).append("]");
								sb.append("\n         ");
								sb.append("     input count : ").append(trtOptSumDO.getInitialCount());
								sb.append("\n         ");
								sb.append(" optimized count : ").append(trtOptSumDO.getOptimizedCount());
							}
							
							
							for (CellOptimizeSummaryDO abOptSumDO : cellOptSumDO.getAbTestCellSummaryList()) {
								sb.append("\n         ");
								sb.append("........................................\n");
								sb.append("\n         ");
								sb.append("AB   [code|name|type] : [").append(abOptSumDO.getCellCode()).append("|").
									append(abOptSumDO.getCellName()).append("|").
									append(abOptSumDO.getAbCellType()).append("]");
								sb.append("\n         ");
								sb.append("          input count : ").append(abOptSumDO.getInitialCount());
								sb.append("\n         ");
								sb.append("      optimized count : ").append(abOptSumDO.getOptimizedCount());
								sb.append("\n         ");
								sb.append("         member table : ").append(abOptSumDO.getMemberTable());
							}
						}
					}
				}
				getLog(sid).debug(sb.toString());
			}
		} catch (ApplicationException e) {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug(
					"ApplicationException in "
							+ "OptimizationHelper:consumeOptimization: "
							+ e.getLocalErrorString());
				getLog(sid).debug(e);
			}
			throw e;
		} finally {
			// Release depends on both the service bean and cgLoadLock. Any exception after the
			// group is marked loaded still reaches this release, and in that case nothing has been
			// saved.
			if (cgsl != null) {
				if (cgLoadLock)
					cgsl.releaseCampaignGroup(sid, campaignGroupId);
				getLog(sid)
						.debug("in consumeOptimization(): Unlocking of Group is completed");
			}
                        getLog(sid).debug("leaving consumeOptimization() : inputTable=" + inputTable + ", campaign group id="
                                        + campaignGroupId + ", campaignIdsInHorizon=" + campIdsInHorizon);
		}
	}

}
