package com.ralnoro.analytics.crm.auxdataio.importing;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.ma.api.APISession;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one unit being imported and tracks its persist state, which setPersistState limits to the
 * values in _permissiblePersistStates.
 */
public class LogicalUnit extends Loggable implements NodeList
{
	private String[] _permissiblePersistStates = {"none", "saved", "deleted"};

	private String 						_persistState = "none";
	private List<Node>					_rootLevelDOs = new ArrayList();
	private BaseDO						_topLevelDO = null;
	private XMLHandler					_xmlHandler = null;
	private APISession        			_apiSession = null; 
	private String 						_logicalUnitName = "LogicalUnit";
	private String 						_oldName = null;
	private boolean 					_promote = false;
	private List						_diagramNodeSoureTargetPairs = new ArrayList();
	private List						_templateNodeGroupList = null;
	boolean             _calcDataItemListGenerated = false;
	List _templateTreatmentUniverse = null;

	private BaseDO createContainedDO( BaseDO containingDO, BaseDO sourceDO, ImportProperties importProperties )
		throws ApplicationException
	{
		BaseDO containedDO = null;

		updateTreatmentsFromUniverse(containingDO, sourceDO,_templateTreatmentUniverse);
		
		updateTreatmentCampaignSetReference(containingDO, sourceDO);
		
		clearSentToSchedulerInfo(sourceDO);
		
		List inputNames = null;

		BaseDO originalSource = null;
		boolean isADiagramNode = importProperties.getIsADiagramNode();

		if (isADiagramNode)
		{
			inputNames = importProperties.getInputNodeNames();

			setDiagramNodeInputIds( containingDO, sourceDO, inputNames );

			if (importProperties.getIsALinkNode())
			{
				if (sourceDO instanceof LinkNodeDataDO)
				{
					LinkNodeDataDO link = (LinkNodeDataDO)sourceDO;
					updateLinkIds( link );
					link.setImported(true);
				}
				else if (sourceDO instanceof ReportLinkNodeDataDO)
				{
					ReportLinkNodeDataDO reportLink = (ReportLinkNodeDataDO) sourceDO;
					updateLinkIds( reportLink );
					reportLink.setImported(true);	
				}
				else
				{
					// A link node must be a LinkNodeDataDO or a ReportLinkNodeDataDO; any other
					// class stops the import.
					throw new ApplicationException( "expected LinkNodeDataDO but got " + sourceDO.getClass() );
				}
			}

			// Every diagram-node source is cast to NodeDataDO here and below, so a source of any
			// other class fails with ClassCastException.
			updateStartEvent( (NodeDataDO)sourceDO );

			// Do node state changes.
			doNodeStateChanges( (NodeDataDO)sourceDO, false );

			// Convert numeric selection list values.
			fixNumericSelectionListValues( sourceDO );

			// Clone the original.
			originalSource = (BaseDO)sourceDO.fullClone();
			
			// The clone above was taken before this fix-up and the steps below, so the pair
			// recorded for this node keeps the source as it was before them.
			getAPISession().fixUpResponses((NodeDataDO)sourceDO);

			// This is the second call for diagram nodes; it runs after fixUpResponses and before
			// the contained DO is created.
			clearSentToSchedulerInfo(sourceDO);
			
			doSubDiagramNodeSubstitutions(containingDO, (NodeDataDO) sourceDO);
			
			doABSplitFixUp((NodeDataDO)sourceDO);
		}
		
		// The remainder cell name is read before createContainedDO and written back by
		// updateMultiSelectRemainderCellName, so the created DO keeps the source's name.
		String multiSelectNodeRemainderNodeName = getMutliSeletNodeRemainderNodeName(sourceDO);

		// Create the contained DO.
		containedDO = _apiSession.createContainedDO( containingDO, sourceDO, isADiagramNode, inputNames );

		// Restore the multi-select remainder cell name.
		updateMultiSelectRemainderCellName( containingDO, containedDO, multiSelectNodeRemainderNodeName);

		if (isADiagramNode) 
		{
			// Copy the original source DO and the new DO.
			List sourceTargetPair = new ArrayList();
			Object originalSourceCopy = ClassTester.copyObject( originalSource );
			Object containedDOCopy = ClassTester.copyObject( containedDO );
			sourceTargetPair.add( originalSourceCopy );
			sourceTargetPair.add( containedDOCopy );
			// updateRefinementNodeLists reads each pair as element 0 source and element 1 target,
			// and skips any pair whose two classes differ.
			_diagramNodeSoureTargetPairs.add( sourceTargetPair );
		}

		return containedDO;
	}

