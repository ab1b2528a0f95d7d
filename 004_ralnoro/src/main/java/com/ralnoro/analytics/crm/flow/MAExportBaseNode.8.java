package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.MANodeID;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.CommExportRequiredMethods;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base for export nodes. It extends the flow traversals, validation and state checks so that they
 * also cover the refinement output nodes selected in this node's input descriptors.
 */
abstract public class MAExportBaseNode extends MANonSQLNode {


	
	protected void resetNodesRunnable(boolean upStream, Set<String> traversedNodes) throws ApplicationException
	{
		// A null set is replaced so the same instance is passed down the recursion and records
		// every visited node.
		traversedNodes=initIfNull(traversedNodes);
		super.resetNodesRunnable(upStream, traversedNodes);
		List rnList=getRefinementNodeList();
		if (rnList!=null)
		{
			List selectedNodeList=buildSelectedRefinementNodeList(rnList);
			if (selectedNodeList!=null)
			{
				Iterator selNodeIter=selectedNodeList.iterator();
				while(selNodeIter.hasNext())
				{
					String nodeID=(String)selNodeIter.next();
					// The traversedNodes set is shared across the whole recursion, so a node
					// reached through several paths is handled once and cycles end.
					if(nodeID!=null && !traversedNodes.contains(nodeID))
					{
						MANode maNode=(MANode)getMAFlow().getMANodeReference(nodeID);
						if (maNode!=null)
						{
							// Only leaf refinement nodes are reset from here; other selected nodes
							// are left to the superclass walk.
							if (maNode.isLeafNode())
								maNode.resetNodesRunnable(upStream, traversedNodes);
						}
					}
				}
			}	
		}	
	}		
	
	protected void markAncestorsLocked(Set<String> traversedNodes) throws ApplicationException
	{
		traversedNodes=initIfNull(traversedNodes);
		super.markAncestorsLocked(traversedNodes);
		List rnList=getRefinementNodeList();
		if (rnList!=null)
		{
			List selectedNodeList=buildSelectedRefinementNodeList(rnList);
			if (selectedNodeList!=null)
			{
				Iterator selNodeIter=selectedNodeList.iterator();
				while(selNodeIter.hasNext())
				{
					String nodeID=(String)selNodeIter.next();
					if(nodeID!=null && !traversedNodes.contains(nodeID))
					{
						MANode maNode=getMAFlow().getMANodeReference(nodeID);
						if (maNode!=null)
						{
							int ancestorState = maNode.getNodeState();
							// An ancestor in state 2 is skipped entirely: it is not set to 5, and
							// its own ancestors are not visited through this path.
							if (ancestorState == 2)
							{
								continue;
							}
							if (ancestorState != 5)
							{
								maNode.setNodeState(5);
							}
							// Recurses even when the ancestor was already in state 5, so its
							// ancestors are still reached. The shared traversedNodes set stops a
							// node from being visited twice.
							maNode.markAncestorsLocked(traversedNodes);
						}
					}
				}
			}	
		}	
	}
	
