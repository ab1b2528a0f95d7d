package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CellGenerator;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * BranchNode object
 */
public class BranchNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, CellGenerator
{
	
	private IBNode _hiddenNode = null;
	private SplitNodeDataDO _prevSplitNodeDataDO = null;//previous split data, compared against in refreshNodeData
	private Map _groupNodeMap = new HashMap();
	private Map _refreshGroupMap = null;
	
	/**
	 * Constructor for Branch
	 */
	public BranchNode(IBFlow ibFlow, String nodeID) throws ApplicationException
	{
		// A new branch defaults to a percent split. It is registered with the flow so handleEvent
		// receives variable, node and process changes.
		super(54, ibFlow, nodeID);
		SplitNodeDataDO snddo = new SplitNodeDataDO(this.getNodeID(), this.getNodeName());
		snddo.setSplitType("percents");
		setNodeDataDO(snddo);
		
		this.getCIFlow().register(this);

	}

	/**
	 * Get the attributes for the branch as a list
	 * @return List
	 */
	public List getNodeAttributeList() throws ApplicationException
	{
		NodeAttributeList nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();

		SplitNodeDataDO snddo = (SplitNodeDataDO) getNodeDataDO();   
		// For a data item split, the filter attributes are listed before the per-group entries.
		nodeAttrs.add(FlowResources.getResource("BranchNode.Type.txt"), FlowUtility.convertValue("SplitType.", snddo.getSplitType()));

		if (snddo.getSplitType().equals("dataItem"))
		{
			nodeAttrs = (NodeAttributeList) getNodeHelper().addFilterAttributes(nodeAttrs);
		}

		List lineItemList = snddo.getLineItems();
		Iterator i = lineItemList.iterator();
		while (i.hasNext())
		{
			SplitNodeLineItemDO lido = (SplitNodeLineItemDO) i.next();
			
			nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.GroupName.txt"), lido.getGroupName());
			nodeAttrs.add(FlowResources.getResource("MANodeDocReport.OutputCellCode.txt"), lido.getCellCode(), 1);

			if (snddo.getSplitType().equals("percents"))
			{
				Object requiredPct = lido.getRequiredPercent();
				// An unset bound is shown as an empty string and an infinite bound as "*"; other
				// values are shown as stored.
				if (requiredPct.equals(FlowConst.UNSET_BOUND))
				{
					requiredPct = "";
				}

				if (requiredPct.equals(FlowConst.INFINITE_BOUND))
				{
					requiredPct = "*";
				}
				
				nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.RequiredPercent.txt"), (Object)requiredPct, 1);
			}
			else
			{
				nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.Value.txt"), (Object)lido.getValue(), 1);
			}
		}
		
		
		return nodeAttrs;
	}