	private boolean isFound( String [] strings, String testValue )
	{
		boolean found = false;
		// Any index below strings.length counts as found, so findIndex must report a miss with a
		// value of at least strings.length.
		if (findIndex(strings,testValue) < strings.length) 
		{
			found=true;
		}

		return found;
	}

	public void setPersistState( String s ) throws ApplicationException
	{
		boolean ok = false;

		// The match is exact and case-sensitive, and a null state never matches, so null and
		// differently cased values throw.
		for (int i=0;i<_permissiblePersistStates.length; i++)
		{
			if (_permissiblePersistStates[i].equals(s) )
			{
				ok = true;
				break;
			}
		}
		if (ok)
		{
			_persistState = s;
		}
		else
		{
			throw new ApplicationException( "Unexepected persistance state set <"+ s + ">" );
		}
	}

	public String getPersistState() 
	{ 
		return _persistState; 
	}

	public String getLogicalUnitName() 
	{
		// The name is looked up only while it still has the default value. Once a name is found it
		// is cached, and a null result keeps the default so the lookup runs again on the next
		// call.
		if ((_logicalUnitName.equals( "LogicalUnit" ) ) && (_rootLevelDOs != null) && (_rootLevelDOs.size() > 0) )  
		{
			Node node = _rootLevelDOs.get(0);

			String name = _xmlHandler.findDataDONameFromNode(node);
			if (name != null)
			{
				_logicalUnitName = name;
			}
		}

		return _logicalUnitName;
	}

	private String updateLinkIds( NodeDataDO dataDO )
		throws ApplicationException
	{
		String msg = null;

		// If the source diagram is defined on the link node then get the flowId and the sourceNodeId.
		if (dataDO instanceof LinkNodeDataDO )
		{
			LinkNodeDataDO linkDO = (LinkNodeDataDO)dataDO;	
			String cellName = linkDO.getCellName();
			String flowName = linkDO.getFlowName();

			// A null and an empty string both count as undefined, and the lookup runs only when
			// both cell and flow names are set.
			boolean sourceCellDefined = ((cellName != null) && (!cellName.equals("")) &&
					(flowName != null) && (!flowName.equals("")) );

			if (sourceCellDefined)
			{
				// Clear them first.
				linkDO.setCellId(null);
				// IDs are cleared before the lookup so that a failed lookup leaves them null
				// instead of keeping the template's IDs.
				linkDO.setFlowId(null);

				FolderDO flowFolderDO = linkDO.getFlowFolder();
				boolean cellFromCampaign = linkDO.isFromCampaign();
				NodeConciseInfoDO sourceNodeInfo = _apiSession.findNodeActsAsCellConciseInfo(flowFolderDO,flowName,cellName, cellFromCampaign );
				if (sourceNodeInfo == null)
				{
					StringBuffer buff = new StringBuffer( "Failed to find link node source cell <" );
					if (cellFromCampaign)
					{
						buff.append("(campaign)");
					}
					else
					{
						buff.append("(diagram)");
					}
					buff.append(flowName);
					buff.append("#");
					buff.append(cellName);
					buff.append("> This must be created before you can use the ");
					if (_topLevelDO instanceof CampaignDO)
					{
						buff.append("campaign.");
					}
					else
					{
						buff.append("diagram.");
					}
					// A missing source cell is only logged at level 5; the import goes on and the
					// link keeps null cell and flow IDs.
					getLog().log(5, buff.toString() );

				}
				else
				{
					linkDO.setCellId(sourceNodeInfo.getId());
					linkDO.setFlowId(sourceNodeInfo.getFlowId());
				}

				// Do a load of the table.
				linkDO.getMemberTableDO();
			}
		}
		else if (dataDO instanceof ReportLinkNodeDataDO )
		{
			// Clear the report export link IDs.
			ReportLinkNodeDataDO reportLinkDO = (ReportLinkNodeDataDO) dataDO;
			// The count is set to -1 and the ID to null first, so if the report export is not
			// found the link carries no ID from the template.
			reportLinkDO.setReportExportCount(-1L);
			reportLinkDO.setReportExportId(null);

			String reportExportName = reportLinkDO.getReportExportName();
			FolderDO reportExportFolder = reportLinkDO.getReportExportFolder();

			ReportExportConciseInfoDO concise = _apiSession.getReportExportConciseInfo(reportExportFolder, reportExportName);

			if (concise != null)
			{
				reportLinkDO.setReportExportId(concise.getId());
				reportLinkDO.setReportExportDescription(concise.getDescription());
				reportLinkDO.setReportExportQueryType(concise.getQueryType());
			}
			else
			{
				StringBuffer buff = new StringBuffer( "Failed to find exported report <" );
				if (reportExportFolder != null && reportExportFolder.getFullPathName() != null)
				{
					buff.append(reportExportFolder.getFullPathName());
					buff.append("\\");
				}
				buff.append(reportExportName);
				buff.append(">");
				buff.append("> This must be created before you can use the ");
				if (_topLevelDO instanceof CampaignDO)
				{
					buff.append("campaign.");
				}
				else
				{
					buff.append("diagram.");
				}
						
				getLog().log(5, buff.toString() );
			}

		}
		else
		{
			throw new ApplicationException( "Unexpected class <"+dataDO.getClass()+">" );
		}

		return msg;
	}

