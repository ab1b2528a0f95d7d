/*
 * Keeps the line items of split-type nodes consistent with the output cell nodes that hang off
 * them. Line items group values into named groups, and each group maps to one output cell.
 * validateNodeIsExecutable checks the data and collects user problems into a ProblemReport. Other
 * methods rebuild the items from an upstream select or cluster node's data, carry over earlier
 * settings, make names unique and test for changes. updateCellExistence then creates, renames,
 * reorders and deletes cells to match the groups. All of them work on the flow and node held by
 * NodeHelper, and during a cell update the _tempCellNames map parks clashing cell names until they
 * are restored.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ClusterDO;
import com.ralnoro.analytics.crm.flow.client.ClusterNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Node helper whose validation accepts only node types 7 and 54. Many checks choose a
 * SPLIT/EXECUTE error code for type 7 and a BRANCH_ code for other types, so both kinds share one
 * implementation.
 */
public class SplitHelper extends NodeHelper implements SplitInterface
{
    /**
     * The flow and node are kept by NodeHelper; every method here reaches them later through
     * getCIFlow and getCINode.
     */
    public SplitHelper(CIFlow ciFlow, CINode ciNode)
    {
        super(ciFlow, ciNode);
    } //end constructor

    //validateNodeIsExecutable not only validates, but adds every problem found to the problem report,
    //so that a list of problems can be presented to the user and the last error shown won't hide others.
    //Internal errors, such as a wrong node type, are thrown as exceptions.
    //The boolean parameter controls whether problems are also written to the debug log.
    @Override
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean logExceptions, ProblemReport problemReport, String flowName) throws ApplicationException
    {
        // The cast runs before the null check, which is fine because a null reference casts
        // without error; data of another class would throw ClassCastException here instead.
        SplitNodeDataDO snddo = (SplitNodeDataDO) nodeData;
        if (snddo == null)
            throw new ApplicationException("Tried to validate node is ready but was passed null SplitNodeDataDO");

        // A wrong node type is treated as a programming error and thrown, not added to the report
        // as a user problem.
        if (this.getNodeType() != 7 && this.getNodeType() != 54)
            throw new CodingException("Unexpected node type passed to SplitHelper.validateNodeIsExecutable() method");

        // The node name is passed as a message argument only to the BRANCH_ problems; the type-7
        // problems are built without it.
        String args[] =
        {
            nodeData.getNodeName()
        };

        // This prefix starts every debug message below, e.g. "Node Name:Split1, Node ID:n42 -
        // tried to execute ...".
        StringBuffer nodeNameAndId = new StringBuffer();
        nodeNameAndId.append("Node Name:").append(nodeData.getNodeName()).append(", Node ID:").append(nodeData.getNodeId());

        // The split type decides which checks run. A null type is reported as a user problem,
        // while any unrecognised non-null value reaches the final else and throws.
        String splitType = snddo.getSplitType();
        if (splitType == null)
        {
            StringBuffer msg = new StringBuffer();
            msg.append(nodeNameAndId).append(" - tried to execute node without selecting type of split to be performed");
            logMessage(getLog(),msg.toString(), logExceptions);
            
            // The same missing-type case gets EXECUTE_NO_SPLIT_TYPE for type 7 and BRANCH_NO_TYPE,
            // with the name argument, for the other type.
            if (this.getNodeType() == 7)
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_SPLIT_TYPE, nodeData.getNodeId(), nodeData.getNodeName(), flowName), problemReport);
            else
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.BRANCH_NO_TYPE, nodeData.getNodeId(), nodeData.getNodeName(), args, flowName), problemReport);
        } else if (splitType.equals("previousNode"))
        {
            // Splitting on a previous node is only allowed for type 7, so reaching this branch
            // with type 54 is a programming error.
            if (this.getNodeType() != 7)
                throw new CodingException("Split by previous node is not valid for branch node");
            //nodespecific check for split by controlling node...valid only for split node 
            String controlNodeID = snddo.getSplitOnNodeID();
            // No controlling node ID means the user never picked a Select or Cluster node to split
            // on.
            if (controlNodeID == null)
            {
                String msg = nodeNameAndId + " - tried to execute split by previous node without a Select or Cluster node upstream";
                logMessage(getLog(), msg, logExceptions);
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_UPSTREAM_NODES_TO_SPLIT, nodeData.getNodeId(), nodeData.getNodeName(), flowName), problemReport);
            } else
            {
                CINode node = this.getCINode();

                // The chosen controlling node must still be upstream of this node; if an edit has
                // disconnected it, a problem is recorded. Type 54 never gets here because it threw
                // above.
                if (!node.isNodeMyAncestor(controlNodeID))
                    if (this.getNodeType() == 7)
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_SPLIT_CONTROLLING_NODE, nodeData.getNodeId(), nodeData.getNodeName(), flowName), problemReport);
            }
        } else if (splitType.equals("counts") || splitType.equals("percents") || splitType.equals("percents"))
        {
            // Counts and percents modes expect a non-null line item list here. Each item is
            // checked on its own, so two faulty items add two problems.
            List inpNodes = snddo.getLineItems();
            Iterator i = inpNodes.listIterator();
            while (i.hasNext())
            {
                SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) i.next();
                
                //validate names...
                
                String groupName = snlido.getGroupName();
                // A null or empty group name is a blank cell name; whitespace-only names are not
                // caught by this test.
                if (groupName == null || groupName.equals(""))
                {
                    String msg = nodeNameAndId + " - tried to execute node with blank cell names";
                    logMessage(getLog(), msg, logExceptions);
                    if (this.getNodeType() == 7)
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_GROUP_NAMES, nodeData.getNodeId(), nodeData.getNodeName(), flowName), problemReport);
                    else
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.BRANCH_NO_CELL_NAMES, nodeData.getNodeId(), nodeData.getNodeName(), args, flowName), problemReport);
                }
               
                //validate counts/percents...
                
                boolean isValid = true;
                
                // The required value is either a marker string ("unset" or "infinite") or a
                // number: a Long in counts mode, a Double in percents mode. Any other object makes
                // the casts below throw ClassCastException.
                Object required = null;
                if(splitType.equals("counts"))
                    required = snlido.getRequiredCount();
                else
                    required = snlido.getRequiredPercent();
                
                // "unset" fails, "infinite" passes with no numeric check, and negative numbers
                // fail. Zero passes here, e.g. a count of 0L is valid per item; an all-zero split
                // is caught by the totals check further down.
                if(required.equals("unset"))
                    isValid = false;
                else if(!required.equals("infinite"))
                {
                    if(splitType.equals("counts"))
                    {
                        long value = ((Long)required).longValue();
                        if(value < 0L)
                            isValid = false;
                    }
                    else
                    {
                        double value = ((Double)required).doubleValue();
                        if(value < 0.0)
                            isValid = false;
                    }
                }
                
                // Each invalid item adds its own EMPTY_SPLIT or BRANCH_EMPTY problem, the same
                // codes used later when the overall total is zero.
                if (!isValid)
                {
                    String msg = nodeNameAndId + " - tried to execute node without specifying the counts/percents";
                    logMessage(getLog(), msg, logExceptions);
                    if (this.getNodeType() == 7)
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EMPTY_SPLIT, nodeData.getNodeId(), nodeData.getNodeName(), flowName), problemReport);
                    else
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.BRANCH_EMPTY, nodeData.getNodeId(), nodeData.getNodeName(), args, flowName), problemReport);
                }
                
            }//while (i.hasNext())
        } else if (splitType.equals("dataItem"))
        {
            // The subject test runs only when both the split-on data and this node's subject are
            // set; a missing side is not reported as a mismatch.
            if (snddo.getSplitOnNodeDataDO() != null && null != snddo.getSubjectID()
                && !snddo.getSubjectID().equals(snddo.getSplitOnNodeDataDO().getSubjectID()))
            {
                String msg = nodeNameAndId + " - INVALID STATE - Split Node subject mismatches Split By Data Item subject!";
                logMessage(getLog(), msg, logExceptions);
                if (this.getNodeType() == 7)
                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SPLIT_BY_DATA_ITEM_SUBJECT_MISMATCH, nodeData.getNodeId(), nodeData.getNodeName(), flowName), problemReport);
                else
                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.BRANCH_BY_DATA_ITEM_SUBJECT_MISMATCH, nodeData.getNodeId(), nodeData.getNodeName(), args, flowName), problemReport);
            }
            // In dataItem mode a null list is accepted and reported as "no values selected",
            // unlike the counts/percents branch above, which iterates the list directly.
            if (snddo.getLineItems() == null || snddo.getLineItems().size() == 0)
            {
                String msg = nodeNameAndId + " - tried to execute data item node without specifying selected values for the data item";
                logMessage(getLog(), msg, logExceptions);
                if (this.getNodeType() == 7)
                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SPLIT_NO_DATA_ITEM_VALUES, nodeData.getNodeId(), nodeData.getNodeName(), flowName), problemReport);
                else
                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.BRANCH_NO_DATA_ITEM_VALUES, nodeData.getNodeId(), nodeData.getNodeName(), args, flowName), problemReport);
            }
        } else
        {
            // Only "previousNode", "counts", "percents" and "dataItem" are recognised; anything
            // else is a coding error.
            throw new CodingException("Unknown Split Type: " + splitType);
        }
        
        // This second pass runs for every non-null split type. A null type has already been
        // reported, and the pass is skipped so nothing dereferences it.
        if (splitType != null)
        {

            // Adds up what the groups ask for. Example in percents mode with items [30,
            // "infinite", "unset"]: 30 is added, "infinite" takes 100 - 30 = 70, and "unset" adds
            // 0, giving 100. The result depends on order: [infinite, 20] gives 100 + 20 = 120.
            if (splitType.equals("counts") || splitType.equals("percents"))
            {
                List inpNodes = snddo.getLineItems();
                Iterator i = inpNodes.listIterator();

                double totPctAskedFor = 0.0D;
                long totCountAskedFor = 0L;
                while (i.hasNext())
                {
                    SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) i.next();
                    if(splitType.equals("percents"))
                    {
                        double pct = 0.0;
                        Object requiredPercent = snlido.getRequiredPercent();
                        if(requiredPercent.equals("infinite"))
                            pct = 100.0 - totPctAskedFor;
                        else if(!requiredPercent.equals("unset"))
                            pct = ((Double)snlido.getRequiredPercent()).doubleValue();
                        totPctAskedFor = totPctAskedFor + pct;
                        // A percent item skips the count handling, so in percents mode
                        // totCountAskedFor stays 0, and in counts mode totPctAskedFor stays 0.
                        continue;
                    }
                    long count = 0L;
                    Object requiredCount = snlido.getRequiredCount();
                    // An "infinite" count stands for the configured maximum remainder, which
                    // getSplitMaxRemainderCount keeps positive. A counts split with an infinite
                    // group therefore never has a zero total.
                    if(requiredCount.equals("infinite"))
                        count = this.getSplitMaxRemainderCount();
                    else if(!requiredCount.equals("unset"))
                        count = ((Long)requiredCount).longValue();
                    totCountAskedFor = totCountAskedFor + count;
                }
                // Because only one total grows, this is true exactly when the active total is
                // zero, e.g. counts [0, "unset"] or percents [0.0, 0.0].
                if (totPctAskedFor == 0.0D && totCountAskedFor == 0L)
                {
                    String msg = nodeNameAndId + " - tried to execute node without specifying the counts/percents";
                    logMessage(getLog(), msg, logExceptions);
                    if (this.getNodeType() == 7)
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EMPTY_SPLIT, nodeData.getNodeId(), nodeData.getNodeName(), flowName), problemReport);
                    else
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.BRANCH_EMPTY, nodeData.getNodeId(), nodeData.getNodeName(), args, flowName), problemReport);
                }
            }

            // Every line item, in every split type, needs a non-empty cell code. The problem uses
            // this helper's node name but the node ID from the passed data.
            List lineItems = snddo.getLineItems();
            if (lineItems != null)
            {
                for (Iterator iter = lineItems.iterator(); iter.hasNext();)
                {
                    SplitNodeLineItemDO splitNodeLineItemDO = (SplitNodeLineItemDO) iter.next();
                    if (splitNodeLineItemDO.getCellCode() == null || splitNodeLineItemDO.getCellCode().length() == 0)
                    {
                        Serializable[] arrgh = { this.getNodeName() };
                        MAProblem notCopyable = new MAProblem("userException", ErrorCode.SPLIT_CELL_CODE_NULL, snddo.getNodeId(), this.getNodeName(), arrgh, flowName);
                        problemReport = ProblemReport.addProblem(notCopyable, problemReport);
                    }
                }
            }

        } //validate split
        // Each addProblem result was assigned back to problemReport, so callers should use the
        // returned report rather than the one they passed in.
        return problemReport;
    } //end validate node is ready

    @Override
    public void initializeNode(NodeDataDO nodeData) throws ApplicationException
    {
        // Puts the node data back to its starting state: no items, no controlling node, no
        // criteria and no previous run.
        SplitNodeDataDO snddo=(SplitNodeDataDO)nodeData;
        
        //split nodes start in count mode, branch nodes in percent mode
        if(this.getNodeType() == 7)
             snddo.setSplitType("counts");
        else
            snddo.setSplitType("percents");
            
        // The existing list object is cleared in place and set back, so anything else holding that
        // same list sees it emptied too.
        List lineItems = snddo.getLineItems();
        lineItems.clear();
        snddo.setLineItems(lineItems);
        snddo.setSplitOnNodeID(null);
        snddo.setSplitOnNodeDataDO(null);
        // A total count of -1 is the reset value restored here.
        snddo.setTotalCount(-1L);
        snddo.setLastRunOn(null);
		snddo.setLimitGroups(false);
	    snddo.setSelectedSplitCriteria(null);
    
    }

    @Override
    public boolean hasLineItemsChanged(NodeDataDO newNodeData, NodeDataDO oldNodeData) throws ApplicationException
    {
        // The answer is the inverse of lineItemsOK. It starts true, each detected difference sets
        // it false, and the method returns true when the line items differ.
        SplitNodeDataDO newSnddo = (SplitNodeDataDO) newNodeData;
        SplitNodeDataDO oldSnddo = (SplitNodeDataDO) oldNodeData;
        boolean lineItemsOK = true;

        // A null split type on the new data is a programming error, checked before any comparison.
        if (newSnddo.getSplitType() == null)
        {
            String errMess = "newSnddo null";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }
        
        //check for basic quick changes

        if (oldSnddo == null)
            lineItemsOK = false;//not in old, if here
        else if (!oldSnddo.getSplitType().equals(newSnddo.getSplitType()))
            lineItemsOK = false; //types of split aren't alike

        // Even after the quick checks find a change, the per-type branches still run, because the
        // previousNode branch also fills in the controlling node ID and data on newSnddo.
        String newSplitType = newSnddo.getSplitType();
        if (newSplitType == null)
        {
            String errMsg = "split type null in newSnddo";
            getLog().error(errMsg);
            throw new CodingException(errMsg);
        } else if (newSplitType.equals("previousNode"))
        {
            // The controlling node is chosen by name. With no name chosen, the method returns
            // false at once, even if the quick checks above had already found a difference.
            String controllingNodeName = newSnddo.getSelectedSplitCriteria();

            if (controllingNodeName == null)
                return false; //nothing in new

            // The name must be resolved again when there is no old data, when the name changed, or
            // when the ID was never filled in. The node is looked up by name and its ID and data
            // are copied onto the new data.
            if (oldSnddo == null
                || !controllingNodeName.equals(oldSnddo.getSelectedSplitCriteria())
                || newSnddo.getSplitOnNodeID() == null)
            {
                lineItemsOK = false;
                //the selected node isn't in old or its ID isn't set, 
                //even though its name is set

                CINode splitControl = getCIFlow().getCINodeByName(controllingNodeName);
                // A selected name that matches no node in the flow is an error, not a user
                // problem.
                if (splitControl == null)
                {
                	StringBuffer errMsg = new StringBuffer(66);
                	errMsg.append("Unable to find node: ").append(controllingNodeName);
                    getLog().error(errMsg.toString());
                    throw new ApplicationException(errMsg.toString());
                }

                newSnddo.setSplitOnNodeID(splitControl.getNodeID());
                newSnddo.setSplitOnNodeDataDO(splitControl.getNodeDataDO());
            } else
            {
                // Here oldSnddo is known to be non-null and the name unchanged, so the check falls
                // back to comparing node structure.
                CINode controllingNode = getCIFlow().getNodeReference(newSnddo.getSplitOnNodeID());
                if (controllingNode == null)
                    throw new ApplicationException("controlling node couldn't be found");

                // For a type-2 controlling node, the old controlling node must be an MAClusterNode
                // whose recorded data is ClusterNodeDataDO with the same cluster count. For
                // example, old data with 4 clusters and a current node with 5 counts as changed.
                if (controllingNode.getNodeType() == 2)
                {
                    CINode oldControllingNode =  getCIFlow().getNodeReference(oldSnddo.getSplitOnNodeID());
                    if(oldControllingNode == null || !(oldControllingNode instanceof MAClusterNode))
                        lineItemsOK = false;
                    else if( !(oldSnddo.getSplitOnNodeDataDO() instanceof ClusterNodeDataDO)
                        || ((ClusterNodeDataDO)controllingNode.getNodeDataDO()).getNumClusters() != ((ClusterNodeDataDO)oldSnddo.getSplitOnNodeDataDO()).getNumClusters() )
                        lineItemsOK = false;
                }

            } //if else

        } else if (newSplitType.equals("counts") || newSplitType.equals("percents") || newSplitType.equals("percents"))
        {
            //valid for both percents and counts split
            if (oldSnddo == null || newSnddo.getNumGroups() != oldSnddo.getNumGroups())
            {
                // Counts and percents items are only compared by number of groups. Changing a
                // count or percent alone does not count as a change, but going from 3 groups to 4
                // does.
                lineItemsOK = false;
            }

        } else if (newSplitType.equals("dataItem") || newSplitType.equals("dataItem"))
        {
            // The split-on data is cast to SelectNodeDataDO, so dataItem mode needs a select node
            // upstream. When the new side has no split-on data, only the quick checks above decide
            // the result.
            SelectNodeDataDO newSelectNodeDataDO = (SelectNodeDataDO) newSnddo.getSplitOnNodeDataDO();
            SelectNodeDataDO oldSelectNodeDataDO = oldSnddo != null ? (SelectNodeDataDO) oldSnddo.getSplitOnNodeDataDO() : null;
            if (newSelectNodeDataDO != null)
            {
                List newSelectLineItems = newSelectNodeDataDO.getLineItems();
                if (oldSelectNodeDataDO == null)
                    lineItemsOK = false;
                else
                {
                    List oldSelectLineItems = oldSelectNodeDataDO.getLineItems();

                    // A switch between discrete and interval variables, or selected values that
                    // isSelectedValuesAlike rejects, counts as a change.
                    if (oldSelectNodeDataDO.isDiscreteVariable() != newSelectNodeDataDO.isDiscreteVariable()
                        || !newSelectNodeDataDO.isSelectedValuesAlike(newSelectLineItems, oldSelectLineItems, newSelectNodeDataDO.isDiscreteVariable()))
                        lineItemsOK = false;

                    //a change of subject counts as a change even when the values are alike
                    if (lineItemsOK && newSplitType.equals("dataItem"))
                        if (!oldSelectNodeDataDO.getSubjectID().equals(newSelectNodeDataDO.getSubjectID()))
                            lineItemsOK = false;

                    //in an MA flow a change of variable counts as a change
                    if (newSelectNodeDataDO.getVarInfoId() != null)
                    {
                        // The old variable ID may be null here; equals then returns false, so a
                        // variable newly set on the data counts as a change in an "maFlow" flow.
                        if (!newSelectNodeDataDO.getVarInfoId().equals(oldSelectNodeDataDO.getVarInfoId()))
                            if (getCIFlow().getFlowType().equals("maFlow"))
                                lineItemsOK = false;
                    }

                    //a reordering of the selected values counts as a change
                    if (lineItemsOK && hasSelectNodeLineItemPrioritiesChanged(oldSelectLineItems, newSelectLineItems, oldSelectNodeDataDO.isDiscreteVariable()))
                        lineItemsOK = false;
                }
            }

        } else
        {
            StringBuffer errMsg = new StringBuffer(66);
            errMsg.append("Invalid split type in newSnddo: ").append(newSplitType);
            getLog().error(errMsg.toString());
            throw new CodingException(errMsg.toString());
        } //end if else 

        // Inverts the flag so that true means changed, e.g. lineItemsOK false after a split-type
        // switch returns true.
        return !lineItemsOK;

    }

    //copies the names and codes of the attached output cells onto the line items
    @Override
    public void updateLineItemsFromOutputCells(NodeDataDO nodeData) throws ApplicationException
    {
        
        // The node name and ID are passed to the logger as arguments alongside the message.
        getLog().debug("Updating line item cell names", new Object[]{getNodeName(), getNodeId()});
        SplitNodeDataDO snddo = (SplitNodeDataDO) nodeData;
        List lineItems = snddo.getLineItems();
        int index = 0;
        if (lineItems != null)
        {
            for (Iterator i = lineItems.iterator(); i.hasNext();)
            {
                SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) i.next();
                
                //line items without an attached cell are skipped
                if(MAUtil.isStringAllBlank(snlido.getCellId()))
                    continue;
                    
                // Every set cell ID must resolve to a node in the flow. If one does not, the
                // method throws, and items before it in the list stay updated.
                CINode cellNode = getCIFlow().getNodeReference(snlido.getCellId());
                if (cellNode == null)
                {
                    String errMess = "Unable to find cell for line item " + snlido.getGroupName();
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
                String cellName = cellNode.getNodeName();
                String cellCode = cellNode.getNodeCode();
                // The line item takes its name and code from the cell node, so a cell renamed or
                // recoded elsewhere is reflected back into the split's data.
                snlido.setGroupName(cellName);
                snlido.setCellCode(cellCode);
               
                // The index counts only items that have a cell, and the logged ID is this node's
                // own ID.
                getLog().debug("Line item " + index++ + " - cell name: " + cellName + ", cell id: " + getNodeId());
            }
        }
    }

    /**
     * Problems are always added to the report; this flag only decides whether the message also
     * goes to the debug log.
     */
    private void logMessage(Log log, String msg, boolean logExceptions)
    {
        if(logExceptions)
            log.debug(msg);
    }
    
    @Override
    public String getSplitType(NodeDataDO nodeData) throws ApplicationException
    {
        // Null data gives a null type instead of an exception; non-null data of another class
        // throws ClassCastException.
        if(nodeData!=null)
        {
            return ((SplitNodeDataDO) nodeData).getSplitType();
        }
        else
        {
            return null;
        }
    }


    @Override
    public void makeLineItemCellNamesUnique(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo, boolean allowGrouping) throws ApplicationException
    {
        
        // Both the new and the old data are required, because new names are checked against the
        // old data's groups.
        if(newSnddo == null || oldSnddo == null)
        {
            String errMess = "Required param null in NodeHelper.makeLineItemCellNamesUnique()";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        List<SplitNodeLineItemDO> newLineItems = newSnddo.getLineItems();
        if(newLineItems != null)
        {
        	// Maps a name that did not exist in the old data to the unique name made for it. With
        	// allowGrouping, a second new item with the same name reuses that name, so both land
        	// in one group; without it, each occurrence gets its own getUniqueCellName call.
        	Map<String,String> oldNameToNewName = new HashMap<String,String>();

            for (Iterator<SplitNodeLineItemDO> i = newLineItems.iterator(); i.hasNext();)
            {
                SplitNodeLineItemDO snlido = i.next();
                // Group names must be non-null here. The trimmed name is used both for matching
                // and for storing, so " North " is looked up and saved as "North".
                String currentName = snlido.getGroupName().trim();
                String newName = null;
                if(allowGrouping)
                	newName = oldNameToNewName.get(currentName);
                if(newName == null)
                {
                	// A name already used by an old group is kept, so existing cells keep their
                	// names instead of being renamed to a made-unique copy.
                	SplitNodeLineItemDO oldLineItem = oldSnddo.getLineItemByGroupName(currentName);
                	if(oldLineItem == null)
                	{
                    	newName = getUniqueCellName(currentName);
                    	oldNameToNewName.put(currentName, newName);
                	}
                	else
                	{
                		//keep name
                		newName = currentName;
                	} 
                }
                snlido.setGroupName(newName);
            } 
        }
    }
    
    @Override
    public void deleteAttachedNodeQuietly(CINode attachedNode) throws ApplicationException
    {
        // A null node is ignored; otherwise the node is destroyed with killMeQuietly.
        if(attachedNode != null)
        {
            //destroys nodes completely...alot like delete node...     
            attachedNode.killMeQuietly();
        }
    }
    
    @Override
    public void deleteAttachedNode(CINode attachedNode) throws ApplicationException
    {
        // A null node is ignored; otherwise the node is destroyed with killMe.
        if(attachedNode != null)
        {
            //destroys nodes completely...alot like delete node...     
            attachedNode.killMe();
        }
    }
    
    @Override
    public List useExistingLineItemValues(SplitNodeDataDO newSnddo , SplitNodeDataDO oldSnddo, List newLineItems, String splitType) throws ApplicationException
    {
        // if a value doesn't exist in old, the new line item is kept as is
        // if it does exist in old then name, cell id, cell code and count/percent from old are applied to the new

        if (newSnddo == null)
        {
            // Only missing new data is an error. The other missing or mismatched inputs below
            // return newLineItems untouched, unsorted and with their priorities unchanged.
            String errMess = "SplitNodeDataDO not passed to useExistingValues";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        if (oldSnddo == null)
            return newLineItems;

        if(newSnddo.getSplitType() == null)
            return newLineItems;
        
        // Settings from a different split type would not fit the new items, so nothing is carried
        // over.
        if (!newSnddo.getSplitType().equals(oldSnddo.getSplitType()))
        {
            return newLineItems;
        }

        List oldLineItems = oldSnddo.getLineItems();
        if(oldLineItems == null || newLineItems == null)
            return  newLineItems;
        
        if(oldLineItems.size() < 1)
            return newLineItems;

        List<SplitNodeLineItemDO> sortedLineItems = new ArrayList<SplitNodeLineItemDO>(newLineItems.size());
        List<SplitNodeLineItemDO> needsPriorityItems = new ArrayList<SplitNodeLineItemDO>(newLineItems.size());
        // Null entries are skipped, and since the list is rebuilt from the collected items, they
        // are dropped from the result.
        for (SplitNodeLineItemDO newLineItemDO : (List<SplitNodeLineItemDO>)newLineItems )
        {
            if (null == newLineItemDO)
            {
                continue;
            }
            String newValue =  newLineItemDO.getValue();

            // Old and new items are matched by value, not by name or position. Only non-null old
            // fields overwrite new ones, and a count or percent is copied only for the passed
            // splitType and only when it is not "unset". splitType must therefore be non-null.
            SplitNodeLineItemDO oldLineItemDO = oldSnddo.getLineItemByValue(newValue);
            if (oldLineItemDO != null)
            {
                if(oldLineItemDO.getGroupName()!=null)
                    newLineItemDO.setGroupName(oldLineItemDO.getGroupName());
                if(oldLineItemDO.getCellId()!=null)
                    newLineItemDO.setCellId(oldLineItemDO.getCellId());
                if(oldLineItemDO.getCellCode()!=null)
                    newLineItemDO.setCellCode(oldLineItemDO.getCellCode());
                if(splitType.equals("counts") && !oldLineItemDO.getRequiredCount().equals("unset"))
                    newLineItemDO.setRequiredCount(oldLineItemDO.getRequiredCount());
                if(splitType.equals("percents") && !oldLineItemDO.getRequiredPercent().equals("unset"))
                    newLineItemDO.setRequiredPercent(oldLineItemDO.getRequiredPercent());
            }
            // A priority of zero or less means the item has no place yet. These items are put
            // after the ordered ones, keeping their list order.
            if (0 >= newLineItemDO.getPriority())
            {
                needsPriorityItems.add(newLineItemDO);
            }
            else
            {
                sortedLineItems.add(newLineItemDO);
            }
        }
        
        // Sorts ascending by priority.
        Collections.sort(sortedLineItems, new Comparator<SplitNodeLineItemDO>()
        {
            @Override
            public int compare(SplitNodeLineItemDO o1, SplitNodeLineItemDO o2)
            {
                return o1.getPriority() - o2.getPriority();
            }
        });
        // Example: priorities [3, 0, 1] become sorted [1, 3] plus unplaced [0], then are
        // renumbered 1, 2, 3 in that order.
        sortedLineItems.addAll(needsPriorityItems);
        
        //this resets the line item priorities to row location again
        int priority = 0;
        for (SplitNodeLineItemDO lineItem : sortedLineItems )
        {
            priority++;
            lineItem.setPriority(priority);
        }
        // The passed list is refilled in place, so the returned list is the same object the caller
        // gave.
        newLineItems.clear();
        newLineItems.addAll(sortedLineItems);
        
        return newLineItems;
    } //end setLineItemValues

    @Override
    public List createLineItemListFromHiddenNode(NodeDataDO nodeData, int nodeType, String nodeName, Map groupMap) throws ApplicationException
    {
        List emptyLineItems = null;
        // With no source data the result is an empty list rather than null.
        if (nodeData == null)
            return new ArrayList();
        // The switch uses the type of the node being split on, not this node's type. Types 1 and
        // 53 are read as select data, 2 as cluster data, and any other type throws.
        switch (nodeType)
        {
        case 1 :
        case 53:
            SelectNodeDataDO snddo = (SelectNodeDataDO) nodeData;
            String varInfoId = snddo.getVarInfoId();
    
            // Only the selected values become line items. A null selection leaves emptyLineItems
            // null, which the end of the method turns into an empty list.
            List selectLineItemList = snddo.getSelectedLineItems();
            if (selectLineItemList != null)
            {
                emptyLineItems = new ArrayList(selectLineItemList.size());
                // Discrete items use the formatted value, then the raw value's toString, then the
                // localized "Missing" text. Priorities start at 1.
                if (snddo.isDiscreteVariable())
                {
                    Iterator iter = selectLineItemList.iterator();
                    int i = 1;
                    while (iter.hasNext())
                    {
                        DiscreteLineItemDO dlido = (DiscreteLineItemDO) iter.next();
                        //build string for discrete line item
                        String lineItemValue = dlido.getFormattedValue();
                        if(lineItemValue==null && dlido.getValue()!=null)
                        	lineItemValue = dlido.getValue().toString();
                        if(lineItemValue==null)
                        	lineItemValue = FlowResources.getResource("SelectNodeDocReport.Missing.txt");
                        emptyLineItems.add(this.createNewLineItem(i++, lineItemValue, groupMap));
                    }
                } else
                {
                    //build string for interval line item
                    VarInfoDO varInfo = null;
                    // Var info is looked up with this helper's node ID in an IBFlow and with the
                    // source data's node ID otherwise. With no varInfoId, null var info goes to
                    // the display formatter.
                    if (varInfoId != null)
                    {
						if (getCIFlow() instanceof IBFlow)
						{
							varInfo = getCIFlow().getVarInfo(getSID(), varInfoId,getNodeId());
						}
						else
						{
							varInfo = getCIFlow().getVarInfo(getSID(), varInfoId,nodeData.getNodeId());
						}                       
                    }
                    int i = 0;
                    Iterator iter = selectLineItemList.iterator();
                    while (iter.hasNext())
                    {
                        // Incrementing first gives the first interval item priority 1, the same
                        // numbering the discrete branch uses.
                        ++i;
                        IntervalLineItemDO lido = (IntervalLineItemDO) iter.next();
        
                        emptyLineItems.add(this.createNewLineItem(i,
                            FilterHelper.getIntervalLineItemDisplayString(lido, varInfo, snddo.getDateType()), groupMap));
                    }
                }
            }
            break;
        case 2 :
            // Only type 7 may split on a cluster node; a cluster source for any other type is a
            // programming error.
            if (this.getNodeType() != 7)
                throw new CodingException("Incorrect node type controlling the split");
            ClusterNodeDataDO cnddo = (ClusterNodeDataDO) nodeData;
    
            List clusterLineItems = cnddo.getClusterList();
            emptyLineItems = new ArrayList(clusterLineItems != null ? clusterLineItems.size() : 0);
            // Before clusters exist, names are made from the cluster count. replace(7, ...) keeps
            // the 7-character "Cluster" prefix and swaps the number, so 3 clusters give
            // "Cluster1", "Cluster2", "Cluster3". A count of 0 gives no items.
            if (clusterLineItems == null || clusterLineItems.size() == 0)
            {
                int numClusters = cnddo.getNumClusters();
                StringBuffer clusterNodeName = new StringBuffer(12);
                clusterNodeName.append("Cluster");
                for (int i = 0; i < numClusters; i++)
                {
                    clusterNodeName.replace(7,clusterNodeName.length(),Integer.toString(i+1));
                    emptyLineItems.add(this.createNewLineItem((i + 1), clusterNodeName.toString(), groupMap));
                }
            } else
            {
                // When clusters exist, their own names are used in list order, numbered from 1.
                Iterator i = clusterLineItems.iterator();
                int j = 1;
                while (i.hasNext())
                {
                    ClusterDO cdo = (ClusterDO) i.next();
                    emptyLineItems.add(this.createNewLineItem(j, cdo.getClusterName(), groupMap));
                    j++;
                }
            }
            break;
        default :
            String errMess = "'split on' node invalid type";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }
        if (emptyLineItems == null)
            return new ArrayList();
        return emptyLineItems;
    } //end createLineItemListFromHiddenNode

    /**
     * Builds one line item whose value is the display text and whose group name is that text made
     * unique in the flow. For type 7, the groupMap is looked up with the unique name, so an
     * existing group of that name gives its cell ID and member table to the new item. groupMap
     * must be non-null for type 7.
     */
    private SplitNodeLineItemDO createNewLineItem(int nbr, String value, Map groupMap) throws ApplicationException
    {
        SplitNodeLineItemDO snlido = new SplitNodeLineItemDO();
        snlido.setPriority(nbr);
        if (this.getNodeType() == 7)
        {
            snlido.setGroupName(this.getCIFlow().makeNameUnique(value, 10));
            List groupList = (List)groupMap.get(snlido.getGroupName());
            if(groupList != null)
            {
                SplitNodeLineItemDO groupLineItem = (SplitNodeLineItemDO)groupList.get(0);
                snlido.setCellId(groupLineItem.getCellId());
                snlido.setMemberTableDO(groupLineItem.getMemberTableDO());
            }
        }
        else
        {
            snlido.setGroupName(this.getCIFlow().makeNameUnique(value, 56));
        }
        snlido.setValue(value);
        return snlido; 
    } // end createNewLineItem(int nbr, String value)

    @Override
    public SelectNodeDataDO setFilterNodeVar(String varInfoID, String subjectID) throws ApplicationException
    {
        // Returns null whatever the arguments.
        return null;
    } // end setFilterNodeVar

    //returns null when the first line items of both lists carry different line item ids, otherwise the old list
    private List checkForFalseMatchOnSplitNodeLineItem(List oldLineItemList, List newLineItemList)
    {
        
        List returnList=oldLineItemList;
        SplitNodeLineItemDO oldLineItem=null;
        SplitNodeLineItemDO newLineItem=null;
        
        // Only the first item of each list is compared, and only when both lists are non-empty and
        // hold SplitNodeLineItemDO. Otherwise the old list is returned unchanged.
        if( oldLineItemList != null && oldLineItemList.size() > 0 && (oldLineItemList.get(0) instanceof SplitNodeLineItemDO) 
            && newLineItemList != null && newLineItemList.size() > 0 && (newLineItemList.get(0) instanceof SplitNodeLineItemDO) )
                {
            oldLineItem = (SplitNodeLineItemDO)oldLineItemList.get(0);
            newLineItem = (SplitNodeLineItemDO)newLineItemList.get(0);
            
            String oldLineItemId = oldLineItem.getLineItemId();
            String newLineItemId = newLineItem.getLineItemId();
            // A null old ID never counts as a mismatch, while a non-null old ID against a null or
            // different new ID does.
            if((oldLineItemId != null) && (!oldLineItemId.equals(newLineItemId)))
            {
                returnList = null;
            }
        }
    
        return returnList;
        
        
    }
    
    //creates, renames and deletes the output cells so that they match the groups of the new line items
    @Override
    public void updateCellExistence( SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo) throws ApplicationException
    {
        // Both data objects must be non-null: the maps read their line items, and later steps read
        // oldSnddo directly.
        Map newGroupMap = this.buildGroupMap(newSnddo); //group name/list of line items
        Map oldGroupMap = this.buildGroupMap(oldSnddo); //group name/list of line items
        Set newGroupNames = null;
        Set oldGroupNames = null;

        if(newGroupMap != null)
            newGroupNames = newGroupMap.keySet();
        else
            newGroupNames = new HashSet();
       
        if(oldGroupMap != null)
            oldGroupNames = oldGroupMap.keySet();
        else
            oldGroupNames = new HashSet();

        // resetCellCode is reset for each group, while markNodeDirty and createdNode build up
        // across all groups and are acted on after the loop.
        boolean resetCellCode = false;
        boolean markNodeDirty = false;
        boolean createdNode = false;
        
        if (newGroupNames != null)
        {
            for (Iterator i = newGroupNames.iterator(); i.hasNext();)
            {
                String newGroupName = (String) i.next();

                String groupCellID = null;
                String groupCellCode = null;
                boolean falseMatch = false;
                resetCellCode = false;
                
                if (oldGroupNames != null)
                {
                	List oldLineItemList=(List) oldGroupMap.get(newGroupName);
                	List newLineItemList=(List) newGroupMap.get(newGroupName);
                	boolean oldLineItemListNotNull=oldLineItemList!=null;
                	// A group name present in both maps whose first line items carry different IDs
                	// is a false match. The old list is dropped, so the group is handled as new,
                	// and the old cell still holding the name is renamed later.
                	oldLineItemList=checkForFalseMatchOnSplitNodeLineItem(oldLineItemList, newLineItemList);
                	if(oldLineItemList==null && oldLineItemListNotNull)
                		falseMatch = true;
                    
                	// For type 7 with an unchanged split type, the node is marked dirty when the
                	// number of groups changes (unless the old data had none) or when a group's
                	// item count changes. Example: old groups {A, B}, new {A, B, C} marks it
                	// dirty.
                	if (this.getNodeType() == 7)
                    {
                        String oldSplitType = oldSnddo.getSplitType();
                        String newSplitType = newSnddo.getSplitType();
                        if (oldSplitType != null && newSplitType != null)
                        {
                            if (oldSplitType.equals(newSplitType))
                            {
                                if (newGroupMap != null && oldGroupMap != null && newGroupMap.size() != oldGroupMap.size())
                                {
                                    if (oldGroupMap != null && oldGroupMap.size() > 0)
                                        markNodeDirty = true;
                                }

                                if (oldLineItemList != null && newLineItemList != null)
                                    if (oldLineItemList.size() != newLineItemList.size())
                                            markNodeDirty = true;

                            } //end if both have same split type
                        }
                    }//end if split node

                    // An existing group keeps the old cell. Its code prefers the new first item's
                    // code and falls back to the old one when that is null.
                    if (oldLineItemList != null)
                    {
                        groupCellID = ((SplitNodeLineItemDO) oldLineItemList.get(0)).getCellId();
                        groupCellCode = ((SplitNodeLineItemDO) newLineItemList.get(0)).getCellCode();
                        if (groupCellCode == null){
                        	groupCellCode = ((SplitNodeLineItemDO) oldLineItemList.get(0)).getCellCode();
                        }
                    } else
                    { 
                        //group name is in new and not old
                        groupCellID = getCellIDofGroup(newGroupName, newSnddo.getLineItems());
                        // For a group new by name, the cell ID on its items is kept only if all
                        // its items agree on it and no item in another group uses it. Example:
                        // items once sharing cell X are now split into "North" and "South"; for
                        // "North", checkForGroupSplit finds X under "South" and drops it, and
                        // resetCellCode clears the copied code so the new cell does not inherit
                        // X's code.
                        boolean cellIDPartOfGroup = (groupCellID != null ? true : false);
                        groupCellID = checkForGroupSplit(newGroupName, groupCellID, newSnddo.getLineItems());
                        if (groupCellID == null && cellIDPartOfGroup)
                            resetCellCode = true;
                        else
                            resetCellCode = false;

                        groupCellCode = getCellCodeofGroup(newGroupName, newSnddo.getLineItems());
                        // When the cell ID was dropped, the code is dropped too, because the check
                        // returns null for a null cell ID.
                        groupCellCode = checkForGroupCellCodeSplit(newGroupName, groupCellID, groupCellCode, newSnddo.getLineItems());
                    }
                }

                // No reusable cell exists, so the first item of the group decides the new cell's
                // name and code.
                if (groupCellID == null)
                {
                    //we are making a new node
                    List groupList = (List) newGroupMap.get(newGroupName);
                    SplitNodeLineItemDO snlido = (SplitNodeLineItemDO) groupList.get(0);
                    if (resetCellCode)
                        snlido.setCellCode(null);

                    createdNode = true;
                    
                    //a cell still carrying this name belongs to another line item, so give it that line item's name
                    if (falseMatch)
                        this.renameCellIfFound(newGroupName, newGroupMap);
                    
                    // Type 7 first looks for a cell of this split already named after the group,
                    // which a false-match rename may have left in place, before creating one.
                    if(this.getNodeType() == 7)
                    {
	         			MACellNode cellNode = findCellFromThisSplitByCellName(oldSnddo, snlido);
	        			if(cellNode == null)
	        			{
	        			    cellNode = (MACellNode)this.createOutputCellForLineItem(snlido, newSnddo.isOutputCellsAvailableForLinking());
	                    }
	                    groupCellID = cellNode.getNodeID();
	                    groupCellCode = cellNode.getNodeCode();
                    }
                    else
                    {//branch processing case
                    	// Other types always create a fresh cell.
                    	IBCellNode cellNode = (IBCellNode)this.createOutputCellForLineItem(snlido, newSnddo.isOutputCellsAvailableForLinking());
                        groupCellID = cellNode.getNodeID();
                        groupCellCode = cellNode.getNodeCode();
                    }
                }
                else
                {
                    //rename the cell to the desired name, moving another cell
                    //of this split that holds the name out of the way temporarily
                    
                    CIFlow flow = this.getCIFlow();
                    // A reused cell is renamed to the group name. If a different node already has
                    // that name, a cell of this split holding it is moved to a temporary name
                    // first so two cells never share it.
                    CINode ciNode = flow.getNodeReference(groupCellID);
                    try
                    {
                        CINode ciNodeByName = flow.getCINodeByName( newGroupName );
                        if( ciNodeByName != null ){
                            String ciNodeNodeByNameId = ciNodeByName.getNodeDataDO().getNodeId();
                            String ciNodeId = ciNode.getNodeDataDO().getNodeId();
                            if( !ciNodeId.equals( ciNodeNodeByNameId ) )
                            {
                                MACellNode nodeToTempRename = findCellFromThisSplitByCellName(oldSnddo, newGroupName);
                                if (nodeToTempRename != null)
                                {
                                    tempRenameCell(nodeToTempRename);
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        int breakpoint = 1;
                    }
                    if (ciNode == null)
                        throw new ApplicationException("Unable to find output cell of split/branch");
                    ciNode.setNodeName(newGroupName);
                    //signal UI done below
                }

                // Every item in the group gets the same cell ID and code, so grouped items share
                // one output cell.
                this.updateGroupCellID(newGroupName, groupCellID, newSnddo.getLineItems());
                this.updateGroupCellCode(newGroupName, groupCellCode, newSnddo.getLineItems());

            } //for loop
        } // if newGroupNames != null
        
        // Temporary names are restored only after every group has been renamed, so a cell moved
        // aside gets its original name back only if no group claimed that name meanwhile.
        this.revertTempCellnames();

        //cells whose line items are gone need to be deleted

        List oldGroupCellIDs = oldSnddo.getAllLineItemCellIDs();
        // Any cell ID of the old items that no new item uses has its cell unlinked from this node
        // and destroyed, and the old item's cell ID is set to "". The check is a nested scan over
        // both ID lists.
        List newGroupCellIDs = newSnddo.getAllLineItemCellIDs();
        
        for (Iterator i = oldGroupCellIDs.iterator(); i.hasNext();)
        {
            String cellID = (String) i.next();
            boolean found = false;
            for (Iterator j = newGroupCellIDs.iterator(); j.hasNext();)
            {
                if (cellID.equals((String) j.next()))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                CINode ciNode = getCIFlow().getNodeReference(cellID);
                if (ciNode != null)
                {
                    this.getCINode().removeOutputNode(cellID);
                    ciNode.killMe();
                    SplitNodeLineItemDO deletedLIDO = oldSnddo.getLineItemByCellId(cellID);
                    if (deletedLIDO != null)
                    {
                        deletedLIDO.setCellId("");
                    }
                }

            }
        }
        
        // Only type 7 sets markNodeDirty, so the cast holds for that case. A node that is already
        // dirty or has refreshed data pending is left as it is; otherwise it is marked dirty and
        // its actual counts are reset from the new data.
        if(markNodeDirty)
        {
            MASplitNode splitNode = (MASplitNode)this.getCINode();
            if(splitNode.isDirty() || splitNode.getRefreshedNodeDataDO()!=null)
            {
                //the node is already dirty or scheduled for refresh, so ignore request
            }else
            {
                splitNode.markDirty();
                splitNode.resetActualCounts(newSnddo);
            }
        }
        // Output cells are put into line item order after creations and deletions, so the cell
        // order follows the group order.
        sortOutputNodes(newSnddo.getLineItems());
       
        // Layout runs only when a cell was created. The direction comes from the flow's brief, or
        // "" when either is missing.
        if(createdNode)
        {
	        String layoutDirection = null != this.getCIFlow() && null != this.getCIFlow().getFlowDOBrief() ? 
        												this.getCIFlow().getFlowDOBrief().getLayoutDirection() : "";
	        NodePositionHelper npm = NodePositionHelpers.direction(layoutDirection);
	        npm.layoutNodesRelative(getCINode(), getCIFlow().getNodeReferenceList());
        }        
        // The UI is signalled on every call, whether or not any cell changed.
        getCINode().signalUI(102);
       
    }

    @Override
    public Map buildGroupMap(SplitNodeDataDO snddo) throws ApplicationException
    {
        // snddo must be non-null. Example: items [A, B, A] give {A: [item 1, item 3], B: [item
        // 2]}; each list keeps line item order, so get(0) is the first item of the group, and a
        // null group name is a key like any other.
        List lineItems = snddo.getLineItems();
        Map groupMap = new HashMap();
        if (lineItems != null)
        {
            for (int i = 0; i < lineItems.size(); i++)
            {
                SplitNodeLineItemDO lineItemDO = (SplitNodeLineItemDO) lineItems.get(i);
                String testNodeName = lineItemDO.getGroupName();
                List groupList = (List) groupMap.get(testNodeName);
                if (groupList != null)
                {
                    groupList.add(lineItemDO);
                } else
                {
                    List aList = new ArrayList();
                    aList.add(lineItemDO);
                    groupMap.put(testNodeName, aList);
                }
            }
        }
        return groupMap;
    }
    
    private String getCellIDofGroup(String groupName, List lineItemList)
    {
        // Returns the cell ID shared by the group's items, or null when they disagree. Only IDs
        // after the first non-null one are compared, so IDs [null, X] give X while [X, null] give
        // null.
        String cellID = null;
        if (groupName != null && lineItemList != null)
        {
            for (Iterator i = lineItemList.iterator(); i.hasNext();)
            {
                SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
                if (groupName.equals(lido.getGroupName()))
                {
                    if (cellID == null)
                        cellID = lido.getCellId();
                    else
                    {
                        if (!cellID.equals(lido.getCellId()))
                            return null;
                    }
                }
            }
        }

        return cellID;
    }

    private String getCellCodeofGroup(String groupName, List lineItemList)
    {
        // Gives the code of the first group item that has a cell ID, or null when a later item has
        // a different cell ID. While IDs are still null, each item overwrites the code, so if no
        // item has an ID the last item's code is returned.
        String cellID = null;
        String cellCode = null;
        if (groupName != null && lineItemList != null)
        {
            for (Iterator i = lineItemList.iterator(); i.hasNext();)
            {
                SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
                if (groupName.equals(lido.getGroupName()))
                {
                    if (cellID == null)
                    {
                        cellCode = lido.getCellCode();
                        cellID = lido.getCellId();
                    }
                    else
                    {
                        if (!cellID.equals(lido.getCellId()))
                            return null;
                    }
                }
            }
        }
        return cellCode;
    }

    private String checkForGroupSplit(String groupName, String cellID, List lineItems)
    {
        // Returns the cell ID only if every item carrying it belongs to this group. A null
        // argument also gives null.
        if (groupName != null && cellID != null && lineItems != null)
        {
            for (Iterator i = lineItems.iterator(); i.hasNext();)
            {
                SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
                if (cellID.equals(lido.getCellId()))
                {
                    if (!groupName.equals(lido.getGroupName()))
                        return null;
                }
            }
            return cellID;
        }
        return null;
    }

    private String checkForGroupCellCodeSplit(String groupName, String cellID, String cellCode, List lineItems)
    {
        // Uses the same test as checkForGroupSplit but returns the code, so a null cell ID yields
        // a null code even when a code was found.
        if (groupName != null && cellID != null && lineItems != null)
        {
            for (Iterator i = lineItems.iterator(); i.hasNext();)
            {
                SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
                if (cellID.equals(lido.getCellId()))
                {
                    if (!groupName.equals(lido.getGroupName()))
                        return null;
                }
            }
            return cellCode;
        }
        return null;

    }

    private void renameCellIfFound(String oldName, Map newGroupMap) throws ApplicationException
    {
        // Frees oldName for the cell about to be created. The cell holding that name is renamed to
        // whatever name a new line item targets for it.
        if (oldName == null || newGroupMap == null || newGroupMap.isEmpty())
        {
            return;
        }
        CINode oldNode = null;
        String oldCellId = null;
        CellNodeDataDO cellNodeDataDO = null;
        try{
            // A failed lookup leaves oldCellId null, and the method then returns without renaming.
            oldNode = getCIFlow().getCINodeByName(oldName);
            if(oldNode != null){
                NodeDataDO nodeDataDO = oldNode.getNodeDataDO(); 
                if (nodeDataDO instanceof CellNodeDataDO){
                    cellNodeDataDO = (CellNodeDataDO) nodeDataDO;
                    oldCellId = cellNodeDataDO.getNodeId();
                }
            }
        } catch( ApplicationException e ){
            System.out.println("debug break point");
        }
        
        if (oldCellId == null)
        {
            return;
        }
        // Scans every group for a CellLineItem whose target is the cell. The first one with a
        // non-null, different target name renames the cell, and both loops stop.
        Set keySet = newGroupMap.keySet();
        if (keySet == null)
        {
            return;
        }
        boolean done = false;
        for( Iterator iterator = keySet.iterator(); iterator.hasNext();  )
        {
            Object keyObj = iterator.next();
            if (keyObj instanceof java.lang.String)
            {
                String key = (String) keyObj;
                Object obj = newGroupMap.get(key);
                if (obj instanceof java.util.List)
                {
                    List lineItemList = (List) obj;
                    for (Iterator iterator1 = lineItemList.iterator(); iterator1.hasNext();)
                    {
                        Object lineItemObj = iterator1.next();
                        if (lineItemObj instanceof CellLineItem)
                        {
                            CellLineItem lineItem = (CellLineItem) lineItemObj;
                            if (oldCellId.equals(lineItem.getTargetNodeID()))
                            {
                                String newName = lineItem.getTargetNodeName();
                                if (newName != null && !oldName.equals(newName)){
                                    oldNode.setNodeName(newName);
                                    done = true;
                                    break;
                                }
                            }
                        }
                    }

                }
            }
            if (done)
                break;
        }

    }

    @Override
    public CINode createOutputCellForLineItem(CellLineItem lineItemDO, boolean availableForLinking) throws ApplicationException
    {
        String cellName = null;
        String cellCode = null;

        // The item must be a SplitNodeLineItemDO, and this node must be of type 7, 54 or 57, the
        // only types createOutputCell builds a cell for.
        SplitNodeLineItemDO lido = (SplitNodeLineItemDO) lineItemDO;
        cellName = lido.getGroupName();
        cellCode = lido.getCellCode();

	    CINode node = this.createOutputCell();
        node.setNodeName(cellName);
        CellNodeDataDO cnddo = (CellNodeDataDO) node.getNodeDataDO();
        BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();
        // When the business context auto-generates cell codes and the item has no code, the new
        // node's own code is used. Otherwise the item's code, possibly null, is kept.
        if(bcDO.isAutoGenerateCellCodes()&&(cellCode==null||cellCode.trim().length()==0))
        	cellCode = node.getNodeCode();
        // The chosen code is written to both the item and the cell data, so both carry the same
        // value.
        lido.setCellCode(cellCode);
        cnddo.setNodeCode(cellCode);
        cnddo.setCellAvailableForLinking(availableForLinking);
        node.setNodeDataDO(cnddo);
        // The cell is added to the flow and linked in both directions, as an input of the cell and
        // an output of this node.
        this.getCIFlow().addNode(node);
        node.addInputNode(this.getNodeId());
        CINode ciNode = this.getCINode();
        ciNode.addOutputNode(node.getNodeID());
        return node;
    } //end createOutputCellForLineItem(SplitNodeLineItemDO lido)

    private void updateGroupCellID(String groupName, String cellID, List lineItemList)
    {
        // Sets the ID on every item with the group name. A null name or list changes nothing.
        if (groupName != null && lineItemList != null)
        {
            for (Iterator i = lineItemList.iterator(); i.hasNext();)
            {
                SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
                if (groupName.equals(lido.getGroupName()))
                    lido.setCellId(cellID);
            }
        }
        return;
    }

    private void updateGroupCellCode(String groupName, String cellCode, List lineItemList)
    {
        // Sets the code on every item with the group name, in the same way.
        if (groupName != null && lineItemList != null)
        {
            for (Iterator i = lineItemList.iterator(); i.hasNext();)
            {
                SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
                if (groupName.equals(lido.getGroupName()))
                    lido.setCellCode(cellCode);
            }
        }
        return;
    }

    // this re-orders the output cells of the node to follow the order of the lineItems
    private void sortOutputNodes(List lineItemList) throws ApplicationException
    {
        // Each distinct cell ID, in line item order, is swapped into the next slot of the list
        // returned by getOutputNodeIDList. Example: outputs [C, A, B] with items on A, B, C: A
        // moves to slot 0 giving [A, C, B], then B to slot 1 giving [A, B, C]. Every item's cell
        // ID must be in that list, and cells no item uses end up last.
        if(lineItemList != null)
        {
            List outputCells = this.getCINode().getOutputNodeIDList();
            List processedCells = new ArrayList(outputCells.size());// cells who have been determined to be in correct location

            Iterator iter = lineItemList.iterator();
            int properLocation = -1;  // always increase this index by one to get properLocation for the line item
            while (iter.hasNext())
            {
                SplitNodeLineItemDO itemDO = (SplitNodeLineItemDO)iter.next();
                String cellID = itemDO.getCellId();
                if(!ListStringUtils.listContainsString(processedCells,cellID))
                {
                    properLocation++;
                    processedCells.add(cellID);
                    int currentLocation = ListStringUtils.findLocation(outputCells,cellID);
                    if(currentLocation!=properLocation)
                    {
                        String temp = (String)outputCells.get(currentLocation);
                        outputCells.set(currentLocation,outputCells.get(properLocation));
                        outputCells.set(properLocation,temp);
                    }
                }
            }
        }
    }

    @Override
    public void setInitialNodeDataUpdateDone(SplitNodeDataDO snddo, boolean b) throws ApplicationException
    {
        // Null data is ignored.
        if (snddo != null)
            snddo.setInitialNodeDataUpdateDone(b);
    }

    @Override
    public boolean hasSelectNodeLineItemPrioritiesChanged(List oldLineItems, List newLineItems, boolean isDiscrete)
    {
        boolean ret = false;
        // Compares priorities index by index and returns true at the first difference, e.g. old
        // [1, 2] against new [2, 1]. Lists of different sizes return false. Items are cast as
        // discrete or interval depending on isDiscrete.
        if(oldLineItems.size() == newLineItems.size())
        {
            for (int i = 0; i < oldLineItems.size(); i++)
            {
            	if(isDiscrete)
            	{
                	DiscreteLineItemDO oldDiscreteLineItem = (DiscreteLineItemDO) oldLineItems.get(i);
                	DiscreteLineItemDO newDiscreteLineItem = (DiscreteLineItemDO) newLineItems.get(i);
                	if(oldDiscreteLineItem.getPriority() != newDiscreteLineItem.getPriority())
                	{
                		ret = true;
                		return ret;
                	}
            	
            	} else
            	{
                	IntervalLineItemDO oldIntervalLineItem = (IntervalLineItemDO) oldLineItems.get(i);
                	IntervalLineItemDO newIntervalLineItem = (IntervalLineItemDO) newLineItems.get(i);
                	if(oldIntervalLineItem.getPriority() != newIntervalLineItem.getPriority())
                	{
                		ret = true;
                		return ret;
                	}
            	}
            }
        }
        return ret;

    }

    private String getUniqueCellName(String currentName) throws ApplicationException
    {
        String newName = null;
        
        // The kind of uniqueness passed to makeNameUnique depends only on whether the flow is an
        // MA flow.
        if (this.getCIFlow().isMAFlow())
            newName = this.getCIFlow().makeNameUnique(currentName, 10);
          else
            newName = this.getCIFlow().makeNameUnique(currentName, 56);

        return newName;
    }

    @Override
    public void updateCellExistence( MultiSelectNodeDataDO newDataDO, MultiSelectNodeDataDO oldDataDO)  throws ApplicationException
    {
        // Only the remainder-cell flag is compared. Turning it off deletes the old remainder cell
        // and clears its ID; turning it on creates one and stores its ID; an unchanged flag does
        // nothing. oldDataDO must be non-null.
        if (oldDataDO.getCreateRemainderOutputCell() && newDataDO.getCreateRemainderOutputCell() == false)
        {
            this.deleteRemainderCell(oldDataDO.getRemainderOutputCellID());
            newDataDO.setRemainderOutputCellID(null);
        }
        if (oldDataDO.getCreateRemainderOutputCell() == false && newDataDO.getCreateRemainderOutputCell())
        {
            newDataDO.setRemainderOutputCellID(this.createRemainderCell());
        }
    }// end updateCellExistence(MultiSelectNodeDataDO newDataDO, MultiSelectNodeDataDO oldDataDO)

    private void deleteRemainderCell(String id) throws ApplicationException
    {
        // The ID must resolve to a node in the flow. The cell is unlinked from this node before it
        // is destroyed.
        CINode cellNode = this.getCIFlow().getNodeReference(id);
        this.getCINode().removeOutputNode(cellNode.getNodeID());
        cellNode.killMe();
        this.getCINode().signalUI(102);
    }
    private String createRemainderCell() throws ApplicationException
    {
        // Builds a cell flagged as the remainder cell, named from the localized
        // "IBNode.Remainder.txt" text for the current locale and made unique. It is added to the
        // flow, linked both ways, and its ID is returned.
        CINode cellGeneratingNode = this.getCINode();
        CINode cellNode = createOutputCell();
        CellNodeDataDO nodeData = (CellNodeDataDO)cellNode.getNodeDataDO();
        nodeData.setRemainderCell(true);
        
        Locale locale = LocaleHolder.getLocale();
        ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.flow.client.FlowResources", locale);
        String cellName = this.getUniqueCellName(resource.getResource("IBNode.Remainder.txt"));
        cellNode.setNodeName(cellName);
        
        this.getCIFlow().addNode(cellNode);
        cellNode.addInputNode(cellGeneratingNode.getNodeID());
        cellGeneratingNode.addOutputNode(cellNode.getNodeID());
        this.getCINode().signalUI(102);
        return cellNode.getNodeID();
    }

    private CINode createOutputCell() throws ApplicationException
    {
        CINodeFactory cinf = new CINodeFactory();
        
        CINode node = null;
        // The cell kind and starting state follow this node's type. Types 7, 54 and 57 are
        // handled; any other type returns null.
        if(this.getCINode().getNodeType() == 7)
        {
            node = cinf.createCINode(10, this.getCIFlow());
            node.setNodeState(0);
        }
        else if (this.getCINode().getNodeType() == 54 ||
                 this.getCINode().getNodeType() == 57 )
        {
            node = cinf.createCINode(56, this.getCIFlow());
            node.setNodeState(100);
        }

        return node;
    }
    
    private MACellNode findCellFromThisSplitByCellName(
            SplitNodeDataDO splitNode,
            SplitNodeLineItemDO splitNodeLineItemDO) {
        MACellNode nodeFound = null;
        // A null line item gives null; otherwise the search uses its group name.
        if (splitNodeLineItemDO != null) {
            String groupName = splitNodeLineItemDO.getGroupName();
            nodeFound = findCellFromThisSplitByCellName(splitNode, groupName);
        }
        return nodeFound;
    }
    
    
    private MACellNode findCellFromThisSplitByCellName(SplitNodeDataDO splitNode, String groupName)
    {
        // A node counts only when it has the given name, lists the split data's node ID among its
        // inputs, and holds CellNodeDataDO data. It is then cast to MACellNode. Lookup errors give
        // null.
        MACellNode nodeFound = null;
        if(groupName != null){
            
            CIFlow flow = this.getCIFlow();
            try{
                CINode ciNode = flow.getCINodeByName( groupName );
                if( ciNode != null ){
                    List<String> inputNodeIds = ciNode.getInputNodeIDList();
                    if(inputNodeIds != null){
                        if( inputNodeIds.contains(splitNode.getNodeId()) ){
                            String nodeId = ciNode.getNodeID();
                            if( nodeId != null ){
                                NodeDataDO nodeDataDO = flow.getNodeData( nodeId );
                                if( nodeDataDO instanceof CellNodeDataDO ){
                                    nodeFound = (MACellNode)ciNode;
                                }
                            }
                        }
                    }
                }
            } catch (ApplicationException e)
            {
                int i = 1;
            }
        }
        return nodeFound;
    }
    
    /**
     * Maps each original cell name to the temporary name it was moved to. It is created on first
     * use, and entries stay after a revert, so a later revert looks up old temporary names again
     * and skips any it no longer finds.
     */
    private HashMap<String,String> _tempCellNames = null;
    
    private HashMap<String,String> getTempCellNames()
    {
        if(_tempCellNames == null)
        {
            _tempCellNames = new HashMap<String,String>();
        }
        return _tempCellNames;
    }
    private boolean isTempCellNamesUsed()
    {
        return (_tempCellNames != null);
    }
    
    private void tempRenameCell(MACellNode nodeToTempRename) throws ApplicationException
    {
        if(nodeToTempRename != null)
        {
            // The temporary name is at most the first 20 characters of the name, then " temp name
            // ", then a flow UUID. For example, "North" becomes "North temp name " followed by the
            // UUID. The UUID keeps it from clashing with other names.
            String currentName = nodeToTempRename.getNodeName();
            if(currentName != null)
            {
                String nameStub = currentName;
                if(nameStub.length() > 20)
                {
                    nameStub = nameStub.substring(0,20);
                }
                StringBuffer tempNameBuffer = new StringBuffer(nameStub);
                tempNameBuffer.append(" temp name ");
                
                String unique = this.getCIFlow().getUUID();
                tempNameBuffer.append( unique );
                String tempName = tempNameBuffer.toString();
                nodeToTempRename.setNodeName(tempName);

                // Moving two cells with the same original name keeps only the latest temporary
                // name in the map.
                this.getTempCellNames().put(currentName,tempName);
                
            }
        }
    }
    
    private void revertTempCellnames() throws ApplicationException
    {
        if(isTempCellNamesUsed())
        {
            // Keys and values are copied into parallel lists first, and then each cell still found
            // under its temporary name gets its original name back, but only if it is an
            // MACellNode.
            Set<String> keys = this.getTempCellNames().keySet();
            List<String> names = new ArrayList<String>();
            List<String> tempNames = new ArrayList<String>();
            Iterator<String> it = keys.iterator();
            while(it.hasNext())
            {
                String name = it.next();
                String tempName = this.getTempCellNames().get(name);
                names.add(name);
                tempNames.add(tempName);
            }
            for (int i = 0; i < tempNames.size(); i++)
            {
                String tempName = tempNames.get(i);
                String name = names.get(i);
                CINode leftBehind = this.getCIFlow().getCINodeByName(tempName);
                if(leftBehind != null)
                {
                    if( leftBehind instanceof MACellNode )
                    {
                        leftBehind.setNodeName(name);
                    }
                }
            }
        }
    }
    
    //maximum count used for a remainder group; the control property overrides the default when positive
    @Override
    public long getSplitMaxRemainderCount() throws ApplicationException
    {
        // The default is 999999999. A property value that Long.parseLong rejects, including null,
        // or a value of zero or less keeps the default, so the result is always positive. For
        // example, "5000" gives 5000 and "0" gives 999999999.
        long remainder = 999999999;
        try
        {
            long newValue = Long.parseLong(ControlProperties.getProperty("com.ralnoro.analytics.crm.flow.outbound.split.remaindermax"));
            if(newValue > 0)
                remainder = newValue;
        
        }catch( NumberFormatException e)
        {
        }
        return remainder;
    }

}
