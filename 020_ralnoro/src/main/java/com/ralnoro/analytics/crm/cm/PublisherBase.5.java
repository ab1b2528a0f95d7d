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
	protected class ControlGroupPublishInfo
	{
		boolean _firstCellDanglerHoldOutFromABSplitNode = false;
		private CellNodeDataDO _dummyMarketingCell = null;
		private PackageDO _thePackage = null;
		private ControlGroupPublishInfo()
		{}
		public ControlGroupPublishInfo(CellNodeDataDO dummyMarketingCell, PackageDO thePackage)
		{
			_dummyMarketingCell=dummyMarketingCell;
			_thePackage=thePackage;
		}
		public CellNodeDataDO getDummyMarketingCell()
		{
			return _dummyMarketingCell;
		}
		public PackageDO getThePackage()
		{
			return _thePackage;
		}
		public boolean isFirstCellDanglerHoldOutFromABSplitNode()
		{
			return _firstCellDanglerHoldOutFromABSplitNode;
		}
	}
	private List<ControlGroupPublishInfo> getControlGroupData(CommunicationDO commDO, CampaignDO campDO, MarketingCellNodeDataDO cellNode, FlowMethods flow) throws ApplicationException
	{
		List<ControlGroupPublishInfo> infoList = new ArrayList<ControlGroupPublishInfo>();
		// An empty list is returned unless there is a communication, a cell with a node id and an
		// outbound flow. flow is dereferenced only when the other three hold.
		if(commDO!=null&&cellNode!=null&&cellNode.getNodeId()!=null&&flow.isOutbound())
		{
			boolean lookForHoldOut=true;
			boolean isFirstCellDanglerHoldOutFromABSplitNode=false;
			boolean isChallengerFromHoldOutABSplitNodeWithFirstCellDangler=false;
			boolean isFirstCellChallengerFromHoldOutABSplit=false;
			boolean isMarketingCellFromHoldOutABSplitFirstCellNotDangler=false;
			boolean potentialChampionOrChallenger="notSupported".equals(cellNode.getControlGroupType())||"parentProvided".equals(cellNode.getControlGroupType());
			// Cells whose control group type is notSupported or parentProvided look for a hold-out
			// only in the A/B-split cases tested below. A champion or challenger also looks when
			// it is first in the list and its test split asks for a hold-out.
			if(potentialChampionOrChallenger)
			{
				lookForHoldOut=false;
				if(isChampionOrChallengerCell(flow,cellNode,false))
				{
					boolean ok=isChampionChallengerCellFirstInList(cellNode,flow);
					if(ok)
					{
						NodeDataDO inputNode=getInputNode(flow,cellNode);
						if(inputNode!=null&&inputNode instanceof TestSplitNodeDataDO)
						{
							TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
							lookForHoldOut=testSplitNode.isCreateHoldoutControlGroup();
						}
					}
				}
				else if(isFirstCellDanglerHoldOutFromABSplitNode(flow, cellNode))
				{
					lookForHoldOut=false;
				}
				else if(isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(flow, cellNode))
				{
					lookForHoldOut=true;
					isChallengerFromHoldOutABSplitNodeWithFirstCellDangler=true;
				}
				else if(isFirstCellChallengerFromHoldOutABSplit(flow, cellNode))
				{
					lookForHoldOut=true;
					isFirstCellChallengerFromHoldOutABSplit=true;
				}
				else if(isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true))
				{
					lookForHoldOut=true;
					isMarketingCellFromHoldOutABSplitFirstCellNotDangler=true;
				}
			}
			else if(isRemainderCell(cellNode))
			{
				lookForHoldOut=true;
				if(isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true))
				{
					isMarketingCellFromHoldOutABSplitFirstCellNotDangler=true;
				}
				else if(isFirstCellChallengerFromHoldOutABSplit(flow, cellNode))
				{
					isFirstCellChallengerFromHoldOutABSplit=true;
				}
			}
			else if(this.isControlGroupOldStyle(cellNode))
			{
				lookForHoldOut=false;
			}
			NodeDataDO inputNode=getInputNode(flow, cellNode);
			boolean refreshInputNode=false;
			if(lookForHoldOut)
			{
				String cellNodeId = cellNode.getNodeId();
				// None of the A/B-split hold-out cases matched, so the control groups come from
				// the audience list. Otherwise the hold-out comes from the input test split node.
				if(!isFirstCellDanglerHoldOutFromABSplitNode && !isChallengerFromHoldOutABSplitNodeWithFirstCellDangler && !isFirstCellChallengerFromHoldOutABSplit && !isMarketingCellFromHoldOutABSplitFirstCellNotDangler)
				{
					List<AudienceDO> audienceList = commDO.getAudienceList();
					if (audienceList != null)
					{
						List<String> cellPackageCodes = new ArrayList<String>();
						List<AudienceControlGroupDO> controlGroups = new ArrayList<AudienceControlGroupDO>();
						Iterator<AudienceDO> ita = audienceList.iterator();
						while (ita.hasNext())
						{
							AudienceDO audienceDO = ita.next();
							if (audienceDO != null)
							{
								String packageCode = audienceDO.getPackageCode();
								if (packageCode != null)
								{
									cellPackageCodes.add(packageCode);
								}
								if (audienceDO.getAudienceControlGroupDO() != null)
								{
									controlGroups.add(audienceDO.getAudienceControlGroupDO());
								}
							}
						}
						// Runs only after every audience package code has been collected, so a
						// clash is found whatever the audience order. Example: audience A has code
						// P1 and audience B's control group also has P1, so B's control group code
						// is reset to null. NO_TREATMENTCODE is never reset.
						Iterator<AudienceControlGroupDO> itCg = controlGroups.iterator();
						while (itCg.hasNext())
						{
							AudienceControlGroupDO controlGroup = itCg.next();
							String controlGroupPackageCode = controlGroup.getPackageCode();
							if (controlGroupPackageCode != null && cellPackageCodes.contains(controlGroupPackageCode) && !PackageDO.NO_TREATMENTCODE.equals(controlGroupPackageCode))
							{
								String infoMess = "Duplicate package code " + controlGroupPackageCode + " to be reset in controlGroup " + controlGroup.getName();
								this.getLog().info(infoMess);
								controlGroup.setPackageCode(null);
							}
						}
						// Second pass: only audiences produced by this cell give a dummy
						// control-group cell.
						ita = audienceList.iterator();
						while (ita.hasNext())
						{
							AudienceDO audienceDO = ita.next();
							String sourceNodeId = audienceDO.getNodeID();
							if (cellNodeId.equals(sourceNodeId))
							{
								AudienceControlGroupDO controlGroup = audienceDO.getAudienceControlGroupDO();
								if (controlGroup != null && controlGroup.isEnabled())
								{
									// Runs before the key is read, so the dummy cell copies any
									// key assigned here.
									this.fixSKs(controlGroup);
									Long controlGroupSK = controlGroup.getSurrogateKeyNbr();
									String cellId = cellNode.getNodeId();
									if (controlGroupSK != null && cellId != null)
									{
										CellNodeDataDO dummyMarketingCell = new CellNodeDataDO();
										dummyMarketingCell.setSurrogateKeyNbr(controlGroupSK);
										dummyMarketingCell.setNodeType(10);
										String dummyCellId = this.generateDummyMarketingCellNodeId(audienceDO);
										dummyMarketingCell.setNodeId(dummyCellId);
										this.saveDummyCellId(dummyCellId);
										dummyMarketingCell.setCode(controlGroup.getCode());
										dummyMarketingCell.setControlGroupType("_AU");
										dummyMarketingCell.setMarketingCell(true);
										dummyMarketingCell.setNodeDescription(controlGroup.getDescription());
										dummyMarketingCell.setNodeCode(controlGroup.getCode());
										dummyMarketingCell.setNodeName(controlGroup.getName());
										dummyMarketingCell.setOutputNodes(null);
										PackageDO realPackage = controlGroup.getPackageDO();
										// No entry is added when the control group has no package,
										// even though the key may already be fixed.
										if (realPackage != null)
										{
											this.setPackageCodeIfNotSet(realPackage);
											this.fixSKs(realPackage);
											ControlGroupPublishInfo info = new ControlGroupPublishInfo(dummyMarketingCell, realPackage);
											infoList.add(info);
										}
									}
									refreshInputNode = true;
								}
							}
						}
					}
				}
				else
				{
					// Nothing is produced unless the cell's input is a test split node.
					if (inputNode instanceof TestSplitNodeDataDO)
					{
						TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
						HoldOutControlGroupDO configDO = testSplitNode.getHoldOutControlGroupDO();
						AudienceControlGroupDO controlGroup=null;
						if(configDO!=null)
						{
							// configDO is typed HoldOutControlGroupDO, so the later
							// HoldOutControlGroupDO test is true for any non-null value. The
							// AudienceControlGroupDO test must therefore come first to ever be
							// reached.
							if(configDO instanceof AudienceControlGroupDO)
							{
								controlGroup=(AudienceControlGroupDO) configDO;
	boolean recursive=true;
	// A matching control group from the audience list, searched recursively, replaces the
	// configured one. It is stored back on the split node so later cells see the same object.
	AudienceControlGroupDO audienceControlGroupDO = ControlGroupHelper.getMatchingControlGroup(commDO.getAudienceList(), configDO,recursive);
								if(audienceControlGroupDO!=null)
								{
									controlGroup=audienceControlGroupDO;
									testSplitNode.setHoldOutControlGroupDO(controlGroup);
									refreshInputNode=true;
								}
							}
							else if(configDO instanceof HoldOutControlGroupDO)
							{
								// A plain hold-out config is turned into an audience control group
								// built from the audience list and stored on the split node.
								controlGroup = ControlGroupHelper.createAudienceControlGroupForABSplitWithHoldOutDangler(commDO.getAudienceList(), configDO, flow.getCIFlow(), getSID());
								testSplitNode.setHoldOutControlGroupDO(controlGroup);
								refreshInputNode=true;
							}
							else
							{
								throw new CodingException("unexpected class for configDO "+configDO.getClass().getSimpleName());
							}
							// An empty package makes the package check below pass, so an enabled
							// control group with a key still yields an entry.
							if (controlGroup.getPackageDO() == null)
							{
								PackageDO packageDO = new PackageDO();
								controlGroup.setPackageDO(packageDO);
							}
							if(controlGroup!=null && controlGroup.isEnabled())
							{
								this.fixSKs(controlGroup);
								Long controlGroupSK = controlGroup.getSurrogateKeyNbr();
								String cellId = cellNode.getNodeId();
								if(controlGroupSK!=null&&cellId!=null)
								{
									CellNodeDataDO dummyMarketingCell = new CellNodeDataDO();
									dummyMarketingCell.setNodeType(10);
									MarketingCellNodeDataDO firstCell=null;
									// The first cell used for the dummy id is this cell itself,
									// cell 0 of the split, or the split's first-cell dangler found
									// from this cell's siblings.
									if(isFirstCellDanglerHoldOutFromABSplitNode || isFirstCellChallengerFromHoldOutABSplit)
									{
										firstCell=cellNode;
									}
									else if(isMarketingCellFromHoldOutABSplitFirstCellNotDangler)
									{
										firstCell=getMarketingCell(flow, testSplitNode, 0);
									}
									else
									{
										firstCell=getABSplitFirstCellDanglerFromSibling(flow, cellNode);
									}
									if(firstCell!=null)
									{
										dummyMarketingCell.setSurrogateKeyNbr(controlGroupSK);
										String dummyCellId = this.generateDummyMarketingCellNodeId(controlGroup, firstCell);
										dummyMarketingCell.setNodeId(dummyCellId);
										this.saveDummyCellId(dummyCellId);
										dummyMarketingCell.setCode(controlGroup.getCode());
										dummyMarketingCell.setControlGroupType("_AU");
										dummyMarketingCell.setMarketingCell(true);
										dummyMarketingCell.setNodeDescription(controlGroup.getDescription());
										dummyMarketingCell.setNodeCode(controlGroup.getCode());
										dummyMarketingCell.setNodeName(controlGroup.getName());
										dummyMarketingCell.setOutputNodes(null);
										PackageDO realPackage = controlGroup.getPackageDO();
										if(realPackage!=null)
										{
											this.setPackageCodeIfNotSet(realPackage);
											this.fixSKs(realPackage);
											ControlGroupPublishInfo info = new ControlGroupPublishInfo(dummyMarketingCell, realPackage);
											infoList.add(info);
										}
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
	protected void publishControlGroupMarketingCellJoins(FlowMethods flow, MarketingCellNodeDataDO marketingCellNodeDataDO, List<CellNodeDataDO> controlGroupMarketingCells, List<String> publishedJoins, List publishValues) throws ApplicationException
	{
		// Nothing is published when the marketing cell or its surrogate key is null.
		if(marketingCellNodeDataDO!=null)
		{
			Long marketingCellSKL = marketingCellNodeDataDO.getSurrogateKeyNbr();
			if(marketingCellSKL!=null)
			{
				String marketingCellSKS = FlowExportUtilities.getSKString(marketingCellSKL);
				for(CellNodeDataDO controlGroupMarketingCell : controlGroupMarketingCells)
				{
					boolean case1Match=false;
					boolean case2Match=false;
					boolean case3Match=false;
					// The three match tests are tried in order, stopping at the first that
					// succeeds. Cells matching none are skipped.
					case1Match=isControlGroupMarketingCellMatch(flow, controlGroupMarketingCell, marketingCellNodeDataDO);
					if(!case1Match)
					{
						case2Match=isCtrlGrpFromABSplitFirstCellMatchMktCell(flow, controlGroupMarketingCell, true, marketingCellNodeDataDO);
						if(!case2Match)
						{
							case3Match=isCtrlGrpFromABSplitFirstCellMatchMktCell(flow, controlGroupMarketingCell, false, marketingCellNodeDataDO);
						}
					}
					if(!case1Match && !case2Match && !case3Match)
					{
						continue;
					}
					Long controlGroupSKL = controlGroupMarketingCell.getSurrogateKeyNbr();
					if(controlGroupSKL!=null)
					{
						String controlGroupSKS = FlowExportUtilities.getSKString(controlGroupSKL);
						String key = getCTRL_GRP_CELL_X_TEST_CELLKey(controlGroupSKS, marketingCellSKS);
						// publishedJoins is shared across calls and updated here, so each
						// control-group/marketing-cell pair is written once.
						if(!publishedJoins.contains(key))
						{
							FlowExportUtilities.markObjectStart("CI_CTL_GRP_CELL_X_TEST_CELL", controlGroupSKS, "CONTROL_GROUP_CELL_SK", publishValues, null, null, 2);
							FlowExportUtilities.addValueToPublishValues(marketingCellSKS, "MARKETING_CELL_SK", "String", publishValues);
							FlowExportUtilities.markObjectEnd("CI_CTL_GRP_CELL_X_TEST_CELL", publishValues, 2);
							publishedJoins.add(key);
						}
					}
				}
			}
		}
	}
	protected void publishChampionChallengerJoins(List<CellNodeDataDO> controlGroupMarketingCells, MarketingCellNodeDataDO champion, List<MarketingCellNodeDataDO> challengers, List<String> publishedJoins, List publishValues) throws ApplicationException
	{
		boolean hasHoldOut=controlGroupMarketingCells!=null&&controlGroupMarketingCells.size()>0;
		boolean hasChampion=champion!=null;
		boolean hasChallengers=challengers!=null&&challengers.size()>0;
		List<List<String>> joins = new ArrayList<List<String>>();
		// option 0 (no champion and no challengers) publishes nothing. 1: champion to each
		// challenger. 2: challengers to each other. 3: champion and each hold-out to each
		// challenger. 4: each hold-out to each challenger, then as 2.
		int option=0;
		if(!hasHoldOut)
		{
			if(hasChampion)
			{
				option=1;
			}
			else if(hasChallengers)
			{
				option=2;
			}
		}
		else if(hasChampion)
		{
			option=3;
		}
		else if(hasChallengers)
		{
			option=4;
		}
		switch(option)
		{
			case 1:
			{
				String controlGroupSKS = FlowExportUtilities.getSKString(champion.getSurrogateKeyNbr());
				for(MarketingCellNodeDataDO challenger : challengers)
				{
					String marketingCellSKS = FlowExportUtilities.getSKString(challenger.getSurrogateKeyNbr());
					addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
				}
				break;
			}
			case 4:
			{
				for(MarketingCellNodeDataDO control : controlGroupMarketingCells)
				{
					String controlGroupSKS = FlowExportUtilities.getSKString(control.getSurrogateKeyNbr());
					for(MarketingCellNodeDataDO challenger : challengers)
					{
						String marketingCellSKS = FlowExportUtilities.getSKString(challenger.getSurrogateKeyNbr());
						addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
					}
				}
			}
			// falls through: the challengers are also joined with each other
			case 2:
				for(int i=0;i<challengers.size();i++)
				{
					String controlGroupSKS = FlowExportUtilities.getSKString(challengers.get(i).getSurrogateKeyNbr());
					for(int j=0;j<challengers.size();j++)
					{
						if(i!=j)
						{
							String marketingCellSKS = FlowExportUtilities.getSKString(challengers.get(j).getSurrogateKeyNbr());
							addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
						}
					}
				}
				break;
			case 3:
			{
				String controlGroupSKS = FlowExportUtilities.getSKString(champion.getSurrogateKeyNbr());
				for(MarketingCellNodeDataDO challenger : challengers)
				{
					String marketingCellSKS = FlowExportUtilities.getSKString(challenger.getSurrogateKeyNbr());
					addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
					for(MarketingCellNodeDataDO control : controlGroupMarketingCells)
					{
						String holdOutSKS = FlowExportUtilities.getSKString(control.getSurrogateKeyNbr());
						addStringPairToList(joins, holdOutSKS, marketingCellSKS);
					}
				}
				break;
			}
			default:
				break;
		}
		// Each pair is control-group SK then marketing-cell SK. Duplicates within this list are
		// also written once, because the key is recorded after publishing.
		for(List<String> join : joins)
		{
			String ctrlGrpSK = join.get(0);
			String cellSK = join.get(1);
			String key = getCTRL_GRP_CELL_X_TEST_CELLKey(ctrlGrpSK, cellSK);
			if(!publishedJoins.contains(key))
			{
				FlowExportUtilities.markObjectStart("CI_CTL_GRP_CELL_X_TEST_CELL", ctrlGrpSK, "CONTROL_GROUP_CELL_SK", publishValues, null, null, 2);
				FlowExportUtilities.addValueToPublishValues(cellSK, "MARKETING_CELL_SK", "String", publishValues);
				FlowExportUtilities.markObjectEnd("CI_CTL_GRP_CELL_X_TEST_CELL", publishValues, 2);
				publishedJoins.add(key);
			}
		}
	}
	protected boolean fixSKs(MarketingCellNodeDataDO marketingCell) throws ApplicationException
	{
		return fixSKs(marketingCell, getSID());
	}
	/**
	 * A new cell surrogate key is taken only when none is set. Returns true only then, and false
	 * for a null cell.
	 */
	protected boolean fixSKs(MarketingCellNodeDataDO marketingCell, SID sid) throws ApplicationException
	{
		boolean change=false;
		if(marketingCell!=null)
		{
			Long sk = marketingCell.getSurrogateKeyNbr();
			if(sk==null)
			{
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				sk=maConfigLocal.getNextSK(FlowConst.SKCELL, sid);
				marketingCell.setSurrogateKeyNbr(sk);
				change=true;
			}
		}
		return change;
	}
	protected boolean fixSKs(StandardReplyDO reply, SID sid) throws ApplicationException
	{
		boolean change=false;
		if(reply!=null)
		{
			Long sk = reply.getSurrogateKeyNbr();
			if(sk==null)
			{
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				sk=maConfigLocal.getNextSK(FlowConst.SKCOMMUNICATION, sid);
				reply.setSurrogateKeyNbr(sk);
				change=true;
			}
			// The non-short-circuit |= always runs the cell-node fix, even when the reply already
			// changed; with || it would be skipped.
			change|=fixSKs(reply.getCellNodeData(), sid);
			Long psk = reply.getPackageSurrogateKey();
			// A package key is assigned only when a package exists and has no key. Its occurrence
			// keys are updated with it.
			if(psk==null&&reply.getPackageDO()!=null)
			{
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				psk=maConfigLocal.getNextSK(FlowConst.SKPACKAGE, sid);
				reply.setPackageSurrogateKey(psk);
				AudienceDoSkHelper.updatePackageOccurrenceSKs(sid, reply.getPackageDO());
				change=true;
			}
		}
		return change;
	}
	protected boolean fixSKs(PackageDO thePackage) throws ApplicationException
	{
		return fixSKs(thePackage, getSID());
	}
}