	private void substituteCalculatedItemIDs(FlowDO flowTemplate, FlowDO newFlow) throws ApplicationException
	{
		List templateDefs = flowTemplate.getCalculatedDataItemList();
		// Do nothing if there are no transient calculated data item definitions.
		if (templateDefs != null && templateDefs.size() != 0)
		{
			for (int i=0; i < templateDefs.size(); i++)
			{
				Object obj = templateDefs.get(i);
				if (obj != null && obj instanceof CalculatedItemDO)
				{
					CalculatedItemDO templateDef = (CalculatedItemDO) obj;
					String oldId = templateDef.getOldId();
					String newId = templateDef.getId();
					// Each template item's old ID maps to its current ID. Null entries and entries
					// that are not CalculatedItemDO are skipped.
					setSubstitution( oldId, newId );
				}
			}
		}
	}

	// Create calculated data item definitions if they are in the template.
	private BaseDO createCalculatedDataItems( BaseDO template, BaseDO newDO ) throws ApplicationException
	{
		BaseDO returnDO = newDO;

		// The flag is set once and never cleared here, so calculated data items are created at
		// most once per LogicalUnit.
		if (!_calcDataItemListGenerated && template != null && newDO != null )
		{
			if (template instanceof FlowDO && newDO instanceof FlowDO )
			{
				FlowDO flowTemplate = (FlowDO)template;
				FlowDO newFlow = (FlowDO)newDO;

				FlowDO updatedFlow = _apiSession.createCalculatedDataItems(flowTemplate,newFlow);
				_calcDataItemListGenerated = true;
				
				// Important: do calculated item ID substitution immediately after creating definitions.
				substituteCalculatedItemIDs( flowTemplate, updatedFlow );
				// Callers must use the returned flow, because it is the one updated by
				// createCalculatedDataItems.
				returnDO = updatedFlow;
			}
		}

		return returnDO;
	}

	// Import diagram properties.
	private BaseDO createDiagramProperties( BaseDO template, BaseDO newDO ) throws ApplicationException
	{
		BaseDO returnDO = newDO;

		if (template != null && newDO != null )
		{
			if (template instanceof FlowDO && newDO instanceof FlowDO )
			{
				FlowDO flowTemplate = (FlowDO)template;
				FlowDO newFlow = (FlowDO)newDO;

				// A pair that is not two FlowDOs, or that has a null, comes back as newDO
				// unchanged.
				returnDO = _apiSession.createDiagramProperties(flowTemplate,newFlow);
			}
		}

		return returnDO;
	}

