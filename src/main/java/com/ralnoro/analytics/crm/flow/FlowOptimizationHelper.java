package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Copies optimization results back onto every communication node of a flow, so that each node's
 * counts and member tables match what optimization selected.
 */
public class FlowOptimizationHelper {
	private static Log _logWithoutSid = LoggingService.getInstance()
			.getLog(FlowOptimizationHelper.class.getName());

	/**
	 * For all of its communication nodes, update the flows
	 * Audience/Communication/TestSplitNodeLineItems
	 * to reflect any required information about the optimization of
	 * the Campaign.
	 * 
	 * @param sid the session ID
	 * @param moResultMap A map of the results from optimization by
	 *        Communication and CampaignID
	 * @param maFlow The flow that we are optimizing
	 */
	protected static void updateOptimizationData(SID sid,
			OptimizationResponseMap moResultMap,
			MAFlow maFlow) throws ApplicationException {
		// If we have optimization data update it
		if (moResultMap == null) {
			// A null result map means there is nothing to apply, and the flow is left untouched.
			return;
		}

		String myCampCode = maFlow.getCampaignCode();

		// The campaign code is half of the key into the result map. Without it no result can be
		// found, so the whole update fails before any node is changed.
		if (myCampCode == null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Diagram with null campaign code found - ");
			errMess.append(maFlow.getFlowName());
			_logWithoutSid.error(errMess);

			throw new ApplicationException(errMess.toString());
		}

		// Get the list of communications (node type 101)
		List commList = maFlow
			.getNodeReferenceList(101);

		if (commList != null) {
			Iterator commIterator = null;

			commIterator = commList.iterator();

			while (commIterator.hasNext()) {
				MACommunicationNode commNode =
						(MACommunicationNode) commIterator.next();
				CommunicationDO commDO = (CommunicationDO) commNode
						.getNodeDataDO();
				// Downstream nodes are marked dirty because this node's counts and tables are
				// about to be replaced.
				commNode.polluteDownstream();
				// Make certain the actual table is loaded
				commNode.setMemberTableDO(null);

				// Get the businessTag for this communication
				String myCommCode = commDO.getCode();

				// We'll set this to true later if we find that we had to create
				// an empty OptimizationDO
				boolean newOptDO = false;
				// If OptimizationDO hasn't been set,
				// probably isn't enabled for this particular Communication's node
				OptimizeDO optDO = commDO.getOptimizeData();
				// A communication without an OptimizeDO gets a zeroed one backed by an empty
				// member table. The newOptDO flag stops a second empty table being created when no
				// result is found below.
				if (optDO == null) {
					if (_logWithoutSid.isDebugEnabled()) {
						StringBuffer stb = new StringBuffer(120);
						stb.append("Campaign ");
						stb.append(maFlow.getName());
						stb.append(", communication ");
						stb.append(commDO.getName());
						stb.append(" has no OptimizationDO, creating an empty one for it.");
						_logWithoutSid.debug(stb);
					}
					newOptDO = true;

					optDO = zeroOptimizeDO(maFlow, commDO, optDO, sid);

					// Attach the zeroed OptimizationDO to the communication
					commDO.setOptimizeData(optDO);
				}
				// Get the OptimizationResultDO for this communication.
				OptimizationResultDO optResultDO =
						moResultMap
								.get(myCampCode, myCommCode);

				if (optResultDO == null) {
					if (_logWithoutSid.isDebugEnabled()) {
						StringBuffer stb = new StringBuffer(120);
						stb.append("Campaign ");
						stb.append(maFlow.getName());
						stb.append(", communication ");
						stb.append(commDO.getName());
						stb
								.append(" had no results returned from MO,OptimizationDO, creating a zero count/empty MATable ");
						stb.append("one for it.");
						_logWithoutSid.debug(stb);
					}
					// An OptimizeDO created just above is already zeroed. An existing one is
					// zeroed in place and given a new empty table.
					if (!newOptDO) {
						optDO = zeroOptimizeDO(maFlow, commDO, optDO, sid);

						// Attach the zeroed OptimizationDO to the communication
						commDO.setOptimizeData(optDO);
					}

					// No result means zero members, so the data object, the node data and the node
					// all get 0 to stay consistent.
					commDO.setTotalCount(0);
					commNode.getNodeDO().setCount(0);
					commNode.setTotalCount(0);
				} else {
					optDO.setOptimizedCount(optResultDO.getCount());
					optDO.setOptimizedResults(optResultDO);

					if (_logWithoutSid.isDebugEnabled()) {
						StringBuilder stb = new StringBuilder(80);
						stb.append("The optimized tables for node ");
						stb.append(commDO.getNodeName());
						stb.append(" are ");
						Iterator cellIt = optResultDO.getCellList().iterator();
						List<String> tableNames = new ArrayList<String>();
						while (cellIt.hasNext()) {
							OptimizedCellDO cell = (OptimizedCellDO) cellIt
									.next();
							stb.append(cell.getCellCode());
							stb.append("=");
							if (cell.getMemberTable() == null)
								tableNames.add("null");
							else
								tableNames.add(cell.getMemberTable()
										.getTableName());
							List<OptimizedCellDO> abCells = cell
									.getAbTestOptimizedCellList();
							if (abCells != null && !abCells.isEmpty()) {
								for (OptimizedCellDO abCell : abCells) {
									if (abCell.getMemberTable() == null) {
										tableNames.add("null");
									} else {
										tableNames.add(abCell.getMemberTable()
												.getTableName());
									}
								}
							}
							stb.append(tableNames);
						}
						stb.append(" with communication count ");
						stb.append(optResultDO.getCount());
						_logWithoutSid.debug(stb);
					}

					// Set the OptimizedCount and OptimizedDO for each of the Audiences
					// within the Campaign
					List audienceList = commNode.getAudienceList();
					// A cell whose code matches no audience is logged and skipped; the remaining
					// cells are still applied.
					for (Iterator it = optResultDO.getCellList().iterator(); it
							.hasNext();) {
						OptimizedCellDO opCellDO = (OptimizedCellDO) it.next();

						// Find the corresponding Audience.
						AudienceDO audience =
								findAudienceByCellCode(audienceList, opCellDO
										.getCellCode());

						if (null == audience) {
							_logWithoutSid
									.error("Unable to find Audience for cell code: "
											+ opCellDO.getCellCode());
						} else {
							audience
									.setOptimizedTable(opCellDO.getMemberTable());
							audience.setOptimizedCount(opCellDO.getCount());
							/**
							 * Set the total count
							 */
							audience.setTotalCount(opCellDO.getInitialCount());

							// Set Control Group info if we have it
							_logWithoutSid
									.debug("updateOptimizationData: opCellDO="
											+ opCellDO);
							// Without a holdout, the control group table and count (-1) are
							// cleared so values from an earlier run are not reused.
							if (opCellDO.getHoldout()) {
								audience.setControlGroupTableDO(opCellDO
										.getHoldoutMemberTable());
								audience.setControlGroupActualCount(opCellDO
										.getHoldoutCount());
							} else { // Make sure MA doesn't use older values
								audience.setControlGroupTableDO(null);
								audience.setControlGroupActualCount(-1L);
							}

							if (audience.isAbTestEnabled()) {
								List<OptimizedCellDO> abCells = opCellDO
										.getAbTestOptimizedCellList();
								if (abCells == null) {
									abCells = new ArrayList<OptimizedCellDO>();
								}
								TestSplitNodeDataDO tsnd = audience
										.getTestSplitNodeDataDO();
								tsnd.setTotalCount(opCellDO.getCount());
								List<TestSplitNodeLineItemDO> tsnlis = tsnd
										.getLineItemList();
								// Line items are matched to A/B cells by cell code. If two line
								// items share a code, the later one in the list wins.
								Map<String, TestSplitNodeLineItemDO> cellCodeToLineItemMap = new HashMap<String, TestSplitNodeLineItemDO>();
								for (TestSplitNodeLineItemDO tsnli : tsnlis) {
									cellCodeToLineItemMap.put(tsnli
											.getCellCode(), tsnli);
								}
								for (OptimizedCellDO abCell : abCells) {
									String cellCode = abCell.getCellCode();
									TestSplitNodeLineItemDO tsnli = cellCodeToLineItemMap
											.get(cellCode);
									tsnli.setActualCount(abCell.getCount());
									tsnli
											.setMemberTableDO(abCell
													.getMemberTable());
								}
							}
						}

					}

					commDO.setTotalCount(optResultDO.getCount());
					commNode.getNodeDO().setCount(optResultDO.getCount());
					// Dropped count is pre-optimized minus optimized, e.g. 1000 - 800 = 200. A
					// negative optimized count counts as 0, so 1000 and -1 give 1000. With no
					// pre-optimized count it stays 0.
					long totalDroppedCount = 0;
					if (optResultDO.getCommPreOptimizedCount() != null) {
						long optimizedCount = optResultDO.getCount();
						// Treat a negative count as zero
						if (optimizedCount < 0) {
							optimizedCount = 0;
						}
						totalDroppedCount =
								optResultDO.getCommPreOptimizedCount()
										- optimizedCount;
					}

					// A zero or negative difference means nothing dropped, and -1 hides the value
					// on the node.
					if (totalDroppedCount <= 0) {
						// Set it back to -1 so the comm node will not
						// display the dropped count
						totalDroppedCount = -1;
					}
					commNode.getNodeDO().setDroppedCount(totalDroppedCount);
					commNode.setDroppedCount(totalDroppedCount);
					commNode.setTotalCount(optResultDO.getCount());
				}
				// Mark the node clean, request a run and set its state (4)
				commNode.markClean();
				commNode.setRunRequested(true);
				commNode.setNodeState(4);
			}

		}
	}

