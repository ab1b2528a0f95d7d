package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.LimitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LimitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MAFlow extends CIFlow implements MAFlowInterface
{
	
	/**
	 * Refreshes the unique values of the flow and of each node. When the fixup status asks for
	 * node ID fixup, the root node, every other node and every note get new IDs. All references
	 * between them are then remapped through a single old-to-new map, which is built before any
	 * reference is changed.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void updateUniqueValues() throws ApplicationException
	{
		// when a flow is saved as a copy, its nodes, notes and cross-node
		// references get new IDs, as the fixup status asks for
		boolean updateNodeIDs = getFlowDOBrief().getFixupStatus().isNeedsNodeIDFixup();
	    boolean clearSchedule = getFlowDOBrief().getFixupStatus().isNeedsScheduleFixup();
	    // This is captured before the superclass call, so updateCalculatedItemList works from the
	    // flow ID held on entry.
	    String oldFlowID = getFlowID();
		
		// update the flow variables and overall map based info
		super.updateUniqueValues();
		
		// The schedule is reset only for a flow with no campaign, and only when the schedule fixup
		// flag is set.
		if(this.getCampaignDO() == null && clearSchedule)
		{
			FlowDO flowDO = this.getFlowDOBrief();
			flowDO.setScheduleFlowId("");
			flowDO.fixupSchedule();
		}
		
		// clean up any backup tables of this flow
		abandonBackupTables();
		
		// reset the root node id
		MARootNode rootNode = (MARootNode)getHeadNode();
		// The root ID is read before the root's updateUniqueValues call, which may replace it.
		// That lets the old map entry be removed and the old-to-new pair be recorded.
		String oldRootNodeID = rootNode.getNodeID();
		
		rootNode.updateUniqueValues(updateNodeIDs,null);
		
		if(updateNodeIDs)
		{
			// fix the node map since root node id changed
			removeNodeFromMaps(oldRootNodeID);
			addNode(rootNode);
			
			// also need new UUID!
			setId(getUUID());
			// The message proxy follows the flow's new ID.
			getMessageProxy().setFlowID(getId());
		}
		// reset internal data for each node
		List<CINode> allNodes = getNodeReferenceList();
		
		// create a simple map of oldIDs to new IDs
		Map<String,String> nodeIdMap = new HashMap<String,String>();
		if(updateNodeIDs)
		{
			nodeIdMap.put(oldRootNodeID, rootNode.getNodeID());
		}
		
		// This map is built after the root update and before the other nodes, which receive it. It
		// may be null, as the split node branch checks.
		Map calcIDMap = updateCalculatedItemList(oldFlowID);
		
		for(int i = 0; i < allNodes.size(); i++)
		{
			MANode node = (MANode)allNodes.get(i);
			
			// The root is skipped because it was already updated above, with a null calculated
			// item map.
			if(!(node instanceof MARootNode))
			{
				String oldID = node.getNodeID();
				node.updateUniqueValues(updateNodeIDs,calcIDMap);
				
				if(updateNodeIDs)
				{
					// fix the node map since node id changed
					removeNodeFromMaps(oldID);
					addNode(node);
					// add to node id map
					nodeIdMap.put(oldID, node.getNodeID());
				}
			}
		}
		
		
		
		if(updateNodeIDs)
		{
			// give the notes new IDs and record them in the id map
			List<NoteDO> noteList = getAllNotes();
			// A null note list leaves the notes as they are.
			if(noteList != null)
			{
				for(NoteDO noteDO : noteList)
				{
					String oldNoteID = noteDO.getId();
					noteDO.setId(getUUID());
					// The note is removed under its old ID and added again under its new UUID. Its
					// pair goes into nodeIdMap so that references to notes are remapped like node
					// references.
					removeNote(oldNoteID);
					addNote(noteDO);
					nodeIdMap.put(oldNoteID, noteDO.getId());
				}
			}
			
			// since multiple IDs have changed, must map them to nodes
			for(int i = 0; i < allNodes.size(); i++)
			{
				MANode node = (MANode)allNodes.get(i);
				
				// first do input node list
				List ins = node.getInputNodeIDList();
				if(ins.size() > 0)
				{
					for(int j = 0; j < ins.size(); j++)
					{
						// Every ID is replaced by its lookup result, so an ID that is absent from
						// nodeIdMap becomes null here rather than keeping its old value.
						ins.set(j,nodeIdMap.get(ins.get(j)));
					}
					
					node.setInputNodes(ins);
				}
				
				// next do output node list
				List outs = node.getOutputNodeIDList();
				if(outs.size() > 0)
				{
					for(int j = 0; j < outs.size(); j++)
					{
						outs.set(j,nodeIdMap.get(outs.get(j)));
					}
					
					node.setOutputNodes(outs);
				}
				
				
				int nodeType = node.getNodeType();
				
	        	// logic nodes need the node IDs of their line items mapped
	        	if(nodeType == 4 || nodeType == 5 || nodeType == 6)
	        	{
	        		MALogicNode logicNode = (MALogicNode) node;
	        		LogicNodeDataDO lnddo = (LogicNodeDataDO)logicNode.getNodeDataDO();
	        		
	        		
					List<LogicNodeLineItemDO> lineItems = lnddo.getLineItems(); 
	        		if(lineItems != null)
	        		{
	        			Iterator<LogicNodeLineItemDO> iter = lineItems.iterator();
	        			
	        			while(iter.hasNext())
						{
	        				LogicNodeLineItemDO lineItem = iter.next();
							String oldID = lineItem.getNodeId();
							if (oldID == null)
							{
								throw new CodingException("Encountered null NodeID in LogicNodeLineItemDO");
							}

							String newID = nodeIdMap.get(oldID);
							if (newID == null)
							{
								throw new CodingException("Unable to find new nodeID to match old nodeID when saving copy of logic node");
							}
							
							lineItem.setNodeId(newID);
						}
	        		}
				}
				// split nodes are more interesting in that line items can be associated with
	        	// a specified base table.
	        	else if(nodeType == 7)
	        	{
	        		MASplitNode splitNode = (MASplitNode)node;
	        		SplitNodeDataDO snddo = (SplitNodeDataDO)splitNode.getNodeDataDO();
	        		
	        		// need to map the splitOnNodeID to new ID, too
	        		String oldID = splitNode.getSplitOnNodeID();
	        		if(oldID != null)
	        		{
	        			String newID = nodeIdMap.get(oldID);
	        			// splitOnNodeID takes the lookup result even when it is null, but in that
	        			// case the split-on node data keeps its old ID.
	        			splitNode.setSplitOnNodeID(newID);
	        			// point the split-on node data at the new node ID and calculated item
	        			NodeDataDO splitOnNodeDataDO = snddo.getSplitOnNodeDataDO();
	        			if(splitOnNodeDataDO != null) {
	        				if(null != newID)
	        					splitOnNodeDataDO.setNodeId(newID);
	        				if( calcIDMap != null && splitOnNodeDataDO instanceof SelectNodeDataDO)
	        				{
	        					SelectNodeDataDO splitOnSelectNodeDataDO = (SelectNodeDataDO)splitOnNodeDataDO;
	        					// The calculated item map is looked up by the var info ID. The var
	        					// ref changes only when both a new ID and a var ref exist.
	        					String newVarInfoID = (String) calcIDMap.get(splitOnSelectNodeDataDO.getVarInfoId());
	        					if(newVarInfoID != null && null != splitOnSelectNodeDataDO.getVarRefDO())
	        						splitOnSelectNodeDataDO.getVarRefDO().setVarInfoId(newVarInfoID);
	        				}
	        			}
	        		}
	        		List lineItems = snddo.getLineItems();
	        		if(lineItems != null)
	        		{
		        		Iterator li = lineItems.iterator();
		        		while(li.hasNext())
		        		{
		        			SplitNodeLineItemDO lido = (SplitNodeLineItemDO)li.next(); 
							String oldCellNodeID = lido.getCellId();
							
							String newCellNodeID = (String)nodeIdMap.get(oldCellNodeID);
							// Line items whose cell has no new ID are left unchanged. Mapped ones
							// get a fresh member table, counts of -1 and the new cell's code.
							if(newCellNodeID != null)
							{
								// The lookup uses the new ID, which works because the first loop
								// re-added every node under its new ID. The cast assumes the
								// mapped cell is an MACellNode.
								MACellNode maCellNode = (MACellNode)getNodeReference(newCellNodeID);
								
								lido.setCellId(newCellNodeID);
								lido.setMemberTableDO(getNewMemberTableDO());
								lido.setActualCount(-1L);
								lido.setActualPercent(-1.0);
								lido.setCellCode(maCellNode.getNodeCode());
								
								// The required value of the unused mode is set to "unset": a
								// counts split clears the percent, and a percents split clears the
								// count. A null split type throws here.
								if(snddo.getSplitType().equals("counts"))
								{
									lido.setRequiredPercent("unset");
								}
								if(snddo.getSplitType().equals("percents"))
								{
									lido.setRequiredCount("unset");
								}
							}
		        		}
	        		}
	        	}
	        	
	        	//Limit Node
	        	else if(nodeType == 8)
	        	{
	        		MALimitNode limitNode = (MALimitNode)node;
					LimitNodeDataDO lnddo = (LimitNodeDataDO)limitNode.getNodeDataDO();
					
					List lineItems = lnddo.getLineItems();
					if(lineItems != null)
					{
						Iterator li = lineItems.iterator();
								
						while(li.hasNext())
						{
							LimitNodeLineItemDO lido = (LimitNodeLineItemDO)li.next();  
							String oldInputCellID = lido.getCellId();
							
							String newInputCellID = (String)nodeIdMap.get(oldInputCellID);
							if(newInputCellID != null)
							{
								lido.setCellId(newInputCellID);
							}
							// reset the counts of the copied line item
							lido.setActualCount(-1L);
							lido.setActualPercent(-1);
							lido.setTotalCount(-1L);
							// Only the required value of the other limit mode is cleared: "count"
							// resets the percent and "percent" resets the count. Any other setting
							// leaves both values.
							if((lnddo.getLimitBy()).equals("count"))
							{
								lido.setRequiredPercent(-1);
							}
							if ((lnddo.getLimitBy()).equals("percent"))
							{
								lido.setRequiredCount(-1L);
							}
						}
					}
	        	}
	        	
	        	else if(nodeType == 13 || nodeType == 100 )
	        	{
	        		MACodeNode codeNode = (MACodeNode)node;
	        		CodeNodeDataDO cnddo = codeNode.getNodeDataDO();
	        		// Only stored-procedure code nodes whose detail allows output cells carry cell
	        		// line items to remap.
	        		if(cnddo != null && cnddo.getType().equals("storedProc") 
 		           && cnddo.getStoredProcDetail() != null && cnddo.getStoredProcDetail().canHaveOutputCells())
	        		{
	        			List<CodeNodeLineItemDO> lineItems = cnddo.getOutputCellLineItems();
	        			if (lineItems != null)
	        			{
	        				for(CodeNodeLineItemDO lido : lineItems)
	    					{
	    						String oldCellID = lido.getCellId();						
	    						String newCellID = nodeIdMap.get(oldCellID);

	    						if (newCellID != null)
	    						{
	    							getLog().debug("Changing the ProcessNode Line Item cell id. Old:- '" + oldCellID + "' New:- '" + newCellID + "'");
	    							lido.setCellId(newCellID);
	    							lido.setActualCount(-1L);
	    							lido.setActualPercent(-1.0);
	    						}
	    						else
	    						{
	    							// The unmapped cell ID is kept as it was and only logged.
	    							getLog().warn("No new cell id found for old cell id: '" + oldCellID + "'");
	    						}
	    					}
	        			}
	        		}
	        	}
	        	// this is a refinement node 
	        	else if(nodeType == 14)
	        	{	  
	        		MapNodeDataDO inputMapNodeDataDO = (MapNodeDataDO)node.getNodeDataDO();
	        		InputNodeDescriptorDO inputNodeDescriptorDO = inputMapNodeDataDO.getRestrictOutputNode();
	        		if(inputNodeDescriptorDO != null)
		       		{
		        		String oldInputNodeID = inputNodeDescriptorDO.getNodeID();
		        		String newInputNodeID = nodeIdMap.get(oldInputNodeID);
		        		// This is set even when no new ID is found, so the descriptor can end up
		        		// with a null node ID.
		        		inputNodeDescriptorDO.setNodeID(newInputNodeID);	
		        		
		        		if(getLog().isDebugEnabled())
			        	{
			        		StringBuilder stb = new StringBuilder(80);
			        		stb.append("During SaveAs, translating refinement node's InputNodeDescriptorDO with old ID ");
			        		stb.append(oldInputNodeID);
			        		stb.append(" to new ID ");
			        		stb.append(newInputNodeID);
			        		getLog().debug(stb);
			        	}
		        		List<RefinementNodeDO> refinementList = inputNodeDescriptorDO.getRefinementNodeList();
			    		if(refinementList != null)
			    		{
			    			Iterator<RefinementNodeDO> refinementListIterator = refinementList.iterator();
	        				while (refinementListIterator.hasNext()) 
	        				{
	        					RefinementNodeDO refDO = refinementListIterator.next();
	        					String oldRefNodeID = refDO.getNodeID();
				        		String newRefNodeID = nodeIdMap.get(oldRefNodeID);
				        		
				        		if(null == newRefNodeID)
				        		{
				        			if(getLog().isDebugEnabled())
							        {
							        	StringBuilder stb = new StringBuilder(80);
							            stb.append("During SaveAs, unable to find a refinement node in the old->new id map ");
							            stb.append(refDO.toString());
							            getLog().debug(stb);
							        }  
				        			// A refinement entry with no new ID is removed from the list
				        			// rather than kept with its old ID.
				        			refinementListIterator.remove();
				        		}
						       	else
						       	{
							        refDO.setNodeID(newRefNodeID);  
							       
							        if(getLog().isDebugEnabled())
							        {
							        	StringBuilder stb = new StringBuilder(80);
							            stb.append("During SaveAs, translating refinement node with old ID ");
							            stb.append(oldRefNodeID);
							            stb.append(" to new ID ");
							            stb.append(newRefNodeID);
							            getLog().debug(stb);
							        }  
						       }
	        				}
			    		}
		       		}
		       	}
				
				// this is an export node 
	        	else if(nodeType == 15)
	        	{	  
	        		ExportNodeDataDO inputNodeExportNodeDataDO = (ExportNodeDataDO)node.getNodeDataDO();
	        		List inputNodeRefinementList = inputNodeExportNodeDataDO.getRefinementNodeList();
		       		
		       		if(inputNodeRefinementList != null)
		       		{
		       			Iterator inputRefIterator = inputNodeRefinementList.iterator();
		       			while(inputRefIterator.hasNext())
		       			{
		       				InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO)inputRefIterator.next();	     
			        		String oldInputNodeID = inputNodeDescriptorDO.getNodeID();
			        		String newInputNodeID = nodeIdMap.get(oldInputNodeID);
			        		if(null == newInputNodeID)
			        		{
			        			if(getLog().isDebugEnabled())
						        {
						        	StringBuilder stb = new StringBuilder(80);
						            stb.append("During SaveAs, unable to find a refinement node list input node in the old->new id map. ");
						            stb.append(inputNodeDescriptorDO.toString());
						            getLog().debug(stb);
						        }
			        			// The descriptor is dropped from the export list, but its own
			        			// refinement list below is still walked.
			        			inputRefIterator.remove();
			        		}
			        		else
			        		{
			        			inputNodeDescriptorDO.setNodeID(newInputNodeID);	 
						       
				        		if(getLog().isDebugEnabled())
					        	{
					        		StringBuilder stb = new StringBuilder(80);
					        		stb.append("During SaveAs, translating refinement node's InputNodeDescriptorDO with old ID ");
					        		stb.append(oldInputNodeID);
					        		stb.append(" to new ID ");
					        		stb.append(newInputNodeID);
					        		getLog().debug(stb);
					        	}
			        		}
				        	
				        	
				        	if(inputNodeDescriptorDO.getRefinementNodeList() != null)
				        	{
				        		Iterator refinementListIterator = inputNodeDescriptorDO.getRefinementNodeList().iterator();
			        			while (refinementListIterator.hasNext()) 
			        			{
			        				RefinementNodeDO refDO = (RefinementNodeDO)refinementListIterator.next();
			        				String oldRefNodeID = refDO.getNodeID();
					        		String newRefNodeID = nodeIdMap.get(oldRefNodeID);
					        		if(null == newRefNodeID)
					        		{
					        			if(getLog().isDebugEnabled())
								        {
								        	StringBuilder stb = new StringBuilder(80);
								            stb.append("During SaveAs, unable to find a refinement node in the old->new id map. ");
								            stb.append(refDO.toString());
								            getLog().debug(stb);
								        }   
					        			refinementListIterator.remove();
					        		}
					        		else
					        		{
								        refDO.setNodeID(newRefNodeID);	
								       
								        if(getLog().isDebugEnabled())
								        {
								        	StringBuilder stb = new StringBuilder(80);
								            stb.append("During SaveAs, translating refinement node with old ID ");
								            stb.append(oldRefNodeID);
								            stb.append(" to new ID ");
								            stb.append(newRefNodeID);
								            getLog().debug(stb);
								        }  
					        		}
						       	}
				        	}
		       			} 
		       		} 
		       	}
				
				// map the prioritize input and output cell IDs
				else if (nodeType == 16)
				{
					MAPrioritizeNode prioritizeNode = ((MAPrioritizeNode) node);
					
					// set new cell IDs for input and output cells
					PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)prioritizeNode.getNodeDataDO();
					
					List lineItems = pnddo.getLineItems();
					if(lineItems != null)
					{
						Iterator li = lineItems.iterator();
								
						while(li.hasNext())
						{
							PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO)li.next();  
							String oldInputCellID = lido.getInputCellId();
							
							String newInputCellID = (String)nodeIdMap.get(oldInputCellID);
							// Input and output cells are mapped independently, and each count is
							// reset only on the side that got a new ID.
							if(newInputCellID != null)
							{
								lido.setInputCellId(newInputCellID);
								lido.setInputCellCount(-1L);
							}
							
							String oldOutputCellID = lido.getOutputCellId();
							String newOutputCellID = (String)nodeIdMap.get(oldOutputCellID);
							if(newOutputCellID != null)
							{
								lido.setOutputCellId(newOutputCellID);
								lido.setOutputCellCount(-1L);
							}
						}
					}
				} 
				else if (nodeType == 19)
				{
					// this node can have other nodes providing tables for
					// on-the-fly segmentations. this information must be mapped
					// to the new node IDs.
					MACellGeneratingNode cgNode = (MACellGeneratingNode)node;
					List<CellLineItem> lineItems = (List<CellLineItem>)cgNode.getTableProvidingLineItems();
					if(null != lineItems)
					{
						for(CellLineItem li : lineItems)
						{
							String newID = nodeIdMap.get(li.getTargetNodeID());
							// An unmapped target ID is left as it is.
							if(null != newID)
							{
								li.setTargetNodeID(newID);
							}
						}
					}
				}
				else if (nodeType == 101)
				{
					MACommunicationNode commNode = (MACommunicationNode)node;
					List audienceList = ((CommunicationDO)commNode.getNodeDataDO()).getAudienceList();
					
					// The audience list is not null-checked here, so it is assumed to exist.
					Iterator it = audienceList.iterator();
					
					while (it.hasNext())
					{
						AudienceDO ado = (AudienceDO)it.next();
						String upstreamNodeID = ado.getNodeID();
		        		String newID = nodeIdMap.get( upstreamNodeID);
		        		// The audience takes the lookup result even when it is null.
		        		ado.setNodeID(newID);
		        		// update the control group code when the upstream node is a marketing cell
		        		BusinessContextDO bcDO = getMASession().getBusinessContext();
		        		// The lookup uses the new ID, since nodes were re-added under their new
		        		// IDs. The control group code is refreshed only when that node is a
		        		// marketing cell.
		        		NodeDataDO nodeDataDO = getNodeData(newID);	
		        		if(nodeDataDO instanceof MarketingCellNodeDataDO)
		        		{
		        			ado = ControlGroupHelper.updateControlGroupCode(ado, (MarketingCellNodeDataDO)nodeDataDO, this, bcDO);
		        		}
		        					        					        		
		        		if(getLog().isDebugEnabled())
			        	{
			        		StringBuilder stb = new StringBuilder(80);
			        		stb.append("During SaveAs, translating AudienceDO node with old ID ");
			        		stb.append(upstreamNodeID);
			        		stb.append(" to new ID ");
			        		stb.append(newID);
			        		getLog().debug(stb);
			        	} 
					}
					
		        	// the cell score map uses cell ids as keys, so it
		        	// must be rebuilt with the new cell ids
					CommunicationDO commDO = (CommunicationDO)commNode.getNodeDataDO();
		        	OptimizeDO optData = commDO.getOptimizeData();
		        	Map cellScoreMap = optData.getCellScores();
		        	// A new map is filled instead of rewriting keys during iteration. Scores whose
		        	// cell ID has no mapping are dropped.
		        	Map newCellScoreMap = new HashMap();
		        	// loop over the cell scores replacing the old id with the new one
		        	Iterator keys = cellScoreMap.entrySet().iterator();
		        	while(keys.hasNext())
		        	{
		        		Map.Entry entry = (Map.Entry)keys.next();
		        		if(nodeIdMap.containsKey(entry.getKey()))
		        		{
		        			newCellScoreMap.put(nodeIdMap.get(entry.getKey()),entry.getValue());
		        		}
		        	}
		        	// MAKE sure to use the new map on the node data!
		        	optData.setCellScores(newCellScoreMap);      
		        	
		        	//Variable to store refinement list from MACommunicationNode node data
			       	List refinementList = commDO.getRefinementNodeList();
			       	if(refinementList != null)
			       	{
			       		Iterator refIterator = refinementList.iterator();
			       		while(refIterator.hasNext())
			       		{
			       			InputNodeDescriptorDO inputNode = (InputNodeDescriptorDO)refIterator.next();
			       			String inputNodeID = inputNode.getNodeID();
			        		String newInputNodeID = nodeIdMap.get(inputNodeID);
			        		// Unlike the export node, an unmapped input node here is kept with a
			        		// null ID instead of being removed.
			        		inputNode.setNodeID(newInputNodeID);	
			        		
			        		if(getLog().isDebugEnabled())
				        	{
				        		StringBuilder stb = new StringBuilder(80);
				        		stb.append("During SaveAs, translating refinement input node with old ID ");
				        		stb.append(inputNodeID);
				        		stb.append(" to new ID ");
				        		stb.append(newInputNodeID);
				        		getLog().debug(stb);
				        		stb.setLength(0);
				        	}
							
			        		List inputNodeRefinementList = inputNode.getRefinementNodeList();
			        		if(inputNodeRefinementList != null)
			        		{
			        			Iterator inputRefIterator = inputNodeRefinementList.iterator();
			        			while(inputRefIterator.hasNext())
			        			{
			        				RefinementNodeDO refDO = (RefinementNodeDO)inputRefIterator.next();
			        				String oldNodeID = refDO.getNodeID();
					        		String newNodeID = nodeIdMap.get(oldNodeID);
					        		if(null == newNodeID)
					        		{
					        			if(getLog().isDebugEnabled())
								        {
								        	StringBuilder stb = new StringBuilder(80);
								            stb.append("During SaveAs, unable to find a refinement node in the old->new id map. ");
								            stb.append(refDO.toString());
								            getLog().debug(stb);
								        }   
					        			inputRefIterator.remove();
					        		}
					        		else
					        		{
								        refDO.setNodeID(newNodeID);	
								       
								        if(getLog().isDebugEnabled())
								        {
								        	StringBuilder stb = new StringBuilder(80);
								            stb.append("During SaveAs, translating refinement node with old ID ");
								            stb.append(oldNodeID);
								            stb.append(" to new ID ");
								            stb.append(newNodeID);
								            getLog().debug(stb);
								        }  
					        		}
			        			}
			        		}
			       		}
			       	}
		        	
		        	// rebuild the response rate mapping data of the node
		        	commNode.regenerateResponseMap();
				}					
				
			}
		}
		
		// mark everything updated and let it clean up
    	List nodeList = getNodeReferenceList();
    	Iterator i = nodeList.iterator();
    	while(i.hasNext())
    	{
    		MANode maNode = (MANode)i.next();
    		// nodes of type 1002 are left untouched
    		if(maNode.getNodeType() == 1002)
    		{
    			continue;
    		}
    		maNode.markDirty(false);
    		// if a copy was made be sure to recover any new unique ids
    		if(updateNodeIDs)
    		{
    			// This receives the full map, note IDs included, after every node holds its final
    			// ID.
    			maNode.updateUniqueCrossNodeValues(nodeIdMap);
    		}
    	}
    	
    	// Calculated items are registered after all nodes hold their updated values.
    	registerCalculatedItems();
    	
		if(updateNodeIDs)
		{
			// update the Node Group map to use the new ids
			updateNodeGroupMap(nodeIdMap);
		}
    	
	}
}