	private void doNodeStateChanges( NodeDataDO nodeDataDO, boolean preserveState ) throws ApplicationException
	{
        // Mark prioritize and A/B split cells as autogenerated.
		markPrioritizeAndABTestCellsAutogenerated( nodeDataDO );
        
        // Mark the remainder cell of a multi-select node.
        markMultiSelectRemainderCellAutogenerated(nodeDataDO);
        
        // Mark outbound process nodes as autogenerated.
        markOutboundProcessNodeCellsAutogenerated(nodeDataDO);

        // Mark custom nodes as auto generated.
        markCustomNodeCellsAutogenerated( nodeDataDO );
        
		// Node states 3 and 4 are reset to 0.
		int nodeState = nodeDataDO.getNodeState();
		// Only states 3 and 4 are reset to 0; every other state is kept as imported.
		if (nodeState == 3 || nodeState == 4)
		{
			nodeDataDO.setNodeState(0);
		}
	}

	private void setOldName( String oldName ) { _oldName = oldName; }
	/**
	 * Get the old name if we are performing a rename.
	 * 
	 * @return The old name or null if this is not a rename.
	 */
	public String getOldName() { return _oldName; }
	/**
	 * A rename is signalled only by a non-null old name.
	 */
	public boolean isRename() { return _oldName != null; }

	public BaseDO getTopLevelDO() { return _topLevelDO; }

	private boolean generateAutoCodes( String importMode, BaseDO theDO) throws ApplicationException
	{
		boolean updated = false;

		boolean doIt = false;
		boolean isCamp = false;
		boolean isComm = false;
		boolean isAuto = false;
		boolean isAutoCellCode = false;
		boolean isMarketingCell = false;

		CommunicationDO commDO = null;
		CommunicationDefinitionDO commDef = null;
		CampaignDO campDO = null;
		CampaignDefinitionDO campDef = null;
		MarketingCellNodeDataDO marketingCell = null;

		if (theDO instanceof CampaignDO)
		{
			isCamp = true;
			campDO = (CampaignDO)theDO;
			campDef = campDO.getDefinition();
		}
		else if (theDO instanceof CommunicationDO)
		{
			isComm = true;
			commDO = (CommunicationDO)theDO;
			commDef = commDO.getCommunicationDefinition();
		}

		if (theDO instanceof MarketingCellNodeDataDO)
		{
			isMarketingCell = true;
			marketingCell = (MarketingCellNodeDataDO) theDO;
		}

		if (isCamp || isComm || isMarketingCell)
		{
			if (isCamp && campDef != null)
			{
				CampaignBriefDO brief = campDef.getBriefData();
				if (brief != null)
				{
					isAuto = brief.isCodeAutoGenerated();
				}
			}
			if (isComm && commDef != null)
			{
				isAuto = commDef.isCodeAutoGenerated();
			}
			if (isMarketingCell)
			{
				isAutoCellCode = _apiSession.isContextAutoGeneratedCellCode();
			}

			if (isAuto)
			{
				if (isPromote())
				{
					doIt = true;
				}
				else
				{
					// In promote mode the code is always regenerated. Otherwise it is regenerated
					// only for "New" or "Replace" (any case) and only when the code is null or
					// empty. A null importMode throws here when not promoting.
					if (importMode.equalsIgnoreCase( "New") ||
							importMode.equalsIgnoreCase( "Replace") )
					{
						if (isCamp)
						{
							if (campDO.getCode() == null || campDO.getCode().length() == 0)
							{
								doIt = true;
							}
						}
						else if (isComm)
						{
							if (commDO.getCode() == null || commDO.getCode().length() == 0)
							{
								doIt = true;
							}
						}
					}
				}
				if (doIt)
				{
					updated = _apiSession.autoGenerateCode(theDO);
				}
			}

			if (isAutoCellCode)
			{
				if (isPromote())
				{
					doIt = true;
				}
				else
				{
					if (importMode.equalsIgnoreCase( "New") ||
							importMode.equalsIgnoreCase( "Replace") )
					{
						if (marketingCell.getNodeCode() == null || marketingCell.getNodeCode().length() == 0)
						{
							doIt = true;
						}
					}
				}
				if (doIt)
				{
					// For a marketing cell, this result replaces any value set by the campaign or
					// communication branch.
					updated = _apiSession.autoGenerateMarketingCellCode(marketingCell);
				}
			}

		}

		return updated;

	}

	public boolean isPromote()
	{
		return _promote;
	}

	public void setPromote(boolean promote)
	{
		this._promote = promote;
	}