	/**
	 * Loop through the audienceList and return the AudienceDO with the
	 * requested cellCode, null if none found.
	 * @param audienceList List of Audiences
	 * @param cellCode Cell code that we are trying to find
	 * @return AudienceDO
	 */
	private static AudienceDO findAudienceByCellCode(List audienceList,
			String cellCode) {
		// The first audience with an equal cell code wins. Every audience must have a non-null
		// cell code, since equals is called on it.
		AudienceDO result = null;

		Iterator it = audienceList.iterator();
		while (it.hasNext()) {
			AudienceDO audience = (AudienceDO) it.next();
			if (audience.getCellCode().equals(cellCode)) {
				result = audience;
				break; // Out of the while loop
			}
		}
		return result;
	}

	/**
	 * Zero the optimized count and attach a newly created empty member table.
	 * 
	 * @param maFlow the MA flow
	 * @param commDO the CommunicationDO
	 * @param optDO If non-null, we'll use it
	 * @param sid the session ID
	 * @return the zeroed OptimizeDO
	 * @throws ApplicationException if the empty table can't be created
	 */
	private static OptimizeDO zeroOptimizeDO(MAFlow maFlow,
			CommunicationDO commDO, OptimizeDO optDO, SID sid)
			throws ApplicationException {
		// A passed-in OptimizeDO is updated in place, so its other settings are kept.
		if (optDO == null) {
			optDO = new OptimizeDO();
		}

		// Set the optimized count to 0
		optDO.setOptimizedCount(0);
		// Get a new MemberTableDO for this campaign
		// And create the Empty table

		MemberTableDO emptyMemberTableDO = maFlow.getNewMemberTableDO();
		// Each call takes a new table name from the flow. A failure here throws and stops updating
		// the remaining communications.
		if (MAUtil.createEmptyTable(sid, emptyMemberTableDO.getTableName(),
				commDO.getSubjectID())) {
			optDO.setOptimizedMemberTableDO(emptyMemberTableDO);
		} else {

			StringBuffer errMess = new StringBuffer();
			errMess.append("Failed trying to create empty table named ");
			errMess.append(emptyMemberTableDO.getTableName());
			errMess.append(" with subjectID ");
			errMess.append(commDO.getSubjectID());

			_logWithoutSid.debug(errMess);
			throw new ApplicationException(errMess.toString());
		}
		return optDO;
	}
}
