package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.CellGenerator;
import com.ralnoro.analytics.crm.flow.FilterHelper;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.client.VariableMigration;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * BranchNode is used to route a subject down the outputs of the node. <br>
 * The routing can either be on a percentage basis or by value/dataitem
 * <p>
 * Please note: All access to the SplitNodeDataDO used by BranchNode should be
 * done through methods of this class.
 */
public class BranchNode
        extends IBNode
        implements RunTimeGenerationInterface, FlowEventListener, CellGenerator, IBNodeCopyPaste
{	
	// Map of items in the node to the groups they belong to.
	private Map _groupNodeMap = new HashMap();
	/*
	 * _refreshGroupMap: group map kept while the node data is being refreshed
	 * from the UI.
	 */
	private Map _refreshGroupMap = null;
	/*
	 * _mergeDirectionFromBranch: determines which data should be 'merged' into
	 * the variable item configuration. It is true unless refreshing after a
	 * split data item change.
	 */
	private boolean _mergeDirectionFromBranch = true;
	
	/**
	 * Creates a branch node object that can be used to split up a campaign's
	 * contact list into multiple paths/cells.
	 * 
	 * @param ibFlow
	 *            parent flow of the node
	 * @param nodeID
	 *            unique id of the node object
	 * @throws ApplicationException
	 */
	public BranchNode(IBFlow ibFlow, String nodeID) throws ApplicationException
	{
		super(54, ibFlow, nodeID);
		// New data starts in percent mode, with no line items until cells are generated.
		SplitNodeDataDO snddo = new SplitNodeDataDO(getNodeID(), getNodeName());
		// New branch nodes split by percent.
		snddo.setSplitType("percents");
		setNodeDataDO(snddo);
		// The node is registered with the flow so that it receives variable change events through
		// handleEvent.
		getCIFlow().register(this);
		// A key of 0 means unassigned.
		if (snddo.getControlKey() == 0)
			setControlKey();
	}
	/**
	 * Returns a NodeAttributeList collection object based on the properties of
	 * this node object. You can use this object to either display itself to the
	 * user or add itself to a diagram.
	 * 
	 * @param forDiagram
	 *            if true, the method skips labels for the attribute value,
	 *            which is more pleasing for diagrams
	 * @return NodeAttributeList object containing description of itself
	 * @throws ApplicationException
	 */
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException
	{
		NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);
		SplitNodeDataDO snddo = getNodeDataDO();
		nodeAttrs.add(
				FlowResources.getResource("BranchNode.Type.txt"),
				FlowUtility.convertValue("SplitType.", snddo.getSplitType()));
		
		//  Add Live Count and Dropped Count Attributes
		nodeAttrs = super.addLiveAndDroppedCountsAttributes(nodeAttrs, forDiagram);
		
		if (snddo.getSplitType().equals("dataItem"))
		{
			// Add Filter Attributes
			nodeAttrs = getNodeHelper().addFilterAttributes(nodeAttrs, forDiagram);
		}
		List lineItemList = snddo.getLineItems();
		Iterator i = lineItemList.iterator();
		while (i.hasNext())
		{
			SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
			nodeAttrs.add(
					FlowResources.getResource("SplitNodeDocReport.GroupName.txt"),
					lido.getGroupName(),
					true);
			nodeAttrs.add(
					FlowResources.getResource("MANodeDocReport.OutputCellCode.txt"),
					lido.getCellCode(),
					1);
					
			if (snddo.getSplitType().equals("percents"))
			{
				Object requiredPct = lido.getRequiredPercent();
				// An unset percent is shown as blank and an infinite one as "*".
				if (requiredPct.equals("unset"))
				{
					requiredPct = "";
				}
				if (requiredPct.equals("infinite"))
				{
					requiredPct = "*";
				}
				nodeAttrs.add(
						FlowResources.getResource("SplitNodeDocReport.RequestedPercent.txt"), 
						requiredPct,  
						1);
			}
			else
			{
				nodeAttrs.add(
						FlowResources.getResource("SplitNodeDocReport.Value.txt"),
						lido.getValue(),
						1);
			}
		}
		//  Add Seed Attribute
			if (snddo.getSplitType().equals("percents"))
			{
				nodeAttrs.add(FlowResources.getResource("IBNode.Seed.txt"), "");
				if ((snddo.getSeedVarRefDO()) != null && (snddo.isEnableSeed()))
				{
					String varInfoID = snddo.getSeedVarRefDO().getVarInfoId();
					super.addVariableAttributes(nodeAttrs, varInfoID, 1, forDiagram);
				}
			}
		return nodeAttrs;
	}

	/**
	 * Checks to see if the node object is in a state capable of being run or
	 * generating run-time data. If the node is not executable then the method
	 * can use the passed in ProblemReport collection object to return a
	 * collection of warnings and erros that tells why the node object is not
	 * executable.
	 * 
	 * @param nodeData
	 *            current node data to verify against
	 * @param async
	 *            true if validation should be done asynchronously
	 * @param logExceptions
	 *            true if errors are to be logged.
	 * @param problemReport
	 *            problem report object to add warnings and errors to
	 * @param flowName
	 * 			  current flow name for which validation done.
	 * @return problemReport object that has warnings and errors problems that
	 *         was passed in to this method
	 * @throws ApplicationException
	 */
	public ProblemReport validateNodeIsExecutable(	NodeDataDO nodeData,
													boolean async,
													boolean logExceptions,
													ProblemReport problemReport,
													String flowName)
			throws ApplicationException
	{
		problemReport = getNodeHelper().validateNodeIsExecutable(nodeData, logExceptions, problemReport, flowName);
		SplitNodeDataDO snddo = (SplitNodeDataDO) nodeData;		
		if(snddo.getSplitType().equals("dataItem"))
		{
			SelectNodeDataDO splitOnNodeDataDO = (SelectNodeDataDO) snddo.getSplitOnNodeDataDO();
			if (splitOnNodeDataDO != null)
			{
				if (!VarHelper.isVariableValid(splitOnNodeDataDO.getVarInfoId(), new DataPatternContextDO(getNodeID()), getIBFlow()))
				{
					getLog().error("Branch node data item is no longer valid", getNodeName(), getNodeID());
					String[] args = new String[1];
					args[0] = getNodeName();
					problemReport = ProblemReport.addProblem(new MAProblem(
							"userException",
									ErrorCode.BRANCH_DATA_ITEM_NOT_VALID, getNodeID(), getNodeName(), args,
							flowName),
							problemReport);
				}
			}
			
			// Fewer than two outputs means the remainder is the only cell, so no value can route
			// anywhere else.
			if (hasRemainderCell() && getOutputNodeIDList().size() < 2)
			{
				String[] args = new String[1];
				args[0] = getName();
				getLog().debug("The " + getName() + " node only has a remainder output cell: "+ getFlowID());
				problemReport = ProblemReport.addProblem(new MAProblem("userException", 
						ErrorCode.NODE_REMAINDER_NO_OUTPUT_CELL, getNodeID(), getNodeName(), args, flowName), problemReport);
			}
		}
		
		// An enabled seed needs a variable that is set and still valid; each case reports its own
		// error.
		if (snddo.isEnableSeed())
		{
			VarRefDO seed = snddo.getSeedVarRefDO();

			if (seed != null && seed.getVarInfoId() != null)
			{
				if (!VarHelper.isVariableValid(seed.getVarInfoId(), new DataPatternContextDO(getNodeID()), getIBFlow()))
				{
					if (logExceptions)
					{
						getLog().error("Branch node control key value is no longer valid", getNodeName(), getNodeID());
					}
					String[] args = new String[1];
					args[0] = getNodeName();
					problemReport = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.BRANCH_CONTROL_KEY_VAR_NOT_VALID, getNodeID(), getNodeName(), args,
							flowName),
							problemReport);
				}
			}
			else
			{
				if (logExceptions)
				{
					getLog().error("Branch node control key does not have a value", getNodeName(), getNodeID());
				}
				String[] args = new String[1];
				args[0] = getNodeName();

				problemReport =
					ProblemReport.addProblem(new MAProblem("userException", ErrorCode.BRANCH_CONTROL_KEY_VAR_NO_VALUE,
							getNodeID(), getNodeName(), args, flowName), problemReport);
			}
		}

		// Any variable in the criteria that no longer resolves makes the node unexecutable.
		if(!validateAllVarInfosUsedInBranchCriteria())
		{
			String[] args = new String[1];
			args[0] = getNodeName();
			getLog().debug("Branch node references variables that are no longer valid", getName(), getNodeID());
			problemReport = ProblemReport.addProblem(new MAProblem("userException", 
					ErrorCode.BRANCH_VARS_NOT_VALID, getNodeID(), getNodeName(), args, flowName), problemReport);
		}
		// Superclass checks run last and add to the same report.
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);
		return problemReport;
	}

	/**
	 * Sets up the node data through the node helper and resets the group map.
	 */
	private void initializeNode() throws ApplicationException
	{
		getNodeHelper().initializeNode(getNodeDataDO());
		setGroupNodeMap(new HashMap());
	}

    /**
     * Returns a NodeDataDO object that holds all of the control data used for
     * the node.
     * @return NodeDataDO contains control data used for the node.
     * @throws CodingException thrown if the node's control data can't be retrieved
     */
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException
    {
        SplitNodeDataDO snddo = (SplitNodeDataDO) super.getNodeDataDO();
        
        /*
         * Synchronize the list of existing line items with any existing output nodes - 
         */
        updateLineItemsFromOutputCells(snddo);
        
        // Split-on data is meaningless in percent mode, so the UI receives none.
        if (snddo.getSplitType().equals("percents"))
        {
            snddo.setSplitOnNodeDataDO(null);
            snddo.setSplitOnNodeID(null);
        }

        return snddo;
    }

	/**
	 * Updates the nodal data for this node object.
	 * 
	 * @param userID
	 *            String that identifies who or what is updating the node's data
	 * @param nodeData
	 *            NodeDataDO that provides the most recent control data for this
	 *            node.
	 * @throws ApplicationException
	 */
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException
	{
		SplitNodeDataDO newSnddo = (SplitNodeDataDO) nodeData;
		SplitNodeDataDO oldSnddo = getNodeDataDO();
		Map newGroupMap = null;

		// Names are made unique before the comparisons below, so duplicate group names do not
		// count as a change.
		makeGroupNamesUnique(newSnddo, oldSnddo);
		SplitNodeDataDO refreshNodeDataDO = (SplitNodeDataDO) getRefreshedNodeDataDO();
		if (refreshNodeDataDO != null)
		{
			// The pending refresh has already produced this data. The group map kept during the
			// refresh is reused and then released.
			if (newSnddo.isLikeOldNodeDataDO(refreshNodeDataDO))
			{

				// Rebuild outPut cells
				getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
				setGroupNodeMap(getRefreshGroupMap());
				setRefreshGroupMap(null);

			}
			else
			{
				// The data differs from what the refresh produced, so the group map is rebuilt and
				// the UI is signalled to redraw.
				newGroupMap = getNodeHelper().buildGroupMap(newSnddo);
				getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
				setGroupNodeMap(newGroupMap);
				signalUI(102);
			}
		}
		else
		{
			// With no refresh pending, unchanged data keeps the current group map. Only cell
			// existence is brought in line.
			if (newSnddo.isLikeOldNodeDataDO(oldSnddo))
			{
				getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
				/* Don't calc group map as there are no changes */
			}
			else
			{
				newGroupMap = getNodeHelper().buildGroupMap(newSnddo);
				getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
				setGroupNodeMap(newGroupMap);
				signalUI(102);
			}
		}

		// Track whether the output cells' availability for linking has changed
		boolean outputCellsLinkAvailabilityChanged = false;
		// Output cells are told when linkability flips, so their link state can follow the new
		// setting.
		if (oldSnddo.isOutputCellsAvailableForLinking() != newSnddo.isOutputCellsAvailableForLinking())
			outputCellsLinkAvailabilityChanged = true;
		getNodeHelper().updateOutputCellsFromLineItems(((SplitNodeDataDO)  nodeData).getLineItems(), outputCellsLinkAvailabilityChanged, newSnddo.isOutputCellsAvailableForLinking());
		
		// The superclass stores the data only after the output cells match the line items. The
		// node state is then computed from the stored data.
		super.updateNodeDataDO(userID, nodeData);
		setNodeState(updateNodeState());
		if (nodeData != null)
			getNodeHelper().setInitialNodeDataUpdateDone(newSnddo, true);
	}

	/*
	 * Method: updateOutputCellsFromLineItems - modifies the node's output cells
	 * to correspond the the linetems passed as input.
	 */
	public void updateOutputCellsFromLineItems(List lineItems, boolean cellLinkAvailabilityChanged, boolean availableForLinking) throws ApplicationException
	{
		getNodeHelper().updateOutputCellsFromLineItems(lineItems, cellLinkAvailabilityChanged, availableForLinking);
	}
	
	/**
	 * updateLineItemsFromOutputCells should replace the line-item list found in
	 * the NodeDataDO with a list found by examining the list of currently
	 * existing output nodes.
	 * 
	 * @param snddo
	 *            - the NodeDataDO the line items are embedded in.
	 * @throws CodingException
	 */
	protected void updateLineItemsFromOutputCells(SplitNodeDataDO snddo) throws ApplicationException
	{
		getNodeHelper().updateLineItemsFromOutputCells(snddo);
	}

	/**
	 * Refreshes the control (ie: what you see in the wizard when the wizard
	 * opens) control data for this node.
	 * 
	 * @param nodeData
	 *            NodeDataDO containing most recent control data
	 * @return a NodeDataDO object containing the updated control data
	 * @throws CodingException
	 *             if node data is unable to refresh
	 */
	public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException
	{
		SplitNodeDataDO snddo = (SplitNodeDataDO) nodeData;
		// IDs must be present before line items are compared with the previous data.
		setLineItemIDs(snddo); // assure that any line item without an id gets one assigned

		String newSplitType = snddo.getSplitType();
		/*
		 * Prefer the refreshed node data, fall back to the current node data.
		 */
		SplitNodeDataDO oldSnddo = (SplitNodeDataDO) getRefreshedNodeDataDO();
		if (oldSnddo == null)
			oldSnddo = getNodeDataDO();

		// A change of split type discards line items and split-on data, so nothing from one mode
		// leaks into the other.
		if (!newSplitType.equals(oldSnddo.getSplitType()))
		{
			/*
			 * Nothing from the previous split type is passed on when the
			 * split type changes.
			 */
			snddo.setLineItems(null);
			snddo.setSplitOnNodeID(null);
			snddo.setSplitOnNodeDataDO(null);
		}

		try
		{
			// The stored copy is a clone, so the line item rebuilding below does not change it; it
			// is replaced by the superclass result afterwards.
			setRefreshedNodeDataDO((SplitNodeDataDO)snddo.clone());
		}
		catch (CloneNotSupportedException e)
		{
			throw new ApplicationException("Branch node unclonable:", e);
		}

		/*
		 * If the type changed to percent, then the split object should be null
		 * (meaning no split object)
		 */
		if ((newSplitType != null)
			&& ((!newSplitType.equals(oldSnddo.getSplitType())))
				&& newSplitType.equals("percents"))
		{
			snddo.setLineItems(null);

			snddo.setSplitOnNodeDataDO(null);
		}
		// oldSnddo is passed so that values the user already entered carry over into the rebuilt
		// list.
		createNewLineItemList(snddo, oldSnddo);
		nodeData = super.refreshNodeData(nodeData);
		setRefreshedNodeDataDO(nodeData);
		return nodeData;
	}

	/**
	 * createNewLineItemList will construct a list of SplitNodeLineItemDO items
	 * that will be stored in the new copy of the splitnodedataDO. For a split
	 * by data item the list is built from the split on node data, for a split
	 * by percent the existing line items are used. Existing line item values
	 * are carried over and a remainder line item is put at the end of the list.
	 * 
	 * @param snddo
	 *            the new Node Data DO
	 * @param oldsnddo
	 *            the old Node Data DO
	 */
	private void createNewLineItemList(SplitNodeDataDO snddo, SplitNodeDataDO oldsnddo) throws ApplicationException
	{
		String splitType = snddo.getSplitType();
		List lineItems = null;
		// A null split type is a programming error, not user input, so it raises a
		// CodingException.
		if (splitType == null)
		{
			String errMess = "Null SplitType";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
		SplitNodeLineItemDO remainderLineItem = null;

		if (splitType.equals("dataItem"))
		{
			if (snddo.getSplitOnNodeDataDO() != null)
			{
				// In data item mode the line items are derived from the select criteria of the
				// hidden select node, not from the client's list.
				lineItems =	createLineItemListFromHiddenNode(snddo.getSplitOnNodeDataDO(), 53, snddo.getSplitOnNodeDataDO().getNodeName(), null);
				for (SplitNodeLineItemDO lineItem : (List<SplitNodeLineItemDO>)lineItems)
				{
					if (lineItem.isRemainder())
					{
						remainderLineItem = lineItem;
					}
				}
			}
		}
		else if (splitType.equals("percents"))
		{
			lineItems = snddo.getLineItems();
		}

		// With no split-on data, or with an unknown split type, the node ends up with an empty
		// line item list rather than null.
		if (lineItems == null)
		{
			snddo.setLineItems(new ArrayList());
		}
		else
		{
			useExistingLineItemValues(snddo, oldsnddo, lineItems, splitType);

			/*
			 * If we have a remainder line item, put it at end of list
			 */
			List temp = snddo.getLineItems();
			for (SplitNodeLineItemDO lineItem : (List<SplitNodeLineItemDO>)temp)
			{
				if (lineItem.isRemainder())
				{
					remainderLineItem = lineItem;
				}
			}
			// The remainder line item goes last, which doMainRunTimeCalls relies on when it pairs
			// selected values with line items by index.
			if (remainderLineItem != null)
			{
				lineItems.add(remainderLineItem);
			}
			snddo.setLineItems(lineItems);
		}
		// Called again because line items built from the hidden node may not have IDs yet.
		setLineItemIDs(snddo); // assure that all line items have an ID assigned
	}
	/*
	 * Method: useExistingLineItemValues(SplitNodeDataDO, SplitNodeDataDO, List,
	 * String).
	 * Transfers values of the old line items into the new list of line items.
	 */
	private List useExistingLineItemValues(	SplitNodeDataDO newSnddo,
											SplitNodeDataDO oldSnddo,
											List newLineItems,
											String splitType)
			throws ApplicationException
	{
		return getNodeHelper().useExistingLineItemValues(newSnddo, oldSnddo, newLineItems, splitType);
	}
	
	/*
	 * Method: hasLineItemsChanged(SplitNodeDataDO, SplitNodeDataDO)
	 * Determines if the line items have been changed.
	 */
	private boolean hasLineItemsChanged(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo) throws ApplicationException
	{
		return getNodeHelper().hasLineItemsChanged(newSnddo, oldSnddo);
	}
	
	/**
	 * createLineItemListFromHiddenNode builds the line item list from the
	 * given hidden node data.
	 */
	private List createLineItemListFromHiddenNode(NodeDataDO nodeData, int nodeType, String nodeName, Map groupMap) throws ApplicationException
	{
		return getNodeHelper().createLineItemListFromHiddenNode(nodeData, nodeType, nodeName, groupMap);
	}
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException    		  
	{
		problemReport = super.reloadSetup(problemReport);

		SplitNodeDataDO snddo = getNodeDataDO();

		// Migration: make sure the NodeDataDO has an updated varRefDO.
		if (snddo.getSplitType() != null)
		{
			if (snddo.getSplitType().equals("dataItem"))
			{
				SelectNodeDataDO selectData = (SelectNodeDataDO) snddo.getSplitOnNodeDataDO();
				if (selectData != null)
				{
					VarRefDO varRefDO = selectData.getVarRefDO();
					if (varRefDO != null)
					{
						// The stored variable id may be in an older form, so it is migrated on
						// load. The select data id is kept equal to the migrated reference.
						varRefDO.setVarInfoId(VariableMigration.migrateVarInfoId(varRefDO.getVarInfoId()));
						selectData.setVarInfoId(varRefDO.getVarInfoId());

						//Re-create varref object for AnalyticVariables
						String varInfoId = varRefDO.getVarInfoId();

						String calcVarVariablesPrefix	= getCalcVarVariablesPrefix();
						// Ids of calculated variables are rebuilt as the prefix, a dot, and the
						// variable name, so the reference follows the current naming.
						if (varInfoId.startsWith(calcVarVariablesPrefix))
						{
							varInfoId = calcVarVariablesPrefix + "." + varRefDO.getVarName();
							varRefDO.setVarInfoId(varInfoId);
							selectData.setVarRefDO(varRefDO);
						}
                            
                    }
                    else if (selectData.getVarInfoId() != null)
					{
						selectData.setVarInfoId(VariableMigration.migrateVarInfoId(selectData.getVarInfoId()));
						
						//  Re-create varref object for AnalyticVariables
						String varInfoId = selectData.getVarInfoId();						

						// Old-style calculated variable id. The part after the first dot is
						// matched against the ids of the flow's calculated items, and on a match
						// the reference is rebuilt from its VarInfoDO.
						if (varInfoId.startsWith(getOldCalcVarVariablesPrefix()+"."))
						{
							// old style calculated variable id; convert it to the new style
							// so that the node shows proper attributes.

							String oldStyleCalcVarId = varInfoId.substring(varInfoId.indexOf("." )+ 1);

							// we should get all calculated variables defined inside this specific IBFlow
							List<CalculatedItemDO> calcVars = getIBFlow().getCalculatedItemDefinitionList();
							
							if (calcVars != null)
							{
								for (CalculatedItemDO calcVar : calcVars)
								{
									// see if from above calculated variables it matches with potential calculated variable we get from nodeData.
									if (oldStyleCalcVarId.equals(calcVar.getId()))
									{
										// now that we have matching calculated variable, we can get it's corresponding
										// varInfoDO
										DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
										VarInfoDO vido =dpml.getVarInfoDOForIBCalculatedVariable(calcVar, getIBFlow().getId());

										selectData.setVarRefDO(new VarRefDO(vido));
									}
								}
							}
						}					}
				}
			}
		}
		
		// The group map is not kept with the saved data, so it is rebuilt on every load. Output
		// cell sync and ID assignment follow it.
		setGroupNodeMap(getNodeHelper().buildGroupMap(snddo));
			
		getNodeHelper().updateLineItemsFromOutputCells(snddo);
		
		setLineItemIDs(snddo);
		
		return problemReport;
	}
	/**
	 * removeInputNode - given node is removed from list of peers.
	 */
	public void removeInputNode(String node) throws ApplicationException
	{
		super.removeInputNode(node);
	}
	
	public void deleteOutputCells(CINode ciNode) throws ApplicationException
	{
		getNodeHelper().deleteOutputCells(ciNode, null);
	}
	/**
	 * generateOutputCells: induce the set of required output cells based on the
	 * current line items found in the nodeData.
	 *  
	 */
	public void generateOutputCells(SplitNodeDataDO nodeData) throws ApplicationException
	{
		getNodeHelper().createOutputCellsFromLineItems(nodeData);
		// The UI is signalled so the new cells appear.
		signalUI(102);
	}	

	/**
	 * killMe - Overridden so that the output cells of this node are deleted.
	 */
	public void killMe() throws ApplicationException
	{
		// Generated output cells are deleted before the node itself.
		getNodeHelper().deleteOutputCells(this, null);
		super.killMe();
	}

	/**
	 * getReferencedVariablesInNode - returns the variable of the node, the seed
	 * variable and the variables used in the branch criteria. The seed var may
	 * already be in the list; this is not checked.
	 */
	public List getReferencedVariablesInNode() throws ApplicationException
	{
		List rval = new ArrayList();
		VarInfoDO variable = getVarInfoForNode();
		if (variable != null)
			rval.add(variable);
			
		SplitNodeDataDO nodeData = getNodeDataDO();
		// The seed variable is added whether or not the seed is enabled. The lookup may return
		// null.
		if (nodeData != null && nodeData.getSeedVarRefDO() != null)
		{
			String variableId = nodeData.getSeedVarRefDO().getVarInfoId();
			IBFlow ibFlow = getIBFlow();
			VarInfoDO vido = ibFlow.getVarInfo(getSID(), variableId, getNodeID());
			rval.add(vido);
		}
		
		// Variables referenced as values or bounds in the branch criteria are appended last.
		getAllVarInfosUsedInBranchCriteria(rval);
		
		return rval;
	}

	/**
	 * Returns the variables used in the node with their process variable names:
	 * the split on variable and the seed (control key) variable.
	 * @see IBNode#getNodeVariables
	 */
	public List<IBVariableDO> getNodeVariables() throws ApplicationException
	{
		List<IBVariableDO> rval = new ArrayList<IBVariableDO>();
		VarInfoDO variable = getVarInfoForNode();
		if (variable != null)
		{
			IBVariableDO ibVar = new IBVariableDO(variable);
			String processVariableName = getNodeHelper().getPVForVarInfo(variable, null);
			ibVar.setProcessVariableName(processVariableName);
			rval.add(ibVar);
		}
			
		VarInfoDO seedControlKeyVariable = getSeedVarInfoForNode();
		// The seed variable is listed only once. It is skipped when it is the split variable
		// itself or the "runtime.missing" placeholder.
		if (seedControlKeyVariable != null
                && !seedControlKeyVariable.equals(variable)
                && !"runtime.missing".equals(seedControlKeyVariable.getId()))
		{
			IBVariableDO ibVar = new IBVariableDO(seedControlKeyVariable);
			String processVariableName = getNodeHelper().getPVForVarInfo(seedControlKeyVariable, null);
			ibVar.setProcessVariableName(processVariableName);
			rval.add(ibVar);
		}
		
		return rval;
	}
	
	private VarInfoDO getVarInfoForNode() throws ApplicationException
	{
		SplitNodeDataDO splitData = getNodeDataDO();
		// Splits by percent have no split variable, so null is returned.
		boolean splitByPercent = splitData.getSplitType().equals("percents");
		VarInfoDO vido = null;
		if (!splitByPercent)
		{
			SelectNodeDataDO selectData = (SelectNodeDataDO) splitData.getSplitOnNodeDataDO();
			if (selectData != null)
			{
				String variableId = selectData.getVarInfoId();
				IBFlow ibFlow = getIBFlow();
				vido = ibFlow.getVarInfo(variableId, getNodeID());			
			}
		}
		return vido;
	}
	
	protected void addDateTimeAssignments(List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException
	
	{
		VarInfoDO vido = getVarInfoForNode();
		// Only Date variables need a derived value, and the "time" date type needs none.
		if(vido != null && vido.getType().equals("Date")) {
			if ("time".equals(dateType())) {
				return;
			}
			
			String processValue = getNodeHelper().getPVForVarInfo(vido, null);
			String processVariable = getNodeHelper().getPVForVarInfo(vido, dateType());
			// When the date type maps to the same process variable as the raw value, nothing needs
			// assigning.
			if (processValue.equals(processVariable)) {
				return;
			}
			
			String expression = getNodeHelper().dateFunctionForVarInfo(vido, dateType(), processValue);
			// The derived process variable is registered on the flow before the assignment that
			// writes it.
			getNodeHelper().createAndAddPVToFlow(
					processVariable, dateType(), getPVTypeForDateOperator(dateType()), false, "Date Operator",
					flow, factory);
			
			AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
			assignment.setProcessVariableName(processVariable);
			assignment.setExpr(expression);
			assignments.add(assignment);
		}
	}
	
	private String dateType() throws ApplicationException
	{
		SplitNodeDataDO splitData = getNodeDataDO();
		SelectNodeDataDO selectData = (SelectNodeDataDO) splitData.getSplitOnNodeDataDO();
		if (selectData != null) {
			return selectData.getDateType();
		}
		return null;
	}
	
	/**
	 * doMainRunTimeCalls: generation of the root code or assignment node. If
	 * we are splitting by percent, then make up a % value and then split off
	 * from there. If we are splitting on value, then assign the value and then
	 * split off from there.
	 */
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException
	{
		SplitNodeDataDO splitData = getNodeDataDO();
		boolean splitByPercents = splitData.getSplitType().equals("percents");

		FlowNodeType branchNode;
		// Percent splits need a code node to evaluate the random expression. Value splits need an
		// assignment node, which can also carry the date assignments.
		if (splitByPercents) {
			branchNode = factory.createCodeNodeType();
		}
		else {
			branchNode = factory.createAssignmentNodeType();
		}
		branchNode.setName(getNextAvailableRunTimeNodeName());
		branchNode.setDisplayName(getName());
		branchNode.setDescription(getDescription());

		String randomProcessVariableName = getProcessVariableNameForSplitByPercents();

		List<TransitionType> transitions = new ArrayList<TransitionType>();

		if (splitByPercents)
		{
			// The random variable is registered on the flow before the code node expression that
			// refers to it.
			ProcessVariable pv = new ProcessVariable(randomProcessVariableName,
					FlowResources.getResource("RandomFunctionVariable.Name.txt"),
					FlowResources.getResource("RandomFunctionVariable.Description.txt"),
					3);
			pv.register(rtFlow, factory);

			((CodeNodeType) branchNode).setExpression(getRandomFunctionExpression(rtFlow, factory, splitData.getSeedVarRefDO(), 
					splitData.isEnableSeed(), randomProcessVariableName));

			rtFlow.getCodeNodes().add((CodeNodeType) branchNode);
			transitions = ((CodeNodeType) branchNode).getTransitions();
		}
		else
		{
			rtFlow.getAssignmentNodes().add((AssignmentNodeType) branchNode);
			transitions = ((AssignmentNodeType) branchNode).getTransitions();
		} 
		
		TransitionType remainderTransition = null;
		
		if (splitByPercents)
		{
			List<SplitNodeLineItemDO> outputNodes = splitData.getLineItems();
			
			// This is the actual percentage count. We increment this by the individual node requestedpercentage to
			// allow for proper percentage slicing
			Double percentageOffset = new Double(0);

			if (outputNodes != null && outputNodes.size() > 0)
			{
				Iterator<SplitNodeLineItemDO> nodes = outputNodes.iterator();
				
				while (nodes.hasNext())
				{
					SplitNodeLineItemDO node = nodes.next();
		
					TransitionType transition = factory.createTransitionType();
					
					transition.setName(getNodeHelper().getTransitionName(node.getGroupName()));
					transition.setDestinationNodeName(node.getCellId());
					
					Double requiredPercentage = new Double(0);
					
					if (node.getRequiredPercent().toString().equals("infinite"))
					{
						// An "infinite" share takes whatever is left of 100 after the items before
						// it. For example, 20, 30 and "infinite" give slices starting at 0, 20 and
						// 50 with widths 20, 30 and 50.
						requiredPercentage =  new Double(100) - percentageOffset;
					}
					else
					{
						requiredPercentage = (Double) node.getRequiredPercent();
					}
		
					transition.setRule(getNodeHelper().getRuleForPercentageTransition(randomProcessVariableName,
																	percentageOffset,
																	requiredPercentage));
					
					// The offset is the running total of widths, so each slice starts where the
					// previous one ended. The line items must therefore stay in the order the
					// slices are meant to be cut.
					percentageOffset = percentageOffset + requiredPercentage;
					transitions.add(transition);
				} 
			}
		}
		else
		{
			SelectNodeDataDO selectData = (SelectNodeDataDO) splitData.getSplitOnNodeDataDO();
			
			String varInfoId = selectData.getVarInfoId();
			IBFlow ibFlow = getIBFlow();
			VarInfoDO vido = ibFlow.getVarInfo(varInfoId, new DataPatternContextDO(getNodeID()));
			
			String processVariableName = getNodeHelper().getPVForVarInfo(vido, selectData.getDateType());
			
			List lineItems = selectData.getSelectedLineItems();
			List outputNodes = splitData.getLineItems();
	
			// Selected values and output line items are paired by index below. The output list
			// must have exactly one line item per selected value, plus one at the end when a
			// remainder cell exists. For example, 3 values with a remainder need 4 line items.
			if (	(!hasRemainderCell() && (lineItems.size() != outputNodes.size())) ||
					(hasRemainderCell() && ((lineItems.size() + 1) != outputNodes.size())))
			{
				getLog().error("The amount of line items and output nodes don't match.");
				String[] args = new String[1];
				args[0] = getNodeName();
				throw new UserException(ErrorCode.RUNTIME_GENERATION_ERROR, args);
			}
	
			int totalItems = lineItems.size();
			for (int index = 0; index < totalItems; index++)
			{
				// Pairing by position relies on createNewLineItemList putting the remainder line
				// item after all value line items.
				SplitNodeLineItemDO node = (SplitNodeLineItemDO) outputNodes.get(index);
		
				Object lineItem = lineItems.get(index);
				
				if (lineItem instanceof DiscreteLineItemDO)
				{
					DiscreteLineItemDO discreteItem = (DiscreteLineItemDO) lineItem;		
					
					TransitionType transition = factory.createTransitionType();
					
					transition.setName(getNodeHelper().getTransitionName(node.getGroupName()));
					transition.setDestinationNodeName(node.getCellId());
					
					transition.setRule(getNodeHelper().createDiscreteRule(processVariableName, selectData, discreteItem, getSID(), getIBFlow(), this));
					transitions.add(transition);
				}
				else if (lineItem instanceof IntervalLineItemDO)
				{
					IntervalLineItemDO intervalItem = (IntervalLineItemDO) lineItem;
		
					TransitionType transition = factory.createTransitionType();
					
					transition.setName(getNodeHelper().getTransitionName(node.getGroupName()));
					transition.setDestinationNodeName(node.getCellId());
					
					transition.setRule(getNodeHelper().createIntervalRule(processVariableName, selectData, intervalItem, getSID(), getIBFlow(), this));

					transitions.add(transition);	
				}
				else
				{
					throw new CodingException("Line item object in branch node not recognized");
				}
			}
	
			if (hasRemainderCell())
			{
				SplitNodeLineItemDO remainderLineItem = getRemainderCell();
				
				remainderTransition = factory.createTransitionType();
				
				remainderTransition.setName(getNodeHelper().getTransitionName(remainderLineItem.getGroupName()));
				remainderTransition.setRule("true");
				remainderTransition.setDestinationNodeName(remainderLineItem.getCellId());
			}
			
			// add assignments outside the loop
			if (!splitByPercents) {
				((AssignmentNodeType)branchNode).getAssignments().addAll(additionalRequiredAssignments(rtFlow, factory));
			}
		}

        // The catch-all transition is added after every value transition, so its always-true rule
        // sits last. With a remainder cell it goes to that cell; otherwise it goes to the standard
        // reply context.
        if (hasRemainderCell())
        {
            transitions.add(remainderTransition);
        }
        else
        {
            TransitionType transition = factory.createTransitionType();
            // always true transition so as to guarantee that the reply context will go somewhere
            transition.setName(getNodeHelper().getTransitionName("standardReplyContext"));
            transition.setRule("true");
            transition.setDestinationNodeName("standardReplyContext");
            transitions.add(transition);
        }

		return branchNode;
	}

	private String getProcessVariableNameForSplitByPercents() throws ApplicationException
	{
		String tag = "random";
		// The name is derived from this node's id, so each branch node has its own random
		// variable.
		return getNodeHelper().twoLevelName(getNodeID(), tag);
	}

	/**
	 * Method getSplitOnNodeID: returns the split on node id of the node data.
	 */
	public String getSplitOnNodeID() throws ApplicationException
	{
		String splitOnNodeID = null;
		SplitNodeDataDO snddo = getNodeDataDO();
		if (snddo != null)
		{
			splitOnNodeID = snddo.getSplitOnNodeID();
		}
		return splitOnNodeID;
	}
	/**
	 * Method setSplitOnNodeID: sets the split on node id of the node data.
	 * Subsequent changes to this stored value are handled in refreshNodeData.
	 *  
	 */
	public void setSplitOnNodeID(String nodeID) throws ApplicationException
	{
		SplitNodeDataDO snddo = getNodeDataDO();
		if (snddo != null)
			snddo.setSplitOnNodeID(nodeID);
	}
	
	private void makeGroupNamesUnique(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo) throws ApplicationException
	{
		boolean allowGrouping = true;
		getNodeHelper().makeLineItemCellNamesUnique(newSnddo, oldSnddo, allowGrouping);
	}

	private void setRefreshGroupMap(Map map)
	{
		_refreshGroupMap = map;
	}
	private Map getRefreshGroupMap()
	{
		return _refreshGroupMap;
	}
	
	private void setGroupNodeMap(Map map)
	{
		this._groupNodeMap = map;
	}
	
	/*
	 * Method:	handleEvent(FlowEvent)
	 * Updates the variable references of the node for a variable change event
	 * from another node, and the node state if needed.
	 */
	public void handleEvent(FlowEvent event) throws ApplicationException
	{
		// Events raised by this node itself are ignored.
		if (event.getNodeId() != null && event.getNodeId().equals(getNodeID()))
		{
			return;
		}

		SplitNodeDataDO nodeData = getNodeDataDO();
		boolean updateNodeState = false;
		
		if(nodeData.getSplitType().equals("dataItem"))
		{
			SelectNodeDataDO splitOnNodeDataDO = (SelectNodeDataDO) nodeData.getSplitOnNodeDataDO();
			if (splitOnNodeDataDO!=null)
			{
				VarRefDO varRefDO = splitOnNodeDataDO.getVarRefDO();
				if (varRefDO != null)
				{
					updateNodeState = getNodeHelper().handleVariableChangeEvent(event, varRefDO);
					// When handling the event cleared the variable id, the split-on reference is
					// removed entirely rather than kept with a null id.
					if(varRefDO.getVarInfoId() == null)
						varRefDO = null;
					splitOnNodeDataDO.setVarRefDO(varRefDO);
				}
			}
		}
		
		if(nodeData!=null && nodeData.getSeedVarRefDO()!=null)
		{
			VarRefDO varRefDO = nodeData.getSeedVarRefDO();
			updateNodeState |= getNodeHelper().handleVariableChangeEvent(event, varRefDO);
		}
		
		// Calculated items and the branch criteria are checked as well, and either one can force a
		// node state update.
		updateNodeState |= getNodeHelper().handleVariableChangeEventForCalcVars(event, getIBFlow().getCalculatedItemDOsForNode(getNodeID()));	
		updateNodeState |= updateBranchCriteria(event);
		
		// Values are reformatted after every event, even when the node state is left alone.
		nodeData.reformatValues();
		if (updateNodeState)
		{
			setNodeState(updateNodeState());
		}
	}
	
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException
	{
		List<VarInfoDO> varInfoDOs = getReferencedVariablesInNode();
		if (varInfoDOs != null)
		{
			for(VarInfoDO vido : varInfoDOs)
			{
				updateVarInfoSource(vido, nodeIdMap);
				getIBFlow().updateVarInfo(vido);
			}
		}
	}
	
	/**
	 * 
	 * @return NodeDO - the node DO, which does not accept user output links
	 * 
	 */
	public NodeDO getNodeDO()
	{
		NodeDO nodeDO = super.getNodeDO();
		// Outputs are the generated cells, so users cannot draw their own output links from this
		// node.
		nodeDO.setAcceptsUserOutputLinks(false);
		
		return nodeDO;
	}
	
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException
	{
        return problemReport;
    }    

	@Override
	public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap) throws ApplicationException
	{
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
		SplitNodeDataDO splitData = getNodeDataDO();
		
		if (splitData != null)
		{
			SelectNodeDataDO selectData = (SelectNodeDataDO) splitData.getSplitOnNodeDataDO();
                        
			if (selectData != null)
			{
				VarRefDO varRefDO = selectData.getVarRefDO();
				
				if (varRefDO != null)
				{
					String varInfoId = varRefDO.getVarInfoId();
					
					if (old2NewVarInfoIdMap.containsKey(varInfoId))                       
					{
						varRefDO.setVarInfoId(old2NewVarInfoIdMap.get(varInfoId));
						
						// For calculated items the variable name is refreshed from the flow's
						// definition, so it follows the remapped id.
						if (varInfoId.startsWith(getCalcVarVariablesPrefix()))
						{
							CalculatedItemDO calcItemDO = getIBFlow().getCalculatedItemDO(varRefDO.getVarInfoId());
							
							if (calcItemDO != null)
							{
								varRefDO.setVarName(calcItemDO.getName());
							}
						}
					
						selectData.setVarRefDO(varRefDO);
						
						ret = true;
					}
				}
			}
			
			VarRefDO seedVarRefDO = splitData.getSeedVarRefDO();
			
			if (seedVarRefDO != null)
			{
				String oldVarInfoId = seedVarRefDO.getVarInfoId();
				
				// The seed reference is remapped in the same way as the split variable.
				if (old2NewVarInfoIdMap.containsKey(oldVarInfoId))
				{
					String newVarInfoId = old2NewVarInfoIdMap.get(oldVarInfoId);
					
					seedVarRefDO.setVarInfoId(newVarInfoId);
					
					if (oldVarInfoId.startsWith(getCalcVarVariablesPrefix()))
					{
						CalculatedItemDO calcItemDO = getIBFlow().getCalculatedItemDO(newVarInfoId);
						
                        if (calcItemDO != null)
                        {
                            seedVarRefDO.setVarName(calcItemDO.getName());
                        }
					}
					
					ret = true;
				}
			}
		}
		
		return ret;
	}

    @Override
    public List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard)
      throws ApplicationException
    {
      // A node already on the clipboard returns null, so it is not copied twice.
      if (currentClipboard != null && CINode.isNodeAlreadyInClipboard(getNodeID(), currentClipboard))
      {
        return null;
      }
      CINodeClipboardEntry nodeClipboardEntry = null;
      List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;
      NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
      // A node that cannot be copied still gets an empty entry. Its problems stay on the node copy
      // description.
      if (nodeCopyDescription.isCopyable())
      {
        nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
        // copy the validation problems onto the clipboard entry
        if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
          nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
        // now deal with the generated paths
        if (getOutputNodeIDList() != null)
        {
          // Generated output cells are collected so they travel with the node and come after it in
          // the returned list.
          generatedNodeCopyDescriptionList = removeAndAddAutogeneratedCellsToBuffer(copySetNodes, currentClipboard);
          
          if (getOutputNodeIDList() != null)
          {
            boolean noGenCellsCopied = true;
            List<String> outputNodeIDList = getOutputNodeIDList();
            for (String outputNodeID : outputNodeIDList)
            {
              for (CINodeID copyNodeID : copySetNodes)
              {
                if (!noGenCellsCopied)
                  break;
                else if (copyNodeID.getUuid().equals(outputNodeID))
                  noGenCellsCopied = false;
              }
            }
            // The marker tells paste that none of this node's generated cells were part of the
            // copy set.
            if (noGenCellsCopied)
              nodeClipboardEntry.addAdditionalNodeProperty("NoGeneratedCellsCopied", "NoGeneratedCellsCopied");
          }
        }
      }
      else
      {
        nodeClipboardEntry = new CINodeClipboardEntry();
        // no problem report to copy, set in node copy description
      }
      List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
      fullClipboardEntryList.add(nodeClipboardEntry);
      if (generatedNodeCopyDescriptionList != null && generatedNodeCopyDescriptionList.size() > 0)
        fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
      return fullClipboardEntryList;      
    }

    @Override
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor,
                                                     int xOffset,
                                                     int yOffset,
                                                     Map<CINodeID,CINodeID> old2NewNodeIDMap,
                                                     Map<String,String> old2NewVarInfoIdMap,
                                                     ProblemReport pr) throws ApplicationException
    {
      ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, pr);
      SplitNodeDataDO pasteBranchNodeDO = getNodeDataDO();
      SplitNodeDataDO copyBranchNodeDO = (SplitNodeDataDO) nodeDescriptor.getNodeDataDO();
      if (copyBranchNodeDO.getSplitType() != null)
      {
        pasteBranchNodeDO.setSplitType(new String(copyBranchNodeDO.getSplitType()));
      }
      pasteBranchNodeDO.setLimitGroups(copyBranchNodeDO.isLimitGroups());
      pasteBranchNodeDO.setMaxGroups(copyBranchNodeDO.getMaxGroups());
      pasteBranchNodeDO.setNumGroups(new Integer(copyBranchNodeDO.getNumGroups()));
      pasteBranchNodeDO.setControlGroupPercent(copyBranchNodeDO.isControlGroupPercent());
      pasteBranchNodeDO.setRebuildCells(copyBranchNodeDO.getRebuildCells());
      if (copyBranchNodeDO.getSplitOnNodeID() != null)
      {
        pasteBranchNodeDO.setSplitOnNodeID(new String(copyBranchNodeDO.getSplitOnNodeID()));
      }
      pasteBranchNodeDO.setInitialNodeDataUpdateDone(copyBranchNodeDO.getInitialNodeDataUpdateDone());
      
      String splitType = copyBranchNodeDO.getSplitType();

      if ("dataItem".equals(splitType))
      {
    	pasteBranchNodeDO.setSplitOnNodeDataDO(copyBranchNodeDO.getSplitOnNodeDataDO());
      }
      if (copyBranchNodeDO.getSeedVarRefDO() != null)
      {
        try
        {
          pasteBranchNodeDO.setSeedVarRefDO((VarRefDO) copyBranchNodeDO.getSeedVarRefDO().clone());
        }
        catch (CloneNotSupportedException e)
        {
          throw new ApplicationException("Clone not supported exception cloning VarRefDO in node" + getNodeName(), e);
        }
      }
      pasteBranchNodeDO.setEnableSeed(copyBranchNodeDO.isEnableSeed());
      List<SplitNodeLineItemDO> oldLineItemList = copyBranchNodeDO.getLineItems();
      List<SplitNodeLineItemDO> newLineItemList = new ArrayList<SplitNodeLineItemDO>();
      if (oldLineItemList != null)
      {
        for (SplitNodeLineItemDO splido : oldLineItemList)
        {
          try
          {
            SplitNodeLineItemDO newSNLIDO = (SplitNodeLineItemDO) splido.clone();            
            String oldCellNodeID = newSNLIDO.getCellId();
            String newCellNodeID = null;
            CINodeID grumbleGrumble = new CINodeID(oldCellNodeID);
            // Every line item's cell must have a new id in the paste map; otherwise the paste
            // fails.
            CINodeID newGrumbleGrumble = old2NewNodeIDMap.get(grumbleGrumble);
            if (newGrumbleGrumble != null)
            {
              newCellNodeID = newGrumbleGrumble.toString();
              newSNLIDO.setCellId(newCellNodeID);
              newLineItemList.add(newSNLIDO);
              // finally, link up the output nodes
              if (pasteBranchNodeDO.getOutputNodes() == null)
                pasteBranchNodeDO.setOutputNodes(new ArrayList<String>());
              // The new cell id is recorded in the node data outputs, the NodeDO outputs and the
              // output node list. The list avoids duplicates.
              pasteBranchNodeDO.getOutputNodes().add(newCellNodeID);
              if (getNodeDO().getOutputNodes() == null)
                getNodeDO().setOutputNodes(new ArrayList<String>());
              getNodeDO().getOutputNodes().add(newCellNodeID);
              // add this item to the set of links to be made from the parent CINode
              if (getOutputNodeIDList() == null)
                setOutputNodes(new ArrayList<String>());
              if (!ListStringUtils.listContainsString(getOutputNodeIDList(), newCellNodeID))
                getOutputNodeIDList().add(newCellNodeID);
            }
            else
            {
              throw new ApplicationException("Unable to find generated node ID in old to new copy/paste map for split node " + getNodeName());
            }
          }
          catch (CloneNotSupportedException e)
          {
            throw new ApplicationException("Clone not supported exception cloning SplitNodeLineItemDataDO in node" + getNodeName(), e);
          }
        }
      }
      pasteBranchNodeDO.setLineItems(newLineItemList);
      setNodeState(updateNodeState());
      // A pasted node gets its own control key rather than keeping the copied one.
      setControlKey();
      return pr2;
    }

    @Override
    public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry,
                                                     List<CINodeClipboardEntry> nodeEntryList,
                                                     int xOffset,
                                                     int yOffset,
                                                     Map<CINodeID, CINodeID> old2NewNodeIDMap,
                                                     Map<String, String> old2NewVarInfoIdMap,
                                                     String campaignDefinitionID) throws ApplicationException
    {
      // we need to update the group names for the line item list in the node data DO
      SplitNodeDataDO pasteBranchNodeDO = getNodeDataDO();
      List<SplitNodeLineItemDO> lineItemDOList = pasteBranchNodeDO.getLineItems();
      // Group names are reset from the generated cell nodes, so line items and cells carry the
      // same names after paste. A missing cell is an error.
      for (SplitNodeLineItemDO splido : lineItemDOList)
      {
        String newCellNodeID = splido.getCellId();
        CINode generatedCellNode = getCIFlow().getNodeReference(newCellNodeID);
        if (generatedCellNode == null)
          throw new ApplicationException("Unable to find generated Cell node when updating split node line items after paste in node " + getNodeName());
        splido.setGroupName(generatedCellNode.getNodeName());
      }
      return super.pastePostReconnectionUpdate(nodeEntry, nodeEntryList, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, campaignDefinitionID);
    }

    /**
     * Returns whether the calculated data item is being used within the contents of this node.
     * @param varInfoID the unique ID of the CalculatedItemDO
     * @return true if the calculated data item is being used within this node
     */
    @Override
    protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException
    {
      SplitNodeDataDO nodeData = getNodeDataDO();
      if (nodeData.getSplitType().equals("dataItem"))
      {
          SelectNodeDataDO data = (SelectNodeDataDO) nodeData.getSplitOnNodeDataDO();
          if (data != null)
          {
              if (varInfoID.equals(data.getVarInfoId()))
              {
                return true;
              }
          }
      }
      
      // The seed variable counts as in use in either split mode.
      if (nodeData != null && nodeData.getSeedVarRefDO() != null && varInfoID.equals(nodeData.getSeedVarRefDO().getVarInfoId()))
      {
        return true;
      }
      
      return false;
    }

	@Override 
	public NodeDataDO getNodeDataDOForVOUpdate()	throws ApplicationException
	{
		// this will determine how the node's opens in the UI.
		return (null != getRefreshedNodeDataDO() ? getRefreshedNodeDataDO() : getNodeDataDO());
	}

	/**
	 * Updates the nodal data for this node object. This is invoked from the campaign service to
	 * update the node data that flows in as a value object.
	 * 
	 * @param sid SID that identifies who or what is updating the node's data
	 * @param nodeDataVO NodeDataVO that provides the most recent control data for this node.
	 * @return the nodeDataObject created from the nodeDataVO object.
	 * @throws ApplicationException
	 */
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException
	{
		SplitNodeDataDO splitNodeDataDO = null;
		
		SplitNodeDataVO splitNodeDataVO = (SplitNodeDataVO)nodeDataVO;

		// first let the super copy out the node deta
		splitNodeDataDO = (SplitNodeDataDO)super.updateNodeDataDO(sid, nodeDataVO);
		// Line item IDs are assigned before any further processing, so later matching can use
		// them.
		setLineItemIDs(splitNodeDataDO); // assure that any line item without an id gets one assigned

		if (null != splitNodeDataDO)
		{
			if ("dataItem".equals(splitNodeDataDO.getSplitType()))
			{
				// construct the select stub using the VO
				SelectNodeDataDO mergeDO = null;
				SelectNodeDataDO targetDO = SQLExpressionDOCore.createSingleSelectNodeData(this, splitNodeDataVO.criteria, mergeDO);
				splitNodeDataDO.setSplitOnNodeDataDO(targetDO);
				
				// update line item priority
				
				if (null != targetDO && null != splitNodeDataVO.lineItems && null != targetDO.getLineItems())
				{
					if ( splitNodeDataVO.criteria != null && splitNodeDataVO.criteria.invalidDataItemId == null)
					{
						Map<String,Integer> priorityByValue = new HashMap<String,Integer>();
						
						// make a map of value to target priority
						for (SplitNodeLineItemVO liVO : splitNodeDataVO.lineItems)
						{
							if (null == liVO) continue;
							priorityByValue.put(liVO.value, liVO.priority);
						}
						
						List<SelectNodeLineItemDO> sortedItems = new ArrayList<SelectNodeLineItemDO>(targetDO.getLineItems().size());
						List<SelectNodeLineItemDO> unassignedItems = new ArrayList<SelectNodeLineItemDO>(targetDO.getLineItems().size());
						
						// assign discrete and interval line items a priority in list order
						int j = 1;
						// Discrete and interval line items are numbered from 1 in list order. Any
						// other kind gets no priority and is moved after the numbered ones.
						for (SelectNodeLineItemDO lineItem : (List<SelectNodeLineItemDO>) targetDO.getLineItems())
						{
							if (null == lineItem) continue;
							
							Integer priority = null;
							
							if (lineItem instanceof DiscreteLineItemDO)
							  priority = j++;
							else if (lineItem instanceof IntervalLineItemDO)
							{
							  VarInfoDO varInfo = getCIFlow().getVarInfo(getSID(), targetDO.getVarInfoId(), getNodeID());
							  FilterHelper.getIntervalLineItemDisplayString((IntervalLineItemDO)lineItem, varInfo, targetDO.getDateType());
							  priority = j++;
							}
							
							if (null != priority)
							{
								lineItem.setPriority(priority);
								sortedItems.add(lineItem);
							}
							else
								unassignedItems.add(lineItem);
						}
						
						// sort out the list based on the new order
						Collections.sort(sortedItems, new Comparator<SelectNodeLineItemDO>()
						{
							public int compare(SelectNodeLineItemDO o1, SelectNodeLineItemDO o2)
							{
								return o1.getPriority() - o2.getPriority();
							}
						});

						// Items without a priority are appended after the sorted ones.
						sortedItems.addAll(unassignedItems);
								
						// Renumbering gives consecutive priorities 1..n over the whole list. For
						// example, discrete, other, interval end up as discrete 1, interval 2,
						// other 3.
						int i = 1;
						for (SelectNodeLineItemDO lineItem : sortedItems)
						{
							lineItem.setPriority(i++);
						}
					}
				}
				// set the control key back to null
				splitNodeDataDO.setSeedVarRefDO(null);
				splitNodeDataDO.setEnableSeed(false);
			}
			else
			{
				VarRefDO varRef = new VarRefDO();
				// The control key is resolved against the flow's variables. An id that cannot be
				// resolved is still kept on the reference, so it is not lost and validation can
				// report it.
				if (splitNodeDataVO.controlKeyDataItem != null && splitNodeDataVO.controlKeyDataItem.id != null)
				{
					// we have a non null control key, see if we can find it in the the cache
					VarInfoDO varInfoDO = getIBFlow().getVarInfo(splitNodeDataVO.controlKeyDataItem .id, new DataPatternContextDO(getNodeID()));
					if (varInfoDO != null)
					{
						varRef.setVarInfoDO(varInfoDO);
					}
					else
					{
						// not really valid, but we'll put it in anyway so we don't loose anything
						varRef.setVarInfoId(splitNodeDataVO.controlKeyDataItem .id);
					}
				}
				else
				{
					// no valid control key, keep the invalid id
					varRef.setVarInfoId(splitNodeDataVO.invalidControlKeyDataItemId);
				}
				// Only when the client sent neither a control key nor an invalid id is the seed
				// reference removed.
				if(splitNodeDataVO.controlKeyDataItem ==null && splitNodeDataVO.invalidControlKeyDataItemId ==null){
	                // no control key at all
	                varRef = null;
	            }

				splitNodeDataDO.setSeedVarRefDO(varRef);
				splitNodeDataDO.setEnableSeed(splitNodeDataVO.enableControlKey);
			}
		}
		// Callers can rely on a non-null line item list, possibly empty.
		if(null != splitNodeDataDO && null == splitNodeDataDO.getLineItems())
			splitNodeDataDO.setLineItems(new ArrayList<SplitNodeLineItemDO>(0));
		return splitNodeDataDO;
	}

	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException
	{
		SplitNodeDataVO rv = (SplitNodeDataVO)super.toNodeDataVO(sid, nodeDataDO);
		if (rv != null)
		{
			SplitNodeDataDO splitDO = (SplitNodeDataDO)nodeDataDO;
			
			if ("dataItem".equals(splitDO.getSplitType()))
			{
				// Criteria are sent only in data item mode.
				rv.criteria = SQLExpressionDOCore.createSingleSelectCriteria(this, (SelectNodeDataDO)splitDO.getSplitOnNodeDataDO());
			}
	        VarRefDO varRefDO = splitDO.getSeedVarRefDO();
	        if(varRefDO!=null){
	            DataPatternContextDO context = new DataPatternContextDO(getNodeID());
	            VarInfoDO varInfo = getIBFlow().getVarInfo(varRefDO.getVarInfoId(), context);
	            if (varInfo!=null){
	                // A control key that no longer resolves is passed back as an invalid id, so it
	                // survives the round trip through updateNodeDataDO.
	                rv.controlKeyDataItem = varInfo.toVarInfoBriefVO();
	                rv.invalidControlKeyDataItemId  = null;
	            }else{
	                // looks like an invalid varInfoID
	                rv.controlKeyDataItem = null;
	                rv.invalidControlKeyDataItemId  = varRefDO.getVarInfoId();
	            }
	        }
	        else
	        {
	            // no control key
	            rv.controlKeyDataItem = null;
	            rv.invalidControlKeyDataItemId  = null;
	        }
	        rv.enableControlKey = splitDO.isEnableSeed();
		}			

		return (rv);
	}

	public SplitNodeDataDO getNodeDataDO() throws ApplicationException
	{
		return (SplitNodeDataDO)super.getNodeDataDO();
	}	
	
	public SelectCriteriaVO getSelectCriteriaMetadata(SelectCriteriaVO criteria) throws ApplicationException
	{
		return (SQLExpressionDOCore.getSelectCriteriaMetadata(this, criteria));
	}

	public SelectCriteriaVO createSelectCriteria(String dataItemId, String subjectId) throws ApplicationException
	{
		return (SQLExpressionDOCore.createSelectCriteria(this, dataItemId, subjectId));
	}

	public SplitNodeLineItemDO getRemainderCell() throws ApplicationException
	{
		SplitNodeDataDO nodeData = getNodeDataDO();
		
		return nodeData.getRemainderCell();
	}

	public boolean hasRemainderCell() throws ApplicationException
	{
		return (getRemainderCell() != null);
	}
	
	/*
	 * Method:	updateMergeType(String)
	 * <li><code>updateMergeType</code> - the merge direction is from the branch
	 * unless we are refreshing after a split data item change.
	 */
	private void updateMergeType(String refreshType)
	{
		// Only "refreshSplitDataItemChange" turns the merge direction away from the branch. Null
		// or any other value restores the default.
		_mergeDirectionFromBranch = !"refreshSplitDataItemChange".equals(refreshType);
	}
	
	/*
	 * Method:	refreshNodeData(NodeDataVO, String)
	 */
	public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType) throws ApplicationException
	{
		try
		{
			// The merge direction applies only to this one refresh. The finally block resets it to
			// from-branch even when the refresh throws.
			updateMergeType(refreshType);
			NodeDataDO nddo = updateNodeDataDO(getSID(), nodeData);
			nddo =  refreshNodeData(nddo);
			return toNodeDataVO(getSID(), nddo);
		}
		finally
		{
			updateMergeType(null);
		}
	}

	/**
	 * <code>isStandardReplyRequired</code> - return true if the standard reply context is necessary.
	 * In the case of a BranchNode with a 'by percent' split type this sums the requested percents
	 * and checks that the total is less than 100. In the case of a BranchNode with a 'by value'
	 * split type this method simply returns true.
	 */
	public boolean isStandardReplyRequired() throws ApplicationException
	{
		// Splits by value always report that the standard reply is required.
		boolean standardReplyRequired = true;
		
		SplitNodeDataDO nodeData = getNodeDataDO();
		if (nodeData.getSplitType().equals("percents"))
		{
			List<SplitNodeLineItemDO> lineItems = nodeData.getLineItems();
			if (lineItems != null)
			{
				Double totalPercent = new Double(0);
				
				for (SplitNodeLineItemDO lineItem : lineItems)
				{
					if (lineItem.getRequiredPercent().toString().equals("infinite"))
					{
						totalPercent = new Double(100);
						break;
					}
					else if (lineItem.getRequiredPercent().toString().equals("unset"))
					{
						continue;
					}
					else
					{
						totalPercent = totalPercent + (Double) lineItem.getRequiredPercent();						
					}
				}
				
				// "infinite" counts as the full 100 and ends the sum, and "unset" adds nothing.
				// For example, 30 and 50 total 80, so a reply is still required; 60 and 40 total
				// 100, so it is not.
				standardReplyRequired = totalPercent < 100;
			}
		}
		
		return standardReplyRequired;
	}	
	
	private VarInfoDO getSeedVarInfoForNode() throws ApplicationException
	{
		VarInfoDO vido = null;
		SplitNodeDataDO nodeData = getNodeDataDO();
		// A seed reference that is present but not enabled is ignored here, and so is an enabled
		// seed with no reference chosen yet.
		if(nodeData != null && nodeData.isEnableSeed() && nodeData.getSeedVarRefDO() != null)
		{
			VarRefDO seed = nodeData.getSeedVarRefDO();
			String variableId = seed.getVarInfoId();
			IBFlow ibFlow = getIBFlow();
			vido = ibFlow.getVarInfo(getSID(), variableId, getNodeID());
		}
		return vido;
	}

	/*
	 * Method:	calculateDroppedCount()
	 * This method calculates dropped count based on node data object's Count 
	 * and outputNodeList Count. Dropped Count is count which is equal to nodeCount
	 * minus outputNodeList Count.
	 */
	@Override
	public void calculateDroppedCount() throws ApplicationException
	{
		NodeDO nodeDO = getNodeDO();
		if (nodeDO != null)
		{
			long droppedCount = -1;
			// A count of -1 means no count. The helper treats -1 as zero, so this node's figure is
			// its count plus its dropped count.
			long totalCount = getTotalCountPlusDroppedCount(nodeDO);

			if (getOutputNodeIDList() != null && totalCount != -1)
			{
				long outputNodesTotalCount = 0;
				List<String> outputNodeIDList = getOutputNodeIDList();
				for (String outputNodeID : outputNodeIDList)
				{
					CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
					if (ciNode != null)
					{
						NodeDO outputNodeDO = ciNode.getNodeDO();
						   // Output nodes with no count are left out of the sum rather than
						   // counted as zero.
						   if (outputNodeDO.getCount() != -1)
						   {
							   outputNodesTotalCount += getTotalCountPlusDroppedCount(outputNodeDO);
						   }
					}
				}
				// Dropped is what entered minus what reached the outputs, and the stored count
				// becomes the output total. For example, count 80 plus dropped 20 gives 100;
				// outputs of 40 and 35 give 75, so dropped is 25 and the count is set to 75.
				droppedCount = totalCount - outputNodesTotalCount;
				totalCount = totalCount - droppedCount;
				nodeDO.setDroppedCount(droppedCount);
				nodeDO.setCount(totalCount);

				// The node data copy is kept in step with the NodeDO. The live, remote and
				// since-last-clear variants below update only the NodeDO.
				NodeDataDO nodeDataDO = getNodeDataDO();
				nodeDataDO.setDroppedCount(droppedCount);
				nodeDataDO.setTotalCount(totalCount);
				
			}            
		}
	}

	private long getTotalCountPlusDroppedCount(NodeDO node)
	{
		long retVal = 0;
		if (node.getCount() != -1)
			retVal = node.getCount();

		if (node.getDroppedCount() != -1)
			retVal += node.getDroppedCount();

		return retVal;
	}  
	
	/* 
	 * Method: getLiveTotalCountPlusDroppedCount(NodeDO node)
	 */
	private long getLiveTotalCountPlusDroppedCount(NodeDO node)
	{
		long retVal = 0;
		if (node.getLiveCount() != -1)
			retVal = node.getLiveCount();

		if (node.getLiveDroppedCount() != -1)
			retVal += node.getLiveDroppedCount();

		return retVal;
	}
	
	/* 
	 * Method: getRemoteTotalCountPlusDroppedCount(NodeDO node)
	 */
	private long getRemoteTotalCountPlusDroppedCount(NodeDO node)
	{
		long retVal = 0;
		if (node.getRemoteCount() != -1)
			retVal = node.getRemoteCount();

		if (node.getRemoteDroppedCount() != -1)
			retVal += node.getRemoteDroppedCount();

		return retVal;
	}	
	
	/* 
	 * Method: getLiveSinceLastClearTotalCountPlusDroppedCount(NodeDO node)
	 */
	private long getLiveSinceLastClearTotalCountPlusDroppedCount(NodeDO node)
	{
		long retVal = 0;
		if (node.getLiveSinceLastClearCount() != -1)
			retVal = node.getLiveSinceLastClearCount();

		if (node.getLiveSinceLastClearDroppedCount() != -1)
			retVal += node.getLiveSinceLastClearDroppedCount();

		return retVal;
	}
	
	/*
	 * Method:	calculateLiveDroppedCount()
	 * This method calculates live dropped count based on node data objects
	 * LiveCount and outputNodeList liveCount. Live Dropped Count is count 
	 * which is equal to liveCount of node minus outputNodeList liveCount.
	 */
	@Override
	public void calculateLiveDroppedCount() throws ApplicationException
	{
		NodeDO nodeDO = getNodeDO();
		if (nodeDO != null)
		{
			long droppedCount = -1;
			long totalCount = getLiveTotalCountPlusDroppedCount(nodeDO);

			if (getOutputNodeIDList() != null && totalCount != -1)
			{
				long outputNodesTotalCount = 0;
				List<String> outputNodeIDList = getOutputNodeIDList();
				for (String outputNodeID : outputNodeIDList)
				{
					CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
					if (ciNode != null)
					{
						NodeDO outputNodeDO = ciNode.getNodeDO();
						   if (outputNodeDO.getLiveCount() != -1)
						   {
							   outputNodesTotalCount += getLiveTotalCountPlusDroppedCount(outputNodeDO);
						   }
					}
				}
				// Same arithmetic as calculateDroppedCount, applied to the live counts.
				droppedCount = totalCount - outputNodesTotalCount;
				totalCount = totalCount - droppedCount;

				nodeDO.setLiveCount(totalCount);
				nodeDO.setLiveDroppedCount(droppedCount);				
			}    
		}     	
	}
	
	/*
	 * Method:	calculateRemoteDroppedCount()
	 * This method calculates remote dropped count based on node data objects
	 * remoteCount and outputNodeList RemoteCount. Remote Dropped Count is count 
	 * which is equal to remoteCount of node minus outputNodeList remoteCount.
	 */
	@Override
	public void calculateRemoteDroppedCount() throws ApplicationException
	{
		NodeDO nodeDO = getNodeDO();
		if (nodeDO != null)
		{
			long droppedCount = -1;
			long totalCount = getRemoteTotalCountPlusDroppedCount(nodeDO);

			if (getOutputNodeIDList() != null && totalCount != -1)
			{
				long outputNodesTotalCount = 0;
				List<String> outputNodeIDList = getOutputNodeIDList();
				for (String outputNodeID : outputNodeIDList)
				{
					CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
					if (ciNode != null)
					{
						NodeDO outputNodeDO = ciNode.getNodeDO();
						   if (outputNodeDO.getRemoteCount() != -1)
						   {
							   outputNodesTotalCount += getRemoteTotalCountPlusDroppedCount(outputNodeDO);
						   }
					}
				}
				// Same arithmetic as calculateDroppedCount, applied to the remote counts.
				droppedCount = totalCount - outputNodesTotalCount;
				totalCount = totalCount - droppedCount;

				nodeDO.setRemoteCount(totalCount);
				nodeDO.setRemoteDroppedCount(droppedCount);				
			}    
		}    	
	}
	
	/*
	 * Method:	calculateLiveSinceLastClearDroppedCount()
	 * This method calculates liveSinceLastClear dropped count based on node data objects
	 * LiveSinceLastClearCount and outputNodeList liveSinceLastClearCount. LiveSinceLastClear
	 * Dropped Count is count which is equal to liveSinceLastClearCount of node minus outputNodeList
	 * liveSinceLastClearCount.
	 */
	@Override
	public void calculateLiveSinceLastClearDroppedCount() throws ApplicationException
	{
		NodeDO nodeDO = getNodeDO();
		if (nodeDO != null)
		{
			long droppedCount = -1;
			long totalCount = getLiveSinceLastClearTotalCountPlusDroppedCount(nodeDO);

			if (getOutputNodeIDList() != null && totalCount != -1)
			{
				long outputNodesTotalCount = 0;
				List<String> outputNodeIDList = getOutputNodeIDList();
				for (String outputNodeID : outputNodeIDList)
				{
					CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
					if (ciNode != null)
					{
						NodeDO outputNodeDO = ciNode.getNodeDO();
						   if (outputNodeDO.getLiveSinceLastClearCount() != -1)
						   {
							   outputNodesTotalCount += getLiveSinceLastClearTotalCountPlusDroppedCount(outputNodeDO);
						   }
					}
				}
				// Same arithmetic as calculateDroppedCount, applied to the since-last-clear
				// counts.
				droppedCount = totalCount - outputNodesTotalCount;
				totalCount = totalCount - droppedCount;

				nodeDO.setLiveSinceLastClearCount(totalCount);
				nodeDO.setLiveSinceLastClearDroppedCount(droppedCount);
			}    
		}     	
	}
	
	/*
	 * Method:	getAllVarInfosUsedInBranchCriteria(List)
	 * <li>populates the varInfoDOs list with all of the varInfoDOs used in the criteria
	 * that the user has established for the branch node.
	 */
	private void getAllVarInfosUsedInBranchCriteria(List varInfoDOs) throws ApplicationException 
	{
		boolean splitByDataItem = getNodeDataDO().getSplitType().equals("dataItem");
		// Percent splits have no criteria, so the list is left unchanged.
		if (!splitByDataItem)
			return;

		IBFlow ibFlow = getIBFlow();
		SplitNodeDataDO splitData = getNodeDataDO();
        SelectNodeDataDO selectData = (SelectNodeDataDO) splitData.getSplitOnNodeDataDO();
        if (selectData == null)
        {
            getLog().debug("Split on node is not available: " + splitData.getNodeId() + " - " + splitData.getNodeName());
            return;
        }
        List lineItems = selectData.getSelectedLineItems();
		int totalItems = lineItems.size();
		for (int index = 0; index < totalItems; index++)
		{
			Object lineItem = lineItems.get(index);
			
			if (lineItem instanceof DiscreteLineItemDO)
			{
				DiscreteLineItemDO discreteItem = (DiscreteLineItemDO) lineItem;
				
				Object value = discreteItem.getValue();
				if(value instanceof VarInfoBriefDO)
				{
					VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO)value).getId(), getNodeID());
					varInfoDOs.add(vido);
				}
			}
			else if (lineItem instanceof IntervalLineItemDO)
			{
				IntervalLineItemDO intervalItem = (IntervalLineItemDO) lineItem;
				
				Object lowerBound = intervalItem.getLowerBound();
				Object upperBound = intervalItem.getUpperBound();

				if(lowerBound instanceof VarInfoBriefDO)
				{
					VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO)lowerBound).getId(), getNodeID());
					varInfoDOs.add(vido);
				}
				if(upperBound instanceof VarInfoBriefDO)
				{
					VarInfoDO vido = ibFlow.getVarInfo(getSID(), ((VarInfoBriefDO)upperBound).getId(), getNodeID());
					varInfoDOs.add(vido);
				}
			}
			else
			{
				// Only discrete and interval line items are valid in branch criteria. Any other
				// type is a programming error.
				throw new CodingException("Line item object in branch node not recognized");
			}
		}
	}
	
	/*
	 * Method:	validateAllVarInfosUsedInBranchCriteria()
	 * <li>returns true if all of the varInfoDOs used in the criteria that the 
	 * user has established for the branch node are valid, and false otherwise.
	 */
	private boolean validateAllVarInfosUsedInBranchCriteria() throws ApplicationException 
	{
		List<VarInfoDO> varInfoDOs = new ArrayList<VarInfoDO>();
		getAllVarInfosUsedInBranchCriteria(varInfoDOs);
		
		if(varInfoDOs != null)
		{
			for(VarInfoDO varInfoDO : varInfoDOs)
			{
				// A null entry means a criteria variable could not be resolved. That is how
				// getAllVarInfosUsedInBranchCriteria signals an invalid variable.
				if(varInfoDO == null)
					return false;
			}
		}

		return true;
	}
	
	/*
	 * Method:	updateBranchCriteria(FlowEvent)
	 * <li>updates the branch criteria to account for the incoming flow
	 * event.
	 */
	private boolean updateBranchCriteria(FlowEvent event) throws ApplicationException 
	{
		boolean splitByDataItem = getNodeDataDO().getSplitType().equals("dataItem");
		// Percent splits have no criteria, so no state update is needed.
		if (!splitByDataItem)
			return false;

		boolean requiresUpdateNodeState = false;
		
		SplitNodeDataDO splitData = getNodeDataDO();
        SelectNodeDataDO selectData = (SelectNodeDataDO) splitData.getSplitOnNodeDataDO();
        if (selectData == null)
        {
            getLog().debug("Split on node not available: " + splitData.getNodeId() + " - " + splitData.getNodeName());
            return false;
        }
        
        List lineItems = selectData.getSelectedLineItems();
		int totalItems = lineItems.size();
		for (int index = 0; index < totalItems; index++)
		{
			Object lineItem = lineItems.get(index);
			
			if (lineItem instanceof DiscreteLineItemDO)
			{
				DiscreteLineItemDO discreteItem = (DiscreteLineItemDO) lineItem;
				
				Object value = discreteItem.getValue();
				if(value instanceof VarInfoBriefDO)
				{
					requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, value);
				}
			}
			else if (lineItem instanceof IntervalLineItemDO)
			{
				IntervalLineItemDO intervalItem = (IntervalLineItemDO) lineItem;
				
				Object lowerBound = intervalItem.getLowerBound();
				Object upperBound = intervalItem.getUpperBound();

				if(lowerBound instanceof VarInfoBriefDO)
				{
					requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, lowerBound);
				}
				if(upperBound instanceof VarInfoBriefDO)
				{
					requiresUpdateNodeState |= getNodeHelper().handleVariableChangeEvent(event, upperBound);
				}
			}
			else
			{
				throw new CodingException("Line item object in branch node not recognized");
			}
		}
		
		return requiresUpdateNodeState;
	}
    

}