	private void updateRefinementNodeLists( BaseDO containingDO )
	throws ApplicationException
	{
		Iterator it = _diagramNodeSoureTargetPairs.iterator();
		while (it.hasNext())
		{
			Object next = it.next();
			if (next != null && next instanceof List )
			{
				List pair = (List)next; 
				// Pairs that do not hold exactly two entries are ignored.
				if (pair.size()==2)
				{
					// Elements 0 (sourceObject) and 1 (targetObject)
					Object sourceObject = pair.get(0);
					Object targetObject = pair.get(1);
					if (sourceObject != null && targetObject != null &&
							sourceObject instanceof NodeDataDO &&
							sourceObject.getClass().equals(targetObject.getClass()))
					{
						boolean doRefresh=false;
						((NodeDataDO)sourceObject).getNodeName();
						if (sourceObject instanceof ExportNodeDataDO) 
						{
							ExportNodeDataDO sourceDO = (ExportNodeDataDO)sourceObject;
							ExportNodeDataDO targetDO = (ExportNodeDataDO)targetObject;
							List sourceRefinmentNodeList = sourceDO.getRefinementNodeList();
							List targetNodeRefinementList = targetDO.getRefinementNodeList();
							// Clear the target refinement node list, update the node, then restore the list.
							targetDO.setRefinementNodeList(null);
							_apiSession.updateDiagramNode( containingDO, targetDO );
							targetDO.setRefinementNodeList(targetNodeRefinementList);
							processNodeRefinementListUpdates( sourceRefinmentNodeList, targetNodeRefinementList, containingDO);
							doRefresh = true;
						}
						else if (sourceObject instanceof CommunicationDO) 
						{
							CommunicationDO sourceDO = (CommunicationDO)sourceObject;
							CommunicationDO targetDO = (CommunicationDO)targetObject;
							List sourceNodeRefinementList = sourceDO.getRefinementNodeList();
							List targetNodeRefinementList = targetDO.getRefinementNodeList();
							// Clear the target refinement node list, update the node, then restore the list.
							targetDO.setRefinementNodeList(null);
							_apiSession.updateDiagramNode( containingDO, targetDO );
							targetDO.setRefinementNodeList(targetNodeRefinementList);
							processNodeRefinementListUpdates( sourceNodeRefinementList, targetNodeRefinementList, containingDO ); 
							doRefresh = true;
						}
						if (doRefresh)
						{
							// Refresh the target DO.
							_apiSession.updateDiagramNode( containingDO, (NodeDataDO)targetObject );
						}
					}
				}
			}
		}
	}