	/**
	 * Skips marking this node dirty while its counts are being refreshed.
	 */
	public void markDirty(boolean markChildren, boolean forExecution, Set<String> dirtyNodes) throws ApplicationException
	{
		// While counts are being refreshed, neither this node nor its children are marked dirty.
		if(!isRefreshUpdateCounts()) {
			super.markDirty(markChildren, forExecution, dirtyNodes);
		}
	}

	
	/**
	 * Examine dependent campaign calculated items of this node and every selected refine output node.
	 */
	protected ProblemReport validateDependentCalcItems(ProblemReport problems, NodeDataDO currentDO, Set<String> traversedNodes) throws ApplicationException
	{
		traversedNodes = initIfNull(traversedNodes);
		problems = super.validateDependentCalcItems(problems, currentDO, traversedNodes);
		
        List refinementNodeList = getRefinementNodeList(currentDO);
        if (refinementNodeList != null)
        {
            List<String> selectedNodeList = buildSelectedRefinementNodeList(refinementNodeList);
            if (selectedNodeList != null)
            {
                for (String nodeID : selectedNodeList)
                {
                    if (nodeID != null && !traversedNodes.contains(nodeID))
                    {
                        MANode maNode = (MANode) getMAFlow().getMANodeReference(nodeID);
                        if (maNode != null)
                        {
                            problems = maNode.validateDependentCalcItems(problems, maNode.getNodeDataDO(), traversedNodes);
                        }
                    }
                }
            }
        }			
		return problems;
	}
	
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problems) throws ApplicationException
	{
		// The subject check runs only when there is exactly one input node. All three checks add
		// to the same report, so every problem found is returned together.
		if (getOnlyInputNode()!=null)
			problems=validateExportAndInputSubjectMatch(nodeData, problems);
		problems = validateRefineOutputNodesExecutable(problems);
		problems = super.validateNodeIsExecutable(nodeData, async, logExceptions, problems);
		return problems;
	}
	
	protected ProblemReport validateExportAndInputSubjectMatch(NodeDataDO nodeDataDO, ProblemReport pr) throws ApplicationException
	{
		// The node data must implement CommExportRequiredMethods, or this cast throws
		// ClassCastException.
		List exportDOList=((CommExportRequiredMethods)nodeDataDO).getExportDOList();
		if (exportDOList!=null && exportDOList.size()>0) 
		{
			
			MANode inputNode = getOnlyInputNode();
			
			if (inputNode!=null)
			{
				String subjectID=inputNode.getOutputSubjectID();
				if(subjectID==null)
				{
					StringBuffer errMess = new StringBuffer(120);
					errMess.append("Null subjectID for input node ");
					errMess.append(inputNode.getNodeName());
					getLog().error(errMess);
					pr=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_NO_INPUT_SUBJECT, getNodeID(), getNodeName()),pr);
				}
				else
				{
					Iterator iter = exportDOList.iterator();
					while(iter.hasNext()) 
					{				
						ExportDO exportDO=(ExportDO)iter.next();
						ExportDefinitionDO exportDef=exportDO.getExportDefinitionDO();
						if (exportDef==null)
						{
							StringBuffer errMess = new StringBuffer(120);
							errMess.append("ExportDO with no export definition: ");
							errMess.append(exportDO.toString());
							errMess.append(" in node ");
							errMess.append(getNodeName());
							errMess.append(", in campaign or Diagram ");
							errMess.append(getCIFlow().getName());
							getLog().error(errMess);
							pr=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MISSING_EXPORTDEFINITIONDO, getNodeID(), getNodeName()),pr);
						}
						else
						{
							// The comparison ignores case. A definition with a null subject ID
							// counts as a mismatch, because equalsIgnoreCase(null) returns false.
							if (!subjectID.equalsIgnoreCase(exportDef.getSubjectID()))
							{
								pr=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_SUBJECT_MISMATCH, getNodeID(), getNodeName()),pr);
							}
						}
						// The line items are checked even when the definition is missing, so one
						// export can add several problems.
						List<ExportDefinitionLineItemDO> exportDefinitionLineItemDOList = exportDO.getLineItems();
						if (exportDefinitionLineItemDOList==null || exportDefinitionLineItemDOList.size()==0)
						{
							Serializable[] args = {exportDO.getName()};
							pr=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_EMPTY_EXPORTDEF, getNodeID(), getNodeName(), args),pr);
						}
						else
						{
							boolean containsNonTextItem = false;
							for (Iterator i = exportDefinitionLineItemDOList.iterator(); i.hasNext();)
							{
								ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) i.next();
								// An export must hold at least one item that is neither text nor
								// today's date. For example, items [text, today's date] report
								// EXPORT_NON_TEXT_ONLY, while [text, any data field] pass.
								if (!lineItem.isFieldText() && !lineItem.getExportFieldKey().isFieldExportTodaysDate())
								{
									containsNonTextItem = true;
									break;
								}
							}
							if (!containsNonTextItem)
							{
								Serializable[] args = {exportDO.getName()};
								pr=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_NON_TEXT_ONLY, getNodeID(), getNodeName(), args),pr);
							}
						}
					}
				}
			}	
		}	
		return pr;
	}
	
	
	/** Consolidates export format problems applicable for all node types.
	 * Helper method for subclass's overrides of validateNodeIsExecutable().
	 * @param nddo NodeDataDO to test for export problems
	 * @param problemReport report to add problems to
	 * @return ProblemReport containing both the problem report param, plus any new problems found
	 */

	protected ProblemReport validateExportFormats(
		CommExportRequiredMethods nddo,
		ProblemReport problemReport)
		throws ApplicationException {
			
		if(nddo != null)
		{
			List exportDOList = (List)nddo.getExportDOList();
			if(exportDOList != null)
			{
				// A null result from the list overload adds nothing to the report.
				ProblemReport pr2 = validateExportFormats(exportDOList);
				if(pr2 != null)
				{
					problemReport=ProblemReport.addAll(pr2, problemReport);
				}
		}
	}
		return problemReport;
	}

	
	protected List<InputNodeDescriptorDO> updateRefinementListAfterPaste(List<InputNodeDescriptorDO> copyInputNodeDescriptorList, Map<CINodeID,CINodeID> old2NewNodeIDMap) throws ApplicationException
	{
		List<InputNodeDescriptorDO> updatedInputNodeDescriptorList = null;
		if(copyInputNodeDescriptorList != null) {
			updatedInputNodeDescriptorList = new ArrayList<InputNodeDescriptorDO>(copyInputNodeDescriptorList.size());
			for(InputNodeDescriptorDO oldInputNodeDescriptorDO : copyInputNodeDescriptorList) {
				
				String oldROInputNodeID = oldInputNodeDescriptorDO.getNodeID();
				// The old input ID is wrapped as a MANodeID for the map lookup, while refinement
				// IDs are looked up as CINodeID.
				MANodeID oldROMANodeID = new MANodeID(oldROInputNodeID);
				CINodeID newInputCINodeID = old2NewNodeIDMap.get(oldROMANodeID);
				// only keep descriptors whose pasted input node is one of this node's current inputs
				if(newInputCINodeID != null && inputNodesContains(newInputCINodeID.getUuid())) {
					InputNodeDescriptorDO newInputNodeDescriptorDO = null;
					try {
						// The descriptor is cloned before its node ID is rewritten.
						newInputNodeDescriptorDO = (InputNodeDescriptorDO) oldInputNodeDescriptorDO.clone();
					} catch (CloneNotSupportedException e) {
						throw new ApplicationException("CloneNotSupportedException cloning InputNodeDescriptorDO in comm node paste", e);
					}
					newInputNodeDescriptorDO.setNodeID(newInputCINodeID.getUuid());
					updatedInputNodeDescriptorList.add(newInputNodeDescriptorDO);
					List<RefinementNodeDO> oldRefinementList = newInputNodeDescriptorDO.getRefinementNodeList();
					if(oldRefinementList != null) {
						for(RefinementNodeDO oldRefinementNodeDO : oldRefinementList) {
							String oldRefinementNodeID = oldRefinementNodeDO.getNodeID();
							CINodeID oldRefinementCINodeID = new CINodeID(oldRefinementNodeID);
							CINodeID pastedRefinementCINodeID = old2NewNodeIDMap.get(oldRefinementCINodeID);
							if(pastedRefinementCINodeID != null) {
								oldRefinementNodeDO.setNodeID(pastedRefinementCINodeID.getUuid());
								// The pasted refinement node must already be resolvable in this
								// flow, since its name is read at once.
								MANode newRefinementNode = (MANode) this.getNodeReference(pastedRefinementCINodeID.getUuid());
								oldRefinementNodeDO.setNodeName(newRefinementNode.getNodeName());
							}else {
								// An unmapped refinement that was selected is deselected with a
								// warning. An unselected one keeps its old ID and is left
								// unchanged.
								if(oldRefinementNodeDO.isSelected()) {
									oldRefinementNodeDO.setSelected(false);
									setHiddenModificationFlag(true);
									
									Serializable[] args = {oldRefinementNodeDO.getNodeName()};
									
									MAProblem maProblem = new MAProblem("userException", ErrorCode.REMOVING_REFINEMENT_NODE, getNodeID(), getNodeName(), args);
									addWarningMessage(maProblem);
									if (getLog().isWarnEnabled())
									{
										getLog().warn(maProblem.toString());
									}																	
								}
							}
						}
					}
				}
			}
			
		}	
		
		List<InputNodeDescriptorDO> newInputNodeDescriptorList = updateRefinementNodeList(updatedInputNodeDescriptorList);
		
		return newInputNodeDescriptorList; 
	}
	

	
	/**
	 * Returns pr unchanged. Removals are reported as warning messages and set the hidden
	 * modification flag. A null field key throws instead.
	 */
	public ProblemReport filterExportDefsAfterPaste(String campDefID, ProblemReport pr) throws ApplicationException {
		
		List<ExportDO> exportDOList = getExportDOList();
		if(exportDOList == null) {
			return pr;
		}
		for(ExportDO exportDO: exportDOList) {
			List<ExportDefinitionLineItemDO> lineItemList = exportDO.getLineItems();
			if(lineItemList == null) {
				// no fields selected
				continue;
			}
			// as we process and find offending lineitems, leave them out of the new list.
			List<ExportDefinitionLineItemDO> newLineItemList = new ArrayList<ExportDefinitionLineItemDO>(lineItemList.size());
			for(ExportDefinitionLineItemDO exportDefinitionLineItemDO: lineItemList) {
				ExportFieldKeyDO exportFieldKeyDO = exportDefinitionLineItemDO.getExportFieldKey();
				if(exportFieldKeyDO == null) {
					StringBuilder errMsg =  new StringBuilder();
					errMsg.append("Encountered null ExportFieldKeyDO in export list of node ");
					errMsg.append(getNodeName());
					getLog().error(errMsg);
					throw new ApplicationException(errMsg);
				}
				if(isFlowCampaign()) {
					if(exportFieldKeyDO.isFieldCampaignBriefUDF() || exportFieldKeyDO.isFieldCampaignStepUDF()) {
						// Campaign brief and step user-defined fields stay only when the target
						// campaign has the same campaign definition.
						if(getCIFlow().isCampDefIDSame(campDefID)) {
							// same campaign definition, so the field can be kept
							newLineItemList.add(exportDefinitionLineItemDO);
							continue;
						}else {
							// different campaign definition, so remove it from the copied lineitem list
							setHiddenModificationFlag(true);
							
							Serializable[] args = new Serializable[4];
							args[0] = "Campaign Brief";
							args[1] = exportFieldKeyDO.getFieldName();
							args[2] = getNodeName();
							args[3] = getCampaignOrFlowName();
							
							MAProblem maProblem = new MAProblem("userException", ErrorCode.REMOVING_UDF, getNodeID(), getNodeName(), args);
							addWarningMessage(maProblem);
							if (getLog().isWarnEnabled())
							{
								getLog().warn(maProblem.toString());
							}							
							continue;
						}
					}else if(exportFieldKeyDO.isFieldTreatmentUDF()) {
						String treatmentID = exportFieldKeyDO.getTreatmentId();
						String fieldName = exportFieldKeyDO.getFieldName();
						
						FieldInfoDO currentTreatmentDefinition = getCampaignDO().getTreatmentCustomDetail(fieldName, treatmentID);
						
						// A treatment user-defined field stays only if the current campaign
						// defines it for the same treatment with the same data type.
						if(currentTreatmentDefinition == null || (currentTreatmentDefinition.getDataType() != exportFieldKeyDO.getFieldInfoDO().getDataType())) {
							// definition doesn't exist, or is different, so remove it from the copied lineitem list
							
							setHiddenModificationFlag(true);

							Serializable[] args = new Serializable[4];
							args[0] = "Treatment";
							args[1] = fieldName;
							args[2] = getNodeName();
							args[3] = getCampaignOrFlowName();
							
							MAProblem maProblem = new MAProblem("userException", ErrorCode.REMOVING_UDF, getNodeID(), getNodeName(), args);
							addWarningMessage(maProblem);
							if (getLog().isWarnEnabled())
							{
								getLog().warn(maProblem.toString());
							}										
							
							continue;
						}
					}
					newLineItemList.add(exportDefinitionLineItemDO);
					continue;
				}else {
					// not pasting into a campaign, so it must be pasting into a standalone diagram
					if((this instanceof MACommunicationNode)) {
						StringBuilder errMsg =  new StringBuilder();
						errMsg.append("in updateExportDefsAfterPaste discovered we are pasting communication node ");
						errMsg.append(getNodeName());
						errMsg.append(" into a standalone diagram");
						getLog().error(errMsg);
						throw new ApplicationException(errMsg);
					}
					// campaign-level fields only
					if(exportFieldKeyDO.isFieldCampaignLevel() ||
						exportFieldKeyDO.isFieldPackageInfo() ||
						exportFieldKeyDO.isFieldCampaignBriefUDF() ||
						exportFieldKeyDO.isFieldCampaignStepUDF() ||
						exportFieldKeyDO.isFieldTreatmentUDF() ||
						exportFieldKeyDO.isFieldCampaignStepTag() ||
						exportFieldKeyDO.isFieldCampaignBriefTag() ||
						exportFieldKeyDO.isFieldCampaignDOInfo()  ||
						exportFieldKeyDO.isFieldCampaignTag() ||
						exportFieldKeyDO.isFieldCommunicationDOInfo()  
							) {
							// remove it from the copied lineitem list
						
							setHiddenModificationFlag(true);
							
							Serializable[] args = new Serializable[2];
							
							args[0] = exportDefinitionLineItemDO.getName();
							args[1] = exportDO.getName();
							
							MAProblem maProblem = new MAProblem("userException", ErrorCode.REMOVING_CAMP_XPORT, getNodeID(), getNodeName(), args);
							addWarningMessage(maProblem);
							if (getLog().isWarnEnabled())
							{
								getLog().warn(maProblem.toString());
							}										
							
							continue;
					}
					newLineItemList.add(exportDefinitionLineItemDO);
				}
			}
			// Every export that had a line item list gets a new list, even when no item was
			// removed.
			exportDO.setLineItems(newLineItemList);
		}
		return pr;
	}
	
	
	/**
	 * Retrieves the currently selected refinement output nodes
	 * and validates whether they're executable.
	 */
	private ProblemReport validateRefineOutputNodesExecutable(ProblemReport pr)
		throws ApplicationException {
		
		List<InputNodeDescriptorDO> oldRefNodeList = getRefinementNodeList();
			
		// The descriptors are first passed through updateRefinementNodeList, and only the result
		// is checked.
		List<InputNodeDescriptorDO> newRefNodeList = updateRefinementNodeList(oldRefNodeList);
		
		if(newRefNodeList == null) {
			return pr;
		}
		
		for(InputNodeDescriptorDO inputNodeDescriptorDO: newRefNodeList) {
			List<RefinementNodeDO>	refinementNodeDOList = inputNodeDescriptorDO.getRefinementNodeList();
			if(refinementNodeDOList != null) {
				for(RefinementNodeDO refinementNodeDO: refinementNodeDOList) {					
					if (refinementNodeDO!=null && refinementNodeDO.isSelected())
					{
						CINode refinementNode = getNodeReference(refinementNodeDO.getNodeID());
						// Only selected refinement nodes that exist and are in state 2 raise
						// REFINE_OUTPUT_NODE_NOT_READY.
						if((refinementNode != null) && (refinementNode.getNodeState() == 2)) {
								Serializable[] args = new Serializable[2];
								args[0] = this.getNodeName();
								args[1] = refinementNode.getNodeName();
								pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REFINE_OUTPUT_NODE_NOT_READY, this.getNodeID(), this.getNodeName(),args), pr);
						}
					}				
				}
			}
		}
		
		return pr;
		
	}

	/**
	 * Returns 2 when the superclass returns 2 or any selected refinement output node blocks
	 * execution. Otherwise the superclass value is returned.
	 */
	protected int updateNodeState() throws ApplicationException
	{
		ProblemReport pr = null;
		int rv = super.updateNodeState();
		if (2 == rv)
		{
			return rv;
		}
		else
		{
			pr = validateRefineOutputNodesExecutable(pr);
			
			if (ProblemReport.hasProblems(pr))
			{
				return 2;
			}
			else
			{
				return rv;
			}
		}
	}
	
	public void updateStateIfSelectedROChangedState(
			CINodeID refineOutputCINodeID) throws ApplicationException
	{
		List<RefinementNodeDO> selectedRefineOutputNodeList = getAllSelectedRefineOutputNodes();
		if (selectedRefineOutputNodeList != null)
		{
			for (RefinementNodeDO refinementNodeDO : selectedRefineOutputNodeList)
			{
				// There is no break, so the state is recomputed once for each matching entry.
				if (refineOutputCINodeID.getUuid().equals(refinementNodeDO.getNodeID()))
				{
					this.setNodeState(updateNodeState());
				}
			}
		}
		
	}
	
	protected List<RefinementNodeDO> getAllSelectedRefineOutputNodes()
	throws ApplicationException
	{
		// Returns null rather than an empty list when nothing is selected.
		List<RefinementNodeDO> selectedRONodeList = null;
		List<RefinementNodeDO> allRONodeList = getAllRefineOutputNodes();
		if(allRONodeList != null)
		{
			for(RefinementNodeDO refNodeDO: allRONodeList)
			{
				if(refNodeDO.isSelected())
				{
					if(selectedRONodeList == null)
					{
						selectedRONodeList = new ArrayList<RefinementNodeDO>();
					}
					selectedRONodeList.add(refNodeDO);
				}
			}
		}
		return selectedRONodeList;
	}
	
	protected List<RefinementNodeDO> getAllRefineOutputNodes()
	throws ApplicationException
	{
		List<RefinementNodeDO> refinementNodeDOList = null;
		// Flattens the refinement lists of all descriptors in order, keeping duplicates. Returns
		// null when no descriptor has a list.
		List<InputNodeDescriptorDO> oldRefinementNodeDescriptorDOList = getRefinementNodeList();
		if(oldRefinementNodeDescriptorDOList != null) {
			for(InputNodeDescriptorDO inputNodeDescriptorDO: oldRefinementNodeDescriptorDOList) {
				List<RefinementNodeDO> inputNodeRefNodeDOList = inputNodeDescriptorDO.getRefinementNodeList();
				if(inputNodeRefNodeDOList != null) {
					if(refinementNodeDOList == null)
					{
						refinementNodeDOList = new ArrayList<RefinementNodeDO>();
					}
					refinementNodeDOList.addAll(inputNodeRefNodeDOList);
				}
			}
		}
		return refinementNodeDOList;
	}

}
