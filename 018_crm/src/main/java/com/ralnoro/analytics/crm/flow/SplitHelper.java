package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ClusterDO;
import com.ralnoro.analytics.crm.flow.client.ClusterNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.BranchNode;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFilterNode;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.util.ListStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * SplitHelper will contain all the logic for the operations on Split nodes.
 */
public class SplitHelper extends NodeHelper implements SplitInterface {

	// count assumed for a line item that takes the remainder
	private static long REMAINDER_COUNT = 99999999L;

	/**
	 * 
	 * @param cifi
	 * @param ci
	 */
	public SplitHelper(CIFlow cifi, CINode ci) {
		super(cifi, ci);
	}

	/**
	 * @see com.ralnoro.analytics.crm.flow.NodeHelper#validateNodeIsExecutable(com.ralnoro.analytics.crm.flow.client.NodeDataDO)
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nNDDO,
			boolean writeMessages, ProblemReport pr) throws ApplicationException {
		// Every problem is collected into pr, which is returned. It throws only for null data, an
		// unexpected node or split type, or previousNode on a node that is not type 7. Node type 7
		// uses the split error codes; type 54 uses the branch codes with the node name as
		// argument.
		SplitNodeDataDO snddo = (SplitNodeDataDO) nNDDO;

		if (snddo == null)
			throw new ApplicationException(
					"Tried to validate node is ready but was passed null SplitNodeDataDO");

		int nodeType = getNodeType();
		if (nodeType != 7 && nodeType != 54)
			throw new CodingException(
					"Unexpected node type passed to SplitHelper.validateNodeIsExecutable() method");
		// Set up the node name arg passed to problem creator:
		String[] args = new String[1];
		args[0] = nNDDO.getNodeName();

		StringBuffer nodeNameAndId = new StringBuffer();
		nodeNameAndId.append("Node Name:").append(nNDDO.getNodeName()).append(
				", Node ID:").append(nNDDO.getNodeId());

		String splitType = snddo.getSplitType();
		if (splitType == null) {
			if (writeMessages) {
				StringBuffer msg = new StringBuffer();
				msg
						.append(nodeNameAndId)
						.append(
								" - tried to execute node without selecting type of split to be performed");
				logMessage(getLog(), msg.toString(), true);
			}
			if (nodeType == 7) {
				pr = ProblemReport.addProblem(
						new MAProblem(
								"userException",
								ErrorCode.EXECUTE_NO_SPLIT_TYPE,
								nNDDO.getNodeId(),
								nNDDO.getNodeName()), pr);
			} else {
				pr = ProblemReport.addProblem(
						new MAProblem(
								"userException",
								ErrorCode.BRANCH_NO_TYPE,
								nNDDO.getNodeId(),
								nNDDO.getNodeName(),
								args), pr);
			}
		} else if (splitType.equals("previousNode")) {
			if (nodeType != 7)
				throw new CodingException(
						"Split by previous node is not valid for branch node");

			String controlNodeID = snddo.getSplitOnNodeID();

			if (controlNodeID == null) {
				String msg = nodeNameAndId.toString()
						+ " - tried to execute split by previous node without a Select or Cluster node upstream";
				if (writeMessages)
					logMessage(getLog(), msg, true);
				pr = ProblemReport.addProblem(
						new MAProblem(
								"userException",
								ErrorCode.INVALID_UPSTREAM_NODES_TO_SPLIT,
								nNDDO.getNodeId(),
								nNDDO.getNodeName()), pr);
			} else {
				CINode node = getCINode();

				// The controlling node must be an ancestor of this node.
				if (!node.isNodeMyAncestor(controlNodeID)
						&& nodeType == 7) {
					pr = ProblemReport.addProblem(
							new MAProblem(
									"userException",
									ErrorCode.EXECUTE_NO_SPLIT_CONTROLLING_NODE,
									nNDDO.getNodeId(),
									nNDDO.getNodeName()), pr);
				}
			}
		} else if (splitType.equals("counts")
				|| splitType.equals("percents")
				|| splitType.equals("percents")) {
			List inpNodes = snddo.getLineItems();

			Iterator i = inpNodes.listIterator();

			while (i.hasNext()) {
				SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) i.next();

				String groupName = snlido.getGroupName();
				if (groupName == null || groupName.equals("")) {
					if (writeMessages) {
						// One line item can add both a blank-name problem and a bound problem.
						// Problems are collected, not returned at the first one.
						String msg = nodeNameAndId
								+ " - tried to execute node with blank cell names";
						logMessage(getLog(), msg, true);
					}
					if (nodeType == 7) {
						pr = ProblemReport.addProblem(
								new MAProblem(
										"userException",
										ErrorCode.EXECUTE_NO_GROUP_NAMES,
										nNDDO.getNodeId(),
										nNDDO.getNodeName()), pr);
					} else {
						pr = ProblemReport.addProblem(
								new MAProblem(
										"userException",
										ErrorCode.BRANCH_NO_CELL_NAMES,
										nNDDO.getNodeId(),
										nNDDO.getNodeName(),
										args), pr);
					}
				}

				boolean isValid = true;
				Object required = null;
				if (splitType.equals("counts")) {
					required = snlido.getRequiredCount();
				} else {
					required = snlido.getRequiredPercent();
				}
				// Bounds must be non-null. Each is one of the two FlowConst sentinels, a Long for
				// counts or a Double for percents. Zero is accepted; only unset and negative
				// values are invalid.
				if (required.equals(FlowConst.UNSET_BOUND)) {
					isValid = false;
				} else if (required.equals(FlowConst.INFINITE_BOUND)) {
					/**
					 * An infinite bound is valid: the cell takes all the
					 * remaining count.
					 */
				} else {
					// Infinite bounds are skipped here, because they represent
					// the remainder and its value is not known yet
					if (splitType.equals("counts")) {
						long value = ((Long) required).longValue();
						if (value < 0) {
							isValid = false;
						}
					} else {
						double value = ((Double) required).doubleValue();
						if (value < 0) {
							isValid = false;
						}
					}
				}
				if (!isValid) {
					if (writeMessages) {
						String msg = nodeNameAndId
								+ " - tried to execute node without specifying the counts/percents";
						logMessage(getLog(), msg, true);
					}
					if (nodeType == 7) {
						pr = ProblemReport.addProblem(
								new MAProblem(
										"userException",
										ErrorCode.EMPTY_SPLIT,
										nNDDO.getNodeId(),
										nNDDO.getNodeName()), pr);
					} else {
						pr = ProblemReport.addProblem(
								new MAProblem(
										"userException",
										ErrorCode.BRANCH_EMPTY,
										nNDDO.getNodeId(),
										nNDDO.getNodeName(),
										args), pr);
					}
				}
			}
		} else if (splitType.equals("dataItem")) {
			if (snddo.getSplitOnNodeDataDO() != null) {
				/*
				 * the subject defined for split mismatches the subject
				 * defined for the select node that splits
				 */
				if (null != snddo.getSubjectID()
						&& !snddo.getSubjectID().equals(
								snddo.getSplitOnNodeDataDO().getSubjectID())) {
					String msg = nodeNameAndId
							+ " - INVALID STATE - Split Node subject mismatches Split By Data Item subject!";
					if (writeMessages)
						logMessage(getLog(), msg, true);
					if (nodeType == 7) {
						pr = ProblemReport.addProblem(
								new MAProblem(
										"userException",
										ErrorCode.SPLIT_BY_DATA_ITEM_SUBJECT_MISMATCH,
										nNDDO.getNodeId(),
										nNDDO.getNodeName()), pr);
					} else {
						pr = ProblemReport.addProblem(
								new MAProblem(
										"userException",
										ErrorCode.BRANCH_BY_DATA_ITEM_SUBJECT_MISMATCH,
										nNDDO.getNodeId(),
										nNDDO.getNodeName(),
										args), pr);
					}
				}
			}
			if (snddo.getLineItems() == null
					|| snddo.getLineItems().size() == 0) {
				// No Data Item values were specified - not valid
				String msg = nodeNameAndId
						+ " - tried to execute data item node without specifying selected values for the data item";
				if (writeMessages)
					logMessage(getLog(), msg, true);
				if (nodeType == 7) {
					pr = ProblemReport.addProblem(
							new MAProblem(
									"userException",
									ErrorCode.SPLIT_NO_DATA_ITEM_VALUES,
									nNDDO.getNodeId(),
									nNDDO.getNodeName()), pr);
				} else {
					pr = ProblemReport.addProblem(
							new MAProblem(
									"userException",
									ErrorCode.BRANCH_NO_DATA_ITEM_VALUES,
									nNDDO.getNodeId(),
									nNDDO.getNodeName(),
									args), pr);
				}
			}
		} else {
			throw new CodingException("Unknown Split Type: " + splitType);
		}
		// This runs for every known split type. The totals apply only to counts and percents; the
		// cell code check applies to all of them.
		if (splitType != null) {
			// Special logic for totaling up the requested percentages and counts
			if (splitType.equals("counts")
					|| splitType.equals("percents")) {
				/*
				 * if splitType equals counts - make sure at least one count is
				 * specified if splitType equals percents - make sure at least
				 * one percent is specified
				 */
				List inpNodes = snddo.getLineItems();

				Iterator i = inpNodes.listIterator();
				double totPctAskedFor = 0.0;
				long totCountAskedFor = 0;

				while (i.hasNext()) {
					SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) i
							.next();
					if (splitType.equals("percents")) {
						double pct = 0;
						Object requiredPercent = snlido.getRequiredPercent();
						// A remainder percent fills up to 100 from the items before it only.
						// Example: 30 and 20 followed by a remainder give 30 + 20 + 50 = 100. A
						// remainder in first place counts as 100, and later items add to it.
						if (requiredPercent.equals(FlowConst.INFINITE_BOUND)) {
							// adjust pct so that total count comes to 100%
							pct = 100 - totPctAskedFor;
						} else if (!requiredPercent
								.equals(FlowConst.UNSET_BOUND)) {
							// Otherwise, an unset percent is not counted.
							pct = ((Double) snlido.getRequiredPercent())
									.doubleValue();
						}
						totPctAskedFor += pct;
					} else {
						long count = 0;
						Object requiredCount = snlido.getRequiredCount();
						// A remainder count makes the total nonzero, so a counts split whose only
						// line is a remainder passes the empty check.
						if (requiredCount.equals(FlowConst.INFINITE_BOUND)) {
							// the remainder counts as REMAINDER_COUNT
							count = REMAINDER_COUNT;
						} else if (!requiredCount
								.equals(FlowConst.UNSET_BOUND)) {
							// Otherwise, an unset count is not counted.
							count = ((Long) snlido.getRequiredCount())
									.longValue();
						}
						totCountAskedFor += count;
					}
				}
				// A total of zero, such as all bounds unset or all set to 0, adds an empty-split
				// problem. With all bounds unset, this comes on top of the one added for each line
				// item above.
				if (totPctAskedFor == 0 && totCountAskedFor == 0) {
					String msg = nodeNameAndId
							+ " - tried to execute node without specifying the counts/percents";
					if (writeMessages)
						logMessage(getLog(), msg, true);
					if (nodeType == 7) {
						pr = ProblemReport.addProblem(
								new MAProblem(
										"userException",
										ErrorCode.EMPTY_SPLIT,
										nNDDO.getNodeId(),
										nNDDO.getNodeName()), pr);
					} else {
						pr = ProblemReport.addProblem(
								new MAProblem(
										"userException",
										ErrorCode.BRANCH_EMPTY,
										nNDDO.getNodeId(),
										nNDDO.getNodeName(),
										args), pr);
					}
				}
			}
			// every line item needs a cell code
			if (snddo.getLineItems() != null) {
				for (Object obj : snddo.getLineItems()) {
					SplitNodeLineItemDO splitNodeLineItemDO = (SplitNodeLineItemDO) obj;
					// A null or empty cell code adds one problem per line item.
					if (splitNodeLineItemDO.getCellCode() != null
							&& splitNodeLineItemDO.getCellCode().length() != 0) {
						continue;
					}
					Serializable[] arrgh = { getNodeName() };
					MAProblem notCopyable = new MAProblem("userException",
							ErrorCode.SPLIT_CELL_CODE_NULL, snddo.getNodeId(),
							getNodeName(), arrgh);
					pr = ProblemReport.addProblem(notCopyable, pr);
				}
			}
		}
		return pr;
	}

	/**
	 * @see com.ralnoro.analytics.crm.flow.NodeHelper#initializeNode(com.ralnoro.analytics.crm.flow.client.NodeDataDO)
	 */
	@Override
	public void initializeNode(NodeDataDO NDDO) throws ApplicationException {
		// Resets the node to an empty split. Type 7 starts as counts and any other type as
		// percents.
		SplitNodeDataDO snddo = (SplitNodeDataDO) NDDO;
		if (getNodeType() == 7) {
			snddo.setSplitType("counts");
		} else {
			snddo.setSplitType("percents");
		}

		List lineItems = snddo.getLineItems();
		// The list is cleared in place and set back, so any other holder of the same list sees it
		// empty too.
		lineItems.clear();
		snddo.setLineItems(lineItems);
		snddo.setSplitOnNodeID(null);
		snddo.setSplitOnNodeDataDO(null);
		snddo.setTotalCount(-1L);
		snddo.setLastRunOn(null);
		// set the LimitGroups to false
		snddo.setLimitGroups(false);
		// split by node fields
		snddo.setSelectedSplitCriteria(null);
	}

	/**
	 * @see com.ralnoro.analytics.crm.flow.NodeHelper#hasLineItemsChanged(com.ralnoro.analytics.crm.flow.model.NodeDataDO,
	 *      com.ralnoro.analytics.crm.flow.model.NodeDataDO)
	 */
	@Override
	public boolean hasLineItemsChanged(NodeDataDO newNodeDataDO,
			NodeDataDO oldNodeDataDO) throws ApplicationException {
		// Returns true when the line items must be rebuilt; lineItemsOK holds the opposite. For
		// previousNode it may also resolve the controlling node and store it on newSnddo.
		SplitNodeDataDO newSnddo = (SplitNodeDataDO) newNodeDataDO;
		SplitNodeDataDO oldSnddo = (SplitNodeDataDO) oldNodeDataDO;
		boolean lineItemsOK = true;

		if (newSnddo.getSplitType() == null) {
			String errMess = "newSnddo null";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
		/*
		 * Line items have changed if there is no old node data or the split
		 * type has changed
		 */
		if (oldSnddo == null)
			lineItemsOK = false;
		else if (!oldSnddo.getSplitType().equals(newSnddo.getSplitType()))
			lineItemsOK = false;

		String newSplitType = newSnddo.getSplitType();
		if (newSplitType == null) {
			String errMsg = "split type null in newSnddo";
			getLog().error(errMsg);
			throw new CodingException(errMsg);
		}
		if (newSplitType.equals("previousNode")) {
			String controllingNodeName = newSnddo.getSelectedSplitCriteria();
			// With no criteria chosen, this returns false (unchanged) even when the split type
			// changed.
			if (controllingNodeName == null) {
				// minimum is to tell the client which variable to split on
				return false;
			} else if ((oldSnddo == null)
					|| !controllingNodeName.equals(oldSnddo
							.getSelectedSplitCriteria())
					|| (newSnddo.getSplitOnNodeID() == null)) {

				// A new or changed criteria name, or an unresolved split-on ID, triggers a lookup
				// of the node by name. Its ID and data are stored on newSnddo, and a missing node
				// throws.
				lineItemsOK = false;

				// look up the controlling node by the selected criteria name
				CINode splitControl = getCIFlow().getCINodeByName(controllingNodeName);

				if (splitControl == null) {
					StringBuffer errMsg = new StringBuffer(66);
					errMsg.append("Unable to find node: ").append(
							controllingNodeName);
					getLog().error(errMsg.toString());
					throw new ApplicationException(errMsg.toString());
				}
				newSnddo.setSplitOnNodeID(splitControl.getNodeID());
				newSnddo.setSplitOnNodeDataDO(splitControl.getNodeDataDO());
			} else {
				// The controlling node name is unchanged; for a cluster node
				// check whether the number of clusters has changed.
				if (newSnddo.getSplitOnNodeID() != null) {
					CINode controllingNode = getCIFlow().getNodeReference(newSnddo
							.getSplitOnNodeID());
					if (controllingNode == null) {
						throw new ApplicationException(
								"controlling node couldn't be found");
					}

					if (controllingNode.getNodeType() == 2) {
						// oldSnddo is non-null here, since a null old node took the branch above.
						// For a type 2 controlling node, the line items count as changed when the
						// number of clusters differs. The same holds when the old controlling node
						// is missing or not a cluster node.
						CINode oldControllingNode = getCIFlow().getNodeReference(oldSnddo
								.getSplitOnNodeID());
						if (oldControllingNode != null
								&& oldControllingNode instanceof MAClusterNode) {
							if (!(oldSnddo.getSplitOnNodeDataDO() instanceof ClusterNodeDataDO)
									|| ((ClusterNodeDataDO) controllingNode
									.getNodeDataDO()).getNumClusters() != ((ClusterNodeDataDO) oldSnddo
									.getSplitOnNodeDataDO()).getNumClusters()) {
								lineItemsOK = false;
							}
						} else {
							// old controlling node is not valid as
							// controlling node for this split, so
							lineItemsOK = false;
						}
					}
				}
			}
		} else if (newSplitType.equals("percents")
				|| newSplitType.equals("percents")
				|| newSplitType.equals("counts")) {
			// For counts and percents, only the number of groups is compared.
			if (oldSnddo == null
					|| newSnddo.getNumGroups() != oldSnddo.getNumGroups()) {
				lineItemsOK = false;
			}
		} else if (newSplitType.equals("dataItem")
				|| newSplitType.equals("dataItem")) {
			SelectNodeDataDO newSelectNodeDataDO = (SelectNodeDataDO) newSnddo
					.getSplitOnNodeDataDO();
			SelectNodeDataDO oldSelectNodeDataDO = (oldSnddo == null) ? null
					: (SelectNodeDataDO) oldSnddo.getSplitOnNodeDataDO();

			if (newSelectNodeDataDO != null) {
				List newSelectLineItems = newSelectNodeDataDO.getLineItems();
				if (oldSelectNodeDataDO == null) {
					lineItemsOK = false;
				} else {
					// Changes in variable kind, selected values, subject or priorities each mean
					// changed. The subject and priority checks run only while nothing has changed
					// yet.
					List oldSelectLineItems = oldSelectNodeDataDO
							.getLineItems();
					/**
					 * Check whether the variable kind or the selected values
					 * have changed
					 */
					if (oldSelectNodeDataDO.isDiscreteVariable() != newSelectNodeDataDO
							.isDiscreteVariable()
							|| !newSelectNodeDataDO
									.isSelectedValuesAlike(
											newSelectLineItems,
											oldSelectLineItems,
											newSelectNodeDataDO
													.isDiscreteVariable())) {
						lineItemsOK = false;
					}

					/**
					 * Check if the subject id of the select node (Split node is
					 * split on) has changed from last time.
					 */
					if (lineItemsOK && newSplitType.equals("dataItem")) {
						if (!oldSelectNodeDataDO.getSubjectID().equals(
								newSelectNodeDataDO.getSubjectID())) {
							lineItemsOK = false;
						}
					}
					/**
					 * Check if the node has new priorities as compared to old
					 * priorities
					 */
					if (lineItemsOK
							&& hasSelectNodeLineItemPrioritiesChanged(
									oldSelectLineItems, newSelectLineItems,
									oldSelectNodeDataDO.isDiscreteVariable())) {
						lineItemsOK = false;
					}
				}
			}
		} else {
			StringBuffer errMsg = new StringBuffer(66);
			errMsg.append("Invalid split type in newSnddo: ")
					.append(newSplitType);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}

		return (!lineItemsOK);
	} // end method hasLineItemsChanged

	/**
	 * @see com.ralnoro.analytics.crm.flow.NodeHelper#updateLineItemsFromOutputCells(com.ralnoro.analytics.crm.flow.client.NodeDataDO)
	 */
	@Override
	public void updateLineItemsFromOutputCells(NodeDataDO NDDO)
			throws ApplicationException {
		getLog().debug("Updating line item cell names", getNodeName(),
				getNodeId());
		SplitNodeDataDO snddo = (SplitNodeDataDO) NDDO;

		// Every line item must point at an existing cell. The cell's current name and code are
		// copied back onto the line item.
		List lineItems = snddo.getLineItems();
		if (lineItems != null) {
			Iterator i = lineItems.iterator();

			String cellName = null;
			String cellCode = null;
			int index = 0;
			while (i.hasNext()) {
				SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) i.next();
				CINode cellNode = getCIFlow().getNodeReference(snlido.getCellId());
				if (cellNode == null) {
					String errMess = "Unable to find cell for line item "
							+ snlido.getGroupName();
					getLog().error(errMess);
					throw new ApplicationException(errMess);
				}

				cellName = cellNode.getNodeName();
				cellCode = cellNode.getNodeCode();
				snlido.setGroupName(cellName);
				snlido.setCellCode(cellCode);
				getLog().debug(
						"Line item " + (index++) + " - cell name: " + cellName
								+ ", cell id: " + getNodeId(), getNodeName(),
						getNodeId());
			}
		}
	}

	/**
	 * 
	 * writes the logs
	 * 
	 * @param log
	 * @param msg
	 * @param writeLogs
	 */
	private void logMessage(Log log, String msg, boolean writeLogs) {
		if (writeLogs)
			log.debug(msg);
	}

	/**
	 * @see com.ralnoro.analytics.crm.flow.NodeHelper#getSplitType(com.ralnoro.analytics.crm.flow.client.NodeDataDO)
	 */
	@Override
	public String getSplitType(NodeDataDO nNDDO) throws ApplicationException {
		// Null node data gives a null split type.
		if (nNDDO != null)
			return ((SplitNodeDataDO) nNDDO).getSplitType();
		else
			return null;
	} // end getSplitType

	/**
	 * Compares two node data dos and fix up issues related to non-unique
	 * cell names.
	 * 
	 * @param newSnddo
	 * @param oldSnddo
	 * @throws ApplicationException
	 *             , Thrown if parameters are NULL
	 */
	@Override
	public void makeLineItemCellNamesUnique(SplitNodeDataDO newSnddo,
			SplitNodeDataDO oldSnddo, boolean allowGrouping)
			throws ApplicationException {
		if (newSnddo == null || oldSnddo == null) {
			String errMess = "Required param null in NodeHelper.makeLineItemCellNamesUnique()";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		List newLineItems = newSnddo.getLineItems();
		if (newLineItems != null) {
			Map oldNameToNewName = new HashMap();
			Iterator i = newLineItems.iterator();
			while (i.hasNext()) {
				SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) i.next();

				// Prevent chance of names with leading and trailing spaces
				String currentName = snlido.getGroupName().trim();
				String newName = null;
				// Make sure that all line items with the same
				// name are given the same unique name:
				if (allowGrouping) {
					// With grouping, repeated new names share the first generated name. Without
					// it, each repeat gets its own makeNameUnique call.
					newName = (String) oldNameToNewName.get(currentName);
				}
				if (newName == null) {
					SplitNodeLineItemDO oldLineItem = oldSnddo
							.getLineItemByGroupName(currentName);
					if (oldLineItem == null) {
						if (getNodeType() == 7) {
							newName = getCIFlow().makeNameUnique(currentName,
									10);
						} else {
							newName = getCIFlow().makeNameUnique(currentName,
									56);
						}
						oldNameToNewName.put(currentName, newName);
					} else {
						newName = currentName;
					}
				}
				snlido.setGroupName(newName);
			}
		}
	} //End of method

	/**
	 * @see com.ralnoro.analytics.crm.flow.NodeHelper#deleteAttachedNodeQuietly()
	 */
	@Override
	public void deleteAttachedNodeQuietly(CINode ciNode)
			throws ApplicationException {
		// A null node is ignored.
		if (ciNode != null) {
			ciNode.killMeQuietly();
		} // end if not null
	} // End of method

	/**
	 * @see com.ralnoro.analytics.crm.flow.NodeHelper#deleteAttachedNode()
	 */
	@Override
	public void deleteAttachedNode(CINode ciNode) throws ApplicationException {
		if (ciNode != null) {
			ciNode.killMe();
		} // end if not null
	} // end deleteAttachedNode

	/**
	 * Copies group names, cell ids, cell codes, required counts/percents and
	 * priorities from the line items of oldSnddo to the new line items with
	 * the same value. New values get priorities after the old ones.
	 * 
	 * @param newSnddo
	 * @param oldSnddo
	 * @return lineItemDOs with group names and ids copied from old NodeDataDO
	 * @exception ApplicationException
	 *                Thrown if newSnddo is null
	 */
	@Override
	public List useExistingLineItemValues(SplitNodeDataDO newSnddo,
			SplitNodeDataDO oldSnddo, List newLineItems, String splitType)
			throws ApplicationException {
		if (newSnddo == null) {
			String errMess = "SplitNodeDataDO not passed to useExistingValues";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		// Old values are copied only when both nodes have the same split type and split-on node,
		// and the old node has line items. Otherwise newLineItems comes back unchanged.
		if (oldSnddo == null) {
			/* no old node data do available - no old data to copy */
			return newLineItems;
		}

		if (newSnddo.getSplitType() == null) {
			return newLineItems;
		}
		if (!newSnddo.getSplitType().equals(oldSnddo.getSplitType())) {
			return newLineItems;
		}
		if (newSnddo.getSplitOnNodeID() == null) {
			return newLineItems;
		}
		if (!newSnddo.getSplitOnNodeID().equals(oldSnddo.getSplitOnNodeID())) {
			return newLineItems;
		}
		List oldLineItems = oldSnddo.getLineItems();
		if (oldLineItems == null || newLineItems == null) {
			return newLineItems;
		}

		if (oldLineItems.size() < 1)
			return newLineItems;

		// new values are placed after the old line items
		int nextPriority = oldLineItems.size() + 1;

		Iterator i = newLineItems.iterator();
		while (i.hasNext()) {
			SplitNodeLineItemDO newLineItemDO = (SplitNodeLineItemDO) i.next();
			String newValue = newLineItemDO.getValue();
			SplitNodeLineItemDO oldLineItemDO = oldSnddo
					.getLineItemByValue(newValue);
			if (oldLineItemDO != null) {
				if (oldLineItemDO.getGroupName() != null)
					newLineItemDO.setGroupName(oldLineItemDO.getGroupName());
				if (oldLineItemDO.getCellId() != null)
					newLineItemDO.setCellId(oldLineItemDO.getCellId());

				// Retain the cell code after refresh
				if (oldLineItemDO.getCellCode() != null)
					newLineItemDO.setCellCode(oldLineItemDO.getCellCode());

				// Unset old bounds are not copied, so the new line item keeps its own. splitType
				// is the caller's argument and is not read from either node.
				if (splitType.equals("counts")
						&& !oldLineItemDO.getRequiredCount().equals(FlowConst.UNSET_BOUND))
					newLineItemDO.setRequiredCount(oldLineItemDO
							.getRequiredCount());
				if (splitType.equals("percents")
						&& !oldLineItemDO.getRequiredPercent().equals(FlowConst.UNSET_BOUND))
					newLineItemDO.setRequiredPercent(oldLineItemDO
							.getRequiredPercent());

				// priorities are only copied when new values were added
				if (oldLineItems.size() < newLineItems.size()) {
					newLineItemDO.setPriority(oldLineItemDO.getPriority());

				}

			} else {
				// this value does not exist on the old node data - a new
				// value gets the next priority
				newLineItemDO.setPriority(nextPriority++);

			}
		}

		return newLineItems;
	} // end method useExistingLineItemValues

	/**
	 * Method created for Cluster/Select Node.
	 *  
	 */
	@Override
	public List createLineItemListFromHiddenNode(NodeDataDO nddo, int nodeType,
			String groupName, Map groupMap) throws ApplicationException {
		/**
		 * The node data passed in this method belongs to the hidden Node.
		 */
		List lineItemList = null;
		NodeDataDO hiddenNodeDataDO = nddo;
		if (hiddenNodeDataDO == null) {
			return new ArrayList();
		}
		switch (nodeType) {
		case 1:
		case 53:
			SelectNodeDataDO snddo = (SelectNodeDataDO) hiddenNodeDataDO;
			String varInfoId = snddo.getVarInfoId();
			List selectLineItemList = snddo.getSelectedLineItems();
			if (selectLineItemList != null) {
				lineItemList = new ArrayList(selectLineItemList.size());
				// Only selected values get line items, numbered from 1 in list order. The value
				// falls back from the formatted value to the raw value's text, then to the
				// SelectNodeDocReport.Missing.txt resource.
				if (snddo.isDiscreteVariable()) {
					Iterator iter = selectLineItemList.iterator();
					int i = 1;
					while (iter.hasNext()) {
						DiscreteLineItemDO dlido = (DiscreteLineItemDO) iter
								.next();
						// only the selected values get line items
						if (dlido.isSelected()) {
							String lineItemValue = dlido.getFormattedValue();
							if (lineItemValue == null
									&& dlido.getValue() != null) {
								lineItemValue = dlido.getValue().toString();
							}
							if (lineItemValue == null) {
								lineItemValue = FlowResources
										.getResource("SelectNodeDocReport.Missing.txt");
							}

							lineItemList
									.add(createNewLineItem(i++, lineItemValue,
											groupMap));
						}
					}
				} else {
					VarInfoDO varInfo = null;
					if (varInfoId != null)
						varInfo = getCIFlow().getVarInfo(getSID(), varInfoId,
								nddo.getNodeId());

					// Every interval line item gets a line item, numbered from 1 and showing its
					// display string.
					int i = 0;
					Iterator iter = selectLineItemList.iterator();
					while (iter.hasNext()) {
						i++;
						IntervalLineItemDO lido = (IntervalLineItemDO) iter
								.next();
						lineItemList
								.add(createNewLineItem(i, FilterHelper
										.getIntervalLineItemDisplayString(
												lido, varInfo, snddo
														.getDateType()),
										groupMap));
					}
				}
			}
			break;
		case 2:
			// Only node type 7 may split on a type 2 node.
			if (getNodeType() != 7) {
				throw new CodingException(
						"Incorrect node type controlling the split");
			}

			ClusterNodeDataDO cnddo = (ClusterNodeDataDO) hiddenNodeDataDO;
			List clusterLineItems = cnddo.getClusterList();
			lineItemList = new ArrayList(clusterLineItems == null ? 0
					: clusterLineItems.size());
			if (clusterLineItems == null || clusterLineItems.size() == 0) {

				// create as many line items as there are clusters in
				// this tree
				int numClusters = cnddo.getNumClusters();

				// Without named clusters, names run from Cluster1 to ClusterN. The replace call
				// keeps the first 7 characters ("Cluster") and swaps the number, so i = 9 gives
				// Cluster10.
				StringBuffer clusterNodeName = new StringBuffer(12).append(
						"Cluster");
				for (int i = 0; i < numClusters; i++) {
					clusterNodeName.replace(7, clusterNodeName.length(),
							Integer.toString(i + 1));

					lineItemList.add(createNewLineItem(i + 1, clusterNodeName
							.toString(), groupMap));
				}
			} else {
				Iterator i = clusterLineItems.iterator();
				int j = 1;
				while (i.hasNext()) {
					ClusterDO cdo = (ClusterDO) i.next();
					lineItemList.add(createNewLineItem(j, cdo.getClusterName(),
							groupMap));
					j++;
				}
			}
			break;
		default:
			String errMess = "'split on' node invalid type";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
		if (lineItemList == null) {
			return new ArrayList();
		}
		return lineItemList;
	} // end method createLineItemListFromHiddenNode

	/**
	 * The stored value is the given value, while the group name is its makeNameUnique form. For
	 * node type 7 the item also gets priority nbr. If groupMap already holds that group name, it
	 * also gets the first member's cell ID and member table. Other types get none of these.
	 */
	private SplitNodeLineItemDO createNewLineItem(int nbr, String value,
			Map groupMap) throws ApplicationException {

		SplitNodeLineItemDO snlido = new SplitNodeLineItemDO();
		if (getNodeType() == 7) {
			snlido.setPriority(nbr);
			snlido.setGroupName(getCIFlow().makeNameUnique(value, 10));

			List groupList = (List) groupMap.get(snlido.getGroupName());
			if (groupList != null) {
				SplitNodeLineItemDO groupLineItem = (SplitNodeLineItemDO) groupList
						.get(0);
				snlido.setCellId(groupLineItem.getCellId());
				// need to copy over member table
				snlido.setMemberTableDO(groupLineItem.getMemberTableDO());
			}
		} else {
			snlido
					.setGroupName(getCIFlow().makeNameUnique(value,
							56));
		}
		snlido.setValue(value);
		return snlido;
	} // end method createNewLineItem

	/**
	 * Sets the variable of the hidden select/filter node, creating the hidden
	 * node first if it does not exist yet.
	 * 
	 * @param varInfoID
	 * @param definingSubjectID
	 * @return the node data of the hidden node
	 * @throws ApplicationException
	 */
	@Override
	public SelectNodeDataDO setFilterNodeVar(String varInfoID,
			String definingSubjectID) throws ApplicationException {

		CINode hiddenNode = null;
		CINode node = getCINode();

		// Any node that is not an MASplitNode is treated as a BranchNode.
		if (node instanceof MASplitNode) {
			hiddenNode = ((MASplitNode) node).getHiddenNode();
		}
		else {
			hiddenNode = ((BranchNode) node).getHiddenNode();
		}
		// The hidden node is created on first use. It gets the next default name and this node's
		// state, and is added to the flow.
		if (hiddenNode == null) {
			// create it
			CINodeFactory cinf = new CINodeFactory();
			if (node instanceof MASplitNode) {
				hiddenNode = cinf.createCINode(1, getCIFlow());
				((MASplitNode) node).setHiddenNode((MASelectNode) hiddenNode);
				hiddenNode.setNodeName(getCIFlow().getNextDefaultNodeName(1));
			}
			else {
				hiddenNode = (IBFilterNode) cinf.createCINode(53, getCIFlow());
				((BranchNode) node).setHiddenNode((IBFilterNode) hiddenNode);
				hiddenNode.setNodeName(getCIFlow().getNextDefaultNodeName(53));
			}
			hiddenNode.setNodeState(node.getNodeState());

			SplitNodeDataDO splitNodeDataDO = (SplitNodeDataDO) node.getNodeDataDO();
			// The split-on ID set here is this node's own ID. The split-on data is replaced by the
			// hidden node's data below.
			splitNodeDataDO.setSplitOnNodeDataDO(node.getNodeDataDO());
			splitNodeDataDO.setSplitOnNodeID(node.getNodeID());
			getCIFlow().addNode(hiddenNode);
		}

		SelectNodeDataDO selectNodeDataDO = null;
		if (hiddenNode instanceof MASelectNode) {
			selectNodeDataDO = ((MASelectNode) hiddenNode)
					.setFilterNodeVar(varInfoID, definingSubjectID);
		}
		else {
			selectNodeDataDO = ((IBFilterNode) hiddenNode)
					.setFilterNodeVar(varInfoID, definingSubjectID);

		}
		// The returned data is stored both on the hidden node and as this node's split-on data.
		hiddenNode.setNodeDataDO(selectNodeDataDO);
		SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
		snddo.setSplitOnNodeDataDO(selectNodeDataDO);
		return selectNodeDataDO;
	} // end method setFilterNodeVar

	/**
	 * @see com.ralnoro.analytics.crm.flow.NodeHelper#updateCellExistence(com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO,
	 *      com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO)
	 */
	@Override
	public void updateCellExistence(SplitNodeDataDO newSnddo,
			SplitNodeDataDO oldSnddo) throws ApplicationException {
		/*
		 * An existing output cell is matched to a line item by the GROUP
		 * NAME. For each new group name the cell of the old group is reused
		 * and renamed; if no cell exists, an output cell is created. Cells of
		 * old line items that are not in the new line items are deleted.
		 */

		Map newGroupMap = buildGroupMap(newSnddo);
		Map oldGroupMap = buildGroupMap(oldSnddo);

		Set newGroupNames = null;
		Set oldGroupNames = null;

		if (newGroupMap != null) {
			newGroupNames = newGroupMap.keySet();
		} else {
			newGroupNames = new HashSet();
		}

		if (oldGroupMap != null) {
			oldGroupNames = oldGroupMap.keySet();
		} else {
			oldGroupNames = new HashSet();
		}

		boolean resetCellCode = false;
		boolean markNodeDirty = false;

		if (newGroupNames != null) {
			Iterator i = newGroupNames.iterator();
			while (i.hasNext()) {
				String newGroupName = (String) i.next();
				String groupCellID = null;
				String groupCellCode = null;
				resetCellCode = false;

				if (oldGroupNames != null) {
					List oldLineItemList = (List) oldGroupMap
							.get(newGroupName);
					List newLineItemList = (List) newGroupMap
							.get(newGroupName);

					if (getNodeType() == 7) {
						/*
						 * With an unchanged split type, a change in the number
						 * of groups or in the size of a group makes the node
						 * dirty
						 */
						String oldSplitType = oldSnddo.getSplitType();
						String newSplitType = newSnddo.getSplitType();
						if (oldSplitType != null && newSplitType != null &&
								oldSplitType.equals(newSplitType)) {
							// This applies only to node type 7 with an unchanged split type.
							// Either a different number of groups (when the old node had any) or a
							// different size of this group marks the node dirty.
							if (newGroupMap != null && oldGroupMap != null &&
									newGroupMap.size() != oldGroupMap.size() &&
									oldGroupMap.size() > 0) {
								markNodeDirty = true;
							} else if (oldLineItemList != null
									&& newLineItemList != null
									&& oldLineItemList.size() != newLineItemList
											.size()) {
								markNodeDirty = true;
							}
						}
					}

					if (oldLineItemList != null) {
						// The group existed before, so the cell of its first old line item is
						// reused. The code of the first new line item is used when set, otherwise
						// the old one.
						groupCellID = ((SplitNodeLineItemDO) oldLineItemList
								.get(0)).getCellId();
						groupCellCode = ((SplitNodeLineItemDO) newLineItemList
								.get(0)).getCellCode();
						if (groupCellCode == null) {
							groupCellCode = ((SplitNodeLineItemDO) oldLineItemList
									.get(0)).getCellCode();
						}
					} else {
						groupCellID = getCellIDofGroup(newGroupName, newSnddo.getLineItems());

						boolean cellIDPartOfGroup = (groupCellID != null);

						// A cell also used by line items of another group cannot stay with this
						// group. The ID is dropped so that a new cell is created below.
						groupCellID = checkForGroupSplit(newGroupName, groupCellID, newSnddo.getLineItems());

						// The code is cleared only when the group had one common cell but shares
						// it with another group, so the new cell does not take over that cell's
						// code.
						if (groupCellID == null && cellIDPartOfGroup) {
							resetCellCode = true;
						} else {
							resetCellCode = false;
						}

						groupCellCode = getCellCodeofGroup(newGroupName, newSnddo.getLineItems());

						groupCellCode = checkForGroupCellCodeSplit(newGroupName, 
										groupCellID, groupCellCode,	newSnddo.getLineItems());
					}
				}
				// Create the cell if the group has no existing cell.
				if (groupCellID == null) {
					// grab any one of the line items of the group, and then
					// create an output cell for that record.

					List groupList = (List) newGroupMap.get(newGroupName);
					SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) groupList
							.get(0);
					if (resetCellCode) {
						snlido.setCellCode(null);
					}

					if (getNodeType() == 7) {
						MACellNode cellNode = (MACellNode) createOutputCellForLineItem(
								snlido, newSnddo
										.isOutputCellsAvailableForLinking());
						groupCellID = cellNode.getNodeID();
						groupCellCode = cellNode.getNodeCode();
					} else {
						IBCellNode cellNode = (IBCellNode) createOutputCellForLineItem(
								snlido, newSnddo
										.isOutputCellsAvailableForLinking());
						groupCellID = cellNode.getNodeID();
						groupCellCode = cellNode.getNodeCode();
					}
				} else {// if the cell exists, rename it
					// An existing cell ID must still resolve to a node. That cell is renamed to
					// the new group name rather than replaced.
					CINode ciNode = getCIFlow().getNodeReference(groupCellID);
					if (ciNode == null) {
						throw new ApplicationException(
								"Unable to find output cell of split/branch");
					}
					ciNode.setNodeName(newGroupName);
				}

				/*
				 * update the cellIDs and cell codes of all the line items of
				 * the group
				 */
				updateGroupCellID(newGroupName, groupCellID, newSnddo.getLineItems());
				// All line items of the group end up with the same cell ID and code, so
				// getCellIDofGroup finds them in agreement later.
				updateGroupCellCode(newGroupName, groupCellCode, newSnddo.getLineItems());
			}
		}

		// delete cells of old line items that are not in new
		List oldGroupCellIDs = oldSnddo.getAllLineItemCellIDs();
		List newGroupCellIDs = newSnddo.getAllLineItemCellIDs();

		// loop through the old list and delete any cells that are not
		// in the new list
		Iterator i = oldGroupCellIDs.iterator();

		// Old cell IDs not found among the new line items' cell IDs are deleted. This runs after
		// every new group has its cell, so a reused cell is kept.
		while (i.hasNext()) {
			String cellID = (String) i.next();
			boolean found = false;

			Iterator j = newGroupCellIDs.iterator();
			while (j.hasNext()) {
				if (cellID.equals((String) j.next())) {
					found = true;
					break;
				}
			}

			if (!found) {
				// we didn't find it so delete the cell

				CINode ciNode = getCIFlow().getNodeReference(cellID);
				if (ciNode != null) {
					ciNode.removeOutputNode(cellID);
					ciNode.killMe();
				}
			}
		}
		if (markNodeDirty) {
			// Actual counts need to be reset
			MASplitNode splitNode = (MASplitNode) getCINode();
			// Actual counts are reset only once, when the node is not yet dirty and has no
			// refreshed node data.
			if (!splitNode.isDirty() &&
					splitNode.getRefreshedNodeDataDO() == null) {
				splitNode.markDirty();
				splitNode.resetActualCounts(newSnddo);
			}
		}
		// sort the output cells
		sortOutputNodes(newSnddo.getLineItems());
		// This is sent last, after cells were created, renamed, deleted and sorted.
		getCINode().signalUI(102);
	} // end updateCellExistence

	/**
	 * Method returns a Map of lists with each of the lists containing list of
	 * all line items with same groupName.
	 * 
	 * @param snddo
	 * @return Map grouped by group name. Map will contain records with null
	 *         keys if the group name for some line items in null.
	 * @throws ApplicationException
	 */
	@Override
	public Map buildGroupMap(SplitNodeDataDO snddo)
			throws ApplicationException {
		// Never returns null; no line items give an empty map. Within a group, line item order is
		// kept, and callers treat the first item of a list as the group's representative. Group
		// order follows a HashMap, so it is unspecified.
		List lineItems = snddo.getLineItems();
		Map groupMap = new HashMap();
		if (lineItems != null) {
			for (int i = 0; i < lineItems.size(); i++) {
				SplitNodeLineItemDO lineItemDO = (SplitNodeLineItemDO) lineItems
						.get(i);
				String testNodeName = lineItemDO.getGroupName();
				List groupList = (List) groupMap.get(testNodeName);
				if (groupList != null) {
					groupList.add(lineItemDO);
				} else {
					List aList = new ArrayList();
					aList.add(lineItemDO);
					groupMap.put(testNodeName, aList);
				}
			}
		}
		return groupMap;
	}// end method buildGroupMap

	/**
	 * Returns the cell ID shared by all line items of the group, or null if they disagree. Items
	 * are scanned in order, and nulls are passed over until one item has a non-null ID. After
	 * that, a null or different ID counts as a disagreement.
	 */
	private String getCellIDofGroup(String groupName, List lineItemList) {
		String cellID = null;
		if (groupName != null && lineItemList != null) {
			Iterator i = lineItemList.iterator();
			while (i.hasNext()) {
				SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
				if (groupName.equals(lido.getGroupName())) {
					if (cellID == null) {
						cellID = lido.getCellId();
					} else if (!cellID.equals(lido.getCellId())) {
						cellID = null;
						break;
					}
				}
			}
		}
		return cellID;

	} //end method getCellIDofGroup

	/**
	 * Returns the code of the line item whose cell ID was taken first. It uses the same agreement
	 * rule as getCellIDofGroup, so disagreeing IDs give null.
	 */
	private String getCellCodeofGroup(String groupName, List lineItemList) {
		String cellID = null;
		String cellCode = null;

		if (groupName != null && lineItemList != null) {
			Iterator i = lineItemList.iterator();
			while (i.hasNext()) {
				SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
				if (groupName.equals(lido.getGroupName())) {
					if (cellID == null) {
						cellCode = lido.getCellCode();
						cellID = lido.getCellId();
					} else if (!cellID.equals(lido.getCellId())) {
						cellCode = null;
						break;
					}
				}
			}
		}
		return cellCode;
	} //end method getCellCodeofGroup


	/**
	 * Returns cellID only if every line item using that cell belongs to groupName. Example: groups
	 * A and B both on cell X gives null for both groups.
	 */
	private String checkForGroupSplit(String groupName, String cellID,
			List lineItems) {
		if (groupName != null && cellID != null && lineItems != null) {
			Iterator i = lineItems.iterator();
			while (i.hasNext()) {
				SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
				if (cellID.equals(lido.getCellId())) {
					if (!groupName.equals(lido.getGroupName())) {
						return null;
					}
				}
			}
			return cellID;
		}
		return null;
	} //end method checkForGroupSplit

	/**
	 * Same test as checkForGroupSplit, but passes the cell code through instead of the ID.
	 */
	private String checkForGroupCellCodeSplit(String groupName, String cellID,
			String cellCode, List lineItems) {
		if (groupName != null && cellID != null && lineItems != null) {
			Iterator i = lineItems.iterator();
			while (i.hasNext()) {
				SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
				if (cellID.equals(lido.getCellId())) {
					if (!groupName.equals(lido.getGroupName())) {
						return null;
					}
				}
			}
			return cellCode;
		}
		return null;
	} //end method checkForGroupCellCodeSplit

	/**
	 * @see com.ralnoro.analytics.crm.flow.NodeHelper#createOutputCellForLineItem(com.ralnoro.analytics.crm.flow.client.BaseDO,
	 *      boolean)
	 */
	@Override
	public CINode createOutputCellForLineItem(
			BaseDO lineItemDO, boolean available)
			throws ApplicationException {
		String cellName = null;
		String cellCode = null;
		CINodeFactory cinf = new CINodeFactory();
		CINode node = null;

		SplitNodeLineItemDO lido = (SplitNodeLineItemDO) lineItemDO;
		cellName = lido.getGroupName();
		cellCode = lido.getCellCode();

		// The cell type and its starting state follow this node's type, 7 or 54.
		if (getCINode().getNodeType() == 7) {
			node = cinf
					.createCINode(10, getCIFlow());
			node.setNodeState(0);
		} else if (getCINode().getNodeType() == 54) {
			node = cinf.createCINode(
					56, getCIFlow());
			node.setNodeState(100);
		}

		node.setNodeName(cellName);

		CellNodeDataDO cnddo = (CellNodeDataDO) node.getNodeDataDO();
		BusinessContextDO bcDO = getCIFlow().getMASession()
				.getBusinessContext();
		// if autoGenerateCellCodes is true and the line item has no cell
		// code, use the node code that was generated for the new node
		if (bcDO.isAutoGenerateCellCodes()) {
			// A blank code is replaced by the new node's code only when the business context
			// auto-generates cell codes. Otherwise a blank code is kept.
			if (cellCode == null || cellCode.trim().length() == 0) {
				cellCode = node.getNodeCode();
			}
		}
		// set the line item cell code along with the cell code
		lido.setCellCode(cellCode);
		cnddo.setNodeCode(cellCode);
		cnddo.setCellAvailableForLinking(available);
		node.setNodeDataDO(cnddo);
		// The cell is added to the flow before being linked as an output of this node in both
		// directions.
		getCIFlow().addNode(node);
		node.addInputNode(getNodeId());
		CINode ciNode = getCINode();
		ciNode.addOutputNode(node.getNodeID());

		return node;
	} // end method createOutputCellForLineItem

	/*
	 * this is the method which updates the cellId's of the lineItems
	 */
	private void updateGroupCellID(String groupName, String cellID,
			List lineItemList) {
		if (groupName != null && lineItemList != null) {
			Iterator i = lineItemList.iterator();
			while (i.hasNext()) {
				SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
				if (groupName.equals(lido.getGroupName())) {
					lido.setCellId(cellID);
				}
			}
		}
	} // end method updateGroupCellID

	private void updateGroupCellCode(String groupName, String cellCode,
			List lineItemList) {
		if (groupName != null && lineItemList != null) {
			Iterator i = lineItemList.iterator();
			while (i.hasNext()) {
				SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
				if (groupName.equals(lido.getGroupName())) {
					lido.setCellCode(cellCode);
				}
			}
		}
	} // end method updateGroupCellCode

	/*
	 * sorts the output nodes based on the list of cellIds found in the
	 * lineItemList param.
	 */
	private void sortOutputNodes(List lineItemList) throws ApplicationException {
		if (lineItemList != null) {
			List outputCells = getCINode().getOutputNodeIDList();

			List processedCells = new ArrayList(outputCells.size());

			Iterator iter = lineItemList.iterator();
			int properLocation = -1;

			// Each distinct cell ID, in line item order, gets the next output slot, and the cell
			// found elsewhere is swapped into it. Example: outputs [C, A, B] with line item cells
			// A, A, B, C. A swaps into slot 0, giving [A, C, B]. B swaps into slot 1, giving [A,
			// B, C]. The second A is skipped, and C is already in slot 2.
			while (iter.hasNext()) {
				SplitNodeLineItemDO itemDO = (SplitNodeLineItemDO) iter.next();
				String cellID = itemDO.getCellId();

				if (!ListStringUtils.listContainsString(processedCells, cellID)) {
					properLocation++;
					processedCells.add(cellID);

					// Every line item's cell must already be an output of this node, because the
					// found location is used directly as a list index.
					int currentLocation = ListStringUtils.findLocation(
							outputCells, cellID);

					if (currentLocation != properLocation) {
						// swap cellIDs in list
						String temp = (String) outputCells.get(currentLocation);
						outputCells.set(currentLocation, outputCells
								.get(properLocation));
						outputCells.set(properLocation, temp);
					}
				}
			}
		}
	}//End of sortOutputNodes

	/**
	 * @see com.ralnoro.analytics.crm.flow.NodeHelper#setInitialNodeDataUpdateDone(com.ralnoro.analytics.crm.flow.client.BaseDO,
	 *      boolean)
	 */
	@Override
	public void setInitialNodeDataUpdateDone(SplitNodeDataDO snddo, boolean set) throws ApplicationException {
		if (snddo != null) {
			snddo.setInitialNodeDataUpdateDone(set);
		}
	}

	/**
	 * @see com.ralnoro.analytics.crm.flow.NodeHelper#hasSelectNodeLineItemPrioritiesChanged(java.util.List,
	 *      java.util.List, boolean)
	 */
	@Override
	public boolean hasSelectNodeLineItemPrioritiesChanged (List oldLineItems, List newLineItems, boolean isDiscrete) {
		// Lists of different lengths report no change. Otherwise items are compared by position,
		// and the first differing priority reports a change.
		boolean ret = false;
		if(oldLineItems.size() == newLineItems.size()) {

			for(int i=0; i<oldLineItems.size(); i++) {
				if(isDiscrete) {
					DiscreteLineItemDO oldDiscreteLineItem = (DiscreteLineItemDO) oldLineItems.get(i);
					DiscreteLineItemDO newDiscreteLineItem = (DiscreteLineItemDO) newLineItems.get(i);
					if(oldDiscreteLineItem.getPriority() != newDiscreteLineItem.getPriority()) {
						ret = true;
						break;
					}
				}
				else {
					IntervalLineItemDO oldIntervalLineItem = (IntervalLineItemDO) oldLineItems.get(i);
					IntervalLineItemDO newIntervalLineItem = (IntervalLineItemDO) newLineItems.get(i);
					if(oldIntervalLineItem.getPriority() != newIntervalLineItem.getPriority()) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}
}