	private void processNodeRefinementListUpdates( List templateNodeRefinementList, List targetNodeRefinementList, BaseDO containingDO ) 
		throws ApplicationException
	{
		if (templateNodeRefinementList != null && targetNodeRefinementList != null ) 
		{
			for (int i=0; i<templateNodeRefinementList.size() ; i++)
			{
				Object templateObj = templateNodeRefinementList.get(i);
				// Currently we only process nodes going through inputs of type InputNodeDescriptorDO.
				if (templateObj != null && templateObj instanceof InputNodeDescriptorDO )
				{
					InputNodeDescriptorDO templateNodeDescriptorDO = (InputNodeDescriptorDO)templateObj;
					String templateName = templateNodeDescriptorDO.getNodeName();
		
					// Find a matching descriptor in the target list.
					for (int j=0; j<targetNodeRefinementList.size() ; j++)
					{
						Object targetObj = targetNodeRefinementList.get(j);
						// Currently we only process nodes going through inputs of type InputNodeDescriptorDO.
						if (targetObj != null && targetObj instanceof InputNodeDescriptorDO )
						{
							InputNodeDescriptorDO targetNodeDescriptorDO = (InputNodeDescriptorDO)targetObj;
							String targetName = targetNodeDescriptorDO.getNodeName();
							
							// If we find a match. Now descend to the refinement level.
							if ( targetName != null && targetName.equals(templateName) )
							{
								//1) Get refinement node list.
								List templateRefinementList = templateNodeDescriptorDO.getRefinementNodeList();
								List targetRefinementList = targetNodeDescriptorDO.getRefinementNodeList();
								
								if (templateRefinementList != null && targetRefinementList != null )
								{
									// 2) Match RefinementNodeDO objects.
									for (int k=0; k<templateRefinementList.size(); k++)
									{
										Object templateRefinementNodeDOObj = templateRefinementList.get(k);
										if (templateRefinementNodeDOObj != null && 
												templateRefinementNodeDOObj instanceof  RefinementNodeDO )
										{
											RefinementNodeDO templateRefinementNodeDO = (RefinementNodeDO)templateRefinementNodeDOObj;
											String templateRefinementNodeName = templateRefinementNodeDO.getNodeName();
											for (int l=0; l<targetRefinementList.size(); l++)
											{
												Object targetRefinementNodeDOObj = targetRefinementList.get(l);
												if (targetRefinementNodeDOObj != null && 
									    			    targetRefinementNodeDOObj instanceof  RefinementNodeDO )
												{
													RefinementNodeDO targetRefinementNodeDO = (RefinementNodeDO)targetRefinementNodeDOObj;
													String targetRefinementNodeName = targetRefinementNodeDO.getNodeName();
													if (targetRefinementNodeName != null && 
															targetRefinementNodeName.equals(templateRefinementNodeName) )
													{
														//3) - copy selected property.
														targetRefinementNodeDO.setSelected(templateRefinementNodeDO.isSelected());
														NodeDataDO newNodeOnDiagram = _apiSession.findNodeDataDO( containingDO, targetRefinementNodeName );  
														targetRefinementNodeDO.setNodeID(newNodeOnDiagram.getNodeId());
														break;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This must run before createNodeGroups, which reads _templateNodeGroupList. A template that
	 * is not a FlowDO clears the list.
	 */
	private void saveNodeGroupTemplateInfo( BaseDO template )
	{
		if (template != null && template instanceof FlowDO)
		{
			// Save template node group list.
			_templateNodeGroupList = ((FlowDO)template).getNodeGroupList();
		}
		else
		{
			_templateNodeGroupList = null;
		}
	}

	private void createNodeGroups( BaseDO containingDO ) throws ApplicationException
	{
		// Clean the list of template node group list to get rid of invalid values.
		_templateNodeGroupList = ClassTester.cleanList( _templateNodeGroupList, NodeGroupDO.class );

		// If there is a node group list and a diagram to operate upon.
		if (_templateNodeGroupList != null  && containingDO != null &&
				( containingDO instanceof CampaignDO || containingDO instanceof FlowDO )  && 
				_templateNodeGroupList.size() > 0 )
		{
			//  Match them up.
			Iterator groupIt = _templateNodeGroupList.iterator();

			while (groupIt.hasNext())
			{
				// For each group.
				// 1) Fix up the node ID's and create the group.
				// 1a) For each node ID, get the new node ID and build up a new list of node ID's.
				NodeGroupDO nodeGroup = (NodeGroupDO)groupIt.next(); 
				String groupName = nodeGroup.getGroupName();
				String groupDescription = nodeGroup.getDescription();
				// Collapsed is stored as the inverse of the template's expanded flag.
				boolean groupCollapsed = !nodeGroup.isExpanded();

				List newNodeIdList = new ArrayList();
				List oldNodeIdList = nodeGroup.getNodeIdList();
				if (oldNodeIdList != null)
				{
					Iterator oldIdIt = oldNodeIdList.iterator();
					while (oldIdIt.hasNext())
					{
						Object idObject = oldIdIt.next();
						if (idObject != null && idObject instanceof String )
						{
							// Old node IDs are mapped through the substitution table. IDs with no
							// match are logged at level 6 and left out of the group.
							String newId = getSubstitution(idObject);
							if (newId != null)
							{
								newNodeIdList.add(newId);
							}
							else
							{
								StringBuffer errBuff = new StringBuffer("No match could be found for string id ");
								errBuff.append(idObject);
								errBuff.append(" while creating node group ");
								errBuff.append(groupName);
								getLog().log(6, errBuff.toString() );
							}
						}

					}

					// Needs to be more than 1 to create the group.
					if (newNodeIdList.size() > 1)
					{
						// A group is created only when at least two node IDs were mapped. For
						// example, a template group of three nodes where two have no match ends up
						// with one ID and is not created.
						_apiSession.createNodeGroup(containingDO, groupName, newNodeIdList, groupCollapsed, groupDescription );
					}
				}
			}
		}
	}
}
