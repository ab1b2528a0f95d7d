package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.ControlGroupHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublisherBase
{

	/**
	 * Pairs a dummy marketing cell standing for a control group with the package published for it.
	 */
	protected class ControlGroupPublishInfo {
		boolean _firstCellDanglerHoldOutFromABSplitNode = false;
		private CellNodeDataDO _dummyMarketingCell = null;
		
		private PackageDO _thePackage = null;
		
		private ControlGroupPublishInfo() {
			super();
		}

		public ControlGroupPublishInfo(CellNodeDataDO dummyMarketingCell, PackageDO thePackage) {
			super();
			this._dummyMarketingCell = dummyMarketingCell;
			this._thePackage = thePackage;
		}

		public CellNodeDataDO getDummyMarketingCell() {
			return _dummyMarketingCell;
		}

		public PackageDO getThePackage() {
			return _thePackage;
		}

		public boolean isFirstCellDanglerHoldOutFromABSplitNode() {
			return _firstCellDanglerHoldOutFromABSplitNode;
		}
	}
	private List<ControlGroupPublishInfo> getControlGroupData(CommunicationDO commDO, CampaignDO campDO, MarketingCellNodeDataDO cellNode, FlowMethods flow) throws ApplicationException {
		List<ControlGroupPublishInfo> infoList = new ArrayList<ControlGroupPublishInfo>();
		// An empty list is returned for a null communication or cell, a cell without a node ID, or
		// a flow that is not outbound.
		if (commDO != null && cellNode != null && cellNode.getNodeId() != null && flow.isOutbound()) {
			boolean lookForHoldOut = true;

			boolean isFirstCellDanglerHoldOutFromABSplitNode = false;
			boolean isChallengerFromHoldOutABSplitNodeWithFirstCellDangler = false;
			boolean isFirstCellChallengerFromHoldOutABSplit = false;
			boolean isMarketingCellFromHoldOutABSplitFirstCellNotDangler = false;

			// Only the first matching test below decides. Their order matters because a cell may
			// satisfy more than one.
			boolean potentialChampionOrChallenger = "notSupported".equals(cellNode.getControlGroupType())
					|| "parentProvided".equals(cellNode.getControlGroupType());
			if (potentialChampionOrChallenger) {
				lookForHoldOut = false;
				// Among champion/challenger cells, only the first in the list looks for a holdout.
				// It does so only when its input is a test split that asks for one, so the holdout
				// cell is created once per split.
				if (isChampionOrChallengerCell(flow, cellNode, false)) {

					boolean ok = isChampionChallengerCellFirstInList(cellNode, flow);
					if (ok) {

						NodeDataDO inputNode = getInputNode(flow, cellNode);
						if (inputNode != null && inputNode instanceof TestSplitNodeDataDO) {
							TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
							lookForHoldOut = testSplitNode.isCreateHoldoutControlGroup();
						}
					}
				}
				else if (isFirstCellDanglerHoldOutFromABSplitNode(flow, cellNode)) {
					lookForHoldOut = false;
				}
				else if (isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(flow, cellNode)) {
					lookForHoldOut = true;
					isChallengerFromHoldOutABSplitNodeWithFirstCellDangler = true;
				} else if (isFirstCellChallengerFromHoldOutABSplit(flow, cellNode)) {
					lookForHoldOut = true;
					isFirstCellChallengerFromHoldOutABSplit = true;
				} else if (isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true)) {
					lookForHoldOut = true;
					isMarketingCellFromHoldOutABSplitFirstCellNotDangler = true;
				}
			}
			else if (isRemainderCell(cellNode)) {
				lookForHoldOut = true;
				if (isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true)) {
					isMarketingCellFromHoldOutABSplitFirstCellNotDangler = true;
				}
				else if (isFirstCellChallengerFromHoldOutABSplit(flow, cellNode)) {
					isFirstCellChallengerFromHoldOutABSplit = true;
				}
			}
			else if (isControlGroupOldStyle(cellNode)) {
				lookForHoldOut = false;
			}

			NodeDataDO inputNode = getInputNode(flow, cellNode);
			if (lookForHoldOut) {
				String cellNodeId = cellNode.getNodeId();
				// If any of the A/B-split flags is set, the holdout comes from the input test
				// split node instead of the audience list. A first-in-list champion/challenger
				// with a holdout requested sets no flag, so it takes the audience-list path.
				if (!isFirstCellDanglerHoldOutFromABSplitNode && !isChallengerFromHoldOutABSplitNodeWithFirstCellDangler
						&& !isFirstCellChallengerFromHoldOutABSplit
						&& !isMarketingCellFromHoldOutABSplitFirstCellNotDangler) {
					List<AudienceDO> audienceList = commDO.getAudienceList();

					if (audienceList != null) {
						List<String> cellPackageCodes = new ArrayList<String>();
						List<AudienceControlGroupDO> controlGroups = new ArrayList<AudienceControlGroupDO>();
						Iterator<AudienceDO> ita = audienceList.iterator();
						while (ita.hasNext()) {
							AudienceDO audienceDO = ita.next();
							if (audienceDO != null) {
								String packageCode = audienceDO.getPackageCode();
								if (packageCode != null) {
									cellPackageCodes.add(packageCode);
								}
								if (audienceDO.getAudienceControlGroupDO() != null) {
									controlGroups.add(audienceDO.getAudienceControlGroupDO());
								}
							}
						}

						// This runs over every audience of the communication, not only this
						// cell's, and it must finish before the loop below. A control group whose
						// package code matches any audience package code has its code cleared.
						// NO_TREATMENTCODE is the exception and may repeat.
						Iterator<AudienceControlGroupDO> itCg = controlGroups.iterator();
						while (itCg.hasNext()) {
							AudienceControlGroupDO controlGroup = itCg.next();
							String controlGroupPackageCode = controlGroup.getPackageCode();
							if (controlGroupPackageCode != null && cellPackageCodes.contains(controlGroupPackageCode)
									&& !PackageDO.NO_TREATMENTCODE.equals(controlGroupPackageCode)) {
								String infoMess = "Duplicate package code " + controlGroupPackageCode
										+ " to be reset in controlGroup " + controlGroup.getName();
								getLog().info(infoMess);
								controlGroup.setPackageCode(null);
							}
						}
						ita = audienceList.iterator();
						while (ita.hasNext()) {
							AudienceDO audienceDO = ita.next();
							String sourceNodeId = audienceDO.getNodeID();
							if (cellNodeId.equals(sourceNodeId)) {

								AudienceControlGroupDO controlGroup = audienceDO.getAudienceControlGroupDO();
								if (controlGroup != null && controlGroup.isEnabled()) {
									// Keys are assigned before they are read. A control group
									// without a key still gets one, and the null check below only
									// guards a failed assignment.
									fixSKs(controlGroup);
									Long controlGroupSK = controlGroup.getSurrogateKeyNbr();
									String cellId = cellNode.getNodeId();
									if (controlGroupSK != null && cellId != null) {
										CellNodeDataDO dummyMarketingCell = new CellNodeDataDO();
										// The dummy marketing cell takes the control group's
										// surrogate key, so published rows for the dummy cell
										// refer to the control group.
										dummyMarketingCell.setSurrogateKeyNbr(controlGroupSK);
										dummyMarketingCell.setNodeType(10);
										String dummyCellId = generateDummyMarketingCellNodeId(audienceDO);
										dummyMarketingCell.setNodeId(dummyCellId);
										// Every generated dummy ID is recorded as well as set on
										// the cell.
										saveDummyCellId(dummyCellId);
										dummyMarketingCell.setCode(controlGroup.getCode());
										dummyMarketingCell.setControlGroupType("_AU");
										dummyMarketingCell.setMarketingCell(true);
										dummyMarketingCell.setNodeDescription(controlGroup.getDescription());
										dummyMarketingCell.setNodeCode(controlGroup.getCode());
										dummyMarketingCell.setNodeName(controlGroup.getName());
										dummyMarketingCell.setOutputNodes(null);

										PackageDO realPackage = controlGroup.getPackageDO();
										if (realPackage != null) {
											setPackageCodeIfNotSet(realPackage);
											fixSKs(realPackage);
											ControlGroupPublishInfo info = new ControlGroupPublishInfo(dummyMarketingCell,
													realPackage);
											infoList.add(info);
										}

									}
								}
							}
						}
					}
				}
				else if (inputNode instanceof TestSplitNodeDataDO) {
					TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
					HoldOutControlGroupDO configDO = testSplitNode.getHoldOutControlGroupDO();
					AudienceControlGroupDO controlGroup = null;
					if (configDO != null) {
						if (configDO instanceof AudienceControlGroupDO) {
							controlGroup = (AudienceControlGroupDO) configDO;

							if (commDO != null) {
								AudienceControlGroupDO audienceControlGroupDO = ControlGroupHelper
										.getMatchingControlGroup(commDO.getAudienceList(), configDO, true);
								if (audienceControlGroupDO != null) {
									controlGroup = audienceControlGroupDO;
									testSplitNode.setHoldOutControlGroupDO(controlGroup);
								}
							}
						}
						else if (configDO instanceof HoldOutControlGroupDO) {
							// A plain holdout config is turned into an audience control group and
							// stored on the split. Later calls for sibling cells therefore take
							// the AudienceControlGroupDO branch above.
							controlGroup = ControlGroupHelper.createAudienceControlGroupForABSplitWithHoldOutDangler(
									commDO.getAudienceList(), configDO, flow.getCIFlow(),
									getSID());
							testSplitNode.setHoldOutControlGroupDO(controlGroup);
						}
						else {
							throw new CodingException(
									"unexpected class for configDO " + ((Object) configDO).getClass().getSimpleName());
						}

						// An empty package lets the step below produce a publish info and lets
						// fixSKs give the package a key.
						if (controlGroup.getPackageDO() == null) {
							PackageDO packageDO = new PackageDO();
							controlGroup.setPackageDO(packageDO);
						}
						if (controlGroup != null && controlGroup.isEnabled()) {
							fixSKs(controlGroup);
							Long controlGroupSK = controlGroup.getSurrogateKeyNbr();
							String cellId = cellNode.getNodeId();
							if (controlGroupSK != null && cellId != null) {
								CellNodeDataDO dummyMarketingCell = new CellNodeDataDO();
								dummyMarketingCell.setNodeType(10);
								// The dummy ID is built from the control group and the split's
								// first cell rather than from the current cell. Which node counts
								// as the first cell depends on how this cell relates to the split.
								MarketingCellNodeDataDO firstCell = null;
								if (isFirstCellDanglerHoldOutFromABSplitNode || isFirstCellChallengerFromHoldOutABSplit) {
									firstCell = cellNode;
								}
								else if (isMarketingCellFromHoldOutABSplitFirstCellNotDangler) {
									firstCell = getMarketingCell(flow, testSplitNode, 0);
								}
								else {
									firstCell = getABSplitFirstCellDanglerFromSibling(flow, cellNode);
								}
								if (firstCell != null) {
									dummyMarketingCell.setSurrogateKeyNbr(controlGroupSK);
									String dummyCellId = generateDummyMarketingCellNodeId(controlGroup, firstCell);
									dummyMarketingCell.setNodeId(dummyCellId);
									saveDummyCellId(dummyCellId);
									dummyMarketingCell.setCode(controlGroup.getCode());
									dummyMarketingCell.setControlGroupType("_AU");
									dummyMarketingCell.setMarketingCell(true);
									dummyMarketingCell.setNodeDescription(controlGroup.getDescription());
									dummyMarketingCell.setNodeCode(controlGroup.getCode());
									dummyMarketingCell.setNodeName(controlGroup.getName());
									dummyMarketingCell.setOutputNodes(null);
									PackageDO realPackage = controlGroup.getPackageDO();
									if (realPackage != null) {
										setPackageCodeIfNotSet(realPackage);
										fixSKs(realPackage);
										ControlGroupPublishInfo info = new ControlGroupPublishInfo(dummyMarketingCell,
												realPackage);
										infoList.add(info);
									}
								}
							}
						}
					}
				}
			}
		}
		return infoList;
	}

	protected void publishControlGroupMarketingCellJoins(FlowMethods flow,
			MarketingCellNodeDataDO marketingCellNodeDataDO, List<CellNodeDataDO> controlGroupMarketingCells,
			List<String> publishedJoins, List<Object> publishValues) throws ApplicationException {
		// Nothing is written when the marketing cell is null or has no surrogate key yet.
		if (marketingCellNodeDataDO != null) {
			Long marketingCellSKL = marketingCellNodeDataDO.getSurrogateKeyNbr();
			if (marketingCellSKL != null) {
				String marketingCellSKS = FlowExportUtilities.getSKString(marketingCellSKL);
				for (CellNodeDataDO controlGroupMarketingCell : controlGroupMarketingCells) {

					boolean case1Match = false;
					boolean case2Match = false;
					boolean case3Match = false;

					// The three tests run in order, and later ones run only when earlier ones
					// fail. The second and third differ only in the boolean passed.
					case1Match = isControlGroupMarketingCellMatch(flow, controlGroupMarketingCell,
							marketingCellNodeDataDO);
					if (!case1Match) {
						case2Match = isCtrlGrpFromABSplitFirstCellMatchMktCell(flow, controlGroupMarketingCell, true,
								marketingCellNodeDataDO);
						if (!case2Match) {
							case3Match = isCtrlGrpFromABSplitFirstCellMatchMktCell(flow, controlGroupMarketingCell,
									false, marketingCellNodeDataDO);
						}
					}

					if (case1Match || case2Match || case3Match) {
						Long controlGroupSKL = controlGroupMarketingCell.getSurrogateKeyNbr();
						if (controlGroupSKL != null) {
							String controlGroupSKS = FlowExportUtilities.getSKString(controlGroupSKL);
							String key = getCTRL_GRP_CELL_X_TEST_CELLKey(controlGroupSKS, marketingCellSKS);
							if (!publishedJoins.contains(key)) {
								FlowExportUtilities.markObjectStart("CI_CTL_GRP_CELL_X_TEST_CELL", controlGroupSKS,
										"CONTROL_GROUP_CELL_SK", publishValues, null, null, 2);
								FlowExportUtilities.addValueToPublishValues(marketingCellSKS, "MARKETING_CELL_SK",
										"String", publishValues);
								FlowExportUtilities.markObjectEnd("CI_CTL_GRP_CELL_X_TEST_CELL", publishValues,
										2);
								publishedJoins.add(key);
							}
						}
					}
				}
			}
		}
	}

	protected void publishChampionChallengerJoins(List<CellNodeDataDO> controlGroupMarketingCells,
			MarketingCellNodeDataDO champion, List<MarketingCellNodeDataDO> challengers, List<String> publishedJoins,
			List<Object> publishValues) throws ApplicationException {

		// An empty holdout or challenger list counts the same as null.
		boolean hasHoldOut = controlGroupMarketingCells != null && controlGroupMarketingCells.size() > 0;
		boolean hasChampion = champion != null;
		boolean hasChallengers = challengers != null && challengers.size() > 0;

		List<List<String>> joins = new ArrayList<List<String>>();

		// 0 - none
		// 1 - champion, no holdout
		// 2 - challengers only, no holdout
		// 3 - holdout and champion
		// 4 - holdout and challengers, no champion
		int option = 0;
		if (!hasHoldOut) {
			if (hasChampion) {
				option = 1;
			}
			else if (hasChallengers) {
				option = 2;
			}
		}
		else if (hasChampion) {
			option = 3;
		}
		else if (hasChallengers) {
			option = 4;
		}

		// Option 0 -- none
		// no action needed

		switch (option) {
		case 1:

			// Option 1 -- champion, no holdout

			{
				String controlGroupSKS = FlowExportUtilities.getSKString(champion.getSurrogateKeyNbr());
				for (MarketingCellNodeDataDO challenger : challengers) {
					String marketingCellSKS = FlowExportUtilities.getSKString(challenger.getSurrogateKeyNbr());
					addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
				}
			}
			break;
		case 4:

			// Option 4 -- holdout and challengers, no champion;
			// falls through so the challengers are also joined with each other

			for (MarketingCellNodeDataDO control : controlGroupMarketingCells) {
				String controlGroupSKS = FlowExportUtilities.getSKString(control.getSurrogateKeyNbr());

				for (MarketingCellNodeDataDO challenger : challengers) {
					String marketingCellSKS = FlowExportUtilities.getSKString(challenger.getSurrogateKeyNbr());
					addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
				}
			}
		// Case 4 also runs this loop, so every challenger is joined with every other one in both
		// directions. For challengers A, B and C that gives 3 × 2 = 6 pairs: A-B, A-C, B-A, B-C,
		// C-A and C-B.
		case 2:

			// Option 2 - challengers only

			for (int i = 0; i < challengers.size(); i++) {
				String controlGroupSKS = FlowExportUtilities.getSKString(challengers.get(i).getSurrogateKeyNbr());
				for (int j = 0; j < challengers.size(); j++) {
					if (i != j) {
						String marketingCellSKS = FlowExportUtilities.getSKString(challengers.get(j).getSurrogateKeyNbr());
						addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
					}
				}
			}
			break;
		case 3:

			// Option 3 -- holdout and champion

			{
				String controlGroupSKS = FlowExportUtilities.getSKString(champion.getSurrogateKeyNbr());

				for (MarketingCellNodeDataDO challenger : challengers) {
					String marketingCellSKS = FlowExportUtilities.getSKString(challenger.getSurrogateKeyNbr());
					addStringPairToList(joins, controlGroupSKS, marketingCellSKS);

					for (MarketingCellNodeDataDO control : controlGroupMarketingCells) {
						controlGroupSKS = FlowExportUtilities.getSKString(control.getSurrogateKeyNbr());
						addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
					}
				}
			}
			break;
		default:
			break;
		}

		// Pairs already in publishedJoins are skipped, and new keys are added to it. The caller
		// shares this list across calls so each control-group/cell pair is written only once.
		Iterator<List<String>> it = joins.iterator();
		while (it.hasNext()) {
			List<String> join = it.next();
			String ctrlGrpSK = join.get(0);
			String cellSK = join.get(1);
			String key = getCTRL_GRP_CELL_X_TEST_CELLKey(ctrlGrpSK, cellSK);
			if (!publishedJoins.contains(key)) {
				FlowExportUtilities.markObjectStart("CI_CTL_GRP_CELL_X_TEST_CELL", ctrlGrpSK, "CONTROL_GROUP_CELL_SK",
						publishValues, null, null, 2);
				FlowExportUtilities.addValueToPublishValues(cellSK, "MARKETING_CELL_SK", "String", publishValues);
				FlowExportUtilities.markObjectEnd("CI_CTL_GRP_CELL_X_TEST_CELL", publishValues, 2);
				publishedJoins.add(key);
			}
		}
	}

	/**
	 * Uses the SID returned by getSID().
	 */
	protected boolean fixSKs(MarketingCellNodeDataDO marketingCell) throws ApplicationException {
		return fixSKs(marketingCell, getSID());
	}

	/**
	 * Returns true only when a new key was assigned, which signals that publish records must be
	 * built. An existing key is never replaced. Unlike the package and control-group overloads, a
	 * null sid is passed on to getNextSK.
	 */
	protected boolean fixSKs(MarketingCellNodeDataDO marketingCell, SID sid) throws ApplicationException {
		boolean buildPublishRecords = false;

		if (marketingCell != null) {

			Long sk = marketingCell.getSurrogateKeyNbr();
			if (sk == null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				sk = maConfigLocal.getNextSK(FlowConst.SKCELL, sid);
				marketingCell.setSurrogateKeyNbr(sk);
				buildPublishRecords = true;
			}

		}
		return buildPublishRecords;
	}

	/**
	 * The reply key comes from the communication sequence. The package key is stored on the reply,
	 * not on its PackageDO. The |= keeps the result true once any of the three keys was newly
	 * assigned.
	 */
	protected boolean fixSKs(StandardReplyDO reply, SID sid) throws ApplicationException {
		boolean buildPublishRecords = false;
		if (reply != null) {

			Long sk = reply.getSurrogateKeyNbr();
			if (sk == null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				sk = maConfigLocal.getNextSK(FlowConst.SKCOMMUNICATION, sid);
				reply.setSurrogateKeyNbr(sk);
				buildPublishRecords = true;
			}

			buildPublishRecords |= fixSKs(reply.getCellNodeData(), sid);

			Long psk = reply.getPackageSurrogateKey();

			if (psk == null && reply.getPackageDO() != null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				psk = maConfigLocal.getNextSK(FlowConst.SKPACKAGE, sid);
				reply.setPackageSurrogateKey(psk);

				PackageDO packageDO = reply.getPackageDO();
				AudienceDoSkHelper.updatePackageOccurrenceSKs(sid, packageDO);

				buildPublishRecords = true;
			}
		}

		return buildPublishRecords;
	}

	protected boolean fixSKs(PackageDO thePackage) throws ApplicationException {
		return fixSKs(thePackage, getSID());
	}

	/**
	 * Nothing happens and false is returned when the package or sid is null. After a new key is
	 * set, the package occurrences are updated with it.
	 */
	protected boolean fixSKs(PackageDO thePackage, SID sid) throws ApplicationException {
		boolean buildPublishRecords = false;
		if (thePackage != null && sid != null) {

			if (thePackage.getSurrogateKeyNbr() == null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				Long sk = maConfigLocal.getNextSK(FlowConst.SKPACKAGE, sid);

				thePackage.setSurrogateKeyNbr(sk);

				AudienceDoSkHelper.updatePackageOccurrenceSKs(sid, thePackage);
				buildPublishRecords = true;
			}
		}

		return buildPublishRecords;
	}

	protected boolean fixSKs(AudienceControlGroupDO controlGroup) throws ApplicationException {
		return fixSKs(controlGroup, getSID());
	}

	/**
	 * Control groups draw from the cell sequence. Since dummy marketing cells reuse the control
	 * group key, this keeps those keys from clashing with real cell keys. The package is checked
	 * even when the group already had a key.
	 */
	protected boolean fixSKs(AudienceControlGroupDO controlGroup, SID sid) throws ApplicationException {
		boolean buildPublishRecords = false;
		if (controlGroup != null && sid != null) {

			if (controlGroup.getSurrogateKeyNbr() == null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				Long sk = maConfigLocal.getNextSK(FlowConst.SKCELL, sid);

				controlGroup.setSurrogateKeyNbr(sk);
				buildPublishRecords = true;
			}

			PackageDO thePackage = controlGroup.getPackageDO();
			buildPublishRecords |= fixSKs(thePackage);
		}
		return buildPublishRecords;
	}

}
