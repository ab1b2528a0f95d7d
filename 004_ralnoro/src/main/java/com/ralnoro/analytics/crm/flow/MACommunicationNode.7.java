package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.cm.client.MarketingCellVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MACommunicationNode extends  MAExportBaseNode implements
		AudienceDOSurrogateKeys, MANodeCopyPaste, PastePostReconnectionUpdate,
		MarketingOutputNode {

	/**
	 * A null or empty audience list counts as having no AB test.
	 */
	public boolean hasABTestOptimization(CommunicationDO commDO) throws ApplicationException {
		List<AudienceDO> audienceList = commDO.getAudienceList();
		if (null != audienceList ) {
			for (AudienceDO audienceDO : audienceList ) {
				if (audienceDO.isAbTestEnabled()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Problems are added to the passed report. Callers must keep the returned report.
	 */
	private ProblemReport validateABTestOptimizationSettings(CommunicationDO commDO, ProblemReport problemReport)
			throws ApplicationException {
		if (hasABTestOptimization(commDO) ) {
			getLog().info("*** validateABTestOptimizationSettings - validate AB test optimization data.");
			// an AB test NodeData has been set up
			// check the optimization to see if these are allowed
			Campaign camp = getCampaign();

			boolean optCampaign = camp.getCampaignDO().getDefinition().isOptimizationGroup();
			boolean treatmentOptimization =  "analytical_treatment_optimization".equals(camp.getOptimizationMethod());

			// Both problems can be raised at once when the campaign is not an optimization group
			// and also uses treatment optimization.
			if ((!optCampaign) || treatmentOptimization) {
				// lists used to report problematic cell names
				List<String> cellNames = new ArrayList<String>();

				List<AudienceDO> audienceList = commDO.getAudienceList();
				if (null != audienceList ) {
					for (AudienceDO audienceDO : audienceList ) {

						if (audienceDO.isAbTestEnabled()) {
							cellNames.add(audienceDO.getNodeName());
						}
					}
				}

				Serializable [] args = new Serializable[1];
				// All cell names go into one argument as a list string, for example "[A, B]",
				// shared by both problems below.
				args[0] = String.valueOf(cellNames);
				if (!optCampaign) {
					getLog().info("*** validateABTestOptimizationSettings - AB test optimization data in a non-opt campaign. cellNames: " + cellNames);
					problemReport =  ProblemReport.addProblem
					(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_IN_NON_OPIMIZATION_CAMPAIGN, getNodeID(), getNodeName(),
							args ), problemReport );
				}

				// AB test cells are not allowed in a treatment optimization campaign
				if (treatmentOptimization) {
					getLog().info("*** validateABTestOptimizationSettings - AB test optimization data in a treatment optimization campaign. cellNames: " + cellNames);
					problemReport =  ProblemReport.addProblem
					(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_IN_TRT_OPIMIZATION_CAMPAIGN, getNodeID(), getNodeName(),
							args ), problemReport );
				}
			}


			List<AudienceDO> audienceList = commDO.getAudienceList();
			if (null != audienceList ) {

				List<String> remainderProblemABTestCellNames = new ArrayList<String>();
				// iterate over the audience and make sure the testSplitNodeDO is available
				for (AudienceDO audienceDO : audienceList ) {
					// if ab test is enabled
					if (audienceDO.isAbTestEnabled()) {

						TestSplitNodeDataDO tsnd = audienceDO.getTestSplitNodeDataDO();
						if (null == tsnd) {
							getLog().info("*** validateABTestOptimizationSettings - AB test optimization data is missing for AB test enabled audience with name: " + audienceDO.getNodeName());
							Serializable [] args = new Serializable[1];
							args[0] = String.valueOf(audienceDO.getNodeName());
							// Missing node data is reported against the audience, not the
							// communication node.
							problemReport =  ProblemReport.addProblem
							(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_MISSING_NODE_DATA, audienceDO.getId(), audienceDO.getNodeName(),
									args ), problemReport );
						}
						else {
							List<TestSplitNodeLineItemDO> tsnliList = tsnd.getLineItemList();
							if (null == tsnliList || tsnliList.isEmpty()) {
								getLog().info("*** validateABTestOptimizationSettings - AB test optimization data is missing line items for AB test enabled audience with name: " + audienceDO.getNodeName());
								Serializable [] args = new Serializable[1];
								args[0] = String.valueOf(tsnd.getNodeName());
								problemReport =  ProblemReport.addProblem
								(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_MISSING_NODE_DATA, audienceDO.getId(), audienceDO.getNodeName(),
										args ), problemReport );
							}
							else {

								// For champion/challenger, whether a remainder is needed depends
								// only on the champion's limit. For other splits a remainder is
								// needed unless some challenger is unlimited. With no challengers
								// it stays required.
								boolean championChallengerSplit = "championChallenger".equals(tsnd.getTestType());
								boolean remainderRequired = true;
								boolean remainderFound = false;

								Set<String> lineItemCodes = new HashSet<String>();
								Set<String> lineItemDuplicateCodes = new HashSet<String>();
								// check for uniqueness of cell codes
								for (TestSplitNodeLineItemDO tsnli : tsnliList) {

									// collect codes that are duplicates
									boolean duplicateCode = !lineItemCodes.add(tsnli.getCellCode());
									// The set keeps each duplicated code once, however often it
									// repeats.
									if (duplicateCode) {
										lineItemDuplicateCodes.add(tsnli.getCellCode());
									}

									//if a champ/challenger split then remainder may not be required
									String splitCellType = tsnli.getTestSplitCellType();
									// A limit of -1 means the line item is unlimited.
									boolean limitAssigned = -1L != tsnli.getLimit();
									if (championChallengerSplit) {
										if ("champion".equals(splitCellType)) {
											// remainder is required only if the champion has a limit on it
											remainderRequired = limitAssigned;
										}
									} else {
										if ("challenger".equals(splitCellType)) {
											// a remainder is required only if every challenger is limited
											remainderRequired = remainderRequired && limitAssigned;
										}
									}

									remainderFound = "remainder".equals(splitCellType);
								}



								if (remainderRequired && !remainderFound) {
									remainderProblemABTestCellNames.add(audienceDO.getNodeName());
								}

								// check other validation on the node data DO
								MANodeFactory factory = new MANodeFactory();
								// The split node is built only to reuse its node data validation
								// on tsnd.
								MATestSplitNode tsn = (MATestSplitNode) factory.createMANode(19, getMAFlow());
								tsn.setNodeDataDO(tsnd);

								problemReport = tsn.validateNodeData(tsnd, problemReport);

								// report problems with duplicate codes
								if (!lineItemDuplicateCodes.isEmpty()) {
									Serializable [] args = new Serializable[1];
									args[0] = String.valueOf(lineItemDuplicateCodes);
									getLog().info("*** validateABTestOptimizationSettings - AB test optimization line items with duplicate codes. lineItemDuplicateCodes: " + lineItemDuplicateCodes);
									problemReport =  ProblemReport.addProblem
									(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_DUPLICATE_LINE_ITEM_CODES, this.getNodeID(), this.getNodeName(),
											audienceDO.getId(), audienceDO.getNodeName(),
											args ), problemReport );
								}

								// check codes for validity
								for (String  lineItemCode : lineItemCodes) {
									if  (!NodeDataVO.isCodeValid(lineItemCode)) {
										Serializable [] args = new Serializable[2];
										args[0] = String.valueOf(lineItemCode);
										args[1] = String.valueOf(audienceDO.getNodeName());
										getLog().info("*** validateABTestOptimizationSettings - AB test optimization line item with invalid code. lineItemCode: " + lineItemCode);
										problemReport =  ProblemReport.addProblem
										(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_INVALID_CELL_CODE, this.getNodeID(), this.getNodeName(),
												audienceDO.getId(), audienceDO.getNodeName(),
												args ), problemReport );
									}
								}
							}
						}
					}
				}

				// Missing remainders from all audiences are reported as a single problem that
				// lists their names.
				if (!remainderProblemABTestCellNames.isEmpty()) {
					Serializable [] args = new Serializable[1];
					args[0] = String.valueOf(remainderProblemABTestCellNames);
					getLog().info("*** validateABTestOptimizationSettings - AB test optimization missing remainder. remainderProblemABTestCellNames: " + remainderProblemABTestCellNames);
					problemReport =  ProblemReport.addProblem
					(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_MISSING_REMAINDER, this.getNodeID(), this.getNodeName(), args ), problemReport );
				}
			}
		}
		return problemReport;
	}

	private ProblemReport updateABTestOptimizationNodeData(CommunicationDO commDO, CommunicationVO commVO, ProblemReport pr)
			throws ApplicationException {
		// This is gated on the DO flags before they are synced from commVO. If no DO audience is
		// enabled yet, nothing here runs, not even the sync or the validation.
		if (hasABTestOptimization(commDO) ) {
			getLog().info("*** updateABTestOptimizationNodeData - update AB test optimization data.");
			List<AudienceDO> audienceList = commDO.getAudienceList();
			if (null != audienceList ) {

				Map<String, MarketingCellVO> marketingCellMap = new HashMap<String, MarketingCellVO>();
				List<MarketingCellVO> cellVOs = commVO.marketingCells;
				if (null != cellVOs) {
					for (MarketingCellVO cellVO : cellVOs) {
						marketingCellMap.put(cellVO.cellId, cellVO);
					}
				}
				for (AudienceDO audienceDO : audienceList) {

					MarketingCellVO cellVO = marketingCellMap.get(audienceDO.getNodeID());
					// check the ab test enabled flags on the UI cell and the DO cell
					// and make sure they are in synch
					boolean abTestEnabledOnMarketingCellVO = null == cellVO ? false : cellVO.abTestEnabled;
					// An audience with no matching marketing cell (matched by node ID to cellId)
					// ends up disabled.
					audienceDO.setAbTestEnabled(abTestEnabledOnMarketingCellVO);

					if (null != cellVO && cellVO.abTestEnabled) {
						// if this cell is ab test enabled then update ab test enabled audiencedos
						TestSplitNodeDataDO tsnd = audienceDO.getTestSplitNodeDataDO();
						TestSplitNodeDataDO origTsnd = tsnd;
						if (null == tsnd) {
							tsnd = new TestSplitNodeDataDO();
							// -1 marks the placeholder's total count as unknown.
							tsnd.setTotalCount(-1);
							// put the placeholder in to allow for updating setup from the ui
							audienceDO.setTestSplitNodeDataDO(tsnd);
							getLog().info("*** updateABTestOptimizationNodeData - null AB test data found for AB test enabled audience. Created a placeholder for audience: " + audienceDO.getNodeName());
						}
						tsnd.updateDataDO(cellVO.testSplitNodeDataVO, null);

						MANodeFactory factory = new MANodeFactory();
						MATestSplitNode tsn = (MATestSplitNode) factory.createMANode(19, getMAFlow());
						tsn.setNodeDataDO(tsnd);
						TestSplitNodeDataDO updatedTsnd = (TestSplitNodeDataDO) tsn.updateNodeDataDO(this.getSID(), cellVO.testSplitNodeDataVO);

						// if anything has changed in the tsnd fields then mark the parent dirty
						// including when the original tsnd was null and needed to be filled in
						boolean potentiallyDirty = ! updatedTsnd.isLikeOldNodeDataDO(tsnd);

						// The sanitized copy replaces tsnd and is set back on tsn, so the naming
						// and markDirty calls below act on the same object.
						tsnd = tsn.sanitizeNodeData(updatedTsnd, false);
						tsn.setNodeDataDO(tsnd);

						if (null == tsnd.getNodeId() || tsnd.getNodeId().trim().isEmpty()) {
							tsnd.setNodeId(getMAFlow().getUUID());
						}
						if (null == tsnd.getNodeName() || tsnd.getNodeName().trim().isEmpty()) {
							// A blank name becomes the audience name plus "_AB", for example
							// "Cell1" becomes "Cell1_AB".
							tsnd.setNodeName(audienceDO.getNodeName() + "_AB");
						}

						tsnd.setNodeDescription(cellVO.testSplitNodeDataVO.nodeDescription);

						// update the line items with the target ids, code, count
						List<TestSplitNodeLineItemDO> lineItemDOs = tsnd.getLineItemList();

						// track whether all line items have actual counts
						boolean allLineItemActualCountsAssigned = true;
						for (TestSplitNodeLineItemDO lineItemDO : lineItemDOs) {

							// get the business context to find out whether cell codes should be auto-generated
							BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();

							String cellCode = lineItemDO.getCellCode();
							String cellID = lineItemDO.getCellID();
							boolean noCellCode = (null == cellCode || cellCode.trim().isEmpty());
							boolean noCellID = (null == cellID || cellID.trim().isEmpty());

							// A CI node is created only when a code or ID is missing, and is used
							// just to supply a fresh code and node ID.
							if (noCellCode || noCellID) {

								CINodeFactory cinf = new CINodeFactory();
								CINode node = cinf.createCINode(10, getCIFlow());

								// if no cell code, set one only when cell codes are auto-generated
								if (noCellCode && bcDO.isAutoGenerateCellCodes()) {
									cellCode = node.getNodeCode();
									lineItemDO.setCellCode(cellCode);
								}
								// if no cell id then get a new one now
								if (noCellID) {
									lineItemDO.setTargetNodeID(node.getNodeID());
								}
							}
							// An actual count of -1 means not assigned. This is checked on every
							// line item, including ones that just got a new code or ID.
							allLineItemActualCountsAssigned = allLineItemActualCountsAssigned && lineItemDO.getActualCount() != -1;
						}

						// set the id on all the TestSplitNodeLineItems
						// the ids are used later to match up line items with cells
						setLineItemIDs(tsnd);

						// make names unqiue before propagating to communication.audiencedo.name
						getNodeHelper().makeLineItemCellNamesUnique(tsnd, null, tsn);

						// replace non unique names with a postfix
						for (TestSplitNodeLineItemDO lineItemDO : lineItemDOs) {

							if (!getMAFlow().isNameUniqueToCommABTestCells(lineItemDO.getCellName(), tsnd.getNodeId())) {
								// if not unique, make it so by using the dirty logic
								String newName = tsn.getNewName(lineItemDO.getCellName());
								getLog().info("*** updateABTestOptimizationNodeData - changing non-unique cell name [" + lineItemDO.getCellName() + "] to new name [" + newName + "]");
								lineItemDO.setCellName(newName);
							}
						}

						// clear the node data if some line items are not assigned actual counts
						if (potentiallyDirty && !allLineItemActualCountsAssigned) {
							getLog().info("*** updateABTestOptimizationNodeData - clearing counts and tables on updated AB test data.");
							// clear out all count data in line items

							long totalCount = tsnd.getTotalCount();
							// markDirty clears the total count along with the line item counts, so
							// it is saved here and restored below.
							tsn.markDirty(false, false, new HashSet<String>());
							// preserve the totalCount across markDirty
							tsnd.setTotalCount(totalCount);
						}

						// make sure any audiences exist for the line items and that they are in synch
						// make sure they have code and a package
						for (TestSplitNodeLineItemDO lineItemDO : lineItemDOs) {
							AudienceDO liAdo = lineItemDO.getAbOptimizationOutputAudience();
							if (null == liAdo) {
								liAdo = new AudienceDO();
								lineItemDO.setAbOptimizationOutputAudience(liAdo);
							}
							liAdo.setNodeID(lineItemDO.getCellID());
							// The line item's output audience mirrors its ID, code, name, table
							// and count.
							liAdo.setCellCode(lineItemDO.getCellCode()); // same code as line item so count is in correct record
							liAdo.setNodeName(lineItemDO.getCellName());
							liAdo.setOptimizedTable(lineItemDO.getMemberTableDO());
							liAdo.setOptimizedCount(lineItemDO.getActualCount());

							// set up package
							if (null == liAdo.getPackageDO() || null ==liAdo.getPackageDO().getPackageCode()) {
								getNodeHelper().generatePkgCode(liAdo, WebAppContext.getMAConfigBean());
							}
						}

						// log what happened
						StringBuilder sb = new StringBuilder();
						sb.append("*** updateABTestOptimizationNodeData - updated AB test optimization data.\n");
						sb.append(tsnd.toString());
						getLog().info(sb.toString());

						// put the data into the communication audiencedo
						audienceDO.setAbTestEnabled(true);
						// Set again because sanitizing may have produced a different object than
						// the one stored on the audience.
						audienceDO.setTestSplitNodeDataDO(tsnd);
					}
					else {
						getLog().info("*** updateABTestOptimizationNodeData - update AB test optimization data. AB test not enabled for cell " + audienceDO.getNodeName());
						audienceDO.setAbTestEnabled(false);
					}
				}
			}

			// Validation runs after the sync, so it sees the updated flags and line items.
			pr = validateABTestOptimizationSettings(commDO, pr);
		}

		return pr;
	}

	private void updateABTestOptimizedCounts(CommunicationDO commDO, String campCode)
			throws ApplicationException {
		// if there are any ab test enabled cells then get the results
		// and store them on each optimized cell's abTestOptimizedCellList
		if (hasABTestOptimization(commDO) ) {
			getLog().info("*** updateABTestOptimizedCounts - entered.");
			List<AudienceDO> audienceList = commDO.getAudienceList();
			if (null != audienceList ) {

				Map<String, AudienceDO> cellCodeToAudienceDOMap = new HashMap<String, AudienceDO>();
				for (AudienceDO audienceDO : audienceList) {
					// If audiences share a cell code, the last one wins.
					cellCodeToAudienceDOMap.put(audienceDO.getCellCode(), audienceDO);
				}

				OptimizeDO optimizeDO = commDO.getOptimizeData();
				if (null != optimizeDO) {
					OptimizationResultDO optResultDO = optimizeDO.getOptimizedResults();
					if (null != optResultDO) {
						List<OptimizedCellDO> optCells = optResultDO.getCellList();
						if (null != optCells) {
							for (OptimizedCellDO optCell : optCells) {
								AudienceDO optAudience = cellCodeToAudienceDOMap.get(optCell.getCellCode());
								if (null != optAudience && optAudience.isAbTestEnabled()) {
									// iterate over the line items and create optimized cells
									List<OptimizedCellDO> abTestOptimizedCellList = new ArrayList<OptimizedCellDO>();


									// Every enabled audience here is assumed to have test split
									// data with a line item list.
									for (TestSplitNodeLineItemDO tsnli : optAudience.getTestSplitNodeDataDO().getLineItemList()) {


										OptimizedCellDO abCellOptDO = new OptimizedCellDO();
										abCellOptDO.setCampaignCode(campCode);
										abCellOptDO.setCommunicationCode(commDO.getCode());
										abCellOptDO.setCellCode(tsnli.getCellCode());
										// Initial count is the parent cell's optimized count, and
										// count is this line item's actual split count.
										abCellOptDO.setInitialCount(optAudience.getOptimizedCount());
										abCellOptDO.setCount(tsnli.getActualCount());
										abCellOptDO.setMemberTable(tsnli.getMemberTableDO());
										abTestOptimizedCellList.add(abCellOptDO);


									}

									// Any earlier AB test list on the optimized cell is replaced,
									// not merged.
									optCell.setAbTestOptimizedCellList(abTestOptimizedCellList);

									// log
									StringBuilder sb = new StringBuilder();
									sb.append("*** updateABTestOptimizedCounts - updated AB test optimization data. parent cell name:code:ID[");
									sb.append(optAudience.getNodeName());
									sb.append(":");
									sb.append(optAudience.getCellCode());
									sb.append(":");
									sb.append(optAudience.getId());
									sb.append("]\n");
									sb.append(optAudience.getTestSplitNodeDataDO().toString());
									getLog().info(sb.toString());
								}
							}

						}
					}
				}
			}
		}
	}

	private void refreshABTestOptimizationNodeData(SID sid, CommunicationDO commDO, CampaignDO campaignDO, String audienceID,
			String subjectID, String userID) throws ApplicationException {
		// call to get counts for line items in the audience
		// runs the stored process so must be called iff it is needed
		if (hasABTestOptimization(commDO) ) {
			getLog().info("*** refreshABTestOptimizationNodeData - refresh AB test optimization count data.");
			List<AudienceDO> audienceList = commDO.getAudienceList();
			if (null != audienceList ) {
				for (AudienceDO audienceDO : audienceList) {
					// Only the audience whose node ID matches audienceID is refreshed. A null
					// audienceID matches nothing.
					if (null != audienceDO.getNodeID() && audienceDO.getNodeID().equals(audienceID)) {

						MemberTableDO inputMemberTableDO = audienceDO.getOptimizedTable();
						if (audienceDO.isAbTestEnabled() && null != inputMemberTableDO) {


							TestSplitNodeDataDO tsnd = audienceDO.getTestSplitNodeDataDO();

							// IDs are set before the stored process runs, because its result is
							// keyed by line item cell ID.
							setLineItemIDs(tsnd);

							// run store process
							OptimizationHelper optHelper = new OptimizationHelper();

							Map<String, Long> abCellToCountMap = optHelper.runABTestStoredProcess(sid, tsnd, campaignDO, inputMemberTableDO ,
																subjectID, userID);

							// update the test split node data DO counts with the values from
							// the optimization process
							for (TestSplitNodeLineItemDO tsnli : tsnd.getLineItemList()) {
								String abCellId = tsnli.getCellID();
								// Every line item must come back from the stored process with a
								// count. If one is missing, an exception is thrown, and the line
								// items before it keep the counts they were already given.
								Long splitCount = abCellToCountMap.get(abCellId);
								if (null != splitCount) {
									tsnli.setActualCount(splitCount);
								}
								else {
									String errorMsg = "Mismatched AB test optimization count data returned from stored process!";
									getLog().error("*** refreshABTestOptimizationNodeData - " + errorMsg);
									throw new ApplicationException(errorMsg);
								}

							}

							// log what happened
							StringBuilder sb = new StringBuilder();
							sb.append("*** refreshABTestOptimizationNodeData - refreshed AB test optimization count data..\n");
							sb.append(tsnd.toString());
							getLog().info(sb.toString());

						}
						else {
							getLog().info("*** refreshABTestOptimizationNodeData - AB test not enabled for cell or cell is not optimized."  + audienceDO.getNodeName());
						}
					}
				}
			}
		}
	}

}
