package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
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

public class BranchNode extends IBNode implements 
		RunTimeGenerationInterface, FlowEventListener, CellGenerator, IBNodeCopyPaste {

	private IBNode _hiddenNode = null;
	private Map _groupNodeMap = new HashMap();
	private Map _refreshGroupMap = null;
	private boolean _mergeDirectionFromBranch = true;

	public BranchNode(IBFlow ibFlow, String nodeID) throws ApplicationException {
		
		// The split type starts as percents, so a new node needs no hidden filter node.
		super(54, ibFlow, nodeID);
		
		SplitNodeDataDO snddo = new SplitNodeDataDO(getNodeID(), getNodeName());
		snddo.setSplitType("percents");
		this.setNodeDataDO(snddo);
		
		//Register to receive flow events
		getCIFlow().register(this);
		
		//Initialize 
		if(snddo.getControlKey()==0){
			this.setControlKey();
		}
	}

	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
		NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);
		SplitNodeDataDO snddo = this.getNodeDataDO();
		
		nodeAttrs.add(FlowResources.getResource("BranchNode.Type.txt"),
				FlowUtility.convertValue("SplitType.",snddo.getSplitType()));
		
		nodeAttrs = super.addLiveAndDroppedCountsAttributes(nodeAttrs, forDiagram);
		if(snddo.getSplitType().equals("dataItem")){
			nodeAttrs = this.getNodeHelper().addFilterAttributes(nodeAttrs, forDiagram);
		}
		
		List lineItemList = snddo.getLineItems();
		Iterator i = lineItemList.iterator();
		while(i.hasNext()){
			SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();

			nodeAttrs.add(FlowResources.getResource("SplitNodeDocReport.GroupName.txt"), lido.getGroupName(), true);

			nodeAttrs.add(FlowResources.getResource("MANodeDocReport.OutputCellCode.txt"), lido.getCellCode(), 1);

			if(snddo.getSplitType().equals("percents")){
				// Construct the required % header and decide what the group name should be
				Object requiredPct = lido.getRequiredPercent();
				// "unset" is shown blank and "infinite" is shown as "*" in the required percent
				// column.
				if(requiredPct.equals("unset")){
					requiredPct = "";
				}
				if(requiredPct.equals("infinite")){
					requiredPct = "*";
				}
				nodeAttrs.add(FlowResources.getResource(
						"SplitNodeDocReport.RequestedPercent.txt"), requiredPct, 1);
			}else{
				// add the item value header
				nodeAttrs.add(FlowResources.getResource(
						"SplitNodeDocReport.Value.txt"), lido.getValue(), 1);
			}
		}

		// Only show the variable if it is split by percentage
		if(snddo.getSplitType().equals("percents")){

			// add the seed header and determine the value
			nodeAttrs.add(FlowResources.getResource("IBNode.Seed.txt"), "");
			// The seed variable is listed only when a seed reference exists and seeding is
			// enabled.
			if(snddo.getSeedVarRefDO() != null && snddo.isEnableSeed()){
				String varInfoID = snddo.getSeedVarRefDO().getVarInfoId();
				super.addVariableAttributes(nodeAttrs, varInfoID, 1, forDiagram);
			}
		}
		return nodeAttrs;
	}
	
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport, String flowName) throws ApplicationException {
		
		problemReport = this.getNodeHelper().validateNodeIsExecutable(nodeData, logExceptions, problemReport, flowName);
		SplitNodeDataDO snddo = (SplitNodeDataDO)nodeData;
		
		if(snddo.getSplitType().equals("dataItem")){
			SelectNodeDataDO splitOnNodeDataDO = (SelectNodeDataDO)snddo.getSplitOnNodeDataDO();
			
			//When a data item is calculated the data item still exists after recalculation,
			//however the data item will point to a different VarInfoID
			//we need to check if it is valid each time validate is called
			if(splitOnNodeDataDO!=null && !VarHelper.isVariableValid(splitOnNodeDataDO.getVarInfoId(), new DataPatternContextDO(getNodeID()),this.getIBFlow())) {
				getLog().error("Branch node data item is no longer valid", this.getNodeName(), this.getNodeID());
				String[] args = {this.getNodeName()};
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.BRANCH_DATA_ITEM_NOT_VALID, this.getNodeID(), this.getNodeName(), args, flowName), problemReport);
			}
			
			if(hasRemainderCell()){
				// Having fewer than two outputs means the remainder cell is the only output cell.
				if(this.getOutputNodeIDList().size() < 2){
					String[] args = {getName()};
					getLog().debug("The " + getName() + " node only has a remainder output cell: " + this.getFlowID());
					problemReport = ProblemReport.addProblem(
							new MAProblem("userException",
											ErrorCode.NODE_REMAINDER_NO_OUTPUT_CELL,
											this.getNodeID(), this.getNodeName(), args, flowName), problemReport);
				}
			}
		}
		
		// Validate the control key when the seed is enabled
		if(snddo.isEnableSeed()){
			
			VarRefDO seed = snddo.getSeedVarRefDO();
			// An enabled seed needs both a reference and a variable ID. Otherwise it is reported
			// as having no value rather than as invalid.
			if( (seed ==null ||seed.getVarInfoId()==null)  ){//The variable is not set
				if (logExceptions) {
					getLog().error("Branch node control key does not have a value", this.getNodeName(), this.getNodeID());	
				}
				String[] args = {this.getNodeName()};
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException",
										ErrorCode.BRANCH_CONTROL_KEY_VAR_NO_VALUE,
										this.getNodeID(), this.getNodeName(), args, flowName), problemReport);		
			}else if (!VarHelper.isVariableValid(seed.getVarInfoId(), new DataPatternContextDO(this.getNodeID()), this.getIBFlow())) {	
				
				if (logExceptions) {
					getLog().error("Branch node control key value is no longer valid", this.getNodeName(), this.getNodeID());
				}
				String[] args = {this.getNodeName()};
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException",
										ErrorCode.BRANCH_CONTROL_KEY_VAR_NOT_VALID,
										this.getNodeID(), this.getNodeName(), args, flowName), problemReport);
			}
		}

		problemReport =	super.validateNodeIsExecutable(nodeData, async, logExceptions,problemReport,flowName);		
		return problemReport;
	}
	
	private void initializeNode() throws ApplicationException{
		this.getNodeHelper().initializeNode(this.getNodeDataDO());
		setGroupNodeMap(new HashMap());
	}
	
	public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
		
		SplitNodeDataDO snddo = (SplitNodeDataDO)super.getNodeDataDO(); 
		updateLineItemsFromOutputCells(snddo); //update from cells for UI, not for DB
		
		// A percent split has no split-on data or hidden filter, so both are removed before the
		// data reaches the UI.
		if(snddo.getSplitType().equals("percents")){
			snddo.setSplitOnNodeDataDO(null);
			snddo.setSplitOnNodeID(null);
			deleteAttachedFilterNode(true);
		}
		
		return snddo;
	}
	
	/**
	 * Update the node data, this could be from the editor or the instance builder
	 */
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
		
		SplitNodeDataDO newSnddo = (SplitNodeDataDO)nodeData;
		SplitNodeDataDO oldSnddo = getNodeDataDO();

		//If the old data is set up as dataitem and the new changed to not-dataitem,
		//then delete the hidden filter node.
		String oldSplitType = oldSnddo.getSplitType();
		// Leaving a data item split removes the hidden filter node before any other update, so it
		// does not outlive the split type it belongs to.
		if(oldSplitType!=null && oldSplitType.equals("dataItem")) {
			String newSplitType = newSnddo.getSplitType();
			if(newSplitType!=null && !newSplitType.equals("dataItem")) {
				deleteAttachedFilterNode(true);
			}
		}
		
		// Comming from the editor, make sure the names are unique
		makeGroupNamesUnique(newSnddo, oldSnddo);

		// Node data kept from the last refresh, if any
		SplitNodeDataDO refreshNodeDataDO = (SplitNodeDataDO)getRefreshedNodeDataDO();
		
		// Refresh data is only present when the editor refreshed the node first.
		if(refreshNodeDataDO!=null){ // coming from the editor
			// If the data matches the last refresh, the group map computed during that refresh is
			// reused and the pending refresh map is cleared.
			if(newSnddo.isLikeOldNodeDataDO(refreshNodeDataDO)){

				// If the data is the same as the old node data kept for refresh data
				// consider that the updated node data is the same as the refresh
				// node data. Update the cells.
				this.getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
				setGroupNodeMap(getRefreshGroupMap());
				
				// remove the refresh mapping
				setRefreshGroupMap(null);
				
			}else{

				// Else push the node data and get the new group name map
				Map newGroupMap = this.getNodeHelper().buildGroupMap(newSnddo);

				// Update the cells in the groups
				this.getNodeHelper().updateCellExistence(newSnddo, oldSnddo);

				// Set this nodes groupMap as the new one as the assumed node is the old node
				this.setGroupNodeMap(newGroupMap);

				// Inform the UI that the nodes have been changed
				signalUI(102);
			}			
		}else{ // coming in from the server
			// When data comes from the server without a refresh, it is compared with the stored
			// data instead.
			if(newSnddo.isLikeOldNodeDataDO(oldSnddo)){

				// Update the cells in the groups
				this.getNodeHelper().updateCellExistence(newSnddo, oldSnddo);
				
			}else{
				
				// Else push the node data and get the new group name map
				Map newGroupMap = this.getNodeHelper().buildGroupMap(newSnddo);

				// Update the cells in the groups
				this.getNodeHelper().updateCellExistence(newSnddo, oldSnddo);

				/**
				 * If the unique id of the hidden node in the new node is the same as in the old node then
				 * the node is correct.  If it is different then it should jump over to the new one.
				 **/
				NodeDataDO newSplitOnSnddo = newSnddo.getSplitOnNodeDataDO();
				// The hidden node is only updated when the new data carries select data for a data
				// item split. It is expected to exist at this point.
				if("dataItem".equals(newSnddo.getSplitType()) && newSplitOnSnddo instanceof SelectNodeDataDO ){
					IBNode ibNode = this.getHiddenNode();

					/** Are getting a different nodedata or is the nodedata different then we want to update the node **/
					ibNode.updateNodeDataDO(this.getCIFlow().getUser(), newSplitOnSnddo);

				}
				
				// Set this nodes groupMap as the new one as the assumed node is the old node
				this.setGroupNodeMap(newGroupMap);
					
				// Inform the UI that the nodes have been changed
				signalUI(102);
			}
		}
		
		//update the output cells from the line items
		boolean outputCellsLinkAvailabilityChanged = false;
		// Only a change in the linking flag makes the helper update that flag on every output
		// cell.
		if(oldSnddo.isOutputCellsAvailableForLinking() != newSnddo.isOutputCellsAvailableForLinking()){
			//availability changed, so update the flag of all of the output cells
			outputCellsLinkAvailabilityChanged = true;
		}
		this.getNodeHelper().updateOutputCellsFromLineItems(((SplitNodeDataDO)nodeData).getLineItems(), outputCellsLinkAvailabilityChanged, newSnddo.isOutputCellsAvailableForLinking());
		
		// Cells and the hidden node are updated before the base class stores the new data, so the
		// node state computed next reflects both.
		super.updateNodeDataDO(userID, nodeData);

		// Update the node state and inform the UI
		setNodeState(updateNodeState());

		if(nodeData != null){
			this.getNodeHelper().setInitialNodeDataUpdateDone(newSnddo, true);
		}
	}
	
	public void setHiddenNode(IBNode filterNode){
		this._hiddenNode = filterNode;
	}
	
	public IBNode getHiddenNode(){
		return _hiddenNode;
	}

	public void deleteAttachedFilterNode(boolean quietly) throws ApplicationException {
		IBNode filterNode = getHiddenNode();
		if (quietly) {
			this.getNodeHelper().deleteAttachedNodeQuietly(filterNode);			
		}else{
			this.getNodeHelper().deleteAttachedNode(filterNode);
		}
		setHiddenNode(null);
	}
	
	/**
	 * This function is used to update existing output cells with new descriptions
	 */
	public void updateOutputCellsFromLineItems(List lineItems, boolean cellLinkAvailabilityChanged, boolean availableForLinking) throws  ApplicationException{

		this.getNodeHelper().updateOutputCellsFromLineItems(lineItems, cellLinkAvailabilityChanged, availableForLinking);
	}
	
	protected void updateLineItemsFromOutputCells(SplitNodeDataDO snddo) throws  ApplicationException{
		this.getNodeHelper().updateLineItemsFromOutputCells(snddo);
	}

	/**
	 * Update the data from the one received from the UI
	 */
	public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {

		SplitNodeDataDO snddo = (SplitNodeDataDO)nodeData;

		/** Set the IDS of the line items **/
		setLineItemIDs(snddo);

		String newSplitType = snddo.getSplitType();
		// Comparisons use the last refresh snapshot if there is one, so repeated refreshes within
		// one edit compare against each other rather than against the saved data.
		SplitNodeDataDO oldSnddo = (SplitNodeDataDO)getRefreshedNodeDataDO();
		if(oldSnddo == null){
			oldSnddo = this.getNodeDataDO();
		}
		/**
		 * If the split type has changed then the line items should be re read from the filter and set.
		 *
		 * When the type has changed the hidden filter node is created and the line items are retrieved
		 * from there.
		 **/

		if(!newSplitType.equals(oldSnddo.getSplitType())){
			// When the split type changes, the old line items and the split-on data no longer
			// apply, so they are cleared before the snapshot is taken.
			snddo.setLineItems(null);
			snddo.setSplitOnNodeID(null);
			snddo.setSplitOnNodeDataDO(null);
		}
		
		// The snapshot is taken before the hidden node is created or the line items are rebuilt,
		// so it holds the data as the UI sent it. updateNodeDataDO later compares against this
		// snapshot.
		try {
			setRefreshedNodeDataDO((SplitNodeDataDO)snddo.clone());
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException("Branch node unclonable:",e);
		}

		if(newSplitType != null && !newSplitType.equals(oldSnddo.getSplitType())){
			//In from editor after switching split type

			/** If required percent then the hidden filter node does not exist **/
			if(newSplitType.equals("percents")){
				snddo.setLineItems(null);
				snddo.setSplitOnNodeDataDO(null);
			}
			// The split-on ID was cleared above on a type change, so switching to data item always
			// takes this path.
			if(snddo.getSplitOnNodeID()==null && newSplitType.equals("dataItem")){

				IBNode filterNode = this.getHiddenNode();
				if(filterNode == null){

					// The node does not exist so create it and add it to the flow
					String newNodeID = this.getCIFlow().getUUID();

					IBNodeFactory ibnf = new IBNodeFactory();
					filterNode= (IBNode)ibnf.createCINode(53, getIBFlow(), newNodeID, null,null);

					filterNode.setHiddenNode(true); // The node is hidden
					filterNode.setNodeName(newNodeID); // Set the node name

					// Set the filter as the hidden node and pass the node ID back to the snddo
					this.setHiddenNode((filterNode));

					// Set the new nodes state
					filterNode.setNodeState(this.getNodeState());

					// Add the new node to the flow
					getCIFlow().addNode(filterNode);

					snddo.setSplitOnNodeDataDO(filterNode.getNodeDataDO());
					snddo.setSplitOnNodeID(filterNode.getNodeID());
					snddo.setLineItems(new ArrayList()); //Set the line items to be an empty arraylist

				}
				// Returns before the line item comparison, because a newly created filter has no
				// line items to build from yet.
				return snddo; // don't fall through
			}
		}
		// look at how the list of line items has changed.
		if(hasLineItemsChanged(snddo, oldSnddo)){
			// There is a discrepancy between the old and new line sizes
			// grab the changes from the UI and push them together with
			// the new line items
			/**
			 * The split type is either datatype or percentage split
			 *
			 * Create the new line item list based on the splittype
			 **/
			createNewLineItemList(snddo, oldSnddo);
			
		}else{ // possible variable change

			// Update the line item values if the variable has changed
			SelectNodeDataDO oldSelect = (SelectNodeDataDO)oldSnddo.getSplitOnNodeDataDO();
			if(oldSelect != null){
				SelectNodeDataDO newSelect = (SelectNodeDataDO)snddo.getSplitOnNodeDataDO();

				if(newSelect != null &&newSelect.getVarInfoId() != null && !newSelect.getVarInfoId().equals(oldSelect.getVarInfoId())){


					// Variable has changed so update all the values
					String varInfoId = newSelect.getVarInfoId();
					VarInfoDO varInfo = null;
					if(varInfoId!=null){
						varInfo = getCIFlow().getVarInfo(getSID(), varInfoId, nodeData.getNodeId());
					}
					List selectLineItemList = newSelect.getSelectedLineItems();
					int index = 0;
					Iterator liter = selectLineItemList.iterator();
					while(liter.hasNext()){
						Object l = liter.next();
						// Split line items are matched to the filter's selected line items by
						// position. The split list must be at least as long as the filter list.
						// Discrete items that are not selected still move the index forward but
						// leave the value unchanged.
						SplitNodeLineItemDO splitLineItem = (SplitNodeLineItemDO)snddo.getLineItems().get(index++);


						if (!newSelect.isDiscreteVariable()) {
							IntervalLineItemDO lido = (IntervalLineItemDO)l;
							String lineItemValue = FilterHelper.getIntervalLineItemDisplayString(lido, varInfo, newSelect.getDateType());
							splitLineItem.setValue(lineItemValue);
						}else{
							DiscreteLineItemDO dlido = (DiscreteLineItemDO)l;
							if(dlido.isSelected()){
								String lineItemValue = dlido.getFormattedValue();
								// Falls back from the formatted value to the raw value, and then
								// to the "missing" text, so a split line item never gets a null
								// value.
								if (lineItemValue == null && dlido.getValue() != null) {
									lineItemValue = dlido.getValue().toString();
								}
								if (lineItemValue == null) {
									lineItemValue = FlowResources.getResource("SelectNodeDocReport.Missing.txt");
								}
								splitLineItem.setValue(lineItemValue);
							}
						}
					}
				}
			}
		}

		if(newSplitType.equals("dataItem") ){
			IBNode filterNode = this.getHiddenNode();
			if (filterNode != null) {
				SelectNodeDataDO selectNodeDataDO = (SelectNodeDataDO)snddo.getSplitOnNodeDataDO();
				if (selectNodeDataDO!=null) {
					// A report from validation puts the hidden filter in one state and no report
					// puts it in the other. That state is copied into the split-on data the UI
					// receives.
					if (filterNode.validateNodeIsExecutable(selectNodeDataDO, false, false, null) != null) {
						filterNode.setNodeState(101);
					}else{
						filterNode.setNodeState(100);
					}
					snddo.getSplitOnNodeDataDO().setNodeState(filterNode.getNodeState());
				}
			}
		}

		nodeData = super.refreshNodeData(nodeData);
		// The refreshed data is stored again after the base class refresh, so the next refresh and
		// update compare against the final result.
		setRefreshedNodeDataDO(nodeData);
		return nodeData;
	}

	/**
	 * Create the new line item list after a return to the UI
	 */
	private void createNewLineItemList(SplitNodeDataDO snddo, SplitNodeDataDO oldsnddo) throws ApplicationException {
		String splitType = snddo.getSplitType();
		List lineItems = null;
		
		if(splitType == null){
			String errMess = "Null SplitType";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
		
		SplitNodeLineItemDO remainderLineItem = null;
		
		if(splitType.equals("dataItem")){

			// Get the hidden node
			IBNode controlNode = (IBNode)this.getHiddenNode();
			if(controlNode == null){
				lineItems = null;
			}
			
			//find the remainder cell
			for(SplitNodeLineItemDO lineItem : snddo.getLineItems()){
				if(lineItem.isRemainder()) 
					remainderLineItem = lineItem;
			}
			lineItems = createLineItemListFromHiddenNode(snddo.getSplitOnNodeDataDO(), 53, snddo.getSplitOnNodeDataDO().getNodeName(), null);

		}else if(splitType.equals("percents")){
			// The split type is percentage, so take the line items as they are.
			lineItems = snddo.getLineItems();
		}

		if(lineItems == null){
			snddo.setLineItems(new ArrayList());
		}else{
			useExistingLineItemValues(snddo, oldsnddo, lineItems, splitType);
			
			// The remainder is appended last. doMainRunTimeCalls relies on this when it pairs
			// filter items with output line items by position.
			if(remainderLineItem != null)
				lineItems.add(remainderLineItem);
			snddo.setLineItems(lineItems);
		}

		// IDs are reassigned after the list is replaced, so newly built items get IDs as well.
		setLineItemIDs(snddo);
	}

	/**
	 * Use existing Line item values when creating a new line item list
	 */
	private List useExistingLineItemValues(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo, List newLineItems, String splitType) throws ApplicationException{
		return getNodeHelper().useExistingLineItemValues(newSnddo, oldSnddo, newLineItems, splitType);
	}

	/**
	 * Has the size of the line items changed
	 */
	private boolean hasLineItemsChanged(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo) throws ApplicationException
 {
		return getNodeHelper().hasLineItemsChanged(newSnddo, oldSnddo);
	}

	/**
	 * Create the line item list from the hidden filter node
	 * @throws ApplicationException 
	 */
	private List createLineItemListFromHiddenNode(NodeDataDO tempFilterNodeDO, int tempSelectNodeType, String tempSelectNodeName, Map groupMap) throws ApplicationException {

		return this.getNodeHelper().createLineItemListFromHiddenNode( tempFilterNodeDO,  tempSelectNodeType,  tempSelectNodeName,  groupMap);
	}


	/**
	 * Reload the setup for a node that has been opened in the UI
	 */
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		problemReport =super.reloadSetup(problemReport);
		
		SplitNodeDataDO snddo = this.getNodeDataDO();
		if(snddo.getSplitType()!=null && snddo.getSplitType().equals("dataItem")) { 
			//Get reference to our hidden filter node in Design UI for begin able to
			//migrate any var refs inside that node when we migrate var refs in the branch node
			if(getHiddenNode()==null && snddo.getSplitOnNodeID()!=null) {
				// The hidden node is looked up from the split-on ID, so its variable references
				// get migrated along with this node's.
				setHiddenNode( (IBNode) getCIFlow().getNodeReference(snddo.getSplitOnNodeID()) );
				
			}
			SelectNodeDataDO selectData =  (SelectNodeDataDO) snddo.getSplitOnNodeDataDO();
			if(selectData!=null){ 
				VarRefDO varRefDO = selectData.getVarRefDO();
				if (varRefDO != null) {
					varRefDO.setVarInfoId(VariableMigration.migrateVarInfoId(varRefDO.getVarInfoId())); 
					selectData.setVarInfoId(varRefDO.getVarInfoId());
					
					//Migrate varRefDO for calculated variables
					String varInfoId = varRefDO.getVarInfoId();
					String calcVarVariablesPrefix = getCalcVarVariablesPrefix();
	        		// A calculated variable ID is rewritten as the prefix, a dot and the variable
	        		// name. Example: an ID starting with prefix P for variable "Age" becomes
	        		// "P.Age".
	        		if ( varInfoId.startsWith(calcVarVariablesPrefix) ){
						//migrate from old style
						varInfoId = calcVarVariablesPrefix + "." + varRefDO.getVarName(); 
						varRefDO.setVarInfoId(varInfoId);
						
						selectData.setVarRefDO(varRefDO);
					}
				}else {
					if (selectData.getVarInfoId() != null) {
						selectData.setVarInfoId(VariableMigration.migrateVarInfoId(selectData.getVarInfoId())); 
						
						//Migrate varRefDO for calculated variables
						String varInfoId = selectData.getVarInfoId();
		        		if ( varInfoId.startsWith(getOldCalcVarVariablesPrefix() +".")){
		        			//old style
		        			String oldStyleCalcVarId = varInfoId.substring(  varInfoId.indexOf(".") + 1 );
		        					
			        		//find the CalculatedItemDO that has that varInfoId
							List<CalculatedItemDO> calcVars = getIBFlow().getCalculatedItemDefinitionList();
							if(calcVars!=null) {
								for(CalculatedItemDO calcVar : calcVars) {
									// A match replaces the select data's reference with one built
									// from the calculated item's VarInfoDO.
									if(oldStyleCalcVarId.equals(calcVar.getId())) {
										//then create a varRefDO from its VarInfoDO
										DataPatternManagerBean dpml = (DataPatternManagerBean) WebAppContext.getDataPatternManagerBean();
										VarInfoDO vido = dpml.getVarInfoDOForIBCalculatedVariable( calcVar, getIBFlow().getId());
										selectData.setVarRefDO(new VarRefDO(vido) );

									}
								}
							}
		        		}
					}	 
				}
			}
		}
		
		//Find groups with same groupName
		setGroupNodeMap(this.getNodeHelper().buildGroupMap(snddo));
		
		// Update lineitems description from node description 
		this.getNodeHelper().updateLineItemsFromOutputCells(snddo);
		
		//Set Line Item IDs, lineItem IDs that are null will break copy/paste/undo/instance build
		this.setLineItemIDs(snddo);
		
		return problemReport;
		 
	}

	/**
	 * Remove an input node from a node
	 */
	public void removeInputNode(String node) throws ApplicationException {

		super.removeInputNode(node);
		SplitNodeDataDO nodeData = (SplitNodeDataDO)this.getNodeDataDO();

		/** If it is no longer valid and split by data item
		 * There is no more input point and the data item is no longer valid
		 * then initialise the node make it in error and delete all generated
		 * output cells ***/
		if("dataItem".equals(nodeData.getSplitType()) && !this.isBranchOnDataItemValid()){

			getNodeHelper().deleteOutputCells(this, null);
			this.initializeNode();
		}
	}

	/**
	 * Set the variable of the filter node.
	 * @param varInfoID to set the variable at 
	 * @param subjectID the subject to set the variable at
	 * @return the new selectNodeDataDO
	 * @throws ApplicationException An exception is thrown if something fails.
	 */
	public SelectNodeDataDO setFilterNodeVar(String varInfoID, String subjectID) throws ApplicationException {
		
		return this.getNodeHelper().setFilterNodeVar(varInfoID, subjectID);
	}
	

	public void deleteOutputCells(CINode ciNode) throws ApplicationException {
		getNodeHelper().deleteOutputCells(ciNode, null);
	}
	
	public void generateOutputCells(SplitNodeDataDO nodeData) throws ApplicationException {
		
		getNodeHelper().createOutputCellsFromLineItems(nodeData);
		signalUI(102);
	}
	
	
	public void killMe() throws ApplicationException{
		
		// The hidden filter and generated cells are deleted before the base class removes this
		// node, so they are not left in the flow.
		this.deleteAttachedFilterNode(false);
		getNodeHelper().deleteOutputCells(this,null);
		super.killMe();
	}

	/**
	 * Returns a list containing the VarInfoDO for the variable split on or used as a seed
	 */
	public List getReferencedVariablesInNode() throws ApplicationException {
		
		List rval = new ArrayList();
		
		// add the variable for split-on
		VarInfoDO variable = getVarInfoForNode();
		if (variable != null) rval.add(variable);
		
		// add the seed variable
        SplitNodeDataDO nodeData = (SplitNodeDataDO)this.getNodeDataDO();
		if (nodeData != null && nodeData.getSeedVarRefDO() != null) {
            String variableId = nodeData.getSeedVarRefDO().getVarInfoId();
			IBFlow ibFlow = getIBFlow();
			VarInfoDO vido = ibFlow.getVarInfo(this.getSID(), variableId, getNodeID());
			rval.add(vido);
		}

		return rval;
	}

	/**
	 * Returns a list containing IBVariableDO objects for every variable that needs to be defined in the process
	 */
	public List<IBVariableDO> getNodeVariables() throws ApplicationException {
		
		List<IBVariableDO> rval = new ArrayList<IBVariableDO>();
		
		// add the variable for split-on
		VarInfoDO variable = getVarInfoForNode();
		if (variable != null) {
			IBVariableDO ibVar = new IBVariableDO(variable);
			String processVariableName = getNodeHelper().getPVForVarInfo(variable, null);
			ibVar.setProcessVariableName(processVariableName);
			rval.add(ibVar);
		}
		
		// add the variable for seed (control key)
		VarInfoDO seedControlKeyVariable = getSeedVarInfoForNode();
		// The seed variable is left out if it is the same as the split-on variable, so the process
		// variable is not declared twice.
		if (seedControlKeyVariable != null  && !seedControlKeyVariable.equals(variable) ) {
			IBVariableDO ibVar = new IBVariableDO(seedControlKeyVariable);
			String processVariableName = getNodeHelper().getPVForVarInfo(seedControlKeyVariable, null);
			ibVar.setProcessVariableName(processVariableName);
			rval.add(ibVar);
		}

		return rval;
	}

	private VarInfoDO getVarInfoForNode() throws ApplicationException {
		SplitNodeDataDO splitData = getNodeDataDO();
		boolean splitByPercent = splitData.getSplitType().equals("percents");
		VarInfoDO vido = null;
		// A percent split has no split-on variable, so null is returned. Null is also returned
		// when there is no split-on data.
		if (!splitByPercent) {
			SelectNodeDataDO selectData =  (SelectNodeDataDO) splitData.getSplitOnNodeDataDO();
			if (selectData != null) {
				String variableId = selectData.getVarInfoId();
				
				IBFlow ibFlow = getIBFlow();
				vido = ibFlow.getVarInfo(variableId, getNodeID());
			}
		}
		return vido;
	}

	protected void addDateTimeAssignments(List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
		VarInfoDO vido = getVarInfoForNode();
		if (vido != null && vido.getType().equals("Date")) {
			
			// Time values need no date function, so nothing is assigned.
			if (dateType().equals("time")){
				// there are no date time function for time -- the underlying variable itself will be the process value
				return;
			}
			// create a process variable for the processvalue of the date variable
			String processValue = getNodeHelper().getPVForVarInfo(vido, null);
			String processVariable = getNodeHelper().getPVForVarInfo(vido, dateType());
			// If the derived name equals the base name, there is no separate date part variable to
			// assign.
			if (processValue.equals(processVariable) ) {
				return;
			}
			String expression = getNodeHelper().dateFunctionForVarInfo(vido, dateType(), processValue);
			getNodeHelper().createAndAddPVToFlow(processVariable, dateType(), getPVTypeForDateOperator(dateType()), false, "Date Operator", flow, factory);
			AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
			assignment.setProcessVariableName(processVariable);
			assignment.setExpr(expression);
			assignments.add(assignment);
		} else {
			return;
		}
	}
	
	private String dateType() throws ApplicationException {
		SplitNodeDataDO splitData = getNodeDataDO();
		SelectNodeDataDO selectData =  (SelectNodeDataDO) splitData.getSplitOnNodeDataDO();
		return selectData.getDateType();
	}

	/**  
	 * Called by super's doRunTimeCalls() to build the runtime branch node and its transitions.
	 */
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
		
		SplitNodeDataDO splitData = getNodeDataDO();
		boolean splitByPercents = splitData.getSplitType().equals("percents");
		
		FlowNodeType branchNode;
		
		// A percent split becomes a code node that draws a random number. A data item split
		// becomes an assignment node, which can also carry the date part assignments.
		if (splitByPercents) {
			branchNode = factory.createCodeNodeType();
		}else {
			branchNode = factory.createAssignmentNodeType();
		}

		branchNode.setName(getNextAvailableRunTimeNodeName());
		branchNode.setDisplayName(getName());
		branchNode.setDescription(getDescription());
		
		/* Random Number Assignment */
		
		String randomProcessVariableName = getProcessVariableNameForSplitByPercents();
		
		List<TransitionType> transitions = new ArrayList<TransitionType>();
		
		if (splitByPercents) {
			// random number
			getNodeHelper().createAndAddPVToFlow(randomProcessVariableName, "Random function call", 3, false, "Random function call", rtFlow, factory);
			((CodeNodeType)branchNode).setExpression(getRandomFunctionExpression(rtFlow, factory, splitData.getSeedVarRefDO(), splitData.isEnableSeed(), randomProcessVariableName));
			rtFlow.getCodeNodes().add((CodeNodeType)branchNode);
			transitions = ((CodeNodeType)branchNode).getTransitions();
		} else {
			rtFlow.getAssignmentNodes().add((AssignmentNodeType)branchNode);
			transitions = ((AssignmentNodeType)branchNode).getTransitions();
		}
		/* Transitions */ 

		TransitionType transition;
		List<SplitNodeLineItemDO> outputNodes;

		TransitionType remainderTransition = null;

		// Each transition is named after its output group and leads to the generated cell node
		
		if (splitByPercents) {
			outputNodes = splitData.getLineItems();
			// Running lower bound of the percentage band. Each line item takes the band from the
			// offset up to the offset plus its percent. Example: 30, 50 and "infinite" give bands
			// 0-30, 30-80 and 80-100.
			Double percentageOffset = new Double(0);
			if (outputNodes !=null && outputNodes.size() >0 ) {
				Iterator<SplitNodeLineItemDO> nodes = outputNodes.iterator(); 
				SplitNodeLineItemDO node;
				while (nodes.hasNext()) {
					node = nodes.next();
					transition = factory.createTransitionType();
					transition.setName(getNodeHelper().getTransitionName(node.getGroupName()));
					transition.setDestinationNodeName(node.getCellId());
					
					Double requiredPercentage = new Double(0);
					if( node.getRequiredPercent().toString().equals("infinite") ) {
						/** If it is infinity then we must calculate it **/
						requiredPercentage = new Double(100) - percentageOffset;
					}else{  
						requiredPercentage = (Double)node.getRequiredPercent() ;
					}
					transition.setRule(getNodeHelper().getRuleForPercentageTransition(randomProcessVariableName,
							percentageOffset, requiredPercentage));
					// The offset must grow after the rule is built, otherwise each band would
					// start at its own end. Line item order therefore decides band order.
					percentageOffset = percentageOffset + requiredPercentage;
					transitions.add(transition);
				}
			}
		}else{
			// add dates function assignments if needed
			SelectNodeDataDO selectData =  (SelectNodeDataDO) splitData.getSplitOnNodeDataDO();

			String varInfoId = selectData.getVarInfoId();
			IBFlow ibFlow = getIBFlow();
			VarInfoDO vido = ibFlow.getVarInfo(varInfoId, new DataPatternContextDO(this.getNodeID()));
			
			// Passing the date type gives the same process variable name that
			// addDateTimeAssignments assigns to, so the rules read the derived date part rather
			// than the raw date.
			String processVariableName = getNodeHelper().getPVForVarInfo(vido, selectData.getDateType());
			List lineItems = selectData.getSelectedLineItems();
			outputNodes = splitData.getLineItems();
			
			// Transitions pair selected filter line items with output line items by position, so
			// the counts must agree. With a remainder cell, the output list has exactly one extra
			// entry, which holds the remainder. Since && binds tighter than ||, this reads as two
			// separate cases.
			if (!hasRemainderCell() &&  lineItems.size() != outputNodes.size() 
				|| hasRemainderCell() && lineItems.size() + 1 != outputNodes.size())  {
				getLog().error("The amount of line items and output nodes don't match.");
				String[] args = {this.getNodeName()};
				throw new UserException(ErrorCode.RUNTIME_GENERATION_ERROR, args);
			}
			
			int totalItems = lineItems.size();
			SplitNodeLineItemDO node;

			// Loops over the filter's line items only. The remainder entry in outputNodes, if any,
			// is never paired with a filter item here; it gets its own "true" transition below.
			for (int index=0; index < totalItems; index++) {
				node = outputNodes.get(index);
				Object lineItem = lineItems.get(index);
				if (lineItem instanceof DiscreteLineItemDO) {
					DiscreteLineItemDO discreteItem = (DiscreteLineItemDO)lineItem;
					transition = factory.createTransitionType();
					transition.setName(getNodeHelper().getTransitionName(node.getGroupName()));
					//Which node is to receive the message after calculation
					transition.setDestinationNodeName(node.getCellId());
					//The selection Rule for the control based on the following info configured
					transition.setRule(getNodeHelper().createDiscreteRule(processVariableName, selectData, discreteItem));
					transitions.add(transition);
				}else if (lineItem instanceof IntervalLineItemDO) 
				{
					IntervalLineItemDO intervalItem = (IntervalLineItemDO)lineItem;
					transition = factory.createTransitionType();
					transition.setName(getNodeHelper().getTransitionName(node.getGroupName()));
					transition.setDestinationNodeName(node.getCellId());
					transition.setRule(getNodeHelper().createIntervalRule(processVariableName, selectData, intervalItem));
					transitions.add(transition);
				} else {
					throw new CodingException("Line item object in branch node not recognised");
				} 
			}
		
			//Create transition to the final outputnode = Remainder Output Cell
			if(hasRemainderCell()){
				SplitNodeLineItemDO remainderLineItem = getRemainderCell();
				remainderTransition = factory.createTransitionType();
		
				remainderTransition.setName(getNodeHelper().getTransitionName(remainderLineItem.getGroupName()));
				remainderTransition.setRule("true");
				remainderTransition.setDestinationNodeName(remainderLineItem.getCellId());
				
			}
			// additional assignments, if required
			if (!splitByPercents ) {
				((AssignmentNodeType)branchNode).getAssignments().addAll(additionalRequiredAssignments(rtFlow, factory));
			}
		}
		
		// The catch-all transition is always added after every group transition. It goes to the
		// remainder cell if there is one, and otherwise to the standard reply.
		if(hasRemainderCell()){
			transitions.add(remainderTransition);
		}else{
			//without a remainder cell, everything else goes to the standard reply
			transition = factory.createTransitionType();
			transition.setName(getNodeHelper().getTransitionName("standardReplyContext"));
			transition.setRule("true");
			transition.setDestinationNodeName("standardReplyContext");
			transitions.add(transition);
		}
		return branchNode;
	}

	private String getProcessVariableNameForSplitByPercents() throws ApplicationException {		
		// Named after this node's ID, so each branch node gets its own random variable in the
		// flow.
		return getNodeHelper().twoLevelName(getNodeID(), "random");
	}

	public boolean isBranchOnDataItemValid() throws ApplicationException {
		// Assumes a hidden filter node is attached; only call this for data item splits.
		IBNode filterNode= (IBNode)this.getHiddenNode();
		SelectNodeDataDO snddo = (SelectNodeDataDO)filterNode.getNodeDataDO();
		return VarHelper.isVariableValid(snddo.getVarInfoId(), new DataPatternContextDO(getNodeID()), this.getIBFlow());
	}

	public String getSplitOnNodeID() throws ApplicationException{
		String splitOnNodeID = null;
		SplitNodeDataDO snddo = this.getNodeDataDO();
		if(snddo!=null){
			splitOnNodeID = snddo.getSplitOnNodeID();
		}
		return splitOnNodeID;
	}
	
	public void setSplitOnNodeID(String nodeID) throws ApplicationException{
		SplitNodeDataDO snddo = this.getNodeDataDO();
		if(snddo!=null){
			snddo.setSplitOnNodeID(nodeID);
		}
	}

	/**
	 * Make sure that all new group names are unique
	 */
	private void makeGroupNamesUnique(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo) throws ApplicationException {

		boolean allowGrouping = true;
		this.getNodeHelper().makeLineItemCellNamesUnique(newSnddo, oldSnddo, allowGrouping);
	}

	private void setRefreshGroupMap(Map map){
		_refreshGroupMap = map;
	}

	private Map getRefreshGroupMap(){
		return this._refreshGroupMap;
	}

	private void setGroupNodeMap(Map map){
		this._groupNodeMap = map;
	}

	/**
	 * handleEvent
	 *
	 * Handles an event from the FlowBrowser. The event has occured at a source node and this receiving node
	 * must determined whether anything needs to be changed in its properties.
	 *
	 * Events generated at this node itself are ignored.
	 */
	public void handleEvent(FlowEvent event) throws ApplicationException {

		// If the event was generated at this node then simply drop through
		if(event.getNodeId() != null && event.getNodeId().equals(this.getNodeID())){
			return;
		}

		SplitNodeDataDO nodeData = this.getNodeDataDO();

		if(nodeData.getSplitType().equals("dataItem")){

			SelectNodeDataDO splitOnNodeDataDO = (SelectNodeDataDO)nodeData.getSplitOnNodeDataDO();
			if (splitOnNodeDataDO != null) {
				//The varRefDO can be null, if datapattern or the data itself does not exist
				VarRefDO varRefDO = splitOnNodeDataDO.getVarRefDO();
				if(varRefDO!=null){
					if(event.getAction().equals("event changed")){
						getNodeHelper().handleEventChange(event, varRefDO);
						// The helper may change the reference in place. It is set back on the
						// split-on data and on the hidden filter so both keep the same reference.
						splitOnNodeDataDO.setVarRefDO(varRefDO);
						//We also need to change the hidden filter node with the same VarRefDO if it is set
						IBNode filterNode= (IBNode)this.getHiddenNode();
						if (filterNode != null){
							SelectNodeDataDO snddo = (SelectNodeDataDO)filterNode.getNodeDataDO();
							snddo.setVarRefDO(varRefDO);
						}
					}else if(event.getAction().equals("node changed")){

						getNodeHelper().handleNodeChangeEvent(event, varRefDO);
						splitOnNodeDataDO.setVarRefDO(varRefDO);
						
						//We also need to change the hidden filter node with the same VarRefDO if it is set
						IBNode filterNode= (IBNode)this.getHiddenNode();
						if (filterNode != null) {
							SelectNodeDataDO snddo = (SelectNodeDataDO)filterNode.getNodeDataDO();
							snddo.setVarRefDO(varRefDO);
						}
					}else if(event.getAction().equals("process changed")){
						getNodeHelper().handleProcessChangeEvent(event, varRefDO);
						splitOnNodeDataDO.setVarRefDO(varRefDO);
						//We also need to change the hidden filter node with the same VarRefDO if it is set
						IBNode filterNode= (IBNode)this.getHiddenNode();
						if (filterNode != null) {
							SelectNodeDataDO snddo = (SelectNodeDataDO)filterNode.getNodeDataDO();
							snddo.setVarRefDO(varRefDO);
						}
					}else if(event.getAction().equals("output variable changed")){
						
						getNodeHelper().handleOutputVariableChangeEvent(event, varRefDO);
						//format the varRefDO:
						if(varRefDO.getVarInfoId()==null) {
							//then the invariant we have is that it must all be null
							varRefDO = null; // must be done so we don't update the SplitOnNodeDataDO with a wrong varRefDO
						}
						
						splitOnNodeDataDO.setVarRefDO(varRefDO);
						//We also need to change the hidden filter node with the same VarRefDO if it is set
						IBNode filterNode= (IBNode)this.getHiddenNode();
						if (filterNode != null) {
							SelectNodeDataDO snddo = (SelectNodeDataDO)filterNode.getNodeDataDO();
							snddo.setVarRefDO(varRefDO);
						}
					}else if(event.getAction().equals("campaign definition changed")){
						getNodeHelper().handleCampaignDefinitionChangeEvent(event, varRefDO);
						splitOnNodeDataDO.setVarRefDO(varRefDO);
						//We also need to change the hidden filter node with the same VarRefDO if it is set
						IBNode filterNode= (IBNode)this.getHiddenNode();
						if (filterNode != null) {
							SelectNodeDataDO snddo = (SelectNodeDataDO)filterNode.getNodeDataDO();
							snddo.setVarRefDO(varRefDO);
						}
					}
				}
				// Campaign definition and process changes do not recompute the node state here.
				// The seed update below still recomputes it whenever a seed exists.
				if(!event.getAction().equals("campaign definition changed") && !event.getAction().equals("process changed")) {
					setNodeState(updateNodeState());
				}
			}
		}
		
		/** Update seed VarRefDO for control key **/
		if(nodeData!=null && nodeData.getSeedVarRefDO()!=null){
			VarRefDO varRefDO = nodeData.getSeedVarRefDO();
			if(event.getAction().equals("event changed")){
				getNodeHelper().handleEventChange(event, varRefDO);
			}else if(event.getAction().equals("node changed")){
				getNodeHelper().handleNodeChangeEvent(event, varRefDO);
			}else if(event.getAction().equals("process changed")){
				getNodeHelper().handleProcessChangeEvent(event, varRefDO);
			}else if(event.getAction().equals("output variable changed")){
				getNodeHelper().handleOutputVariableChangeEvent(event, varRefDO);
			}
			setNodeState(updateNodeState());
		}

	}

	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException {
		// Only the split-on variable is rewritten against the node ID map; the seed reference is
		// not.
		VarInfoDO varInfoDO = getVarInfoForNode();
		if(varInfoDO!=null){
			updateVarInfoSource(varInfoDO, nodeIdMap);
			getIBFlow().updateVarInfo(varInfoDO);
		}
	}

	public NodeDO getNodeDO() {
        NodeDO nodeDO = super.getNodeDO();
        // Users cannot link this node's outputs by hand; its outputs are its generated cells.
        nodeDO.setAcceptsUserOutputLinks(false);
        
    	return nodeDO;
    }


	public ProblemReport sanityCheck(ProblemReport problemReport)
			throws ApplicationException {
		// No checks beyond validateNodeIsExecutable; the report is returned unchanged.
		return problemReport;
	}

	public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap) throws ApplicationException {
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
	   
		SplitNodeDataDO splitData = (SplitNodeDataDO)getNodeDataDO();
		if (splitData != null) {
			// Update the varRefDO
			SelectNodeDataDO selectData =  (SelectNodeDataDO) splitData.getSplitOnNodeDataDO();
			if (selectData != null) {
				VarRefDO varRefDO = selectData.getVarRefDO();
				if (varRefDO != null) {
					String varInfoId = varRefDO.getVarInfoId();
					if(old2NewVarInfoIdMap.containsKey(varInfoId)){
						varRefDO.setVarInfoId(old2NewVarInfoIdMap.get(varInfoId));
						
						// The variable name is refreshed only for calculated variables, so the
						// reference shows the item's current name.
						if ( varInfoId.startsWith(getCalcVarVariablesPrefix()) ){
							CalculatedItemDO calcItemDO = getIBFlow().getCalculatedItemDO(varRefDO.getVarInfoId());
							if ( calcItemDO != null ) {
								varRefDO.setVarName(calcItemDO.getName());
							}
						}
						
						selectData.setVarRefDO(varRefDO);
						// Returns true if either the split-on reference or the seed reference was
						// remapped.
						ret = true;
					}
				}
			}
			// Update the seedVarRefDO
	        VarRefDO seedVarRefDO = (VarRefDO) splitData.getSeedVarRefDO();
	        if (seedVarRefDO != null) {
	        	String oldVarInfoId = seedVarRefDO.getVarInfoId();
	        	if (old2NewVarInfoIdMap.containsKey(oldVarInfoId)) {
	        		String newVarInfoId = old2NewVarInfoIdMap.get(oldVarInfoId);
	        		seedVarRefDO.setVarInfoId(newVarInfoId);
	        		if ( oldVarInfoId.startsWith(getCalcVarVariablesPrefix()) ){
	        			/* Update the VarName in the VarRefDO to be the latest */	
	        			CalculatedItemDO calcItemDO = getIBFlow().getCalculatedItemDO(newVarInfoId);
						if ( calcItemDO != null ) {
							seedVarRefDO.setVarName(calcItemDO.getName());
						}
	        		}
	        		ret = true;
	        	}
	        }
		}
		return ret;
	}


	public List<CINodeClipboardEntry>  createCopyPasteDescriptor(
			List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard)
			throws ApplicationException {
		CINodeClipboardEntry nodeClipboardEntry = null;
		CINodeClipboardEntry splitOnClipboardEntry = null;
		List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;
		NodeCopyDescription nodeCopyDescription = this.validateCopyable(copySetNodes);
		if(nodeCopyDescription.isCopyable()){			
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
			if(ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())){
				nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
			}
			
			//Clone the hidden filter node
			SplitNodeDataDO copySNDDO = getNodeDataDO();
			if("dataItem".equals(copySNDDO.getSplitType())){
				String splitOnNodeId = copySNDDO.getSplitOnNodeID();
				if(splitOnNodeId!=null){
					//always create a CINodeClipboardEntry for a hidden node
					CINode splitOnNode = this.getCIFlow().getNodeReference(splitOnNodeId);
					if(splitOnNode!=null){
						// The hidden filter node is always copied with the branch node, even when
						// it is not in the copy set, because updateFromOldNodeDescriptor fails
						// without a mapped hidden node.
						splitOnClipboardEntry = splitOnNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
						splitOnClipboardEntry.getNodeDO().setHiddenNode(true);
						
						// set new nodeDataDO in SnippetClipboardEntry
						try {
							// The clipboard entry holds a clone of the split-on data, so later
							// edits to this node do not change what gets pasted.
							splitOnClipboardEntry.setNodeDataDO( (NodeDataDO)copySNDDO.getSplitOnNodeDataDO().clone() );
						}catch(CloneNotSupportedException ce){
							throw new ApplicationException("Unable to clone NodeDataDO",ce);
						}
 					}
				}
			}
			
			if (this.getOutputNodeIDList() != null) {
				generatedNodeCopyDescriptionList = this.removeAndAddAutogeneratedCellsToBuffer(copySetNodes, currentClipboard);
				if(this.getOutputNodeIDList() != null) {
					boolean noGenCellsCopied = true;
					List<String> outputNodeIDList = this.getOutputNodeIDList();
					// Checks whether any of this node's generated cells are in the copy set. The
					// flag is only set when none of them are.
					for(String outputNodeID : outputNodeIDList) {
						for(CINodeID copyNodeID : copySetNodes) {
							if(noGenCellsCopied == false) {
								//don't need to search anymore
								break;
							}
							if(copyNodeID.getUuid().equals(outputNodeID)) {
								noGenCellsCopied = false;
								break;
							}
						}
					}
					if(noGenCellsCopied) {
						//there are no generated cell nodes of this node
						//in the copy set, so set a
						//property of the clipboard entry
						nodeClipboardEntry.addAdditionalNodeProperty("NoGeneratedCellsCopied", "NoGeneratedCellsCopied");
					}
				}
			}

		}else{
			nodeClipboardEntry = new CINodeClipboardEntry();
		}

		List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
		// The hidden node entry goes first, then the branch entry, then the generated cell
		// entries.
		if(splitOnClipboardEntry != null){
			fullClipboardEntryList.add(splitOnClipboardEntry);
		}
		fullClipboardEntryList.add(nodeClipboardEntry);
		
		if(generatedNodeCopyDescriptionList != null && generatedNodeCopyDescriptionList.size() > 0){
			fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
		}
	
		
		return fullClipboardEntryList;
		
	}


	@Override
	public ProblemReport updateFromOldNodeDescriptor(
			CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset,
			Map<CINodeID, CINodeID> old2NewNodeIDMap,
			Map<String, String> old2NewVarInfoIdMap, ProblemReport pr)
			throws ApplicationException {
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, pr);
		
		SplitNodeDataDO pasteBranchNodeDO = (SplitNodeDataDO) this.getNodeDataDO();
		SplitNodeDataDO copyBranchNodeDO = (SplitNodeDataDO) nodeDescriptor.getNodeDataDO();
		
		if(copyBranchNodeDO.getSplitType()!=null){
			pasteBranchNodeDO.setSplitType(new String(copyBranchNodeDO.getSplitType()));
		}
		pasteBranchNodeDO.setLimitGroups(copyBranchNodeDO.isLimitGroups());
		pasteBranchNodeDO.setMaxGroups(copyBranchNodeDO.getMaxGroups());
		pasteBranchNodeDO.setNumGroups(new Integer(copyBranchNodeDO.getNumGroups()));
		pasteBranchNodeDO.setControlGroupPercent(copyBranchNodeDO.isControlGroupPercent());
		pasteBranchNodeDO.setRebuildCells(copyBranchNodeDO.getRebuildCells());
		if(copyBranchNodeDO.getSplitOnNodeID()!=null){
			pasteBranchNodeDO.setSplitOnNodeID(new String(copyBranchNodeDO.getSplitOnNodeID()));
		}
		pasteBranchNodeDO.setInitialNodeDataUpdateDone(copyBranchNodeDO.getInitialNodeDataUpdateDone());
		
		String splitType = copyBranchNodeDO.getSplitType();
		if("dataItem".equals(splitType)) {
			// get the hidden node reference for this nodeDO
			CINodeID oldBranchOnNodeCINodeID =  new CINodeID(copyBranchNodeDO.getSplitOnNodeDataDO().getNodeId());
			CINodeID newBranchOnNodeCINodeID = old2NewNodeIDMap.get(oldBranchOnNodeCINodeID);

			if(newBranchOnNodeCINodeID == null){	
				throw new ApplicationException("unable to find new hidden 'split on data item' node' of split node " +this.getNodeName());
			}
			
			// Set this node to have the new filter nodes reference
			String newBranchOnNodeID = newBranchOnNodeCINodeID.toString();
			pasteBranchNodeDO.setSplitOnNodeID(newBranchOnNodeID);
			
			CINode filterOnNode = getNodeReference(newBranchOnNodeID);
			if(filterOnNode==null){
				StringBuilder stb = new StringBuilder();
				stb.append("Unable to obtain reference to new branch on node in branch node ");
				stb.append(this.getNodeName());	
				throw new ApplicationException(stb.toString());
			}
			pasteBranchNodeDO.setSplitOnNodeDataDO(filterOnNode.getNodeDataDO());
			if("dataItem".equals(pasteBranchNodeDO.getSplitType())) {
				setHiddenNode((IBNode) filterOnNode);
				// The pasted hidden node is removed from the head node's outputs, so it stays
				// attached only to this branch node.
				getCIFlow().getHeadNode().removeOutputNode(this.getSplitOnNodeID());
			
			}
		}

		// Update the varRefDO
		if(copyBranchNodeDO.getSeedVarRefDO()!=null){
			try {
				pasteBranchNodeDO.setSeedVarRefDO((VarRefDO) copyBranchNodeDO.getSeedVarRefDO().clone());
			}catch(CloneNotSupportedException e){
				throw new ApplicationException(
						"Clone not supported exception cloning VarRefDO in node" + this.getNodeName(),
						e);
			}
		}
		pasteBranchNodeDO.setEnableSeed(copyBranchNodeDO.isEnableSeed());

		List<SplitNodeLineItemDO> oldLineItemList = copyBranchNodeDO.getLineItems();
		List<SplitNodeLineItemDO> newLineItemList = new ArrayList<SplitNodeLineItemDO>();
		if(oldLineItemList != null){
			for(SplitNodeLineItemDO splido : oldLineItemList){
				try {
					SplitNodeLineItemDO newSNLIDO = (SplitNodeLineItemDO) splido.clone();
					String oldCellNodeID = newSNLIDO.getCellId();
					String newCellNodeID = null;
					// Every copied line item must have its cell in the old-to-new map. A single
					// missing cell fails the whole paste.
					CINodeID grumbleGrumble = new CINodeID(oldCellNodeID);
					CINodeID newGrumbleGrumble = old2NewNodeIDMap.get(grumbleGrumble);
					if(newGrumbleGrumble != null){
						newCellNodeID = newGrumbleGrumble.toString();
						newSNLIDO.setCellId(newCellNodeID);
						newLineItemList.add((SplitNodeLineItemDO) newSNLIDO);
						
						//Create list of output nodes if null
						if(pasteBranchNodeDO.getOutputNodes() == null) {
							pasteBranchNodeDO.setOutputNodes(new ArrayList<String>());
						}
						//Add the new cell node id to the output nodes list
						pasteBranchNodeDO.getOutputNodes().add(newCellNodeID);
						
						//Also update the nodeDO
						if(this.getNodeDO().getOutputNodes() == null) {
							this.getNodeDO().setOutputNodes(new ArrayList<String>());
						}
						this.getNodeDO().getOutputNodes().add(newCellNodeID);
						
						//Do this to make sure that the output node replaced is added to the node for which 
						//this is a clone
						if(this.getOutputNodeIDList() == null) {
							this.setOutputNodes(new ArrayList<String>());
						}
						// The new cell ID is added to three output lists, but only this one is
						// checked for duplicates.
						if(!ListStringUtils.listContainsString(this.getOutputNodeIDList(), newCellNodeID)) {
							this.getOutputNodeIDList().add(newCellNodeID);
						}
						
					}else{
						throw new ApplicationException("Unable to find generated node ID in old to new copy/paste map for split node " + this.getNodeName());
					}
				}catch(CloneNotSupportedException e){
					throw new ApplicationException(
							"Clone not supported exception cloning SplitNodeLineItemDataDO in node" + this.getNodeName(),
							e);
				}
			}
		}
		pasteBranchNodeDO.setLineItems(newLineItemList);

		setNodeState(updateNodeState());
		
		//Set new cell IDs
		this.setControlKey();

		return pr2;
	}


	@Override
	public ProblemReport pastePostReconnectionUpdate(
			CINodeClipboardEntry nodeEntry,
			List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset,
			Map<CINodeID, CINodeID> old2NewNodeIDMap,
			Map<String, String> old2NewVarInfoIdMap, String campaignDefinitionID)
			throws ApplicationException {

		/** Make sure that the group names in the line item match
		 * their respective node names **/
		List<SplitNodeLineItemDO> lineItemDOList = this.getNodeDataDO().getLineItems();
		// Group names are reset to the pasted cell node names, which may have been renamed to stay
		// unique after the paste.
		for(SplitNodeLineItemDO splido : lineItemDOList){
			CINode generatedCellNode = this.getCIFlow().getNodeReference(splido.getCellId());
			if(generatedCellNode==null){
				throw new ApplicationException("Unable to find generated Cell node when updating split node line items after paste in node " + this.getNodeName());
			}
			splido.setGroupName(generatedCellNode.getNodeName());
		}
		
		return super.pastePostReconnectionUpdate(nodeEntry, nodeEntryList, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, campaignDefinitionID);
	}

	@Override
	protected boolean isCalculatedDataItemInUse(String varInfoID)
			throws ApplicationException {
		SplitNodeDataDO nodeData = (SplitNodeDataDO) this.getNodeDataDO();
		if (nodeData.getSplitType().equals("dataItem"))
		{
			SelectNodeDataDO data = (SelectNodeDataDO) nodeData.getSplitOnNodeDataDO();
			// A calculated item counts as in use if it is the split-on variable of a data item
			// split or the seed variable, whatever the split type.
			if (data != null &&varInfoID.equals(data.getVarInfoId()))
				{
					return true;
				}

		}
		//Check the variable of the branch node seed option
		if (nodeData != null && nodeData.getSeedVarRefDO() != null &&  varInfoID.equals(nodeData.getSeedVarRefDO().getVarInfoId()) ) 
		{
			return true;
		}
		return false;
	}
	
	public NodeDataDO getNodeDataDOForVOUpdate() throws ApplicationException {
		// Prefers the last refresh snapshot, so VO updates start from what the UI last saw.
		return null != getRefreshedNodeDataDO() ? getRefreshedNodeDataDO() : getNodeDataDO();
	}

	@Override
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException 
	{
		SplitNodeDataVO splitNodeDataVO = (SplitNodeDataVO) nodeDataVO;
		
		SplitNodeDataDO splitNodeDataDO = (SplitNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
		
		setLineItemIDs(splitNodeDataDO);
		
		// map criteria to splitOnNodeDataDO[0]
		if (null != splitNodeDataDO) {
			
			if ("dataItem".equals(splitNodeDataDO.getSplitType())) {
				
				IBNode hiddenNode = getHiddenNode();
				
				SelectNodeDataDO mergeDO = null;
				
				if (null != hiddenNode) {
					mergeDO = (SelectNodeDataDO) hiddenNode.getNodeDataDO();
					try {
						mergeDO = (SelectNodeDataDO) mergeDO.clone();
					} catch (CloneNotSupportedException e) {
						throw new CodingException(e);
					}
				}
				
				// The hidden node's data is cloned before being merged with the VO criteria, so
				// building the new select data never changes the live hidden node.
				SelectNodeDataDO targetDO = SQLExpressionDOCore.createSingleSelectNodeData(this, splitNodeDataVO.criteria, mergeDO);

				splitNodeDataDO.setSplitOnNodeDataDO(targetDO);
				
				// Sort by the new line item priorities returned by the VO
				// Secondary sort by the existing lineitem value (which should have updated priorities)
				// HACK: Custom behavior assumes priorities to be unique (which they should be)
				if (null != targetDO
						&& null != splitNodeDataVO.lineItems
						&& null != targetDO.getLineItems()
						&& splitNodeDataVO.criteria != null 
				  		&& splitNodeDataVO.criteria.invalidDataItemId == null
						) {
					
					
					// Important: This map will always contain lineItem instance values (string) which represents found priority
					Map<String, Integer> priorityByValue = new HashMap<String, Integer>();
					for (SplitNodeLineItemVO liVO : splitNodeDataVO.lineItems) {
						if (null == liVO) continue;
						priorityByValue.put(liVO.value, liVO.priority);
					}
					
					// sorted lineitems
					List<SelectNodeLineItemDO> sortedItems = new ArrayList<SelectNodeLineItemDO>(targetDO.getLineItems().size());
					List<SelectNodeLineItemDO> unassignedItems = new ArrayList<SelectNodeLineItemDO>(targetDO.getLineItems().size());
					
					for (SelectNodeLineItemDO lineItem : targetDO.getLineItems()) {
						if (null == lineItem) continue;

						Integer priority = null;
						
						if (lineItem instanceof DiscreteLineItemDO) {
							if (_mergeDirectionFromBranch) {
								priority = priorityByValue.get(((DiscreteLineItemDO) lineItem).getFormattedValue());
							} else if (((DiscreteLineItemDO) lineItem).isSelected() && lineItem.getPriority() != 0) {
								// This DataPattern has been refreshed in response to a change of split type to data item.
								// Keep the existing priority of a selected item
								priority = lineItem.getPriority();
							}
							
						} else if (lineItem instanceof IntervalLineItemDO) {
							// format displayString
							VarInfoDO varInfo = getCIFlow().getVarInfo(getSID(), targetDO.getVarInfoId(), getNodeID());
							String value  = FilterHelper.getIntervalLineItemDisplayString((IntervalLineItemDO) lineItem, varInfo, targetDO.getDateType());
							
							// get priority by compare to value 
							priority = priorityByValue.get(value);
						}
						
						// Items with no matched priority are not dropped. They keep their original
						// order and go after all prioritised items.
						if (null != priority) {
							lineItem.setPriority(priority);
							sortedItems.add(lineItem);
						} else {
							unassignedItems.add(lineItem);
						}
					}
					
					// Collections.sort is stable, so items with equal priority keep the order they
					// had in the filter.
					Collections.sort(sortedItems, new Comparator<SelectNodeLineItemDO>() {
						@Override
						public int compare(SelectNodeLineItemDO o1, SelectNodeLineItemDO o2) {
							return o1.getPriority() - o2.getPriority();
						}
					});

					sortedItems.addAll(unassignedItems);
					
					// renumber items
					int i = 1;
					for (SelectNodeLineItemDO lineItem : sortedItems) lineItem.setPriority(i++);
				}
				
				// clear seed control key because it could not be correctly set for split by dataitem node
				splitNodeDataDO.setSeedVarRefDO(null);
				splitNodeDataDO.setEnableSeed(false);
				
				// nothing to do for simple branch but setting seed from vo object.
			} else {
				// prepare control key data item
				VarRefDO varRef = new VarRefDO();
				
				// if there is the control usable variable set it in varRef
				if (splitNodeDataVO.controlKeyDataItem != null  && splitNodeDataVO.controlKeyDataItem.id != null) {
					VarInfoDO varInfoDO = getIBFlow().getVarInfo(
							splitNodeDataVO.controlKeyDataItem.id,
							new DataPatternContextDO(getNodeID()));
					
					// A known data item is stored with its full VarInfoDO. An unknown ID is still
					// kept, so that validation and toNodeDataVO can report it as invalid instead
					// of losing it.
					if (varInfoDO != null) {
						varRef.setVarInfoDO(varInfoDO);
					} else {
						varRef.setVarInfoId(splitNodeDataVO.controlKeyDataItem.id);
					}
				} else {
					varRef.setVarInfoId(splitNodeDataVO.invalidControlKeyDataItemId);
				}
				
				// The default will be no control key defined. This is a valid case. 
				if (splitNodeDataVO.controlKeyDataItem == null &&  splitNodeDataVO.invalidControlKeyDataItemId == null) {
					varRef = null;
				}
				
				splitNodeDataDO.setSeedVarRefDO(varRef);
				splitNodeDataDO.setEnableSeed(splitNodeDataVO.enableControlKey);
			}
		}
		
		// make sure the line items are never null
		if (null != splitNodeDataDO && null == splitNodeDataDO.getLineItems()) {
			splitNodeDataDO.setLineItems(new ArrayList(0));
		}
		
		return splitNodeDataDO;
	}
	
	@Override
	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
		SplitNodeDataVO rv = (SplitNodeDataVO) super.toNodeDataVO(sid, nodeDataDO);
		
		if (rv != null) {	
			SplitNodeDataDO splitDO = (SplitNodeDataDO) nodeDataDO;
			if ("dataItem".equals(splitDO.getSplitType())) {
				rv.criteria = SQLExpressionDOCore.createSingleSelectCriteria(this, (SelectNodeDataDO)splitDO.getSplitOnNodeDataDO());
			}
			
			// the SeedVarRefDO holds the control key
			VarRefDO varRefDO =  splitDO.getSeedVarRefDO();
			if (varRefDO != null) {
				DataPatternContextDO context = new DataPatternContextDO(this.getNodeID());
				VarInfoDO varInfo = getIBFlow().getVarInfo(varRefDO.getVarInfoId(), context);
				// Mirrors updateNodeDataDO. A seed that no longer resolves is returned as an
				// invalid ID, not as a data item.
				if (varInfo != null) {
					rv.controlKeyDataItem = varInfo.toVarInfoBriefVO();
					rv.invalidControlKeyDataItemId = null;
				} else {
					rv.controlKeyDataItem = null;
					rv.invalidControlKeyDataItemId = varRefDO.getVarInfoId();
				}
			} else {
				rv.controlKeyDataItem = null;
				rv.invalidControlKeyDataItemId = null;
			}
			rv.enableControlKey = splitDO.isEnableSeed();
		}
		
		return rv;
	}

	@Override
	public SplitNodeDataDO getNodeDataDO() throws ApplicationException {
		return (SplitNodeDataDO) super.getNodeDataDO();
	}

	@Override
	public SelectCriteriaVO getSelectCriteriaMetadata(SelectCriteriaVO criteria) throws ApplicationException {	
		return SQLExpressionDOCore.getSelectCriteriaMetadata(this, criteria);
	}
	
	@Override
	public SelectCriteriaVO createSelectCriteria(String dataItemId, String subjectId) throws ApplicationException {
		return SQLExpressionDOCore.createSelectCriteria(this, dataItemId, subjectId);
	}
	
	public SplitNodeLineItemDO getRemainderCell() throws ApplicationException {
		SplitNodeDataDO nodeData = (SplitNodeDataDO)getNodeDataDO();
		return nodeData.getRemainderCell();
	}
	
	public boolean hasRemainderCell() throws ApplicationException{
		return getRemainderCell() != null;
	}
	/**
	 * Merge direction is used to decide which MergeDataPattern to use.
	 * 
	 * When the split type has been changed the refreshType will be "refreshSplitDataItemChange".
	 * 
	 * @param refreshType
	 */
	private void updateMergeType(String refreshType) {
		// The flag is false only for a split type change refresh. In that case updateNodeDataDO
		// keeps the existing priorities of selected discrete items instead of taking them from the
		// VO.
		_mergeDirectionFromBranch = ! ("refreshSplitDataItemChange".equals(refreshType));
	}

	public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType) throws ApplicationException {
		try {
			updateMergeType(refreshType);
			
			//get NodeDataDO according to the passed in nodeData
			NodeDataDO nddo = updateNodeDataDO(getSID(), nodeData);
			
			nddo = refreshNodeData(nddo);
			
			//back to VO
			return toNodeDataVO(getSID(), nddo);
		} finally {
			updateMergeType(null);
		}
	}
	
	/**
	 * @return boolean indicating if a standard reply is required or not
	 * @throws ApplicationException
	 */
	public boolean isStandardReplyRequired() throws ApplicationException{
		// Only a percent split can make the standard reply unnecessary. A data item split always
		// needs it.
		boolean standardReplyRequired = true;//Default to adding a standard reply
		
		SplitNodeDataDO nodeData = (SplitNodeDataDO)this.getNodeDataDO();
		if(nodeData.getSplitType().equals("percents")){
			//Do not add a standard reply if one of the line-items has an infinity as its percentage
			List<SplitNodeLineItemDO> lineItems = nodeData.getLineItems();
			if(lineItems!=null){
				Double totalPercent = new Double(0);
				for(SplitNodeLineItemDO lineItem : lineItems){
					// An "infinite" item covers whatever is left, so the total counts as 100 at
					// once.
					if(lineItem.getRequiredPercent().toString().equals("infinite")){
						totalPercent = new Double(100);
						break;
					}else if(lineItem.getRequiredPercent().toString().equals("unset")){
						continue;
					}else{
						totalPercent = totalPercent + (Double)lineItem.getRequiredPercent();
					}
				}
				// "unset" items are skipped. Example: 40 + 50 = 90 is under 100, so a standard
				// reply is needed; 60 + 40 is not under 100, so it is not.
				standardReplyRequired = totalPercent < 100;
			}
		}
		return standardReplyRequired;
	}
	
	private VarInfoDO getSeedVarInfoForNode() throws ApplicationException {
		VarInfoDO vido = null;
		SplitNodeDataDO nodeData = (SplitNodeDataDO)getNodeDataDO();
		
		if (nodeData != null && nodeData.isEnableSeed() && nodeData.getSeedVarRefDO() != null){
            VarRefDO seed = nodeData.getSeedVarRefDO();
            String variableId = seed.getVarInfoId();
			IBFlow ibFlow = getIBFlow();
			vido = ibFlow.getVarInfo(this.getSID(), variableId, getNodeID());
		}
			
		return vido;
	}
	
	@Override 
    public void calculateDroppedCount() throws ApplicationException {
    	NodeDO nodeDO = getNodeDO();
    	if (nodeDO != null)
    	{
    		long droppedCount = -1;
        	long totalCount = getTotalCountPlusDroppedCount(nodeDO);
    		if(this.getOutputNodeIDList() != null &&  totalCount != -1) {
            	long outputNodesTotalCount = 0;
            	List<String> outputNodeIDList = this.getOutputNodeIDList();
            	for(String outputNodeID : outputNodeIDList) {
            		CINode ciNode = (CINode) this.getCIFlow().getNodeReference(outputNodeID);
            		if(ciNode != null) {
                		NodeDO outputNodeDO = ciNode.getNodeDO();
                		// Output cells whose count is -1 are left out of the sum, so their records
                		// show up as dropped on this node.
                		if(outputNodeDO.getCount() != -1) {
                			outputNodesTotalCount = outputNodesTotalCount + getTotalCountPlusDroppedCount(outputNodeDO);
                		}
            		}
            	}
            	droppedCount = totalCount - outputNodesTotalCount;
            	// After the subtraction the count equals exactly what the output cells received,
            	// and the gap moves into the dropped count. Example: this node has count 90 and
            	// dropped 10, so the total is 100; its outputs total 80, so dropped becomes 20 and
            	// count becomes 80.
            	totalCount = totalCount - droppedCount; 
            	nodeDO.setDroppedCount(droppedCount);
            	nodeDO.setCount(totalCount);
            	
            	NodeDataDO nodeDataDO = this.getNodeDataDO();
            	nodeDataDO.setDroppedCount(droppedCount);
            	nodeDataDO.setTotalCount(totalCount);
            }
    	}
    	
	}
	
	/**
	 * A value of -1 on either count is treated as absent and adds nothing. Example: count 90 and
	 * dropped -1 gives 90; count -1 and dropped -1 gives 0.
	 */
	private long getTotalCountPlusDroppedCount(NodeDO node) {
		long retVal = 0L;
		if(node.getCount() != -1) {
			retVal = node.getCount();
		}
		if(node.getDroppedCount() != -1) {
			retVal = retVal + node.getDroppedCount();
		}
		return retVal;
	}
	
	private long getLiveTotalCountPlusDroppedCount(NodeDO node) {
		long retVal = 0L;
		if(node.getLiveCount() != -1) {
			retVal = node.getLiveCount();
		}
		if(node.getLiveDroppedCount() != -1) {
			retVal = retVal + node.getLiveDroppedCount();
		}
		return retVal;
	}
	
	private long getLiveSinceLastClearTotalCountPlusDroppedCount(NodeDO node) {
		long retVal = 0L;
		if(node.getLiveSinceLastClearCount() != -1) {
			retVal = node.getLiveSinceLastClearCount();
		}
		if(node.getLiveSinceLastClearDroppedCount() != -1) {
			retVal = retVal + node.getLiveSinceLastClearDroppedCount();
		}
		return retVal;
	}
	
	@Override
	public void calculateLiveDroppedCount() throws ApplicationException {
		NodeDO nodeDO = getNodeDO();
    	if (nodeDO != null)
    	{
    		long droppedCount = -1;
        	long totalCount = getLiveTotalCountPlusDroppedCount(nodeDO);
    		if(this.getOutputNodeIDList() != null &&  totalCount != -1) {
            	long outputNodesTotalCount = 0;
            	List<String> outputNodeIDList = this.getOutputNodeIDList();
            	for(String outputNodeID : outputNodeIDList) {
            		CINode ciNode = (CINode) this.getCIFlow().getNodeReference(outputNodeID);
            		if(ciNode != null) {
                		NodeDO outputNodeDO = ciNode.getNodeDO();
                		if(outputNodeDO.getLiveCount() != -1) {
                			outputNodesTotalCount = outputNodesTotalCount + getLiveTotalCountPlusDroppedCount(outputNodeDO);
                		}
            		}
            	}// Set the counts
            	// Same rule as calculateDroppedCount, but for the live counts. Only the NodeDO is
            	// updated here, not the node data.
            	droppedCount = totalCount - outputNodesTotalCount;
            	totalCount = totalCount - droppedCount; 
            	nodeDO.setLiveCount(totalCount);
            	nodeDO.setLiveDroppedCount(droppedCount);
	    	}
    	}
	}
	
	@Override
    public void calculateLiveSinceLastClearDroppedCount() throws ApplicationException {
    	NodeDO nodeDO = getNodeDO();
    	if (nodeDO != null)
    	{
    		long droppedCount = -1;
        	long totalCount = getLiveSinceLastClearTotalCountPlusDroppedCount(nodeDO);
    		if(this.getOutputNodeIDList() != null &&  totalCount != -1) {
            	long outputNodesTotalCount = 0;
            	List<String> outputNodeIDList = this.getOutputNodeIDList();
            	for(String outputNodeID : outputNodeIDList) {
            		CINode ciNode = (CINode) this.getCIFlow().getNodeReference(outputNodeID);
            		if(ciNode != null) {
                		NodeDO outputNodeDO = ciNode.getNodeDO();
                		if(outputNodeDO.getLiveSinceLastClearCount() != -1) {
                			outputNodesTotalCount = outputNodesTotalCount + getLiveSinceLastClearTotalCountPlusDroppedCount(outputNodeDO);
                		}
            		}
            	}// Set the counts
            	// Same rule as calculateDroppedCount, for the counts since the last clear. Only
            	// the NodeDO is updated.
            	droppedCount = totalCount - outputNodesTotalCount;
            	totalCount = totalCount - droppedCount; 
            	nodeDO.setLiveSinceLastClearCount(totalCount);
            	nodeDO.setLiveSinceLastClearDroppedCount(droppedCount);
	    	}
    	}
	}
	
}