	/**
	 * Validate that the node has its properties set correctly and can be executed without error.
	 * @param nodeData NodeDataDO
	 * @param problemReport ProblemReport - which is updated with problems about this node
	 * @return ProblemReport updated problem report containing any problems found
	 */
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException
	{
		// Problems accumulate in order: helper checks first, then the data item check, then the
		// base class checks.
		problemReport = getNodeHelper().validateNodeIsExecutable(nodeData, logExceptions, problemReport);

		SplitNodeDataDO snddo = (SplitNodeDataDO) nodeData;					


		if (snddo.getSplitType().equals("dataItem"))
		{
			SelectNodeDataDO splitOnNodeDataDO = (SelectNodeDataDO) snddo.getSplitOnNodeDataDO();
			if (splitOnNodeDataDO != null)
			{
				// Only a data item split with split-on data is checked. A variable that no longer
				// resolves for this node adds BRANCH_DATA_ITEM_NOT_VALID.
				if (!VarHelper.isVariableValid(splitOnNodeDataDO.getVarInfoId(), new DataPatternContextDO(this.getNodeID()), this.getIBFlow(), this.getSID(), true))
				{
					getLog().error("Branch node data item is no longer valid", getNodeName(), getNodeID());
					String args[] = new String[1];
					args[0] = getNodeName();
					
					problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.BRANCH_DATA_ITEM_NOT_VALID, this.getNodeID(), this.getNodeName(), args), problemReport);								
				}
			}
		}

		problemReport =	super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);

		return problemReport;
	}

	/**
	 * Initialize the Node data
	 * @throws ApplicationException
	 */
	private void initializeNode() throws ApplicationException
	{
		getNodeHelper().initializeNode(getNodeDataDO());
		setGroupNodeMap(new HashMap());
	}

	/**
	 * Get a NodeDataDO for the front-end
	 * @return NodeDataDO
	 */
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException
	{
		SplitNodeDataDO snddo = (SplitNodeDataDO) super.getNodeDataDO();

		// Line items are first refreshed from the current output cells, so the UI sees cell
		// changes made elsewhere. A percent split then drops the split-on data and deletes the
		// filter quietly.
		updateLineItemsFromOutputCells(snddo);
		
		if (snddo.getSplitType().equals("percents"))
		{
			snddo.setSplitOnNodeDataDO(null);
			snddo.setSplitOnNodeID(null);
			this.deleteAttachedFilterNode(true);	

		}

		// Opening the UI starts a new modeless session with no previous refresh to compare
		// against.
		this.setPrevSplitNodeDataDO(null);
		return snddo;
	}

	/**
	 * Update the NodeDataDO from (maybe) modal dialog
	 * @param userID String
	 * @param nodeData NodeDataDO
	 */
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException
	{
		SplitNodeDataDO newSnddo = (SplitNodeDataDO) nodeData;
		
		SplitNodeDataDO oldSnddo = (SplitNodeDataDO)getNodeDataDO();
		String oldSplitType = oldSnddo.getSplitType();
		// Leaving a data item split removes the hidden filter quietly, before the new data is
		// applied.
		if (oldSplitType != null && oldSplitType.equals("dataItem") )
		{
			String newSplitType = newSnddo.getSplitType();
			if (newSplitType != null && !newSplitType.equals("dataItem"))
			{
				deleteAttachedFilterNode(true);				
			}
		}
		
		// Group names are made unique before the line item comparison below, so the comparison and
		// the group maps see the final names.
		makeGroupNamesUnique(newSnddo, oldSnddo);
		
		// After a refresh, line items that still match the refreshed data keep the group map held
		// for the refresh, and that map is then cleared. Any other change rebuilds the map from
		// the new line items and signals the UI.
		SplitNodeDataDO refreshNodeDataDO = (SplitNodeDataDO) getRefreshedNodeDataDO();
		if (refreshNodeDataDO != null)
		{
			if (newSnddo.isLikeOldNodeDataDO(refreshNodeDataDO))
			{
				getNodeHelper().updateCellExistence(newSnddo, oldSnddo);//specifically update existence (group names)
				setGroupNodeMap(getRefreshGroupMap());
				setRefreshGroupMap(null);
			}
			else
			{
				//different line items
				Map newGroupMap = getNodeHelper().buildGroupMap(newSnddo);
				getNodeHelper().updateCellExistence(newSnddo, oldSnddo);//specifically update existence (group names)
				setGroupNodeMap(newGroupMap);
				//blast it
				signalUI(102);
			}
		}
		else
		{
			if (newSnddo.isLikeOldNodeDataDO(oldSnddo))
			{
				getNodeHelper().updateCellExistence(newSnddo, oldSnddo);//specifically update existence (group names)
			}
			else
			{
				//different line items
				Map newGroupMap = getNodeHelper().buildGroupMap(newSnddo);
				getNodeHelper().updateCellExistence(newSnddo, oldSnddo);//specifically update existence (group names)
				setGroupNodeMap(newGroupMap);
				//blast it
				signalUI(102);
			}		
		}

		boolean cellLinkAvailabilityChanged = false;
		//see if the availability of output cells for linking has changed
		if (oldSnddo.isOutputCellsAvailableForLinking() != newSnddo.isOutputCellsAvailableForLinking())
		{
			cellLinkAvailabilityChanged = true;
		}

		getNodeHelper().updateOutputCellsFromLineItems( ((SplitNodeDataDO)nodeData).getLineItems(), cellLinkAvailabilityChanged, newSnddo.isOutputCellsAvailableForLinking());

		// Output cells are brought in line with the line items before the node data is stored and
		// the node state is recomputed.
		super.updateNodeDataDO(userID, nodeData);
		this.setNodeState(updateNodeState());
		
		if (nodeData != null)
		{
			getNodeHelper().setInitialNodeDataUpdateDone(newSnddo, true);
		}
		
		// Clearing the previous refresh snapshot makes the next modeless refresh compare against
		// the data just stored.
		this.setPrevSplitNodeDataDO(null);
	}
	
	/**
	 * Set the hidden node
	 * @param filterNode IBNode
	 */
	public void setHiddenNode(IBNode filterNode)
	{
		_hiddenNode = filterNode;
	}

	/**
	 * Get the hidden Node
	 * @return IBNode
	 */
	public IBNode getHiddenNode()
	{
		return _hiddenNode;
	}

	/**
	 * Delete the attached hidden filter node.
	 */
	public void deleteAttachedFilterNode(boolean quietly) throws ApplicationException
	{
		IBNode filterNode = getHiddenNode();
		if (quietly)
		{
			getNodeHelper().deleteAttachedNodeQuietly(filterNode);
		}
		else
		{
			getNodeHelper().deleteAttachedNode(filterNode);			
		}

		setHiddenNode(null);
	}

	/**
	 * Update the output cells from the given line items.
	 */
	public void updateOutputCellsFromLineItems(List lineItems, boolean cellLinkAvailabilityChanged, boolean availableForLinking) throws ApplicationException
	{
		getNodeHelper().updateOutputCellsFromLineItems(lineItems, cellLinkAvailabilityChanged, availableForLinking);
	}
	
	protected void updateLineItemsFromOutputCells(SplitNodeDataDO snddo) throws ApplicationException
	{
		getNodeHelper().updateLineItemsFromOutputCells(snddo);
		
	}

	/**
	 * Update the node data from a modeless dialog.
	 * @param nodeData NodeDataDO
	 */
	public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException
	{
		SplitNodeDataDO snddo = (SplitNodeDataDO) nodeData;
		String newSplitType = snddo.getSplitType();
		
		//determine correct SplitType to compare
		SplitNodeDataDO oldSnddo = this.getPrevSplitNodeDataDO();
		if (null == oldSnddo)
			oldSnddo = (SplitNodeDataDO)this.getNodeDataDO();
		
		// A changed split type discards line items and the split-on node, since they belong to the
		// other split mode.
		if(!newSplitType.equals(oldSnddo.getSplitType()))
		{
			//user has changed the type of split - reset data
			snddo.setLineItems(null);
			snddo.setSplitOnNodeID(null);
			snddo.setSplitOnNodeDataDO(null);
		}
		
		try
		{
			// The clone is taken after any reset above, so the next refresh sees the
			// already-cleared line items and split-on fields.
			this.setPrevSplitNodeDataDO((SplitNodeDataDO)snddo.clone());
		} catch (java.lang.CloneNotSupportedException cnse)
		{
			throw new ApplicationException("Branch node unclonable:", cnse);
		}

		if (newSplitType != null && !newSplitType.equals(oldSnddo.getSplitType()))
		{		
			if (newSplitType.equals("percents"))
			{
				//switched to percents - hide nodedata hidden stuff
				snddo.setLineItems(null);
	            snddo.setSplitOnNodeDataDO(null);
			}
			// Switching to a data item split with no split-on node creates and attaches a hidden
			// filter node, but only when none exists yet. This branch then returns early, skipping
			// the line item rebuild and super.refreshNodeData.
			if (snddo.getSplitOnNodeID() == null && newSplitType.equals("dataItem"))
			{
				//init hidden stuff
				IBNode filterNode = this.getHiddenNode();
				if (filterNode == null)
				{
					IBNodeFactory ibnf = new IBNodeFactory();
					filterNode = ibnf.createIBNode(53, this.getIBFlow());
					filterNode.setHiddenNode(true);
					this.setHiddenNode(filterNode);
					// The new filter starts in this node's state. It is added to the flow so its
					// node ID can be stored as the split-on ID.
					filterNode.setNodeState(this.getNodeState());
					this.getCIFlow().addNode(filterNode);
					snddo.setSplitOnNodeDataDO(filterNode.getNodeDataDO());
					snddo.setSplitOnNodeID(filterNode.getNodeID());
					snddo.setLineItems(new ArrayList());
				}
				return snddo;
			}
		}

		// Line items are rebuilt only when the chosen split attributes changed. Existing group
		// values are carried over from the stored node data.
		if (hasLineItemsChanged(snddo, oldSnddo))
		{
			createNewLineItemList(snddo);
			
		}

		if (newSplitType.equals("dataItem"))
		{
			IBNode filterNode = getHiddenNode();
			if (filterNode != null)
			{
				SelectNodeDataDO selectNodeDataDO = (SelectNodeDataDO)snddo.getSplitOnNodeDataDO();
				if (selectNodeDataDO != null)
				{
					// A non-null report is treated as a problem. The filter's state, and the copy
					// in the split-on data, therefore follow whether its current selection
					// validates.
					if (filterNode.validateNodeIsExecutable(selectNodeDataDO, false, false, null) != null)
					{
						filterNode.setNodeState(101);
					}
					else
					{
						filterNode.setNodeState(100);
					}
					
					snddo.getSplitOnNodeDataDO().setNodeState(filterNode.getNodeState());
				}
			}
			
		}
		
		nodeData = super.refreshNodeData(nodeData);

		return nodeData;
	}

	private void createNewLineItemList(SplitNodeDataDO snddo) throws ApplicationException
	{
		String splitType = snddo.getSplitType();
		List lineItems = null;
		
		if(splitType == null)
		{
			String errMess = "Null SplitType";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}

		if (splitType.equals("dataItem"))
		{
			IBNode controlNode = this.getHiddenNode();
			if(controlNode == null)
			{
				//control node hasn't yet been set up
				lineItems = null;
			}
			else
			{
				//Create list from variable options in control hidden node
				lineItems = 
					createLineItemListFromHiddenNode(snddo.getSplitOnNodeDataDO(), 53, 
							snddo.getSplitOnNodeDataDO().getNodeName(), null);
			}
		}
		else if (splitType.equals("percents"))
		{
			lineItems = snddo.getLineItems();
		}
		
		// With nothing to rebuild from, an empty list is stored instead of null.
		if ( lineItems == null )
		{
			//we don't have data items to rebuild the list from - just build empty list
			snddo.setLineItems(new ArrayList());
		}
		else
		{
			useExistingLineItemValues(snddo, (SplitNodeDataDO) this.getNodeDataDO(), lineItems, splitType);//insert existing values
			snddo.setLineItems(lineItems);
		}
	}


	private List useExistingLineItemValues(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo, List newLineItems, String splitType) throws ApplicationException
	{
		return getNodeHelper().useExistingLineItemValues(newSnddo, oldSnddo, newLineItems, splitType);
	}	

	/**
	 * Check to see if the currently chosen attributes for splitting have changed.
	 * @param newSnddo SplitNodeDataDO
	 * @param oldSnddo SplitNodeDataDO
	 * @return boolean true - has changed, False, unchanged
	 */
	private boolean hasLineItemsChanged(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo) throws ApplicationException
	{
		return getNodeHelper().hasLineItemsChanged(newSnddo, oldSnddo);
	}

	/**
	    * Create the line item list from the hidden node's data.
	    * @param nodeData NodeDataDO
	    * @return List of line items
	    */
	private List createLineItemListFromHiddenNode(NodeDataDO nodeData, int nodeType, String name, Map groupMap) throws ApplicationException
	{
		return getNodeHelper().createLineItemListFromHiddenNode(nodeData, nodeType, name, groupMap);
	}

	/**
	* Reload the setup when the Flow is refreshed. For BranchNode via hidden filter
	* @return ProblemReport
	*/
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException
	{
		problemReport = super.reloadSetup(problemReport);
		
		
		SplitNodeDataDO snddo = (SplitNodeDataDO) this.getNodeDataDO();

		if (snddo.getSplitType() != null && snddo.getSplitType().equals("dataItem"))
		{
			
			// The hidden node reference is not part of the node data. After a reload it is looked
			// up again by the stored split-on node ID, and only when one is set.
			if (this.getHiddenNode() == null)
			{
				if (snddo.getSplitOnNodeID() != null)
				{
					this.setHiddenNode((IBNode) getCIFlow().getNodeReference(snddo.getSplitOnNodeID()));
				}
			}
		}
		
		// The group map and line items are rebuilt from the reloaded data and the current output
		// cells.
		setGroupNodeMap(getNodeHelper().buildGroupMap(snddo));
		
		
		getNodeHelper().updateLineItemsFromOutputCells(snddo);

		return problemReport;
	}

	/**
	 * When an input node is removed, reset this node if its data item
	 * is no longer valid.
	 * @param node String
	 */
	public void removeInputNode(String node) throws ApplicationException
	{
		super.removeInputNode(node);
		
		SplitNodeDataDO nodeData = (SplitNodeDataDO) getNodeDataDO();	
		// The hidden node is checked first because isBranchOnDataItemValid reads its data without
		// a null check. An invalid data item removes all output cells and resets the node data and
		// group map.
		if ("dataItem".equals(nodeData.getSplitType()) && this.getHiddenNode() != null)
		{
			if (!this.isBranchOnDataItemValid())
			{
				getNodeHelper().deleteOutputCells(this, null);
				this.initializeNode();			
			}
		}

	}

	/**
	 * Set the filter variables for the attached filterNode
	 * @param varInfoID The id of the variable
	 * @param subjectID The id of the subject
	 * @return SelectNodeDataDO
	 * @throws ApplicationException
	 */
	public SelectNodeDataDO setFilterNodeVar(String varInfoID, String subjectID) throws ApplicationException
	{		
		return getNodeHelper().setFilterNodeVar(varInfoID, subjectID);
	}

	private SplitNodeDataDO getPrevSplitNodeDataDO()
	{
		return _prevSplitNodeDataDO;
	}

	private void setPrevSplitNodeDataDO(SplitNodeDataDO splitNodeDataDO)
	{
		_prevSplitNodeDataDO = splitNodeDataDO;
	}

    /**
    * Delete the output cells of the given node.
    */
    public void deleteOutputCells(CINode ciNode)
    throws ApplicationException
    {
    	getNodeHelper().deleteOutputCells(ciNode, null);
    }

    /**
    * Create the output cells from the line items and notify the UI.
    */
    public void generateOutputCells(NodeDataDO nodeData)
    throws ApplicationException
    {
    	getNodeHelper().createOutputCellsFromLineItems(nodeData);
		signalUI(102);
    }

	/**
	 * Method killMe
	 */
	public void killMe() throws ApplicationException
	{
		// The filter node is removed with notification (not quietly), then the generated output
		// cells, before the base class removes this node.
		deleteAttachedFilterNode(false);
		//delete output cells from flow
		getNodeHelper().deleteOutputCells(this, null);
		super.killMe();
	}
	
	public List getReferencedVariablesInNode() throws ApplicationException
	{  	
        List rval = new ArrayList();
        VarInfoDO variable = getVarInfoForNode();
        if(variable != null)
        {
        	rval.add(variable);
        }
		return rval;
	}
	
	  /**
	   * Get the VariableDOs for the output list.  The returned VariableDOs represent the names of the
	   * variables that will be created during the execute phase of the flow.
	   * @see IBNode#getNodeVariables()
	   */
	public List getNodeVariables() throws ApplicationException
	{  	
        List rval = new ArrayList();
        VarInfoDO variable = getVarInfoForNode();
        if(variable != null)
        {
        	IBVariableDO ibVar = new IBVariableDO(variable);
        	// The output variable carries the process variable name for the undated form of the
        	// variable.
        	String processVariableName = getNodeHelper().getPVForVarInfo(variable, null);
        	ibVar.setProcessVariableName(processVariableName);
        	rval.add(ibVar);
        }
		return rval;
	}
	
	/**
	 * Returns null for a percent split or when no split-on data is set. Callers treat null as "no
	 * referenced variable".
	 */
	private VarInfoDO getVarInfoForNode() throws ApplicationException
	{
        SplitNodeDataDO splitData = (SplitNodeDataDO)getNodeDataDO();
        boolean splitByPercent = splitData.getSplitType().equals("percents");
        VarInfoDO vido = null;
        if(!splitByPercent)
        {
          SelectNodeDataDO selectData = (SelectNodeDataDO)splitData.getSplitOnNodeDataDO();
          if (selectData != null)
          {
              String variableId = selectData.getVarInfoId();
              IBFlow ibFlow = getIBFlow();
              vido = ibFlow.getVarInfo(getSID(), variableId, this.getNodeID());
          }
        }         
        
        return vido;
	}

	protected void addDateTimeAssignments(List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException
	{
		// Only Date variables need a conversion. Time values and cases where the converted process
		// variable name equals the plain one return without adding an assignment. dateType() is
		// reached only when getVarInfoForNode returned a variable, which requires split-on data.
		VarInfoDO vido = getVarInfoForNode();
		
		if((vido == null) || !vido.getType().equals("Date"))
		{
			return; //not needed
		}
		
		if(dateType().equals("time"))
		{
			return; //no date conversion for time values
		}
		
		String processValue = getNodeHelper().getPVForVarInfo(vido, null);
		String processVariable = getNodeHelper().getPVForVarInfo(vido, dateType());
		
		if(processValue.equals(processVariable))
		{
			return; //no assignment necessary
		}
		
		String expression = getNodeHelper().dateFunctionForVarInfo(vido, dateType(), processValue);
		
		getNodeHelper().createAndAddPVToFlow(processVariable, getPVTypeForDateOperator(dateType()), false, processVariable, flow, factory);
		
		AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName(processVariable);
		assignment.setExpr(expression);
		
		assignments.add(assignment);
	}
	
	private String dateType() throws ApplicationException
	{
		SplitNodeDataDO splitData = (SplitNodeDataDO)getNodeDataDO();
		SelectNodeDataDO selectData = (SelectNodeDataDO)splitData.getSplitOnNodeDataDO();
		return selectData.getDateType();
	}
	
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException
	{
		SplitNodeDataDO splitData = (SplitNodeDataDO)getNodeDataDO();
		
		boolean splitByPercents = splitData.getSplitType().equals("percents");
		
		AssignmentNodeType branchNode = factory.createAssignmentNodeType();
		branchNode.setName(getNextAvailableRunTimeNodeName());
		branchNode.setDisplayName(getName());
		branchNode.setDescription(getDescription());	  


		String randomProcessVariableName = getProcessVariableNameForSplitByPercents();

		// The random draw is assigned only for a percent split. The data item branch reads the
		// existing process variable of the chosen data item instead.
		if(splitByPercents)
		{
			AssignmentNodeEntryType randomAssignment = factory.createAssignmentNodeEntryType();
			randomAssignment.setExpr("UNIFORM()");
			
			randomAssignment.setProcessVariableName(randomProcessVariableName);
			
			branchNode.getAssignments().add(randomAssignment);
			
			getNodeHelper().createAndAddPVToFlow(randomProcessVariableName, 3, false, "Random function call", rtFlow, factory);

		}

		rtFlow.getAssignmentNodes().add(branchNode);		
		//END NODE INITIALIZATION
		
		
		
		//START BUILDING OUTGOING TRANSITIONS
		List transitions = branchNode.getTransitions();	  

		if(splitByPercents)
		{
			List outputNodes = splitData.getLineItems();
			double percentageOffset = 0.0;

			if(outputNodes != null && outputNodes.size() > 0)
			{
				Iterator nodes = outputNodes.iterator();
				while(nodes.hasNext())
				{
					SplitNodeLineItemDO node = (SplitNodeLineItemDO)nodes.next();

					TransitionType transition = factory.createTransitionType();		  			  		
					transition.setName(getNodeHelper().getTransitionName(node.getGroupName()));			

					transition.setDestinationNodeName(node.getCellId());
					
					// The stored percent is 0 to 100 and becomes a fraction here. Offsets
					// accumulate in list order, so each group takes the next slice of the
					// UNIFORM() draw. For example, percents 25 and 50 give "r GE 0.0 AND r LE
					// 0.25" and then "r GE 0.25 AND r LE 0.75".
					double requiredPercentage = Double.parseDouble(node.getRequiredPercent().toString())/100.0;
					
					transition.setRule(
							ruleForPercentageTransition(randomProcessVariableName, percentageOffset, requiredPercentage));
					
					percentageOffset += requiredPercentage;

					transitions.add(transition);
				}
			}
		}
		else
		{
			//byDataItem
			
			SelectNodeDataDO selectData = (SelectNodeDataDO)splitData.getSplitOnNodeDataDO();
            String varInfoId = selectData.getVarInfoId();
            IBFlow ibFlow = getIBFlow();
            VarInfoDO vido = ibFlow.getVarInfo(getSID(), varInfoId, new DataPatternContextDO(this.getNodeID()), Boolean.valueOf(true));
            
            String processVariableName = getNodeHelper().getPVForVarInfo(vido, selectData.getDateType());
            
			List lineItems = selectData.getSelectedLineItems();
			List outputNodes = splitData.getLineItems();
			
			// Selected line items and output line items are paired by position. A size mismatch
			// cannot be mapped to transitions, so generation stops with a user error naming this
			// node.
			if(lineItems.size() != outputNodes.size())
			{
				getLog().error( "The amount of line items and output nodes don't match.");
	            String[] args = new String[1];
	            args[0] = getNodeName();
	            throw new UserException(ErrorCode.RUNTIME_GENERATION_ERROR, args);				
			}
			
			int totalItems = lineItems.size();
			
			// Item i of the hidden filter's selection becomes the rule for the output cell at the
			// same index i. Only discrete and interval items are handled; any other type is a
			// coding error.
			for(int index = 0; index < totalItems; index++)
			{
				SplitNodeLineItemDO node = 
					(SplitNodeLineItemDO)outputNodes.get(index);
				Object lineItem = lineItems.get(index);
					
				if( lineItem instanceof DiscreteLineItemDO )
				{							
					DiscreteLineItemDO discreteItem = (DiscreteLineItemDO)lineItem;
					TransitionType transition = factory.createTransitionType();
					transition.setName(getNodeHelper().getTransitionName(node.getGroupName()));
					transition.setDestinationNodeName(node.getCellId());
					transition.setRule(
							getNodeHelper().createDiscreteRule(processVariableName, selectData, discreteItem));
					
					transitions.add(transition);
				}
				else if( lineItem instanceof IntervalLineItemDO)
				{						
					IntervalLineItemDO intervalItem = (IntervalLineItemDO)lineItem;
					TransitionType transition = factory.createTransitionType();
					transition.setName(getNodeHelper().getTransitionName(node.getGroupName()));
					transition.setDestinationNodeName(node.getCellId());
					transition.setRule(
							getNodeHelper().createIntervalRule(processVariableName, selectData, intervalItem));
					
					transitions.add(transition);
				}
				else
				{
					throw new CodingException("Line item object in branch node not recognised");
				}
			}
					
			branchNode.getAssignments().addAll(additionalRequiredAssignments(rtFlow, factory));
		}		
	  
		//transition to pick up leftover records (where percents don't add to 100, etc.)
		TransitionType transition = factory.createTransitionType();
		transition.setName(getNodeHelper().getTransitionName("standardReplyContext"));
		transition.setRule("true");
		
		transition.setDestinationNodeName("standardReplyContext");
	
		transitions.add(transition);	
		
		return branchNode;
	}
	
	private String getProcessVariableNameForSplitByPercents() throws ApplicationException
	{	
		return getNodeHelper().twoLevelName(getNodeID(), "random");
	}
	
	/**
	 * Builds an inclusive range rule from start to start+index, where index is the width of the
	 * slice. With start 0.25 and index 0.5 the result is "v GE 0.25 AND v LE 0.75". Doubles are
	 * concatenated with Double.toString.
	 */
	private String ruleForPercentageTransition(String variable, double start, double index)
	{				
		double end = start+index;		
		return variable + " GE " + start + " AND " + 
		variable + " LE " + end;
	}

	public boolean isBranchOnDataItemValid() throws ApplicationException
	{
		IBNode filterNode = this.getHiddenNode();
		SelectNodeDataDO snddo = (SelectNodeDataDO)filterNode.getNodeDataDO();
		return VarHelper.isVariableValid(snddo.getVarInfoId(), new DataPatternContextDO(this.getNodeID()), this.getIBFlow(), this.getSID(), true);
	}	

	/**
	 * Get the splitOnNodeID from the node data
	 * @return String - splitOnNodeID
	 */
	public String getSplitOnNodeID() throws ApplicationException
	{
		String splitOnNodeID = null;
		
		SplitNodeDataDO snddo = (SplitNodeDataDO) getNodeDataDO();
		if (snddo != null)
		{
			splitOnNodeID = snddo.getSplitOnNodeID();
		}

		return splitOnNodeID;
	}

	/**
	 * Set the splitOnNodeID on the node data
	 * @param nodeID String - splitOnNodeID
	 */
	public void setSplitOnNodeID(String nodeID) throws ApplicationException
	{
		SplitNodeDataDO snddo = (SplitNodeDataDO) getNodeDataDO();
		
		if (snddo != null)
		{
			snddo.setSplitOnNodeID(nodeID);
		}
	}
	
	private void makeGroupNamesUnique(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo) throws ApplicationException
	{
		// Grouping is always allowed, so line items may share one output cell name.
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
		_groupNodeMap = map;		
	}
	
	/**
	 * In case the variable associated with this node changes we need to update our crossnode fields.
	 * Here we delegate to a Helper object.
	 * @param event
	 */
	public void handleEvent(FlowEvent event) throws ApplicationException
	{		
		// Events raised by this node are ignored, so its own changes do not trigger another
		// update.
		if (event.getNodeId() != null && event.getNodeId().equals(getNodeID()))
		{
			//our own event, return immediately
			return;
		}
		
		SplitNodeDataDO nodeData = (SplitNodeDataDO) getNodeDataDO();

		if (nodeData.getSplitType().equals("dataItem"))
		{
            SelectNodeDataDO splitOnNodeDataDO = (SelectNodeDataDO)(nodeData.getSplitOnNodeDataDO());
			if(splitOnNodeDataDO != null)
			{				
	            VarInfoDO varInfoDO = getVarInfoForNode();
	          
	            if(varInfoDO != null)//e.g. we're set up to point at this VarInfoDO
	            {
	            	String action = event.getAction();
	    			
	                // Each change action refreshes the variable reference in both the split-on
	                // data and the hidden filter's data, so both always point at the same
	                // variable. Only "event changed" also recomputes the node state.
	                if (action.equals("event changed"))
	                {
	                	getNodeHelper().handleEventChange(event, varInfoDO);
	                	
	                    splitOnNodeDataDO.setVarRefDO(new VarRefDO(varInfoDO));
	                    IBNode filterNode = this.getHiddenNode();
	           			if(filterNode != null)
	           			{                
	           				SelectNodeDataDO snddo = (SelectNodeDataDO) filterNode.getNodeDataDO();
	           				snddo.setVarRefDO(new VarRefDO(varInfoDO));
	           			}
	                    this.setNodeState(updateNodeState());// let the UI know that we need to revalidate our variables.	                	
	                }
	                else if (action.equals("node changed"))
	                {
	        			getNodeHelper().handleNodeChangeEvent(event, varInfoDO);
	        			
	                    splitOnNodeDataDO.setVarRefDO(new VarRefDO(varInfoDO));
	                    IBNode filterNode = this.getHiddenNode();
	           			if(filterNode != null)
	           			{                
	           				SelectNodeDataDO snddo = (SelectNodeDataDO) filterNode.getNodeDataDO();
	           				snddo.setVarRefDO(new VarRefDO(varInfoDO));
	           			}	                	
	                }
	                else if (action.equals("process changed"))
	                {
	        			getNodeHelper().handleProcessChangeEvent(event, varInfoDO);
	        			
	                    splitOnNodeDataDO.setVarRefDO(new VarRefDO(varInfoDO));
	                    IBNode filterNode = this.getHiddenNode();
	           			if(filterNode != null)
	           			{                
	           				SelectNodeDataDO snddo = (SelectNodeDataDO) filterNode.getNodeDataDO();
	           				snddo.setVarRefDO(new VarRefDO(varInfoDO));
	           			}	                	
	                }
	                else if (action.equals("calculated variable changed"))
	                {
	                	//the calculated variable associated with this node changed, update the node text
		        		signalNodeTextChanged();	                	
	                }
	            }
	            else
	            {
	                //set the nodeState so that validate() gets called    
					setNodeState(updateNodeState());
	            }			
			}  
		}						
	}	
	
	/**
	 * When importing new variables, we need to update the varinfo structure to the new uuid's
	 * @param nodeIdMap
	 */
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException
	{
		VarInfoDO varInfoDO = getVarInfoForNode();
		if(null != varInfoDO)
		{
			// The variable source is remapped through nodeIdMap before it is written back to the
			// flow.
			updateVarInfoSource(varInfoDO, nodeIdMap);
			getIBFlow().updateVarInfo(varInfoDO);
		}
	}
	
	/**
	 * Get a fully populated NodeDO that does not accept user output links.
	 */
	public NodeDO getNodeDO()
	{
		NodeDO nodeDO = super.getNodeDO();
		// Outputs come from line items through the helper, so users cannot draw their own output
		// links.
		nodeDO.setAcceptsUserOutputLinks(false);
		
		return nodeDO;
	}
	
	/**
	 * No additional checks; returns the report unchanged.
	 */
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException
	{
		return problemReport;
	}
	
	/**
	 * Validates whether or not this node can be copied with the given set of nodeIDs.
	 * Besides the superclass's criteria, this node and all of its output nodes must be in the copy set.
	 */
	public NodeCopyDescription validateCellIsCopyable(CINodeID nodeID, List<CINodeID> copySetNodes) throws ApplicationException
	{
		NodeCopyDescription nodeCopyDescription = super.validateCellIsCopyable(nodeID, copySetNodes);
		
		if(!nodeCopyDescription.isCopyable())
			return nodeCopyDescription;

		// Copying is allowed only if this node and every one of its output nodes are in the copy
		// set. Each match is removed from the set, and the loop stops once the set is empty.
		HashSet<CINodeID> mustHaveList = null;
		List<String> outputNodeList = this.getOutputNodeIDList();
		
		if(outputNodeList != null)
		{
			mustHaveList = new HashSet<CINodeID>(convertStringNodeIDListToCINodeIDList(outputNodeList));
		}
		else
		{
			mustHaveList = new HashSet<CINodeID>(1);
		}
		
		mustHaveList.add(this.getCINodeID());
		
		HashSet<String> nodeIDNames = new HashSet<String>();
		for(CINodeID copysetNodeID : copySetNodes)
		{
			if(mustHaveList.contains(copysetNodeID))
			{
				mustHaveList.remove(copysetNodeID);
				
				if(mustHaveList.isEmpty())
				{
					break;
				}
			}
		}
		
		if(mustHaveList.isEmpty())
		{
			//everything in mustHave List was also in the copyNodeSet so we are OK.
			nodeCopyDescription.setCopyable(true);
		}
		else
		{
			// The problem lists the missing nodes, separated by commas. For example, with outputs
			// A and B and a copy set holding only this node and A, the message names B.
			nodeCopyDescription.setCopyable(false);
			String nodeWithProblem = getNodeReference(nodeID.getUuid()).getNodeName();
			StringBuilder stb = new StringBuilder();
			Iterator<CINodeID> mustIt = mustHaveList.iterator();
			CINodeID itNodeID;
			boolean first = true;
			while(mustIt.hasNext())
			{
				itNodeID = mustIt.next();
				if(first)
				{
					first = false;
				}
				else
				{
					stb.append(", ");
				}
				stb.append(getNodeReference(itNodeID.getUuid()).getNodeName());
			}
			
			String[] args = new String[] {nodeWithProblem, stb.toString()};
			MAProblem notCopyable = new MAProblem(
				"userException",
				ErrorCode.PASTE_NOT_ALL_GEN_NODES_COPIED,
				this.getNodeID(),
				this.getNodeName(),
				args);
			
			nodeCopyDescription.addProblem(notCopyable, false);
		}
		return nodeCopyDescription;
	}
	
	
	/**
	 * When regen is necesary, the variable, if present, needs to have its ID changed
	 */
	public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException
	{
		super.updateReferencedItemIDs(itemIDs);
		VarInfoDO varInfoDO = getVarInfoForNode();
		if(null != varInfoDO)
		{
			// Only IDs present in the map are replaced; any other variable ID is left as it is.
			String newID = itemIDs.get(varInfoDO.getId());
			if(null != newID)
			{
				varInfoDO.setId(newID);
			}
		}
	}
}
